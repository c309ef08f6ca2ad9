/*
 * Instant event for the dig button, holding the raw touch point, a cell and the tile map, and
 * stamped with the pause-adjusted clock of Stats.DEFAULT_STATS.
 */
package org.calrelia.engine.events;

import org.calrelia.engine.Stats;
import org.calrelia.engine.tiles.TileMapManager;

public class BotonCavarEvent extends InstantEvent
{
	public static final String TYPE="botoncavar";
	public long timeMillis=0;
	private boolean close=false;
	public float xOrig=0f;
	public float yOrig=0f;
	public int x=0;
	public int y=0;
	
	public TileMapManager tileMap;

	/**
	 * c and r are stored as x and y without conversion, unlike the events that compute a cell from
	 * world coordinates.
	 */
	public BotonCavarEvent(float x, float y, int c, int r, TileMapManager tileMap)
	{
		timeMillis=Stats.DEFAULT_STATS.millis();
		xOrig=x;
		yOrig=y;
		this.x=c;
		this.y=r;
		this.tileMap=tileMap;
	}

	@Override
	public boolean closed()
	{
		return close;
	}
	@Override
	public void close()
	{
		close=true;
	}
	@Override
	public String type()
	{
		return TYPE;
	}
	@Override
	public long timeMillis()
	{
		return timeMillis;
	}

}

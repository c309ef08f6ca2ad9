/*
 * Double-tap event that carries the raw touch point, a cell given by the caller and the tile map,
 * stamped with the pause-adjusted clock and open until close is called.
 */
package org.calrelia.engine.events;

import org.calrelia.engine.Event;
import org.calrelia.engine.Stats;
import org.calrelia.engine.tiles.TileMapManager;

public class DoubleTapEvent implements Event
{
	public static final String TYPE="doubleTap";
	public long timeMillis=0;
	private boolean close=false;
	public float xOrig=0f;
	public float yOrig=0f;
	public int x=0;
	public int y=0;
	
	public TileMapManager tileMap;

	/**
	 * The column and row are stored as passed; no world-to-tile conversion happens here.
	 */
	public DoubleTapEvent(float x, float y, int c, int r, TileMapManager tileMap)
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

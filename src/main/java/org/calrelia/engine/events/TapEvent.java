/*
 * Tap event that turns a world point into a tile cell, keeps the raw point, the tile map and the
 * button code, and is stamped with the pause-adjusted clock.
 */
package org.calrelia.engine.events;

import org.calrelia.engine.Event;
import org.calrelia.engine.Stats;
import org.calrelia.engine.tiles.TileMapManager;

public class TapEvent implements Event
{
	public static final String TYPE="tap";
	public long timeMillis=0;
	private boolean close=false;
	public float xOrig=0f;
	public float yOrig=0f;
	public int x=0;
	public int y=0;
	
	public TileMapManager tileMap;
	/**
	 * Button code kept as the long passed in; nothing here narrows it to a right-button value.
	 */
	public long rightButton;

	public TapEvent(float x, float y, TileMapManager tileMapManager, long button)
	{
		timeMillis=Stats.DEFAULT_STATS.millis();
		xOrig=x;
		yOrig=y;
		// Rows count from the top, so the band nearest y=0 becomes row getHeight()-1.
		this.y=tileMapManager.getHeight()-(int)(y/TileMapManager.unitsPerTileY)-1;
		this.x=(int)(x/TileMapManager.unitsPerTileX);
		this.tileMap=tileMapManager;
		this.rightButton=button;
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

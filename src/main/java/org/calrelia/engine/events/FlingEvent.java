/*
 * Fling event tagged with the tile map, the sprite it concerns and the pause-adjusted time; close
 * only sets the flag that closed reports.
 */
package org.calrelia.engine.events;

import org.calrelia.engine.Event;
import org.calrelia.engine.Stats;
import org.calrelia.engine.tiles.TileMapManager;
import org.calrelia.ui.BaseSprite;

/**
 * Fling gesture. The velocities are stored in velX and velY.
 */
public class FlingEvent implements Event
{
	public static final String TYPE="fling";
	public long timeMillis=0;
	private boolean close=false;
	public float velX=0;
	public float velY=0;
	
	public TileMapManager tileMap;
	public BaseSprite owner;

	/**
	 * Velocities are stored exactly as given, with no scaling.
	 */
	public FlingEvent(float velX, float velY, TileMapManager tileMap, BaseSprite sprite)
	{
		timeMillis=Stats.DEFAULT_STATS.millis();
		this.velX=velX;
		this.velY=velY;
		this.tileMap=tileMap;
		owner=sprite;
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

/*
 * Right-click event that turns a world point into a tile cell, keeps the raw point, and also keeps
 * the tile map, the sprite it concerns and the pause-adjusted time.
 */
package org.calrelia.engine.events;

import org.calrelia.engine.Event;
import org.calrelia.engine.Stats;
import org.calrelia.engine.tiles.TileMapManager;
import org.calrelia.ui.BaseSprite;

public class RightClickEvent implements Event
{
	public static final String TYPE="rightclick";
	public long timeMillis=0;
	private boolean close=false;
	public float xOrig=0f;
	public float yOrig=0f;
	public int x=0;
	public int y=0;
	
	public TileMapManager tileMap;
	public BaseSprite owner;

	public RightClickEvent(float x, float y, TileMapManager tileMap, BaseSprite sprite)
	{
		timeMillis=Stats.DEFAULT_STATS.millis();
		xOrig=x;
		yOrig=y;
		// The row is flipped because rows count from the top: with unitsPerTileY of 4 and height
		// 20, y=9 gives (int)2.25=2 and row 20-2-1=17.
		this.y=tileMap.getHeight()-(int)(y/TileMapManager.unitsPerTileY)-1;
		// The cast truncates toward zero, so a small negative x still maps to column 0.
		this.x=(int)(x/TileMapManager.unitsPerTileX);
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

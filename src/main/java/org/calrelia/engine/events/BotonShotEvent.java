/*
 * Instant event for the shoot button, holding the raw touch point, a cell, the tile map, a
 * direction and the sprite that fires, and stamped with the pause-adjusted clock.
 */
package org.calrelia.engine.events;

import org.calrelia.engine.Stats;
import org.calrelia.engine.tiles.TileMapManager;
import org.calrelia.ui.BaseSprite;

public class BotonShotEvent extends InstantEvent
{
	public static final String TYPE="botonshot";
	
	
	public long timeMillis=0;
	private boolean close=false;
	public float xOrig=0f;
	public float yOrig=0f;
	public int x=0;
	public int y=0;
	
	public TileMapManager tileMap;
	public String direccion;
	public BaseSprite owner;

	/**
	 * c and r become x and y unchanged, and disparador is kept as owner.
	 */
	public BotonShotEvent(float x, float y, int c, int r, TileMapManager tileMap, String direccion, BaseSprite disparador)
	{
		timeMillis=Stats.DEFAULT_STATS.millis();
		xOrig=x;
		yOrig=y;
		this.x=c;
		this.y=r;
		this.tileMap=tileMap;
		this.direccion=direccion;
		owner=disparador;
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

package org.calrelia.engine.events;

import org.calrelia.engine.Event;
import org.calrelia.engine.tiles.TileMapManager;

/**
 * Event with no constructor: tileMap stays null and timeMillis stays 0 until the caller assigns
 * them, and type() returns regeneracionatrezzo.
 */
public class RevisarInterrogacionesEvent implements Event
{
	public static final String TYPE="regeneracionatrezzo";
	public long timeMillis=0;
	private boolean close=false;
	
	public TileMapManager tileMap;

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

/*
 * Base event with a close flag and a timestamp that stays 0 unless a subclass or caller sets it;
 * EnemyPathEndedEvent relies on these inherited members.
 */
package org.calrelia.engine.events;

import org.calrelia.engine.Event;

public class InstantEvent implements Event
{
	public static final String TYPE="instant";
	public String source=null;
	public long timeMillis=0;
	private boolean close=false;
	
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

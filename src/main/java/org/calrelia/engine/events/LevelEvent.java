/*
 * Level lifecycle event whose type is always levelEvent and whose subtype is the name of a SUBTYPE
 * constant, so listeners compare subType() with strings such as SUBTYPE.LEVEL_START.name().
 */
package org.calrelia.engine.events;

import org.calrelia.engine.Event;
import org.calrelia.engine.Stats;

public class LevelEvent implements Event
{

	public static String TYPE="levelEvent";
	private String SUBTYPE;
	private long timeMillis;
	private boolean close;
	
	public LevelEvent(SUBTYPE subType)
	{
		// Only the constant's name is kept, and a null subType throws here.
		SUBTYPE=subType.name();
		timeMillis=Stats.DEFAULT_STATS.millis();
	}
	@Override
	public boolean closed() 
	{
		return close;
	}

	@Override
	public void close() {
		this.close=true;
		
	}

	@Override
	public String type()
	{
		return TYPE;
	}
	public String subType()
	{
		return SUBTYPE;
	}

	@Override
	public long timeMillis()
	{
		return timeMillis;
	}
	public static enum SUBTYPE
	{
		LEVEL_RESTATE,
		LEVEL_START,
		LEVEL_GOALS_ACHIEVED,
		LEVEL_END,
		LEVEL_GOALS_QUERY
	}

}

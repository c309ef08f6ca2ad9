/*
 * Event of type "telet" pairing a destination PositionTime with the HeroSprite that owns it. Once
 * close() sets the flag, closed() reports true, and nothing in this class clears it.
 */
package org.calrelia.engine.events;

import org.calrelia.engine.Event;
import org.calrelia.engine.tiles.PositionTime;
import org.calrelia.ui.HeroSprite;

public class TeletEvent
	implements Event
{
	public static final String TYPE = "telet";

	private boolean close;
	private long timeMillis;

	public PositionTime destination;
	public HeroSprite owner;

	/**
	 * Both references are stored as given, with no null check.
	 */
	public TeletEvent(PositionTime p, HeroSprite s)
	{	destination = p;
		owner = s;
	}

	@Override
	public boolean closed()
	{	return close;
	}

	@Override
	public void close()
	{	close = true;
	}

	@Override
	public String type() {
		return TYPE;
	}

	@Override
	public long timeMillis() {
		return timeMillis;
	}
}

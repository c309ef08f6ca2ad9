/*
 * Each constant is a timed camera permission with an owner sprite: setExpiryTime sets the deadline
 * to Stats.DEFAULT_STATS.millis() plus timeOut, or to Long.MAX_VALUE when timeOut is not positive,
 * and isExpired reports once that clock passes it.
 */
package org.calrelia.ui;

import org.calrelia.engine.Stats;

public enum CameraPermissions
{

	DENY_SCROLL(2000),
	DENY_ALL(-1),
	FREE_CAM(-1),
	;

	private long timeOut;
	private long expiryTime;
	private BaseSprite owner;
	
	CameraPermissions()
	{
		this(-1);
	}
	
	CameraPermissions(long timeOut)
	{
		this.timeOut = timeOut;
	}
	
	public void setExpiryTime()
	{
		if (timeOut > 0)
			expiryTime = Stats.DEFAULT_STATS.millis() + timeOut;
		else
			expiryTime = Long.MAX_VALUE;
	}
	
	public long getExpiryTime()
	{
		return expiryTime;
	}
	
	public boolean isExpired()
	{
		return expiryTime < Stats.DEFAULT_STATS.millis();
	}
	
	
	public BaseSprite getOwner()
	{
		return owner;
	}
	
	public void setOwner(final BaseSprite owner)
	{
		this.owner = owner;
	}
}

/*
 * Impact event that links a projectile, the sprite it hit, a death type and the tile map, and is
 * passed to Impactable.impact.
 */
package org.calrelia.engine.events;

import org.calrelia.engine.tiles.TileMapManager;
import org.calrelia.ui.BaseSprite;
import org.calrelia.ui.ShotSprite;

public class ShotImpactEvent extends InstantEvent
{
	public static final String TYPE="impact";//Expande el tipo instant
	public long timeMillis=0;
	private boolean close=false;
	
	
	public TileMapManager tileMapManager;
	public ShotSprite projectile;
	public BaseSprite target;
	public String muerteType;
	
	/**
	 * No time is stamped here, so timeMillis stays 0 unless a caller assigns it.
	 */
	public ShotImpactEvent(TileMapManager tileMapManager, ShotSprite projectile, BaseSprite target, String muerteType)
	{
		this.tileMapManager=tileMapManager;
		this.projectile=projectile;
		this.target=target;
		this.muerteType=muerteType;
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

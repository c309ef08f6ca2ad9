/*
 * Projectile spawn request holding a world point, the tile cell under it, the projectile type, a
 * direction, the Gunman that fires and a multi-shot flag.
 */
package org.calrelia.engine.events;

import org.calrelia.engine.Event;
import org.calrelia.engine.Stats;
import org.calrelia.engine.tiles.TileMapManager;

public class SpawnProjectileEvent implements Event
{
	public static final String TYPE="spawnprojectile";
	public long timeMillis=0;
	private boolean close=false;
	public int x=0;
	public int y=0;
	public float xOrig=0f;
	public float yOrig=0f;
	
	public TileMapManager tileMap;
	public String projectileType;
	public String direction;
	public Gunman owner;
	/**
	 * Multi-shot flag; it is the only field both constructors set.
	 */
	public boolean multi;

	/**
	 * The cell uses the same flip as the other events: with height 20 and unitsPerTileY of 4,
	 * yIni=9 gives row 17.
	 */
	public SpawnProjectileEvent(TileMapManager tileMapManager, float xIni,
			float yIni, Gunman gunman, String projectile, String sentido, boolean multidisparo)
	{
		timeMillis=Stats.DEFAULT_STATS.millis();
		xOrig=xIni;
		yOrig=yIni;
		this.y=tileMapManager.getHeight()-(int)(yIni/TileMapManager.unitsPerTileY)-1;
		this.x=(int)(xIni/TileMapManager.unitsPerTileX);
		this.tileMap=tileMapManager;
		this.projectileType=projectile;
		this.direction=sentido;
		owner=gunman;
		multi=multidisparo;
	}
	/**
	 * Leaves the map, owner, type and direction null and the time 0, so users of this form must
	 * not rely on them.
	 */
	public SpawnProjectileEvent(boolean multidisparo)
	{
		multi=multidisparo;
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

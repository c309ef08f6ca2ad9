/*
 * Spawn request that turns a world point into a tile cell and carries the enemy catalog entry and
 * a level number, stamped with the pause-adjusted clock.
 */
package org.calrelia.engine.events;

import com.badlogic.gdx.scenes.scene2d.Actor;

import org.calrelia.engine.Event;
import org.calrelia.engine.Stats;
import org.calrelia.engine.tiles.TileMapManager;
import org.calrelia.ui.enemy.EnemyCatalog;

public class SpawnEnemyEvent implements Event
{

	public static final String TYPE="spawn";
	public long timeMillis=0;
	private boolean close=false;
	public float xOrig=0f;
	public float yOrig=0f;
	public int x=0;
	public int y=0;
	
	public TileMapManager tileMap;
	public EnemyCatalog enemyCatalog;
	/**
	 * Level number passed by the caller, kept as given.
	 */
	public int level;
	
	/**
	 * The actor argument is not stored; only the point, the map, the catalog entry and the level
	 * are kept.
	 */
	public SpawnEnemyEvent(float x, float y, TileMapManager tileMap, Actor actor, EnemyCatalog enemyCatalog, int level)
	{
		timeMillis=Stats.DEFAULT_STATS.millis();
		xOrig=x;
		yOrig=y;
		// Same conversion as the other events: x=12 gives column 2, and with height 20, y=12
		// gives row 17.
		this.y=tileMap.getHeight()-(int)(y/TileMapManager.unitsPerTileY)-1;
		this.x=(int)(x/TileMapManager.unitsPerTileX);
		this.tileMap=tileMap;
		this.enemyCatalog=enemyCatalog;
		this.level=level;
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

	public EnemyCatalog enemyCatalog() 
	{
		return enemyCatalog;
	}
}

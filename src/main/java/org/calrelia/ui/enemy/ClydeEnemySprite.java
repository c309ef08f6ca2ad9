/*
 * An enemy that only pursues the hero from a distance: calcPath returns null, meaning no path,
 * whenever the hero is within CHASE_DIST Manhattan tiles. With CHASE_DIST at 8, a distance of 8
 * gives null and a distance of 9 gives a path toward the hero.
 */
package org.calrelia.ui.enemy;

import com.badlogic.gdx.math.Vector3;

import org.calrelia.engine.tiles.PositionTime;
import org.calrelia.engine.tiles.TileMapManager;
import org.calrelia.ui.HeroSprite;

public class ClydeEnemySprite extends EnemySprite {
	public int CHASE_DIST = 8;
	public ClydeEnemySprite () {
		super( EnemyCatalog.CLYDE );
	}

	@Override
	public Vector3[] calcPath ( HeroSprite hero ) {
		PositionTime targetPosition = TileMapManager.DEFAULT_MAP.toPositionTimeConstrained( hero.x, hero.y );
		PositionTime sourcePosition = TileMapManager.DEFAULT_MAP.toPositionTimeConstrained( x, y );
		return ( targetPosition.distanciaManhattan( sourcePosition ) > CHASE_DIST )
			? super.calcPath( targetPosition, TileMapManager.DEFAULT_MAP.toPositionTime( x, y ) )
			: null;
	}

}

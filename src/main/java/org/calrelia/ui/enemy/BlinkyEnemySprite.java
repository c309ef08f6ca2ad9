/*
 * An enemy whose path runs from its own tile, taken from its x and y, straight toward the hero's
 * current tile each time the path is computed.
 */
package org.calrelia.ui.enemy;

import com.badlogic.gdx.math.Vector3;

import org.calrelia.engine.tiles.TileMapManager;
import org.calrelia.ui.HeroSprite;

public class BlinkyEnemySprite extends EnemySprite {

	public BlinkyEnemySprite () {
		super(EnemyCatalog.BLINKY);
	}

	@Override
	public Vector3[] calcPath (HeroSprite hero) {
		return super.calcPath(hero.currentPosition, TileMapManager.DEFAULT_MAP.toPositionTime( x, y ));
	}

}

/*
 * Builds enemies ready to place, either from a spawn event or from a catalog entry and a point.
 * Both ways create the subclass through EnemyCatalog.newInstance, load a texture from
 * enemyTextures, place and scale the sprite, and set the STOPPED animation.
 */
package org.calrelia.ui.enemy;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector3;

import java.util.HashMap;
import java.util.Map;

import org.calrelia.engine.events.SpawnEnemyEvent;
import org.calrelia.engine.tiles.TileMapManager;
import org.calrelia.levels.EcosystemTools;

public class EnemyFactory {
	/**
	 * Keyed by EnemyCatalog.type(); a missing key hands null to load.
	 */
	public static Map<String, TextureRegion> enemyTextures = new HashMap<String, TextureRegion>();
	public static EnemySprite createEnemyFromEvent(SpawnEnemyEvent event) {
		EnemyCatalog enemyCatalog = event.enemyCatalog;
		if( enemyCatalog == null ) {
			// A missing catalog does not stop the spawn: a random kind is used and only a message
			// is printed.
			enemyCatalog = EcosystemTools.randomEnemy();
			System.out.println( "throw new RuntimeException( \"falta de enemyCatalog en evento\" )" );
		}
		EnemySprite enemy = enemyCatalog.newInstance( event.level );
		enemy.load(enemyTextures.get( enemyCatalog.type() ));
		enemy.y = event.yOrig;
		enemy.x = event.xOrig;
		enemy.currentPosition = TileMapManager.DEFAULT_MAP.toPositionTime( enemy.x, enemy.y );
		// The scale makes the full sprite two tiles wide and high, and EnemySprite's hit box and
		// rectangle use half of that, one tile; with 32 units per tile and a 64-wide frame the
		// scale is 1.
		enemy.scaleX = event.tileMap.getRenderer().getUnitsPerTileX() * 2f / enemy.width;
		enemy.scaleY = event.tileMap.getRenderer().getUnitsPerTileY() * 2f / enemy.height;
		enemy.changeCurrentAnimation( "STOPPED" );
		return enemy;
	}

	public static EnemySprite createEnemyFromCatalog(EnemyCatalog enemyCatalog, Vector3 vector) {
		return createEnemyFromCatalog(enemyCatalog, vector.x, vector.y, "spawn", 1);
	}
	public static EnemySprite createEnemyFromCatalog(EnemyCatalog enemyCatalog, float xOrig, float yOrig, String type, int level) {
		if( enemyCatalog == null ) {
			throw new RuntimeException( "falta de enemyCatalog en creacion" );
		}
		EnemySprite enemy = enemyCatalog.newInstance(level);
		// This way always loads the basicEnemy texture, whatever the catalog's type, and leaves
		// currentPosition unset.
		enemy.load(enemyTextures.get( "basicEnemy" ));
		enemy.y = yOrig;
		enemy.x = xOrig;
		enemy.scaleX = TileMapManager.DEFAULT_MAP.getRenderer().getUnitsPerTileX() * 2f / enemy.width;
		enemy.scaleY = TileMapManager.DEFAULT_MAP.getRenderer().getUnitsPerTileY() * 2f / enemy.height;
		enemy.changeCurrentAnimation( "STOPPED" );
		return enemy;
	}
}

package org.calrelia.ui;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.HashMap;
import java.util.Map;

import org.calrelia.engine.events.SpawnProjectileEvent;

/**
 * Clase usada como factoria de ShotSprite.
 * 
 */
public class ShotFactory {

	/**
	 * Must hold a texture for every projectileType before shots spawn; a missing key hands null to
	 * load.
	 */
	public static Map<String, TextureRegion> shotTextures = new HashMap<String, TextureRegion>();

	public static ShotSprite createShotFromEvent(SpawnProjectileEvent event) {
		ShotSprite enemy = new ShotSprite();

		enemy.load(shotTextures.get(event.projectileType));

		// Scaled to span two tiles. A 16-wide sprite with 32 units per tile gets scale 4, so 64
		// units.
		enemy.scaleX = (2f * event.tileMap.getRenderer().getUnitsPerTileX() / enemy.width);
		enemy.scaleY = (2f * event.tileMap.getRenderer().getUnitsPerTileY() / enemy.height);
	
		// The origin sits half a tile below and left of the sprite's corner.
		enemy.originX = -0.5f* event.tileMap.getRenderer().getUnitsPerTileX();
		enemy.originY = -0.5f* event.tileMap.getRenderer().getUnitsPerTileY();
		
		enemy.y = event.yOrig;
		enemy.x = event.xOrig;
		enemy.changeCurrentAnimation(event.direction);
		enemy.multi = event.multi;
		return enemy;
	}



}

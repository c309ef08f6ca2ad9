/*
 * Builds a projectile sprite from a spawn event, using a texture looked up by projectile type in a
 * shared static map that must be filled beforehand.
 */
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
	 * Keyed by the event's projectileType.
	 */
	public static Map<String, TextureRegion> shotTextures = new HashMap<String, TextureRegion>();

	public static ShotSprite createShotFromEvent(SpawnProjectileEvent event) {
		ShotSprite shot = new ShotSprite();

		shot.load(shotTextures.get(event.projectileType));

		// Scales the sprite to span two tiles: with 32 units per tile and a 16-wide shot, the
		// scale is 4.
		shot.scaleX = (2f * event.tileMap.getRenderer().getUnitsPerTileX() / shot.width);
		shot.scaleY = (2f * event.tileMap.getRenderer().getUnitsPerTileY() / shot.height);
	
		// Origin sits half a tile before the sprite's corner on each axis.
		shot.originX = -0.5f* event.tileMap.getRenderer().getUnitsPerTileX();
		shot.originY = -0.5f* event.tileMap.getRenderer().getUnitsPerTileY();
		
		shot.y = event.yOrig;
		shot.x = event.xOrig;
		// The direction string picks the animation.
		shot.changeCurrentAnimation(event.direction);
		shot.multi = event.multi;
		return shot;
	}



}

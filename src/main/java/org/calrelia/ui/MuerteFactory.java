/*
 * Builds death-effect sprites, either from a shot-impact event or at a given position. Both paths
 * load a texture from muerteTextures, scale the sprite to cover three map tiles per axis, place it
 * and select the MUERTE animation.
 */
package org.calrelia.ui;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.HashMap;
import java.util.Map;

import org.calrelia.engine.events.ShotImpactEvent;
import org.calrelia.engine.tiles.TileMapManager;

public class MuerteFactory {

	/**
	 * Must be filled before either factory method runs; a missing key passes null to load.
	 */
	public static Map<String, TextureRegion> muerteTextures = new HashMap<String, TextureRegion>();	
	
	/* ******************************************************************************
	 * Crear muerte desde evento de impacto de disparo							     *
	 * ****************************************************************************** */	
	public static MuerteSprite createMuerteFromEvent(ShotImpactEvent event){
		MuerteSprite muerte = new MuerteSprite();  
    	muerte.load(muerteTextures.get(event.muerteType));
    	// Scale is computed after load, which sets width and height to one frame. For example, 32
    	// units per tile and a 64-wide frame give (32 × 3) / 64 = 1.5.
    	muerte.scaleX = (event.tileMapManager.getRenderer().getUnitsPerTileX() * 3f) / muerte.width;
    	muerte.scaleY = (event.tileMapManager.getRenderer().getUnitsPerTileY()  * 3f) / muerte.height;    	
    	muerte.x = event.target.x;
    	muerte.y = event.target.y;
    	// The origin is negative, at 40% of the scaled size: with width 64 and scale 1.5, originX
    	// is -38.4.
    	muerte.originX = muerte.width * -0.4f * muerte.scaleX; 
    	muerte.originY = muerte.height * -0.4f * muerte.scaleY;
    	
    	muerte.changeCurrentAnimation(MuerteSprite.MUERTE);
    	return muerte;
	}
	
	/* ******************************************************************************
	 * Crear muerte																	 *
	 * ****************************************************************************** */	
	public static MuerteSprite createMuerte(float x, float y){
		MuerteSprite muerte = new MuerteSprite();  
    	// Always uses the "basicMuerte" texture and the default map, unlike the event path, which
    	// uses the event's type and tile manager.
    	muerte.load(muerteTextures.get("basicMuerte"));
    	muerte.scaleX = (TileMapManager.DEFAULT_MAP.getRenderer().getUnitsPerTileX() * 3f) / muerte.width;
    	muerte.scaleY = (TileMapManager.DEFAULT_MAP.getRenderer().getUnitsPerTileY() * 3f) / muerte.height;
    	muerte.x = x;
    	muerte.y = y;
    	muerte.originX = muerte.width * -0.4f * muerte.scaleX; 
    	muerte.originY = muerte.height * -0.4f * muerte.scaleY;
    	
    	muerte.changeCurrentAnimation(MuerteSprite.MUERTE);
    	return muerte;
	}
	
}

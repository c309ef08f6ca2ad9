package org.calrelia.ui;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.HashMap;
import java.util.Map;

import org.calrelia.engine.events.ShotImpactEvent;
import org.calrelia.engine.tiles.TileMapManager;

public class MuerteFactory {

	public static Map<String, TextureRegion> muerteTextures = new HashMap<String, TextureRegion>();	
	
	/* ******************************************************************************
	 * Crear muerte desde evento de impacto de disparo							     *
	 * ****************************************************************************** */	
	public static MuerteSprite createShotFromEvent(ShotImpactEvent event){
		MuerteSprite enemy = new MuerteSprite();  
    	// muerteType must be a key already put into muerteTextures. Otherwise get returns null and
    	// load receives null.
    	enemy.load(muerteTextures.get(event.muerteType));
    	// load must run first because it sets width and height to one frame. The scale stretches a
    	// frame over three tiles. For example, 32 units per tile and a 64-wide frame give 1.5.
    	enemy.scaleX = (event.tileMapManager.getRenderer().getUnitsPerTileX() * 3f) / enemy.width;
    	enemy.scaleY = (event.tileMapManager.getRenderer().getUnitsPerTileY()  * 3f) / enemy.height;    	
    	enemy.x = event.target.x;
    	enemy.y = event.target.y;
    	// The origin sits outside the frame, at -0.4 of the scaled size.
    	enemy.originX = enemy.width * -0.4f * enemy.scaleX; 
    	enemy.originY = enemy.height * -0.4f * enemy.scaleY;
    	
    	enemy.changeCurrentAnimation(MuerteSprite.MUERTE);
    	return enemy;
	}
	
	/* ******************************************************************************
	 * Crear muerte																	 *
	 * ****************************************************************************** */	
	public static MuerteSprite createShot(float x, float y){
		MuerteSprite enemy = new MuerteSprite();  
    	// "basicMuerte" must be registered in muerteTextures before this is called.
    	enemy.load(muerteTextures.get("basicMuerte"));
    	enemy.scaleX = (TileMapManager.DEFAULT_MAP.getRenderer().getUnitsPerTileX() * 3f) / enemy.width;
    	enemy.scaleY = (TileMapManager.DEFAULT_MAP.getRenderer().getUnitsPerTileY() * 3f) / enemy.height;
    	enemy.x = x;
    	enemy.y = y;
    	enemy.originX = enemy.width * -0.4f * enemy.scaleX; 
    	enemy.originY = enemy.height * -0.4f * enemy.scaleY;
    	
    	enemy.changeCurrentAnimation(MuerteSprite.MUERTE);
    	return enemy;
	}
	
}

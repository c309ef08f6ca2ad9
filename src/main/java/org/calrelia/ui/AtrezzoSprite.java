/*
 * Scenery sprite whose texture is one whole frame, stored under the NORTH key. The orientation
 * name passed to changeCurrentAnimation is kept as given in currentAnimationName, while null and
 * CENTER fall back to the NORTH animation. findAnteTile reads that name to find the tile next to
 * the sprite. isActive treats frame 0 as the inactive state.
 */
package org.calrelia.ui;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Action;

import java.util.HashMap;
import java.util.Map;

import org.calrelia.engine.tiles.TileMapManager;
import org.calrelia.resources.ToolBox;

public class AtrezzoSprite extends BaseSprite {

	public static String NORTH = "north";
	public static String SOUTH = "south";
	public static String WEST = "west";
	public static String EAST = "east";
	public static String CENTER = "center";
	public boolean rompible = true;
	public boolean fagocitaClick = false;

    @Override 
    protected Map<String, Animation> loadAnimation(TextureRegion textureRegion ) {
    	HashMap<String, Animation> output = new HashMap<String, Animation>();
    	// Dividing by 1 yields a single frame covering the whole region, and the actor size is set
    	// to that frame.
    	TextureRegion[][] tmp = textureRegion.split(textureRegion.getRegionWidth() / 1, textureRegion.getRegionHeight() / 1);
    	output.put(NORTH,  new Animation(0.1f, ToolBox.subArray(tmp[0], 0, 1)));
        width = textureRegion.getRegionWidth()/1;
        height = textureRegion.getRegionHeight()/1;
    	return output;
    }
    
    public Action select(HeroSprite owner) {
		return null;
	}
    
    /**
     * The raw name is kept so findAnteTile can read the orientation even when the lookup uses
     * NORTH.
     */
    @Override
    public void changeCurrentAnimation(String animation) {
        currentAnimationName = animation;
        if(animation == null || CENTER.equals(animation))
            animation = NORTH;
        currentAnimation = animations.get(animation);
    }
    
    /**
     * Pixel position becomes a tile position, with y flipped so row 0 is at the top. With map
     * height 20, 32 units per tile and y=64, the row is round(20-2-1)=17. NORTH then adds 1 to the
     * row, SOUTH subtracts 1, WEST adds 1 to the column and EAST subtracts 1. Any other name
     * leaves the tile unchanged.
     */
    public static Vector3 findAnteTile(AtrezzoSprite atrezzo){
    	Vector3 destination = new Vector3(Math.round(atrezzo.x / TileMapManager.DEFAULT_MAP.getRenderer().getUnitsPerTileX()), Math.round(TileMapManager.DEFAULT_MAP.getHeight() -atrezzo.y/TileMapManager.DEFAULT_MAP.getRenderer().getUnitsPerTileY() -1), 0);
    	if(NORTH.equals(atrezzo.currentAnimationName))
    		destination.add(0, 1, 0);
    	else if(SOUTH.equals(atrezzo.currentAnimationName))
    		destination.add(0, -1, 0);
    	else if(WEST.equals(atrezzo.currentAnimationName))
    		destination.add(1, 0, 0);
    	else if(EAST.equals(atrezzo.currentAnimationName))
    		destination.add(-1, 0, 0);
    	return destination;
    }
    
    protected boolean isActive(){
    	return currentFrame() != 0;
    }
}

/*
 * Four-frame eye animation at one second per frame that lingers while currentFrame() is a multiple
 * of 4. Each instance draws its own hold time in randStart, so several eyes do not advance in
 * step.
 */
package org.calrelia.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.HashMap;
import java.util.Map;

import org.calrelia.resources.ToolBox;

public class OjosSprite extends AtrezzoSprite {

	/* ********* CONSTANTES ********* */
	public static final String OJOS = "ojos";
	public float auxStart = 0f;
	/**
	 * Random hold between 0.002 and 0.042 s, fixed for each instance.
	 */
	public float randStart = (float)(0.002 + Math.random()* 0.04);
	
	@Override
	protected Map<String, Animation> loadAnimation(TextureRegion textureRegion){
		Map<String, Animation> output = new HashMap<String, Animation>();
		TextureRegion[][] tmp = textureRegion.split(textureRegion.getRegionWidth()/4,textureRegion.getRegionHeight()/1);	
		output.put(NORTH, new Animation(1f, ToolBox.subArray(tmp[0], 0, 4)));
		width = textureRegion.getRegionWidth()/4;
		height = textureRegion.getRegionHeight()/1;
		return output;
	}	
	
    @Override
    public void act(float delta) {   		
    	if (!stop && !freeze) {
    		// Uses the graphics delta, not the delta argument. While held, stateTime advances only
    		// once auxStart reaches randStart. With randStart 0.02 and 0.016 s frames, two ticks
    		// accumulate and the third resets and advances, so time runs at a third of its speed.
    		if (currentFrame() % 4 == 0 && auxStart < randStart){
    			auxStart += Gdx.graphics.getDeltaTime();
    		} else {
    			auxStart = 0;
    			stateTime += Gdx.graphics.getDeltaTime();
    		}
    	}		
    }
	
	@Override
	public void draw(SpriteBatch batch, float pAlpha) {
		if (visible){
			batch.setColor(color.r, color.g, color.b, color.a);
			batch.draw(currentAnimation.getKeyFrame(stateTime, looping), x,y, originX, originY, width, height, scaleX, scaleY, rotation);
		}		
	}
	
	
}

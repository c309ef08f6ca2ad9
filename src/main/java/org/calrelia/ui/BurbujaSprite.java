/*
 * Bubble scenery with eight looping frames of 0.1 s. Each cycle holds on its first frame for a
 * random pause before playing on. act replaces BaseSprite.act without calling super, so actions
 * attached to a bubble are not run. draw ignores the parent alpha.
 */
package org.calrelia.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.HashMap;
import java.util.Map;

import org.calrelia.resources.ToolBox;

public class BurbujaSprite extends AtrezzoSprite {

	public static final String BURBUJA = "burbuja";
	
	/**
	 * Math.random gives [0,1), so the pause is in [0.2,1.2); it is fixed once per instance, so
	 * bubbles drift out of step.
	 */
	public float	randStart	= (float) (Math.random() * 1d + .2d);
	public float	auxStart	= 0f;

    @Override
    protected Map<String, Animation> loadAnimation(TextureRegion textureRegion) {
    	HashMap<String, Animation> output = new HashMap<String, Animation>();
    	TextureRegion[][] tmp = textureRegion.split(textureRegion.getRegionWidth() / 8, textureRegion.getRegionHeight() / 1);
    	output.put(NORTH,  new Animation(0.1f, ToolBox.subArray(tmp[0], 0, 8)));
        width = textureRegion.getRegionWidth()/8;
        height = textureRegion.getRegionHeight()/1;
    	return output;
    }

    @Override
    public void act(float delta) {
        if (!stop && !freeze) {
        	// Trace with randStart 0.5: on frame 0, auxStart grows until it reaches 0.5, then
        	// stateTime advances. auxStart resets on frame 1, and the next hold comes at frame 8,
        	// where 8 % 8 == 0.
        	if(currentFrame() % 8 == 0 && auxStart < randStart)
        		auxStart += Gdx.graphics.getDeltaTime();
        	else{
        		// The pause starts again only once the bubble has left the held frame.
        		if(currentFrame() % 8 != 0)
        			auxStart = 0f;
        		stateTime += Gdx.graphics.getDeltaTime();
            }
        }
    }

    @Override
    public void draw(SpriteBatch batch, float pAlpha) {
        if (visible) {
            // Only the sprite's own alpha is applied.
            batch.setColor(color.r, color.g, color.b, color.a);
            batch.draw(currentAnimation.getKeyFrame(stateTime, looping), x, y, originX, originY, width, height, scaleX, scaleY, rotation);
        }
    }
    
    public BurbujaSprite() {
        looping = true;
    }
}

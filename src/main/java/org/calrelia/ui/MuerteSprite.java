/*
 * Plays an eight-frame, non-looping death animation taken from one sprite row. Each action
 * attached to it also plays onHuesitosImpact.
 */
package org.calrelia.ui;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;

import java.util.HashMap;
import java.util.Map;

import org.calrelia.engine.sounds.SoundManager;
import org.calrelia.resources.ToolBox;

public class MuerteSprite extends BaseSprite {

	public static final String MUERTE = "muerte";
	
	@Override
	protected Map<String, Animation> loadAnimation(TextureRegion textureRegion){
		Map<String, Animation> output = new HashMap<String, Animation>();
		TextureRegion[][] tmp = textureRegion.split(textureRegion.getRegionWidth()/8,textureRegion.getRegionHeight()/1);	
		output.put(MUERTE, new Animation(0.1f, ToolBox.subArray(tmp[0], 0, 8)));
		// width and height become the size of one frame; MuerteFactory divides by them to compute
		// scale.
		width = textureRegion.getRegionWidth() / 8;
		height = textureRegion.getRegionHeight();
		return output;
	}
	
	@Override
	protected void defaultValues(){
		touchable = true;
		scaleX = 1f;
		scaleY = 1f;
		changeCurrentAnimation(MUERTE);
	}
	
	@Override
	public void draw(SpriteBatch batch, float pAlpha) {
		if (visible){
			batch.setColor(color.r, color.g, color.b, color.a);
			// Non-looping: after 0.8 s (8 frames × 0.1 s) the last frame stays on screen.
			batch.draw(currentAnimation.getKeyFrame(stateTime, false), x,y, originX, originY, width, height, scaleX, scaleY, rotation);
		}
	}
	
	@Override
	public void action(Action action) {
		action.setTarget(this);
		actions.add(action);
		// The sound plays once per attached action, not once per sprite.
		SoundManager.DEFAULT.onHuesitosImpact();
	}
	
}

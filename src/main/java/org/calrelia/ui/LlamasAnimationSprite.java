/*
 * Flame effect that loops three frames from a single-row sheet and ignores touches. Its draw
 * advances its own stateTime and eases the drawn alpha toward color.a instead of jumping. It
 * restores the batch alpha afterwards, so later actors draw unaffected.
 */
package org.calrelia.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.HashMap;
import java.util.Map;

import org.calrelia.resources.ToolBox;

public class LlamasAnimationSprite extends BaseSprite {

    public static String LLAMAS="llamas";

	public LlamasAnimationSprite( ) {
		super();
	}
	
	@Override
	public Actor hit(float stageX, float stageY) {
		return null;
	}

	@Override
	public void load(TextureRegion sprite) {
		animations = loadAnimation(sprite);
		defaultValues();
		changeCurrentAnimation(LLAMAS);
	}

	boolean looping = true;
	
	@Override
	protected Map<String, Animation> loadAnimation(TextureRegion full) {
		Map<String, Animation> animations = new HashMap<String, Animation>();
		TextureRegion[][] textureRegion = full.split(full.getRegionWidth()/3, full.getRegionHeight()/1);
		animations.put(LLAMAS, new Animation(0.1f, ToolBox.subArray(textureRegion[0], 0, 3)));
		return animations;
	}
	
	/**
	 * Last alpha actually drawn; starting at 0 makes the flames fade in during their first second
	 * on screen.
	 */
	private float anteriorAlpha = 0.f;
	private float newAlpha;
	private float auxAlpha;
	private float deltaTime;
	
	public void draw( SpriteBatch batch, float alpha ) {
		if( this.visible ){
			deltaTime = Gdx.graphics.getDeltaTime();
			if( !stop ) stateTime += deltaTime;
			float previousBatchAlpha = batch.getColor().a;
			//Vamos al alpha objetivo generando transicion
			newAlpha = this.color.a;
			// Alpha moves by deltaTime each frame, one full unit per second, clamped to 0..1; at
			// 60 fps, going from 0 toward 1, it gains about 0.0167 per frame. When the target
			// equals the last value, auxAlpha keeps its previous value.
			if( (newAlpha) > anteriorAlpha ){
				auxAlpha = Math.min(1.f, anteriorAlpha + deltaTime * (1/1.f) );
			}else if( (newAlpha) < anteriorAlpha ){
				auxAlpha = Math.max(0, anteriorAlpha - deltaTime * (1/1.f) );
			}
			anteriorAlpha=auxAlpha;
			batch.setColor( this.color.r, this.color.g, this.color.b, auxAlpha );
			batch.draw(currentAnimation.getKeyFrame(stateTime, looping), x, y, originX, originY, width, height, scaleX, scaleY, rotation);
			batch.setColor( this.color.r, this.color.g, this.color.b, previousBatchAlpha );
		}
	}
}

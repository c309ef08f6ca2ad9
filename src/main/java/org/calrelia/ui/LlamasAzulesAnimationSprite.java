/*
 * Blue variant of the flame effect: a three-frame looping animation from a one-row sheet, no touch
 * response, and a draw that steps its own stateTime unless stopped. The drawn alpha chases color.a
 * at one unit per second rather than snapping, and the batch alpha is put back after drawing.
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

public class LlamasAzulesAnimationSprite extends BaseSprite {

	public LlamasAzulesAnimationSprite( ) {
		super();
	}
	
    public static String LLAMAS_AZULES="llamasblue";
	
	@Override
	public Actor hit(float stageX, float stageY) {
		return null;
	}

	@Override
	public void load(TextureRegion sprite) {
		animations = loadAnimation(sprite);
		defaultValues();
		changeCurrentAnimation(LLAMAS_AZULES);
	}

	/**
	 * Passed to getKeyFrame so the three frames cycle for as long as the sprite is shown.
	 */
	public boolean looping = true;
	
	@Override
	protected Map<String, Animation> loadAnimation(TextureRegion full) {
		Map<String, Animation> animations = new HashMap<String, Animation>();
		TextureRegion[][] textureRegion = full.split(full.getRegionWidth()/3, full.getRegionHeight()/1);
		animations.put(LLAMAS_AZULES, new Animation(0.1f, ToolBox.subArray(textureRegion[0], 0, 3)));
		return animations;
	}
	
	/**
	 * Holds the alpha used on the previous frame; starting at 0 fades the flames in.
	 */
	private float anteriorAlpha = 0.f;
	private float newAlpha;
	private float auxAlpha;
	private float deltaTime;
	
	public void draw( SpriteBatch batch, float alpha ) {
		if( this.visible ){
			deltaTime = Gdx.graphics.getDeltaTime();
			if( !stop ) stateTime += deltaTime;
			//Guardamos el alpha actual
			float previousBatchAlpha = batch.getColor().a;
			//Vamos al alpha objetivo generando transicion
			newAlpha = this.color.a;
			// With color.a set to 0 while fully shown, a 0.5 s frame drops the drawn alpha to 0.5,
			// and the next frames reach 0 and stay there.
			if( (newAlpha) > anteriorAlpha ){
				auxAlpha = Math.min(1.f, anteriorAlpha + deltaTime * (1/1.f) );
			}else if( (newAlpha) < anteriorAlpha ){
				auxAlpha = Math.max(0, anteriorAlpha - deltaTime * (1/1.f) );
			}
			anteriorAlpha=auxAlpha;
			batch.setColor( this.color.r, this.color.g, this.color.b, auxAlpha );
			batch.draw(currentAnimation.getKeyFrame(stateTime, looping), x, y, originX, originY, width, height, scaleX, scaleY, rotation);
			//Restauramos el color
			batch.setColor( this.color.r, this.color.g, this.color.b, previousBatchAlpha );
		}
	}
}

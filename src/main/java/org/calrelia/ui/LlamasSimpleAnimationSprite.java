/*
 * Draws a three-frame looping sprite whose drawn alpha eases toward the actor's color alpha
 * instead of jumping to it. load splits the region, applies defaults and selects the single
 * animation. draw then advances stateTime on each visible frame unless stopped, and tints the
 * batch with the eased alpha. It restores the batch alpha afterwards, and the eased value is kept
 * in anteriorAlpha between draws.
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

public class LlamasSimpleAnimationSprite extends BaseSprite {

	/* ********* CONSTANTES ********* */
	public static String LLAMAS_SIMPLE = "llamassimple";
	
	/* ********* VARIABLES ********* */	
	boolean looping = true;
	
	/* ********* Controlar el alpha cuando aparece y cuando se desvanece ********* */
	private float auxAlpha;
	private float deltaTime;
	private float newAlpha;
	/**
	 * Alpha drawn on the previous frame; starting at 0 makes the sprite fade in from transparent
	 * the first time color.a is above 0.
	 */
	private float anteriorAlpha = 0;
	
	/* ******************************************************************************
	 * CONTROL ANIMACION																   *
	 * ****************************************************************************** */	
	
	@Override
	public void draw(SpriteBatch batch, float pAlpha) {
		if (visible){
			deltaTime = Gdx.graphics.getDeltaTime();
			if (!stop) stateTime += deltaTime;
			float previousBatchAlpha = batch.getColor().a;
			newAlpha = color.a;
			// Alpha moves one unit per second: with anteriorAlpha 0.5, color.a 1 and a 0.02 s
			// frame, auxAlpha becomes 0.52. When color.a equals anteriorAlpha neither branch runs,
			// so auxAlpha keeps last frame's value.
			if (newAlpha > anteriorAlpha) auxAlpha = Math.min(1f,anteriorAlpha + (deltaTime*1f));
			else if (newAlpha < anteriorAlpha) auxAlpha = Math.max(0f, anteriorAlpha - (deltaTime*1f));
			anteriorAlpha = auxAlpha;
			batch.setColor(color.r, color.g, color.b, auxAlpha);
			batch.draw(currentAnimation.getKeyFrame(stateTime, looping), x,y, originX, originY, width, height, scaleX, scaleY, rotation);
			batch.setColor(color.r, color.g, color.b, previousBatchAlpha);
		}		
	}
	
	@Override
	public Actor hit(float x, float y) {
		// Returning null means touch input never selects this actor.
		return null;
	}

	/* ******************************************************************************
	 * CARGAR TEXTURAS																   *
	 * ****************************************************************************** */

	@Override
	public void load(TextureRegion textureRegion) {
		animations = loadAnimation(textureRegion);		
		defaultValues();
		changeCurrentAnimation(LLAMAS_SIMPLE);
	}
	
	@Override
	protected Map<String, Animation> loadAnimation(TextureRegion textureRegion){
		Map<String, Animation> output = new HashMap<String, Animation>();
		// One row of three equal columns; at 0.1 s per frame the loop lasts 0.3 s.
		TextureRegion[][] tmp = textureRegion.split(textureRegion.getRegionWidth()/3, textureRegion.getRegionHeight()/1);	
		output.put(LLAMAS_SIMPLE, new Animation(0.1f, ToolBox.subArray(tmp[0], 0, 3)));
		return output;
	}
}

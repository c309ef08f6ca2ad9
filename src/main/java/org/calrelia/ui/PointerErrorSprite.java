/*
 * Single-frame sprite that spins and fades toward its color alpha instead of jumping to it. act
 * records the frame time and advances stateTime, and draw uses both: stateTime sets the rotation
 * and key frame, and the stored frame time sets the size of each fade step. It never takes
 * touches, so it cannot block input to actors under it.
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

/**
 * Clase que representa el Sprite puntero.
 * 
 */
public class PointerErrorSprite extends AnimatedSprite {
	public static final String POINTER_ERROR = "pointererror";
	boolean looping = true;
	/**
	 * Alpha actually drawn on the last frame; draw moves it toward color.a, and owners set it to 0
	 * to restart a fade in.
	 */
	public float anteriorAlpha = 0;
	private float newAlpha;
	private float auxAlpha;
	private float deltaTime;

	@Override
	public void act(float delta) {
		// While stopped or frozen, neither the clock nor the fade step is updated, so the sprite
		// holds still.
		if (!stop && !freeze) {
			deltaTime = Gdx.graphics.getDeltaTime();
			stateTime += Gdx.graphics.getDeltaTime();
			super.act(delta);
		}
	}

	@Override
	public void draw(SpriteBatch batch, float pAlpha) {

		if (this.visible) {
			// Half a turn per second of stateTime: after 1.5 s the rotation is 270 degrees.
			this.rotation = stateTime * 360 / 2;

			float a = batch.getColor().a;
			newAlpha = this.color.a;
			// Step is 4 alpha per second, clamped to 0..1; at 60 fps each draw moves about 0.067,
			// so a fade from 0 to 1 takes about a quarter second. When both are equal the previous
			// value is kept.
			if (newAlpha > anteriorAlpha) {
				auxAlpha = Math.min(1f, anteriorAlpha + deltaTime * 4);
			} else if (newAlpha < anteriorAlpha) {
				auxAlpha = Math.max(0f, anteriorAlpha - deltaTime * 4);
			}
			anteriorAlpha = auxAlpha;
			batch.setColor(this.color.r, this.color.g, this.color.b, auxAlpha);
			batch.draw(currentAnimation.getKeyFrame(stateTime, looping), x, y,
					originX, originY, width, height, scaleX, scaleY, rotation);
			// Puts back the batch's previous alpha so later actors are not drawn with this one's.
			batch.setColor(this.color.r, this.color.g, this.color.b, a);
		}

	}

	@Override
	public Actor hit(float x, float y) {
		return null;
	}

	@Override
	public void load(TextureRegion textureRegion) {
		this.animations = loadAnimation(textureRegion);
		defaultValues();
		this.changeCurrentAnimation(POINTER_ERROR);
	}

	@Override
	protected Map<String, Animation> loadAnimation(TextureRegion textureRegion) {
		String name = POINTER_ERROR;
		Map<String, Animation> output = new HashMap<String, Animation>();
		// Dividing by 1 on both axes yields one cell, the whole region, used as the single frame
		// with a 0.1 s duration.
		TextureRegion[][] tmp = textureRegion.split(textureRegion.getRegionWidth() / 1,
				textureRegion.getRegionHeight() / 1);

		output.put(name, new Animation(0.1f, ToolBox.subArray(tmp[0], 0, 1)));

		return output;

	}

}

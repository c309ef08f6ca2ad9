/*
 * Single-frame pointer sprite for an accepted target, drawn with an alpha that moves gradually
 * toward its color alpha. act keeps the latest frame time and advances stateTime while the sprite
 * is neither stopped nor frozen; draw uses that time to step the drawn alpha and to pick the
 * frame. Touches pass through it because hit never returns an actor.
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
public class PointerOkSprite extends AnimatedSprite {
	public static String POINTER_OK = "pointerok";
	boolean looping = true;
	/**
	 * Alpha used on the previous draw; Pointer.reset sets it to 0 so the sprite fades in.
	 */
	public float anteriorAlpha = 0;
	private float newAlpha;
	private float auxAlpha;
	private float deltaTime;

	@Override
	public void act(float delta) {
		// Stopped or frozen sprites keep their last frame time, so draw keeps stepping alpha with
		// it.
		if (!stop && !freeze) {

			deltaTime = Gdx.graphics.getDeltaTime();
			stateTime += Gdx.graphics.getDeltaTime();
			super.act(delta);
		}
	}

	@Override
	public void draw(SpriteBatch batch, float pAlpha) {

		if (this.visible) {

			float a = batch.getColor().a;
			newAlpha = this.color.a;
			// Moves at most 4 alpha per second, clamped to 0..1; from 0.2 toward 1 with a 0.05 s
			// frame, the next value is 0.4.
			if (newAlpha > anteriorAlpha) {
				auxAlpha = Math.min(1f, anteriorAlpha + deltaTime * 4);
			} else if (newAlpha < anteriorAlpha) {
				auxAlpha = Math.max(0f, anteriorAlpha - deltaTime * 4);
			}
			anteriorAlpha = auxAlpha;
			batch.setColor(this.color.r, this.color.g, this.color.b, auxAlpha);
			batch.draw(currentAnimation.getKeyFrame(stateTime, looping), x, y,
					originX, originY, width, height, scaleX, scaleY, rotation);
			// Brings the batch alpha back to its earlier value.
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
		this.changeCurrentAnimation(POINTER_OK);
	}

	@Override
	protected Map<String, Animation> loadAnimation(TextureRegion textureRegion) {
		String name = POINTER_OK;
		Map<String, Animation> output = new HashMap<String, Animation>();
		// The region is not divided, so the animation has one frame of 0.1 s.
		TextureRegion[][] tmp = textureRegion.split(textureRegion.getRegionWidth() / 1,
				textureRegion.getRegionHeight() / 1);

		output.put(name, new Animation(0.1f, ToolBox.subArray(tmp[0], 0, 1)));

		return output;

	}

}

/*
 * Eight-frame looping fire sprite that fades toward its color alpha rather than jumping to it. act
 * stores the frame time and advances stateTime; draw picks the key frame from stateTime and moves
 * the drawn alpha toward color.a by four units per second of that stored time. It never reports
 * touches, so input reaches actors beneath it.
 */
package org.calrelia.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.HashMap;
import java.util.Map;

import org.calrelia.resources.ToolBox;

/**
 * Clase que representa el Sprite del puntero de fuego del Hero.
 * 
 */
public class PointerFireSprite extends AnimatedSprite {
	public static String POINTER_FIRE = "punterofuego";
	boolean looping = true;
	/**
	 * Drawn alpha from the last frame; set it to 0 to make the sprite fade in again.
	 */
	public float anteriorAlpha = 0;
	private float newAlpha;
	private float auxAlpha;
	private float deltaTime;

	@Override
	public void act(float delta) {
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
			// At 0.02 s per frame each draw adds 0.08, so going from 0 to full takes about 13
			// frames; equal values keep the old alpha.
			if (newAlpha > anteriorAlpha) {
				auxAlpha = Math.min(1f, anteriorAlpha + deltaTime * 4);
			} else if (newAlpha < anteriorAlpha) {
				auxAlpha = Math.max(0f, anteriorAlpha - deltaTime * 4);
			}
			anteriorAlpha = auxAlpha;
			batch.setColor(this.color.r, this.color.g, this.color.b, auxAlpha);
			batch.draw(currentAnimation.getKeyFrame(stateTime, looping), x, y,
					originX, originY, width, height, scaleX, scaleY, rotation);
			// Restores the batch alpha for later actors.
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
		this.changeCurrentAnimation(POINTER_FIRE);
	}

	@Override
	protected Map<String, Animation> loadAnimation(TextureRegion textureRegion) {
		// Linear filtering is set on the whole texture, so it also applies to any other region cut
		// from it.
		textureRegion.getTexture().setFilter(Texture.TextureFilter.Linear,
				Texture.TextureFilter.Linear);
		String name = POINTER_FIRE;
		Map<String, Animation> output = new HashMap<String, Animation>();
		// Eight equal columns: a 512-pixel-wide strip gives 64-pixel frames, which at 0.1 s each
		// loop every 0.8 s.
		TextureRegion[][] tmp = textureRegion.split(
				textureRegion.getRegionWidth() / 8,
				textureRegion.getRegionHeight() / 1);

		output.put(name, new Animation(0.1f, ToolBox.subArray(tmp[0], 0, 8)));

		return output;

	}

}

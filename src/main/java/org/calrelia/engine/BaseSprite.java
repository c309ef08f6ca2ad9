/*
 * Draws an actor as one frame of a named animation, taken from a map that a subclass builds in
 * loadAnimation. load must run first. An animation must then be selected with
 * changeCurrentAnimation or animate(String), because draw and every frame method read
 * currentAnimation. Playback time advances in act, and the frame helpers convert frame indexes to
 * and from that time using the frame duration.
 */
package org.calrelia.engine;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.Map;

public abstract class BaseSprite extends Actor implements IPisable {

	protected Map<String, Animation> animations;
	public Animation<TextureRegion> currentAnimation;
	public String currentAnimationName;
	public float stateTime = 0;
	public boolean stop = false;
	public boolean freeze = false;
	public boolean looping = true;
	public boolean disposed = false;
	public boolean pisable = false;

	protected abstract Map<String, Animation> loadAnimation(TextureRegion region);

	public void load(TextureRegion region){
		animations = loadAnimation(region);
		defaultValues();
	}

	@Override
	public void act(float delta) {
		// stop and freeze also pause super.act, so attached actions halt along with the animation.
		// stateTime grows by the global frame delta rather than by the delta passed in.
		if (!stop && !freeze) {
			stateTime += Gdx.graphics.getDeltaTime();
			super.act(delta);
		}
	}


	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		if (visible) {
			// Multiplying by parentAlpha lets a parent's fade reach this sprite.
			batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
			batch.draw(currentAnimation.getKeyFrame(stateTime, looping), x, y,
					originX, originY, width, height, scaleX, scaleY, rotation);
		}
	}

	@Override
	public Actor hit(float x, float y) {
		// The bounds are strict and use the scaled size without rotation, so a point exactly on an
		// edge does not hit.
		return x > this.x && x < this.x + width * scaleX && y > this.y && y < this.y + height * scaleY ? this : null;
	}

	public void resetStateTime() {
		stateTime = 0;
	}

	public void gotoAndStop(int frame) {
		stop = true;
		// Frame 3 with a 0.1 s frame duration gives a stateTime of 0.3.
		stateTime = frame * currentAnimation.getFrameDuration();
	}

	public void stop() {
		stop = true;
	}

	public void gotoAndPlay(int frame) {
		stop = false;
		stateTime = frame * currentAnimation.getFrameDuration();
	}

	public int currentFrame() {
		// The division truncates, and while looping stateTime keeps growing, so the result can
		// exceed the number of frames.
		return (int) (stateTime / currentAnimation.getFrameDuration());
	}

	public void animate() {
		stop = false;
	}

	public void animate(String animat) {
		stop = false;
		// Unlike changeCurrentAnimation, this leaves currentAnimationName unchanged; an unknown
		// name sets currentAnimation to null.
		currentAnimation = animations.get(animat);
	}

	public void changeCurrentAnimation(String animation) {
		currentAnimationName = animation;
		currentAnimation = animations.get(animation);
	}

	public Rectangle getRectangle() {
		return new Rectangle(x, y, width * scaleX, height * scaleY);
	}

	protected void defaultValues(){
		touchable = true;
		scaleX = 1.0f;
		scaleY = 1.0f;
	}

	@Override
	public boolean pisable() {
		return pisable;
	}

}

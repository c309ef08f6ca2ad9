/*
 * Pooled action that holds an AnimatedSprite at (x, y) for duration while its "DIG_END" animation
 * plays from the first frame. setTarget switches and restarts the animation, and act advances time
 * and pins the position each tick. finish returns the instance to the pool, and no sound is
 * involved.
 */
package org.calrelia.ui.actions;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.AnimationAction;
import com.badlogic.gdx.scenes.scene2d.actions.ActionResetingPool;

import org.calrelia.ui.AnimatedSprite;

public class DigEnd extends AnimationAction {

	private static final ActionResetingPool<DigEnd> pool = new ActionResetingPool<DigEnd>(4, 100) {
		@Override
		protected DigEnd newObject() {
			return new DigEnd();
		}
	};

	protected float x, y;
	protected float startX, startY;
	protected float deltaX, deltaY;

	public static DigEnd $(final float x, final float y, final float duration) {
		final DigEnd action = pool.obtain();

		action.x = x;
		action.y = y;
		action.duration = duration;
		action.invDuration = 1 / duration;
		return action;
	}

	@Override
	public void act(final float delta) {
		taken += delta;
		// Once duration is reached, taken is capped and the action reports done; the position is
		// still written on that final tick.
		if (taken >= duration) {
			taken = duration;
			this.done = true;
		}
		target.x = x;
		target.y = y;
	}

	@Override
	public void finish() {
		super.finish();
		pool.free(this);
	}

	@Override
	public Action copy() {
		return $(x, y, duration);
	}

	@Override
	public void setTarget(final Actor actor) {
		target = actor;
		startX = target.x;
		startY = target.y;
		deltaX = x - target.x;
		deltaY = y - target.y;
		taken = 0f;
		done = false;

		// Fields are already reset before a non-AnimatedSprite actor makes this throw.
		if (!(actor instanceof AnimatedSprite))
			throw new UnsupportedOperationException("necesito un AnimatedSprite como actor");

		final AnimatedSprite animatedSprite = (AnimatedSprite) actor;
		animatedSprite.direction = "DIG_END";
		animatedSprite.changeCurrentAnimation(animatedSprite.direction);
		// Restarts from frame 0 so the closing animation always plays in full, even if DIG_END was
		// already showing.
		animatedSprite.gotoAndPlay(0);
	}

}

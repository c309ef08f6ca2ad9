/*
 * Pooled action that keeps an AnimatedSprite pinned at (x, y) for duration while playing its "DIG"
 * animation. setTarget switches the animation and starts the shovel sound, keeping its id. Each
 * act tick advances time and rewrites the position. finish stops that sound by id and then returns
 * the instance to the pool.
 */
package org.calrelia.ui.actions;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.AnimationAction;
import com.badlogic.gdx.scenes.scene2d.actions.ActionResetingPool;

import org.calrelia.engine.sounds.SoundManager;
import org.calrelia.ui.AnimatedSprite;

public class Dig extends AnimationAction {

	private static final ActionResetingPool<Dig> pool = new ActionResetingPool<Dig>(4, 100) {
		@Override
		protected Dig newObject() {
			return new Dig();
		}
	};

	protected float x, y;
	protected float startX, startY;
	protected float deltaX, deltaY;
    protected long palaSoundId;

    public static Dig $(final float x, final float y, final float duration) {
		final Dig action = pool.obtain();

		action.x = x;
		action.y = y;
		action.duration = duration;
		// A duration of 0 still finishes on the first act call, because taken >= duration.
		action.invDuration = 1 / duration;
		return action;
	}

	@Override
	public void act(final float delta) {
		// Elapsed time is capped at duration, and the position is rewritten every tick so nothing
		// else can move the actor during the dig.
		taken += delta;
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
        // The sound is stopped before freeing, since a reused instance would overwrite
        // palaSoundId.
        SoundManager.DEFAULT.endPala(palaSoundId);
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

		// Target and timing fields are already set when a non-AnimatedSprite actor makes this
		// throw.
		if (!(actor instanceof AnimatedSprite))
			throw new UnsupportedOperationException("necesito un AnimatedSprite como actor");

        final AnimatedSprite animatedSprite = (AnimatedSprite) actor;
        animatedSprite.direction = "DIG";
        animatedSprite.changeCurrentAnimation(animatedSprite.direction);
        // Kept so finish stops this exact sound instance.
        palaSoundId = SoundManager.DEFAULT.onPala();
    }
}

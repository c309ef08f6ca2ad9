/*
 * Pooled action that tweens an actor's red, green, blue and alpha toward target values clamped to
 * 0..1. setTarget records the actor's current colour and the distance to each target. Each act
 * call advances time, sets every channel to start plus delta times the interpolated progress, and
 * snaps to the exact targets once done. finish returns the instance to the pool, so it must not be
 * used after finishing.
 */
package org.calrelia.ui.actions;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.AnimationAction;
import com.badlogic.gdx.scenes.scene2d.actions.ActionResetingPool;

public class ColorTo extends AnimationAction {

	/**
	 * Instances are reused: $ obtains one and finish frees it, with at most 100 held idle.
	 */
	private static final ActionResetingPool<ColorTo> pool = new ActionResetingPool<ColorTo>(4, 100) {
		@Override
		protected ColorTo newObject() {
			return new ColorTo();
		}
	};

	protected float toAlpha = 0, deltaAlpha = 0;
	protected float toR = 0, deltaR = 0;
	protected float toG = 0, deltaG = 0;
	protected float toB = 0, deltaB = 0;
	protected float startAlpha, startR, startG, startB;

	public static ColorTo $(final float r, final float g, final float b, final float alpha, final float duration) {
		final ColorTo action = pool.obtain();

		// Out-of-range targets are clamped; an alpha of 1.5 becomes 1.
		action.toAlpha = Math.min(Math.max(alpha, 0), 1);
		action.toR = Math.min(Math.max(r, 0), 1);
		action.toG = Math.min(Math.max(g, 0), 1);
		action.toB = Math.min(Math.max(b, 0), 1);
		action.duration = duration;
		// A duration of 0 makes invDuration infinite under float division.
		action.invDuration = 1 / duration;

		return action;
	}

	@Override
	public void setTarget(final Actor actor) {
		target = actor;
		// Start and delta come from the colour at attach time; for alpha 1 toward 0.2, the delta
		// is -0.8, so at half progress alpha is 0.6.
		startAlpha = target.color.a;
		deltaAlpha = toAlpha - target.color.a;
		startR = target.color.r;
		deltaR = toR - target.color.r;
		startG = target.color.g;
		deltaG = toG - target.color.g;
		startB = target.color.b;
		deltaB = toB - target.color.b;
		taken = 0;
		done = false;
	}

	@Override
	public void act(final float delta) {

		// This call advances the elapsed time and may set done, so it must come before done is
		// tested.
		float alpha = this.createInterpolatedAlpha(delta);
		if (done) {
			target.color.a = toAlpha;
			target.color.r = toR;
			target.color.g = toG;
			target.color.b = toB;
		} else {
			float val = startAlpha + deltaAlpha * alpha;
			// Each channel is clamped again because an interpolator can push progress outside
			// 0..1.
			target.color.a = Math.min(Math.max(val, 0), 1);
			val = startR + deltaR * alpha;
			target.color.r = Math.min(Math.max(val, 0), 1);
			val = startG + deltaG * alpha;
			target.color.g = Math.min(Math.max(val, 0), 1);
			val = startB + deltaB * alpha;
			target.color.b = Math.min(Math.max(val, 0), 1);
		}
	}

	@Override
	public void finish() {
		super.finish();
		pool.free(this);
	}

	@Override
	public Action copy() {
		// The copy is a fresh pooled instance with the same targets and its own interpolator copy;
		// its start colour is read on its own setTarget.
		final ColorTo colorTo = $(toR, toG, toB, toAlpha, duration);
		if (this.interpolator != null) {
			colorTo.setInterpolator(this.interpolator.copy());
		}
		return colorTo;
	}
}

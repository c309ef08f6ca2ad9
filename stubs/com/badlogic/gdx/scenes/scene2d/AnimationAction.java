// Replaces, for this project, the old libGDX 0.9.x scene2d API that libGDX 1.11.0 no longer has.
package com.badlogic.gdx.scenes.scene2d;

import com.badlogic.gdx.scenes.scene2d.interpolators.Interpolator;

/** An action running for a duration, its progress optionally shaped by an interpolator. */
public abstract class AnimationAction extends Action {
	protected float duration, invDuration, taken;
	protected Actor target;
	protected boolean done;
	protected Interpolator interpolator;

	@Override
	public boolean isDone() {
		return done;
	}

	public AnimationAction setInterpolator(Interpolator interpolator) {
		this.interpolator = interpolator;
		return this;
	}

	/** Advances the time taken and returns the progress 0..1, through the interpolator if there is one. */
	protected float createInterpolatedAlpha(float delta) {
		taken += delta;
		if (taken >= duration) {
			taken = duration;
			done = true;
		}
		float alpha = done ? 1 : taken * invDuration;
		return interpolator == null ? alpha : interpolator.getInterpolation(alpha);
	}

	@Override
	public void reset() {
		super.reset();
		taken = 0;
		done = false;
		target = null;
		interpolator = null;
	}
}

// Replaces, for this project, the old libGDX 0.9.x scene2d API that libGDX 1.11.0 no longer has.
package com.badlogic.gdx.scenes.scene2d.actions;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.AnimationAction;

/** Takes the actor's alpha from its value at the start to a given one. */
public class FadeTo extends AnimationAction {
	private float startAlpha, endAlpha;

	public static FadeTo $(float alpha, float duration) {
		FadeTo action = new FadeTo();
		action.set(alpha, duration);
		return action;
	}

	void set(float alpha, float duration) {
		endAlpha = alpha;
		this.duration = duration;
		invDuration = 1 / duration;
	}

	@Override
	public void setTarget(Actor actor) {
		target = actor;
		startAlpha = actor.color.a;
		taken = 0;
		done = false;
	}

	@Override
	public void act(float delta) {
		float alpha = createInterpolatedAlpha(delta);
		target.color.a = done ? endAlpha : startAlpha + (endAlpha - startAlpha) * alpha;
	}

	@Override
	public Action copy() {
		return $(endAlpha, duration).setInterpolator(interpolator);
	}
}

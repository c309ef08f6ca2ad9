// Replaces, for this project, the old libGDX 0.9.x scene2d API that libGDX 1.11.0 no longer has.
package com.badlogic.gdx.scenes.scene2d.actions;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.AnimationAction;

/** Scales the actor from its scale at the start to a given one. */
public class ScaleTo extends AnimationAction {
	private float startX, startY, endX, endY;

	public static ScaleTo $(float scaleX, float scaleY, float duration) {
		ScaleTo action = new ScaleTo();
		action.endX = scaleX;
		action.endY = scaleY;
		action.duration = duration;
		action.invDuration = 1 / duration;
		return action;
	}

	@Override
	public void setTarget(Actor actor) {
		target = actor;
		startX = actor.scaleX;
		startY = actor.scaleY;
		taken = 0;
		done = false;
	}

	@Override
	public void act(float delta) {
		float alpha = createInterpolatedAlpha(delta);
		target.scaleX = done ? endX : startX + (endX - startX) * alpha;
		target.scaleY = done ? endY : startY + (endY - startY) * alpha;
	}

	@Override
	public Action copy() {
		return $(endX, endY, duration).setInterpolator(interpolator);
	}
}

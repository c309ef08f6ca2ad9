// Replaces, for this project, the old libGDX 0.9.x scene2d API that libGDX 1.11.0 no longer has.
package com.badlogic.gdx.scenes.scene2d.actions;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.AnimationAction;

/** Moves the actor from where it is at the start to a given position. */
public class MoveTo extends AnimationAction {
	private float startX, startY, endX, endY;

	public static MoveTo $(float x, float y, float duration) {
		MoveTo action = new MoveTo();
		action.endX = x;
		action.endY = y;
		action.duration = duration;
		action.invDuration = 1 / duration;
		return action;
	}

	@Override
	public void setTarget(Actor actor) {
		target = actor;
		startX = actor.x;
		startY = actor.y;
		taken = 0;
		done = false;
	}

	@Override
	public void act(float delta) {
		float alpha = createInterpolatedAlpha(delta);
		target.x = done ? endX : startX + (endX - startX) * alpha;
		target.y = done ? endY : startY + (endY - startY) * alpha;
	}

	@Override
	public Action copy() {
		return $(endX, endY, duration).setInterpolator(interpolator);
	}
}

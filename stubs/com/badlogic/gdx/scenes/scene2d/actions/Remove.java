// Replaces, for this project, the old libGDX 0.9.x scene2d API that libGDX 1.11.0 no longer has.
package com.badlogic.gdx.scenes.scene2d.actions;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;

/** Takes its actor out of its parent on its first step. */
public class Remove extends Action {
	private Actor target;
	private boolean done;

	public static Remove $() {
		return new Remove();
	}

	@Override
	public void setTarget(Actor actor) {
		target = actor;
		done = false;
	}

	@Override
	public void act(float delta) {
		target.remove();
		done = true;
	}

	@Override
	public boolean isDone() {
		return done;
	}

	@Override
	public Action copy() {
		return new Remove();
	}
}

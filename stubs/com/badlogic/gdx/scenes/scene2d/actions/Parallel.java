// Replaces, for this project, the old libGDX 0.9.x scene2d API that libGDX 1.11.0 no longer has.
package com.badlogic.gdx.scenes.scene2d.actions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;

/** Runs its actions together; done when all of them are. */
public class Parallel extends Action {
	protected List<Action> actions = new ArrayList<Action>();

	public static Parallel $(Action... actions) {
		Parallel parallel = new Parallel();
		Collections.addAll(parallel.actions, actions);
		return parallel;
	}

	@Override
	public void setTarget(Actor actor) {
		for (Action action : actions)
			action.setTarget(actor);
	}

	@Override
	public void act(float delta) {
		for (Action action : actions)
			if (!action.isDone()) action.act(delta);
	}

	@Override
	public boolean isDone() {
		for (Action action : actions)
			if (!action.isDone()) return false;
		return true;
	}

	@Override
	public void finish() {
		super.finish();
		for (Action action : actions)
			action.finish();
	}

	@Override
	public Action copy() {
		Parallel parallel = new Parallel();
		for (Action action : actions)
			parallel.actions.add(action.copy());
		return parallel;
	}
}

// Replaces, for this project, the old libGDX 0.9.x scene2d API that libGDX 1.11.0 no longer has.
package com.badlogic.gdx.scenes.scene2d.actions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Runs its actions one after the other. Each is targeted only when its turn comes; when it is done its listener
 * is called and it is finished before the next one is targeted.
 */
public class Sequence extends Action {
	protected List<Action> actions = new ArrayList<Action>();
	protected int currAction;
	protected Actor target;

	public static Sequence $(Action... actions) {
		Sequence sequence = new Sequence();
		Collections.addAll(sequence.actions, actions);
		return sequence;
	}

	public List<Action> getActions() {
		return actions;
	}

	@Override
	public void setTarget(Actor actor) {
		target = actor;
		currAction = 0;
		if (!actions.isEmpty()) actions.get(0).setTarget(actor);
	}

	@Override
	public void act(float delta) {
		if (isDone()) return;
		Action action = actions.get(currAction);
		action.act(delta);
		if (!action.isDone()) return;
		if (action.getCompletionListener() != null) action.getCompletionListener().completed(action);
		action.finish();
		currAction++;
		if (!isDone()) actions.get(currAction).setTarget(target);
	}

	@Override
	public boolean isDone() {
		return currAction >= actions.size();
	}

	@Override
	public Action copy() {
		Sequence sequence = new Sequence();
		for (Action action : actions)
			sequence.actions.add(action.copy());
		return sequence;
	}

	@Override
	public void reset() {
		super.reset();
		target = null;
		currAction = 0;
	}
}

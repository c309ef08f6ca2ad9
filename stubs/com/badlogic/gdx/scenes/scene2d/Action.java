// Replaces, for this project, the old libGDX 0.9.x scene2d API that libGDX 1.11.0 no longer has.
package com.badlogic.gdx.scenes.scene2d;

/**
 * Something an {@link Actor} does over time: setTarget starts it, act steps it until isDone, then the actor
 * calls the completion listener and finish.
 */
public abstract class Action {
	private OnActionCompleted listener;

	public abstract void setTarget(Actor actor);

	public abstract void act(float delta);

	public abstract boolean isDone();

	public abstract Action copy();

	public void finish() {
	}

	public void setCompletionListener(OnActionCompleted listener) {
		this.listener = listener;
	}

	public OnActionCompleted getCompletionListener() {
		return listener;
	}

	/** Makes a pooled action as new; ActionResetingPool calls it on obtain. */
	public void reset() {
		listener = null;
	}
}

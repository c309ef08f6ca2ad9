// Replaces, for this project, the old libGDX 0.9.x scene2d API that libGDX 1.11.0 no longer has.
package com.badlogic.gdx.scenes.scene2d.actions;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.utils.Pool;

/** A pool of actions that hands each one out as new (no target, listener, interpolator or progress). */
public abstract class ActionResetingPool<T extends Action> extends Pool<T> {
	public ActionResetingPool(int initialCapacity, int max) {
		super(initialCapacity, max);
	}

	@Override
	public T obtain() {
		T action = super.obtain();
		action.reset();
		return action;
	}
}

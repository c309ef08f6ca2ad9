// Replaces, for this project, the old libGDX 0.9.x scene2d API that libGDX 1.11.0 no longer has.
package com.badlogic.gdx.scenes.scene2d.actions;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;

/** Does nothing for a number of seconds. */
public class Delay extends Action {
	private float duration, taken;

	public static Delay $(float duration) {
		Delay delay = new Delay();
		delay.duration = duration;
		return delay;
	}

	@Override
	public void setTarget(Actor actor) {
		taken = 0;
	}

	@Override
	public void act(float delta) {
		taken += delta;
	}

	@Override
	public boolean isDone() {
		return taken >= duration;
	}

	@Override
	public Action copy() {
		return $(duration);
	}
}

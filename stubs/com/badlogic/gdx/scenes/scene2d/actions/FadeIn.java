// Replaces, for this project, the old libGDX 0.9.x scene2d API that libGDX 1.11.0 no longer has.
package com.badlogic.gdx.scenes.scene2d.actions;

/** Takes the actor's alpha from its value at the start to 1. */
public class FadeIn extends FadeTo {
	public static FadeIn $(float duration) {
		FadeIn action = new FadeIn();
		action.set(1, duration);
		return action;
	}
}

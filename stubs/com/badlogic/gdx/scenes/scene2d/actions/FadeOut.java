// Replaces, for this project, the old libGDX 0.9.x scene2d API that libGDX 1.11.0 no longer has.
package com.badlogic.gdx.scenes.scene2d.actions;

/** Takes the actor's alpha from its value at the start to 0. */
public class FadeOut extends FadeTo {
	public static FadeOut $(float duration) {
		FadeOut action = new FadeOut();
		action.set(0, duration);
		return action;
	}
}

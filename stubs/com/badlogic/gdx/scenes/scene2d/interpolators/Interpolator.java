// Replaces, for this project, the old libGDX 0.9.x scene2d API that libGDX 1.11.0 no longer has.
package com.badlogic.gdx.scenes.scene2d.interpolators;

/** Maps the elapsed fraction 0..1 of an AnimationAction to its progress. */
public interface Interpolator {
	float getInterpolation(float input);

	Interpolator copy();
}

// Replaces, for this project, the old libGDX 0.9.x scene2d API that libGDX 1.11.0 no longer has.
package com.badlogic.gdx.scenes.scene2d.interpolators;

import com.badlogic.gdx.math.Interpolation;

/** Slow at both ends: (1 - cos(pi t)) / 2. */
public class AccelerateDecelerateInterpolator implements Interpolator {
	public static AccelerateDecelerateInterpolator $() {
		return new AccelerateDecelerateInterpolator();
	}

	@Override
	public float getInterpolation(float input) {
		return Interpolation.sine.apply(input);
	}

	@Override
	public AccelerateDecelerateInterpolator copy() {
		return $();
	}
}

// Replaces, for this project, the old libGDX 0.9.x scene2d API that libGDX 1.11.0 no longer has.
package com.badlogic.gdx.scenes.scene2d.interpolators;

/** Starts slow and speeds up: t^(2 factor). */
public class AccelerateInterpolator implements Interpolator {
	private final float factor;

	private AccelerateInterpolator(float factor) {
		this.factor = factor;
	}

	public static AccelerateInterpolator $() {
		return $(1);
	}

	public static AccelerateInterpolator $(float factor) {
		return new AccelerateInterpolator(factor);
	}

	@Override
	public float getInterpolation(float input) {
		return (float) Math.pow(input, 2 * factor);
	}

	@Override
	public AccelerateInterpolator copy() {
		return $(factor);
	}
}

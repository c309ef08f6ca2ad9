// Replaces, for this project, the old libGDX 0.9.x scene2d API that libGDX 1.11.0 no longer has.
package com.badlogic.gdx.scenes.scene2d.interpolators;

/** Starts fast and slows down: 1 - (1 - t)^(2 factor). */
public class DecelerateInterpolator implements Interpolator {
	private final float factor;

	private DecelerateInterpolator(float factor) {
		this.factor = factor;
	}

	public static DecelerateInterpolator $(float factor) {
		return new DecelerateInterpolator(factor);
	}

	@Override
	public float getInterpolation(float input) {
		return 1 - (float) Math.pow(1 - input, 2 * factor);
	}

	@Override
	public DecelerateInterpolator copy() {
		return $(factor);
	}
}

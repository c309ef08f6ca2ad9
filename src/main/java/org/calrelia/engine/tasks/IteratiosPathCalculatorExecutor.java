/*
 * Runs every frame and moves the shared static iteracionesPaths by STEP toward one of its two
 * bounds, chosen by that frame's delta.
 */
package org.calrelia.engine.tasks;

import org.calrelia.engine.SimpleBaseTask;
import org.calrelia.engine.tiles.AStarAlgorithm;

/**
 * Adapts the enemies' A* expansion cap to the frame time: slow frames lower it step by step down
 * to MIN_ITERACIONES, fast frames raise it back up to AStarAlgorithm.ITERACIONES. Enemies chase
 * the hero within half of it.
 */
public class IteratiosPathCalculatorExecutor extends SimpleBaseTask {

	private static final float MIN_ITERACIONES = 20f;
	private static final float STEP = 10f;
	/**
	 * Frames longer than this, in seconds (under 30 fps), lower the cap.
	 */
	private static final float MAX_DELTA = 1f / 30f;

	/**
	 * Static so the pathfinding code can read the current cap; it starts at the full
	 * AStarAlgorithm.ITERACIONES.
	 */
	public static float iteracionesPaths = AStarAlgorithm.ITERACIONES;

	public IteratiosPathCalculatorExecutor() {
		super(TaskCatalog.IteratiosPathCalculatorExecutor);
	}

	@Override
	public void execute(float delta) {
		if (delta > MAX_DELTA) {
			// From 40 a slow frame gives max(20, 30) = 30; from 25 it gives 20, and it goes no
			// lower.
			iteracionesPaths = Math.max(MIN_ITERACIONES, iteracionesPaths - STEP);
		} else {
			iteracionesPaths = Math.min(AStarAlgorithm.ITERACIONES, iteracionesPaths + STEP);
		}
	}
}

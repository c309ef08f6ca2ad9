/*
 * libGDX Pool typed to APositionTime; subclasses supply newObject, and the constructors pass an
 * initial capacity and an optional maximum.
 */
package org.calrelia.engine.tiles;

import com.badlogic.gdx.utils.Pool;

public abstract class APositionTimePool<T extends APositionTime> extends Pool<T> {

	public APositionTimePool(int initialCapacity) {
		super(initialCapacity);
	}

	public APositionTimePool(int initialCapacity, int max) {
		super(initialCapacity, max);
	}

}

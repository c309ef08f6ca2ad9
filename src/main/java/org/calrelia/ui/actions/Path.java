/*
 * Chains MoveToDir steps into a pooled Sequence and reports which step is running.
 */
package org.calrelia.ui.actions;

import com.badlogic.gdx.scenes.scene2d.actions.ActionResetingPool;
import com.badlogic.gdx.scenes.scene2d.actions.Sequence;

public class Path extends Sequence {
	static final ActionResetingPool<Path> pool = new ActionResetingPool<Path>( 4, 100 ) {
		protected Path newObject() {
			return new Path();
		}
	};

	public static Path $ (MoveToDir ... moves) {
		Path path = pool.obtain();
		// A pooled Path may still hold an earlier run's moves, so the list is emptied first.
		path.actions.clear();
		for ( int i = 0, len = moves.length; i < len; i++ ) {
			path.actions.add( moves[ i ] );
		}
		return path;
	}

	public MoveToDir getCurrentMoveToDir () {
		// The cast holds because $ only ever adds MoveToDir actions.
		return (MoveToDir)actions.get( currAction );
	}

	public int currAction () {
		return currAction;
	}
}

/*
 * Moves an actor in a straight line to a fixed point over a given duration, as a pooled scene2d
 * animation action. A static $ factory takes an instance from the pool and fills in the
 * destination, the duration and an optional AnimatedSprite subject. setTarget then records the
 * start point and offset and turns the sprite to face the move. Each act interpolates the position
 * and, when there is a subject, keeps its tile position current; finish hands the instance back to
 * the pool.
 */
package org.calrelia.ui.actions;

import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.AnimationAction;
import com.badlogic.gdx.scenes.scene2d.actions.ActionResetingPool;

import org.calrelia.engine.tiles.PositionTime;
import org.calrelia.engine.tiles.TileMapManager;
import org.calrelia.resources.ToolBox;
import org.calrelia.ui.AnimatedSprite;

public class MoveToDir extends AnimationAction {
	private static final ActionResetingPool<MoveToDir> pool = new ActionResetingPool<MoveToDir>( 4, 100 ) {
		protected MoveToDir newObject() {
			return new MoveToDir();
		}
	};

	/**
	 * Without a subject the duration is read from z, the layout destination() packs.
	 */
	public static MoveToDir $ (Vector3 ptt) {
		return $( ptt.x, ptt.y, ptt.z );
	}
	public static MoveToDir $ (Vector3 ptt, AnimatedSprite subject) {
		return $( ptt.x, ptt.y, subject.speed(), subject );
	}
	public static MoveToDir $ (float x, float y, float duration) {
		return $( x, y, duration, null );
	}
	public static MoveToDir $ (float x, float y, float duration, AnimatedSprite subject) {
		MoveToDir action = pool.obtain();
		action.x = x;
		action.y = y;
		action.duration = duration;
		// invDuration is the reciprocal of duration, so a zero duration gives infinity rather than
		// an exception.
		action.invDuration = 1 / duration;
		action.subject = subject;
		return action;
	}

	protected float startX, startY;
	public float x, y;
	protected float deltaX, deltaY;
	protected AnimatedSprite subject;

	@Override
	public void act (float delta) {
		float alpha = createInterpolatedAlpha( delta );
		// Once done, the actor snaps to the exact destination so float error in alpha never leaves
		// it short; for start (0,0), destination (10,20) and alpha 0.5 the else branch gives
		// (5,10).
		if ( done ) {
			target.x = x;
			target.y = y;
		} else {
			target.x = startX + deltaX * alpha;
			target.y = startY + deltaY * alpha;
		}
		if ( subject != null ) {
			// The tile column is x over units per tile, and the row is counted from the top as map
			// height minus y over units per tile minus one; prevPosition changes only when the
			// tile changes, so it always holds the last different tile.
			PositionTime position = new PositionTime( (int)( target.x / TileMapManager.unitsPerTileX ), (int)( TileMapManager.DEFAULT_MAP.getHeight() - target.y / TileMapManager.unitsPerTileY - 1 ), 0 );
			if ( !position.equals( subject.currentPosition ) ) {
				subject.prevPosition = subject.currentPosition;
				subject.currentPosition = position;
			}
		}
	}

	@Override
	public void finish () {
		super.finish();
		// From here on the instance belongs to the pool and may be handed out again, so callers
		// must keep no reference to it.
		pool.free(this);
	}

	@Override
	public Action copy () {
		return $( x, y, duration, subject );
	}

	public String direction = null;
	@Override
	public void setTarget (Actor actor) {
		target = actor;
		startX = target.x;
		startY = target.y;
		deltaX = x - target.x;
		deltaY = y - target.y;
		// Resetting taken and done lets a reused pooled instance restart from zero.
		taken = 0;
		done = false;
		if ( actor instanceof AnimatedSprite ) {
			AnimatedSprite animatedSprite = (AnimatedSprite)actor;
			direction = ToolBox.direction( deltaX, deltaY );
			animatedSprite.direction( direction );
		}
	}
	public Vector3 destination () {
		return new Vector3( x, y, duration );
	}
}

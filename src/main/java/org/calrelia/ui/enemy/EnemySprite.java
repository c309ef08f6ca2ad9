/*
 * Base for the enemy sprites: it loads a four-by-five animation sheet, sets speed by level,
 * reports a shrunken hit box and plans paths. Subclasses choose a target in calcPath(HeroSprite)
 * and pass it to calcPath(PositionTime, PositionTime), which asks ToolBox for a route and cuts it
 * at the first branching tile after the first five points. onPathEnded clears currentPath and
 * dispatches an EnemyPathEndedEvent.
 */
package org.calrelia.ui.enemy;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Delay;
import com.badlogic.gdx.scenes.scene2d.actions.Remove;
import com.badlogic.gdx.scenes.scene2d.actions.Sequence;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.calrelia.engine.EventManager;
import org.calrelia.engine.events.EnemyPathEndedEvent;
import org.calrelia.engine.events.Impactable;
import org.calrelia.engine.events.ShotImpactEvent;
import org.calrelia.engine.tiles.PositionTime;
import org.calrelia.engine.tiles.TileMapManager;
import org.calrelia.resources.ToolBox;
import org.calrelia.ui.AnimatedSprite;
import org.calrelia.ui.HeroSprite;
import org.calrelia.ui.MuerteFactory;
import org.calrelia.ui.MuerteSprite;

public abstract class EnemySprite extends AnimatedSprite implements Impactable {
	/**
	 * Entry i is 0.885 raised to the power i, the series main prints, and speed() multiplies by
	 * it, so level must be 0 to 19.
	 */
	private static final float[] ACCELERATION_FACTOR = { 1, .885f, .783225f, .6931541f, .61344135f, .5428956f, .4804626f, .4252094f, .37631032f, .33303463f, .29473564f, .26084104f, .23084432f, .20429721f, .18080303f, .16001068f, .14160945f, .12532435f, .110912055f, .09815717f };
	public static final float CHANCE_RECTILINEO_EN_CAMPO_ABIERTO = 0.25f;
	public int level = 0;
	/**
	 * Prints 0.885 to the powers 1 through 19 in the form the table above uses.
	 */
	public static void main( String[] args ) {
		float f = .885f;
		for ( int i = 1; i < 20; i++ ) {
			System.out.print( f + "f, " );
			f *= .885f;
		}
	}

	public EnemyCatalog enemyCatalog;

	public EnemySprite ( EnemyCatalog enemyCatalog ) {
		super();
		this.enemyCatalog = enemyCatalog;
		// This is the base value before the level factor, and speed() returns it scaled.
		speed = 0.55f;
	}

	@Override
	protected Map<String, Animation> loadAnimation ( TextureRegion textureRegion ) {
		HashMap<String, Animation> output = new HashMap<String, Animation>();

		// The sheet is four frames across and five rows down; rows 0 to 4 hold STOPPED, down, up,
		// left and right at 0.1 s per frame.
		TextureRegion[][] tmp = textureRegion.split( textureRegion.getRegionWidth() / 4, textureRegion.getRegionHeight() / 5 );
		output.put( "STOPPED", new Animation( .1f, ToolBox.subArray( tmp[ 0 ], 0, 4 ) ) );
		output.put( "MOVE_DOWN", new Animation( .1f, ToolBox.subArray( tmp[ 1 ], 0, 4 ) ) );
		output.put( "MOVE_UP", new Animation( .1f, ToolBox.subArray( tmp[ 2 ], 0, 4 ) ) );
		output.put( "MOVE_LEFT", new Animation( .1f, ToolBox.subArray( tmp[ 3 ], 0, 4 ) ) );
		output.put( "MOVE_RIGHT", new Animation( .1f, ToolBox.subArray( tmp[ 4 ], 0, 4 ) ) );

		// width and height become the size of one frame, which the scale in EnemyFactory and the
		// hit box here both use.
		width = textureRegion.getRegionWidth() / 4;
		height = textureRegion.getRegionHeight() / 5;

		return output;
	}

	@Override
	protected void onPathEnded ( Action action ) {
		// The path is cleared before dispatch, so handlers already see no current path.
		currentPath = null;
		EventManager.INSTANT_EVENT_MANAGER.dispatchEvent( new EnemyPathEndedEvent( this ) );
	}

	@Override
	public void direction ( String dir ) {
		direction = dir;
		// STOPPED is stored, but the last moving animation keeps playing.
		if ( !"STOPPED".equals( dir ) ) {
			changeCurrentAnimation( dir );
		}
	}

	@Override
	public void impact ( ShotImpactEvent shotImpactEvent ) {
		MuerteSprite muerte = MuerteFactory.createMuerteFromEvent( shotImpactEvent );
		// Without a stage or a death sprite nothing is shown; otherwise the death sprite stays for
		// 0.7 s and is then removed.
		if ( stage != null && muerte != null ) {
			stage.addActor( muerte );
			muerte.action( Sequence.$( Delay.$( 0.7f ), new Remove() ) );
		}
	}

	/**
	 * These start from the width and scale at construction time; getRectangle recomputes them on
	 * each call, so they hold current values only after it runs.
	 */
	float reduccion = 0.7f;
	float wBase = width * .5f * scaleX;
	float hBase = height * .5f * scaleY;
	float w = wBase * reduccion;
	float h = hBase * reduccion;
	float xOff = wBase * ( 1 - reduccion ) / 2f;
	float yOff = hBase * ( 1 - reduccion ) / 2f;

	@Override
	public Rectangle getRectangle () {
		wBase = width * .5f * scaleX;
		hBase = height * .5f * scaleY;
		w = wBase * reduccion;
		h = hBase * reduccion;
		xOff = wBase * ( 1 - reduccion ) / 2f;
		yOff = hBase * ( 1 - reduccion ) / 2f;
		// The box is the half-size sprite area shrunk to 70% and centred in it: width 64 and
		// scaleX 1 give wBase 32, w 22.4 and xOff 4.8, so it spans x+4.8 to x+27.2.
		return new Rectangle( x + xOff, y + yOff, w, h );
	}

	@Override
	public Actor hit ( float x, float y ) {
		// Hit testing uses the full half-size area without the shrink, and the strict comparisons
		// exclude its edges.
		if ( x > this.x && x < this.x + width * .5f * scaleX && y > this.y && y < this.y + height * .5f * scaleY ) {
			return this;
		}
		return null;
	}

	public abstract Vector3[] calcPath ( HeroSprite hero );

	public Vector3[] calcPath ( PositionTime newPositionTime, PositionTime lastPositionTime ) {
		List<Vector3> result = new ArrayList<Vector3>();
		// prevPosition, the last tile the enemy left, is passed to the planner along with both
		// ends.
		Vector3[] calcPath = ToolBox.calcPerformanceConditionedPath( TileMapManager.DEFAULT_MAP, newPositionTime, lastPositionTime, prevPosition );
		Vector3 oldVector = null;
		if ( calcPath != null ) {
			int i = 0;
			for ( Vector3 vector3 : calcPath ) {
				// The check gets a copy, while the original vector goes into the result.
				Vector3 aux = vector3.cpy();
				// The first five points, indices 0 to 4, are always kept; from the sixth on, the
				// path stops before the first point where isMultiDirectionTile is true, so eight
				// points with a branch at index 6 return six.
				if ( i <= 4 ) {
					result.add( vector3 );
				} else {
					// oldVector is the previous point and is never null here, since i is past 4.
					if ( isMultiDirectionTile( TileMapManager.DEFAULT_MAP, aux, ToolBox.direction( aux, oldVector ) ) ) {
						break;
					} else {
						result.add( vector3 );
					}
				}
				oldVector = vector3;
				i++;
			}
			return result.toArray( new Vector3[ result.size() ] );
		}
		// A null plan passes through as null, and an empty plan gives an empty array.
		return null;
	}

	// True when more than one of the checked neighbouring tiles is open
	protected boolean isMultiDirectionTile ( TileMapManager tileManager, Vector3 vector, String direction ) {
		boolean blocked = true;
		// Coordinates are divided by 5 to get a tile column and row, with the row counted from the
		// top as in MoveToDir.
		int xTile = (int)vector.x / 5;
		int yTile = tileManager.getHeight() - (int)vector.y / 5 - 1;
		int count = 0;
		// STOPPED skips the checks and returns true; any direction other than the four moves
		// returns false.
		if ( !"STOPPED".equals( direction ) ) {
			String blockState;
			if ( "MOVE_RIGHT".equals( direction ) ) {
				// Tiles off the map count as full, so the map edge never adds an opening;
				// MOVE_RIGHT checks the column to the left and the rows on either side, returning
				// early when the first two are both open.
				blockState = ( xTile - 1 >= 0 ) ? tileManager.isBlocked( xTile - 1, yTile ) : "full";
				count += ( "full".equals( blockState ) ) ? 0 : 1;
				blockState = ( yTile - 1 >= 0 ) ? tileManager.isBlocked( xTile, yTile - 1 ) : "full";
				count += ( "full".equals( blockState ) ) ? 0 : 1;
				if ( count > 1 ) {
					return true;
				}
				blockState = ( yTile + 1 < tileManager.getHeight() ) ? tileManager.isBlocked( xTile, yTile + 1 ) : "full";
				if ( count + ( ( "full".equals( blockState ) ) ? 0 : 1 ) > 1 ) {
					return true;
				}
			} else if ( "MOVE_LEFT".equals( direction ) ) {
				// MOVE_LEFT checks the column to the right and the rows on either side in the same
				// way.
				blockState = ( xTile + 1 < tileManager.getWidth() ) ? tileManager.isBlocked( xTile + 1, yTile ) : "full";
				count += ( "full".equals( blockState ) ) ? 0 : 1;
				blockState = ( yTile - 1 >= 0 ) ? tileManager.isBlocked( xTile, yTile - 1 ) : "full";
				count += ( "full".equals( blockState ) ) ? 0 : 1;
				if ( count > 1 ) {
					return true;
				}
				blockState = ( yTile + 1 < tileManager.getHeight() ) ? tileManager.isBlocked( xTile, yTile + 1 ) : "full";
				if ( ( count + ( ( "full".equals( blockState ) ) ? 0 : 1 ) ) > 1 ) {
					return true;
				}
			} else if ( "MOVE_DOWN".equals( direction ) ) {
				// The vertical moves check one neighbouring row first, then the columns on either
				// side.
				blockState = ( yTile + 1 < tileManager.getHeight() ) ? tileManager.isBlocked( xTile, yTile + 1 ) : "full";
				count += ( "full".equals( blockState ) ) ? 0 : 1;
				blockState = ( xTile + 1 < tileManager.getWidth() ) ? tileManager.isBlocked( xTile + 1, yTile ) : "full";
				count += ( "full".equals( blockState ) ) ? 0 : 1;
				if ( count > 1 ) {
					return true;
				}
				blockState = ( xTile - 1 >= 0 ) ? tileManager.isBlocked( xTile - 1, yTile ) : "full";
				if ( ( count + ( ( "full".equals( blockState ) ) ? 0 : 1 ) ) > 1 ) {
					return true;
				}
			} else if ( "MOVE_UP".equals( direction ) ) {
				blockState = ( yTile - 1 >= 0 ) ? tileManager.isBlocked( xTile, yTile - 1 ) : "full";
				count += ( "full".equals( blockState ) ) ? 0 : 1;
				blockState = ( xTile + 1 < tileManager.getWidth() ) ? tileManager.isBlocked( xTile + 1, yTile ) : "full";
				count += ( "full".equals( blockState ) ) ? 0 : 1;
				if ( count > 1 ) {
					return true;
				}
				blockState = ( xTile - 1 >= 0 ) ? tileManager.isBlocked( xTile - 1, yTile ) : "full";
				if ( ( count + ( ( "full".equals( blockState ) ) ? 0 : 1 ) ) > 1 ) {
					return true;
				}
			}
			blocked = false;
		}
		return blocked;
	}

	@Override
	public float speed () {
		// Level 0 gives 0.55 and level 1 about 0.487; a MoveToDir built with this sprite as
		// subject uses the value as its duration, so higher levels step faster.
		return speed * ACCELERATION_FACTOR[ level ];
	}

}

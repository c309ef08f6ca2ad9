/*
 * Builds a proximity matrix for the map's objects layer and renames a lone remaining diamond to
 * the crown. Each unpicked object tile scores 5, and the cells around it score 4 down to 1 by
 * Manhattan distance. processObjetosProximLayer allocates the matrix on the TileMapManager and
 * calls the two seedProximProp overloads for each object. The other methods are small helpers over
 * the same manager: printing the matrix, locating the entrance tile, counting the remaining "int"
 * atrezzo quota, and fading atrezzo out before removing it.
 */
package org.calrelia.engine.tiles;

import com.badlogic.gdx.graphics.g2d.tiled.TiledLayer;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.OnActionCompleted;
import com.badlogic.gdx.scenes.scene2d.actions.FadeTo;

import java.lang.reflect.Array;

import org.calrelia.engine.Stat;
import org.calrelia.engine.Stats;
import org.calrelia.ui.AtrezzoSprite;
import org.calrelia.ui.ObjectsCatalog;
import org.calrelia.ui.PuertaSprite;

public class TileMapTools {

	/**
	 * Rebuilds objectProximMatrix from scratch on every call, sized rows by columns from the
	 * layer's tiles, and is synchronized on the class so two rebuilds don't interleave.
	 */
	public static synchronized void processObjetosProximLayer(final TileMapManager tileMap) {
		int diamondCount = 0;
		TileMapManager.ObjetoStruct diamondCandidato = null;
		
		int[] dimensions = new int[2];
		TiledLayer objetosLayer= tileMap.getOriginalObjetosLayer();
		
		if ( objetosLayer != null ) {
			dimensions[0] = objetosLayer.tiles.length;
			dimensions[1] = objetosLayer.tiles[0].length;
			tileMap.objectProximMatrix = (int[][]) Array.newInstance(int.class, dimensions);
			for (int y = 0; y < objetosLayer.tiles.length; y++) {
				for (int x = 0; x < objetosLayer.tiles[y].length; x++) {
					int tileId = objetosLayer.tiles[y][x];
					TileMapManager.ObjetoStruct objetoStruct = tileMap.findObjetoStruct(x, y);
					// Only cells with a positive tile id whose object is not yet picked are seeded
					// and counted as diamonds.
					if ( tileId > 0 && !objetoStruct.picked) {
						seedProximProp(tileMap.objectProximMatrix, tileId, x, y );
						if ( objetoStruct.name.equals(ObjectsCatalog.DIAMOND.description())) {
							diamondCount++;
							diamondCandidato = objetoStruct;
						}
					}
				}
			}
		}
		// a single remaining diamond becomes the crown
		if ( diamondCount == 1 ) {
			diamondCandidato.name = ObjectsCatalog.CORONA.description();
		}
	}

	/**
	 * Writes 5 at the object itself, then overlays four diamonds of shrinking value. Because each
	 * write keeps the maximum, call order doesn't matter and overlapping objects keep the
	 * strongest value. Example: a cell at distance 2 is hit by radius 2 (3), radius 3 (2) and
	 * radius 4 (1), so it ends at 3.
	 */
	private static void seedProximProp(int[][] objectProximMatrix, int tileId, int x, int y) {
		objectProximMatrix[y][x] = 5;
		seedProximProp(objectProximMatrix, 1, y, x, 4);
		seedProximProp(objectProximMatrix, 2, y, x, 3);
		seedProximProp(objectProximMatrix, 3, y, x, 2);
		seedProximProp(objectProximMatrix, 4, y, x, 1);
		
	}

	/**
	 * Scans the (2r+1)² bounding square and keeps only cells within Manhattan distance radius. The
	 * bounds check clips the diamond at the map edges instead of throwing.
	 */
	private static void seedProximProp(int[][] objectProximMatrix, int radius, int y, int x, int value) {
		PositionTime origen = new PositionTime(x, y, 0);
		PositionTime candidato = new PositionTime(x, y, 0);;
		for ( int ix=x-radius ; ix<=x+radius ; ix++ ) {
			for ( int iy=y-radius ; iy<=y+radius ; iy++ ) {
				candidato.x = ix; candidato.y = iy;
				if ( TileMapManager.calcManhattanDistance(origen, candidato) <= radius ) {
					if ( (ix>=0) && (iy>=0) && (ix<objectProximMatrix[0].length) && (iy<objectProximMatrix.length)) {
						objectProximMatrix[iy][ix] = Math.max(objectProximMatrix[iy][ix], value);
					}
				}
			}
		}
		
	}

	/**
	 * Debug dump that prints one line per row, with the values concatenated without separators.
	 */
	public static void printProximProp(final int[][] objectProximMatrix) {
		for ( int y=0 ; y<objectProximMatrix.length ; y++ ) {
			for ( int x=0 ; x<objectProximMatrix[y].length; x++ ) {
				System.out.print(objectProximMatrix[y][x]);
			}
			System.out.println();
		}
	}

	public static Vector3 entradaPositionInt(final TileMapManager tileMap) {
		TileMapManager.AtrezzoStruct puertaIn = tileMap.findAtrezzoStruct(PuertaSprite.PUERTA_IN);
		return AtrezzoSprite.findAnteTile(puertaIn.sprite);
	}

	/**
	 * Starts from the ZAHORI default stat rounded to an int, or 0 if the stat is absent. It
	 * subtracts one per atrezzo named "int" and stops at zero, so the result is never negative.
	 * Example: a stat of 3.0 with two "int" entries returns 1; with five entries it returns 0.
	 */
	public static int revisarMinimoInterrogaciones(TileMapManager tileMap) {
		Stat aux = Stats.DEFAULT_STATS.get(ObjectsCatalog.ZAHORI.name());
		int ret = 0;
		if ( aux != null ) {
			ret = (int)Math.round(aux.value.doubleValue());
		}
		for ( TileMapManager.AtrezzoStruct e: tileMap.atrezzoList ) {
			if ( ret > 0) {
				if ((e != null) && "int".equals(e.name) ) {
					ret--;
				}
			}
			else {
				break;
			}
		}
		return ret;
	}

	public static void removeAtrezzo(final TileMapManager tileMap, final int posX, final int posY, float maxTime )	{
		final TileMapManager.AtrezzoStruct found = tileMap.findAtrezzoStruct(posX, posY);
		if ( found != null ) {
			// Fades the sprite to alpha 0.2 over maxTime. The map entry is removed only when the
			// fade completes, so the sprite stays on screen during the animation.
			Action pickAnim = FadeTo.$(0.2f, maxTime );
			pickAnim.setCompletionListener( new OnActionCompleted() {
				@Override
				public void completed(Action action) {
					 tileMap.removeAtrezzo(found);
				}
			});
			found.sprite.action(pickAnim);
		} else {
			tileMap.removeAtrezzo(found);
		}
	}

	public static void addAtrezzo(TileMapManager tileMap, AtrezzoSprite atrezzo, int x, int y, String name, float maxTime) {
		 tileMap.addAtrezzo(atrezzo, x, y, name);
	}

	
}

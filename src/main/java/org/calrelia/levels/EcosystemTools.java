/*
 * Chooses which enemy type to spawn, by uniform random, round-robin or least-represented
 * strategies over the enemies held in the global Stats, and finds grave positions to spawn at. The
 * counting strategies rely on EnemyCatalog.index() lying within values().length. spawnEnemy
 * consumes a NEXT_SPAWN stat whose item carries an EnemySpawnStruct.
 */
package org.calrelia.levels;

import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Stage;

import java.util.List;

import org.calrelia.engine.Kernel;
import org.calrelia.engine.Stat;
import org.calrelia.engine.Stats;
import org.calrelia.engine.tasks.RecompensaTileExecutor;
import org.calrelia.engine.tiles.TileMapManager;
import org.calrelia.ui.ObjectsCatalog;
import org.calrelia.ui.enemy.EnemyCatalog;
import org.calrelia.ui.enemy.EnemySprite;

public class EcosystemTools {

	public static EnemyCatalog randomEnemy() {
		int max = EnemyCatalog.values().length;
		return EnemyCatalog.values()[(int)(max * Math.random())];
	}

	/**
	 * Cycles through the catalog by the current enemy count; for example, 7 enemies with 3 types
	 * gives index 1.
	 */
	public static EnemyCatalog roundRobinEnemy() {
		return EnemyCatalog.values()[Stats.DEFAULT_STATS.enemies().size() % EnemyCatalog.values().length];
	}

	/**
	 * Picks the type with the fewest live enemies; the strict < sends ties to the lowest index.
	 */
	public static EnemyCatalog balancedRobinEnemy() {
		int[] counter = new int[EnemyCatalog.values().length];
		for ( EnemySprite e: Stats.DEFAULT_STATS.enemies() ) {
			counter[e.enemyCatalog.index()]++;
		}
		int index = 0, minValue = Integer.MAX_VALUE;
		for ( int i=0 ; i<counter.length ; i++) {
			if ( counter[i] < minValue ) {
				 index = i;
				 minValue = counter[i];
			}
		}
		return EnemyCatalog.values()[index];
	}

	/**
	 * Collects the muestra least-used types by repeatedly taking the minimum and masking it with
	 * Integer.MAX_VALUE, then picks one of them at random. muestra must be at least 1. If muestra
	 * exceeds the number of types, the extra picks land on index 0, because every counter is
	 * already masked.
	 */
	public static EnemyCatalog balancedRandomLeastCountEnemy(int muestra) {
		int[] counter = new int[EnemyCatalog.values().length];
		for ( EnemySprite e: Stats.DEFAULT_STATS.enemies() ) {
			counter[e.enemyCatalog.index()]++;
		}
		int[] minimos = new int[muestra];
		for ( int i=0 ; i<minimos.length; i++) {
			int index = indexMinValue(counter);
			minimos[i] = index; counter[index] = Integer.MAX_VALUE;
		}
		int index = minimos[ (int)((Math.random() * minimos.length)) ];
		return EnemyCatalog.values()[index];
	}

	/**
	 * Returns the first index of the smallest value, or 0 for an empty array or when no value is
	 * below Integer.MAX_VALUE.
	 */
	public static int indexMinValue( int[] counter) {
		int index = 0, valor= Integer.MAX_VALUE;
		for ( int i=0 ; i<counter.length ; i++) {
			if ( counter[i] < valor ) {
				 index = i; valor = counter[i];
			}
		}
		return index;
	}

	public static final String NEXT_SPAWN = "NEXT_SPAWN";

	public static void spawnEnemy(final Stage stage, final Vector3 vector3) {
		Stat next = Stats.DEFAULT_STATS.get(NEXT_SPAWN);
		if ( next != null ) {
			// Resets the stat's value to 0 before queuing the task. The stat's item must be an
			// EnemySpawnStruct, or the cast throws.
			next.value = 0.0;
			Kernel.DEFAULT_KERNEL.addTask(new RecompensaTileExecutor( stage, null, ObjectsCatalog.HUESOS, vector3.x, vector3.y, TileMapManager.DEFAULT_MAP, (EnemySpawnStruct)next.item ));
		}
	}

	public static class EnemySpawnStruct {
		public EnemyCatalog enemyCatalog;
		public int level;
	}

	/**
	 * Returns the world position of a random "tumba3" atrezzo, or null when the map has none.
	 */
	public static Vector3 findRandomTumba() {
		List<TileMapManager.AtrezzoStruct> found =	TileMapManager.DEFAULT_MAP.findAtrezzoStructs("tumba3");
		Vector3 ret = null;
		if ( found.size() > 0 ) {
			int index = (int)(Math.random()*found.size());
			TileMapManager.AtrezzoStruct tumba = found.get(index);
			ret = TileMapManager.DEFAULT_MAP.toVector3(tumba.x, tumba.y);
		}
		return ret;
	}

}

/*
 * Keeps the global table of levels, loaded from numbered configuration keys and merged with
 * save-game results, plus the index of the level to play. load resets the global Stats, Kernel and
 * event managers before building the game screen, so no state leaks between plays. nextLevel and
 * totalScore summarize progress from the same table.
 */
package org.calrelia.levels;

import java.util.HashMap;
import java.util.Map;

import org.calrelia.DigAndRun;
import org.calrelia.engine.Config;
import org.calrelia.engine.EventManager;
import org.calrelia.engine.Kernel;
import org.calrelia.engine.Stats;
import org.calrelia.screens.BaseScreen;
import org.calrelia.screens.GameScreen;

public class LevelManager {
	
	/**
	 * Keyed by 1-based level index, matching the level.N. configuration prefix.
	 */
	public static Map<Integer, Level> levels = new HashMap<Integer, Level>();
	
	public static int currentLevel = 1;
	
	
	
	static {
		// Runs at class initialization, so the table is filled before any other member is used.
		reloadLevels();
	}

	/**
	 * Reads level.1., level.2. and so on until the first index with no keys, so a gap ends the
	 * list. Save game N-1 belongs to level N; levels past the end of the save array get maxScore
	 * -1 and no crown or keys. Existing entries are overwritten, not cleared.
	 */
	public static void reloadLevels() {
		int levelIndex = 1;
		String[] levelKeys = null;
		Config.ResultSaveGame[] savegames = Config.getSaveGame();
		do {
			levelKeys = Config.asStrings("level." + levelIndex + "."   );
			if ( levelKeys != null) {
				Level newLevel = new Level();
				newLevel.levelIndex = levelIndex;
				newLevel.map = Config.asString("level." + levelIndex + ".map"   , "");
				newLevel.startFreezed = Config.asBoolean("level." + levelIndex + ".startFreezed"   , false);
				newLevel.timeEndCondition = Config.asBoolean("level." + levelIndex + ".timeEndCondition"   , false);
				// maxTime is read as an integer and widened to float.
				newLevel.maxTime = Config.asInt("level." + levelIndex + ".maxTime"   , 0);
				newLevel.difficult = Config.asInt("level." + levelIndex + ".difficult"   , 0);
				newLevel.requiredKeys = Config.asInt("level." + levelIndex + ".requiredKeys"   , 0);
				newLevel.welcome = Config.asString("level." + levelIndex + ".welcome"   , "");
				if ( levelIndex <= savegames.length ) {
					newLevel.maxScore = savegames[levelIndex-1].score;
					newLevel.crown = savegames[levelIndex-1].corona;
					newLevel.allKeys = savegames[levelIndex-1].allKeys;
				}
				else {
					newLevel.maxScore = -1;
					newLevel.crown = false;
					newLevel.allKeys = false;
				}
				levels.put(levelIndex, newLevel);
				levelIndex++;
			}
		} while ( levelKeys != null );
		
	}

	public static BaseScreen load(DigAndRun app) {
		final Level level = levels.get(currentLevel);
		// Fresh singletons are created before the GameScreen, so it starts from empty stats, tasks
		// and events. level is null if currentLevel has no entry.
		Stats.DEFAULT_STATS = new Stats();
		Kernel.DEFAULT_KERNEL = new Kernel();
		EventManager.DEFAULT_EVENT_MANAGER = new EventManager();
		EventManager.INSTANT_EVENT_MANAGER = new EventManager();
		GameScreen next = new GameScreen(DigAndRun.BaseScreenCatalog.GAME, app, level);
		next.level = level;
		return next;
	}


	/**
	 * Counts levels with allKeys up to the first without. The result is 1-based, and stays on the
	 * last level once every level has all keys.
	 */
	public static int nextLevel() {
		int level = 1;
		for (Level s:LevelManager.levels.values()) {
			// hay un nivel que todavia falta por ganar
			if ( !s.allKeys ) {
				break;
			}
			level++;
		}
		// Caps the count at the number of levels: with 3 levels that all have allKeys, the loop
		// reaches 4 and 3 is returned.
		return Math.min(level, levels.size());
	}

	public static long totalScore() {
		// Sums maxScore over levels in map iteration order until the first one without a positive
		// score; for example, 100, 250, -1 gives 350.
		int total = 0;
		for (Level s:LevelManager.levels.values()) {
			// hay un nivel que todavia falta por jugar
			if ( s.maxScore <= 0 ) {
				break;
			}
			total += (int)s.maxScore;
		}
		return total;
	}
	

}

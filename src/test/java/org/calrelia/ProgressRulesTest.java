/*
 * Checks the per-level save slots Config writes to preferences and the level list LevelManager
 * rebuilds from the data properties plus those slots. Tests write slots with save, call
 * LevelManager.reloadLevels so the list sees them, then ask for nextLevel, totalScore or a level's
 * fields. Reading stops at the first missing index, both for saved slots and for level data. The
 * last test goes through the menu to the level summary to show that a tap on a locked level does
 * nothing.
 */
package org.calrelia;

import static org.calrelia.GameHarness.field;
import static org.calrelia.GameHarness.find;
import static org.junit.Assert.*;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

import java.util.Properties;

import org.calrelia.engine.Config;
import org.calrelia.engine.Config.ResultSaveGame;
import org.calrelia.levels.LevelManager;
import org.calrelia.screens.LevelSummaryScreen;
import org.junit.Before;
import org.junit.Test;

/** The saved game in Preferences and the level progress LevelManager builds from it and the level data. */
public class ProgressRulesTest {

	GameHarness h;

	@Before
	public void start() throws Exception {
		// No run here: most tests touch only Config and LevelManager, and
		// aLockedLevelCellStartsNothing runs the game itself after saving.
		h = new GameHarness();
	}

	/**
	 * Writes only score and all-keys; the crown is left unwritten, so it reads back false unless
	 * set apart.
	 */
	private static void save(int level, long score, boolean allKeys) {
		Config.putSaveGamePuntuacion(level, score);
		Config.putSaveGameAllKeys(level, allKeys);
	}

	@Test
	public void savedLevelsReadBackUpToTheFirstEmptySlot() {
		save(1, 500, true);
		Config.putSaveGameCrown(1, true);
		save(2, 300, false);
		save(4, 900, true);
		// Level 4 is not returned: reading stops at the first empty slot, level 3.
		ResultSaveGame[] saved = Config.getSaveGame();
		assertEquals(2, saved.length);
		assertEquals(1, saved[0].index);
		assertEquals(500, saved[0].score);
		assertTrue(saved[0].corona && saved[0].allKeys);
		assertEquals(2, saved[1].index);
		assertEquals(300, saved[1].score);
		assertFalse(saved[1].corona || saved[1].allKeys);
	}

	@Test
	public void resetForgetsEverySavedLevel() {
		// Twenty full levels are saved, then reset empties them all; a save made after the reset
		// is read back as usual.
		for (int i = 1; i <= 20; i++) save(i, 100 * i, true);
		Config.resetSaveGame();
		assertEquals(0, Config.getSaveGame().length);
		save(1, 50, false);
		assertEquals(1, Config.getSaveGame().length);
	}

	@Test
	public void levelsAreReadFromTheDataUpToTheFirstGap() throws Exception {
		// Read once before the reflective edit below, so any loading Config does on first read
		// happens before level.22.map is added, not after it.
		Config.asString("level.1.map", null);
		java.lang.reflect.Field f = Config.class.getDeclaredField("properties");
		f.setAccessible(true);
		((Properties) f.get(null)).setProperty("level.22.map", "level1.tmx");
		save(1, 500, true);
		LevelManager.reloadLevels();
		// Level 21 is missing, so reading stops there: 20 levels and no 22.
		assertEquals(20, LevelManager.levels.size());
		assertNull(LevelManager.levels.get(22));
		assertEquals("level1.tmx", LevelManager.levels.get(1).map);
		assertEquals(2, LevelManager.levels.get(1).requiredKeys);
		// Saved values merge in: maxScore 500 and allKeys come from the save above.
		assertEquals(500, LevelManager.levels.get(1).maxScore);
		assertTrue(LevelManager.levels.get(1).allKeys);
		// Level 2 ends on a 60 s timer and, never saved, keeps maxScore -1.
		assertTrue(LevelManager.levels.get(2).timeEndCondition);
		assertEquals(60, LevelManager.levels.get(2).maxTime, 0);
		assertEquals(-1, LevelManager.levels.get(2).maxScore);
	}

	@Test
	public void nextLevelIsTheFirstWithoutAllKeysAndStaysARealLevel() {
		save(1, 100, true);
		save(2, 100, true);
		save(3, 100, false);
		LevelManager.reloadLevels();
		// Levels 1 and 2 were saved with all keys and 3 without, so 3 is next.
		assertEquals(3, LevelManager.nextLevel());
		for (int i = 3; i <= 20; i++) save(i, 100, true);
		LevelManager.reloadLevels();
		assertNotNull(LevelManager.levels.get(LevelManager.nextLevel()));
		// With all 20 complete the result stays 20, an existing level, rather than 21.
		assertEquals(20, LevelManager.nextLevel());
	}

	@Test
	public void totalScoreAddsTheLevelsPlayedUpToTheFirstUnplayed() {
		save(1, 100, true);
		save(2, 250, false);
		save(4, 999, true);
		LevelManager.reloadLevels();
		// 100 + 250 = 350; level 4's 999 is left out because level 3 was never played.
		assertEquals(350, LevelManager.totalScore());
	}

	@Test
	public void aLockedLevelCellStartsNothing() throws Exception {
		for (int i = 1; i <= 4; i++) save(i, 100, true);
		LevelManager.reloadLevels();
		h.run(1.5f);
		h.click(find(h.game.currentScreen.stage.getRoot(), "play"));
		// With a saved game, play opens the level summary instead of a level.
		LevelSummaryScreen summary = (LevelSummaryScreen) h.game.currentScreen;
		// A known value, so starting any other level would show as a change.
		LevelManager.currentLevel = 1;
		Actor cell6 = ((Group) ((Group) field(summary, "levelsWindow")).getActors().get(5)).getActors().get(0);
		float x = cell6.width / 2, y = cell6.height / 4; // low in the cell, inside the row of levels 6-10
		// Adds each ancestor's offset to reach stage coordinates; this holds only while no
		// ancestor is scaled or rotated.
		for (Actor a = cell6; a != null; a = a.parent) {
			x += a.x;
			y += a.y;
		}
		h.tap(x, 360 - y);
		// With 1-4 complete, level 5 is next, so level 6 is locked and the tap changes neither the
		// screen nor currentLevel.
		assertSame(summary, h.game.currentScreen);
		assertEquals(1, LevelManager.currentLevel);
	}
}

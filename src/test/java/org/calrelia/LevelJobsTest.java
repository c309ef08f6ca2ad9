/*
 * Each test starts a harness at the main menu with the levels reloaded from an empty savegame,
 * then acts through the player's input, with direct changes to the hero's position, the stats or
 * invulnerability where a job needs setup. Helpers turn map tiles into screen taps through the
 * camera and read private fields by name. Assertions check the hero, stats, HUD text, screens and
 * the saved preferences.
 */
package org.calrelia;

import static org.calrelia.GameHarness.field;
import static org.calrelia.GameHarness.find;
import static org.junit.Assert.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;

import java.util.function.BooleanSupplier;

import org.calrelia.engine.Config;
import org.calrelia.engine.Stats;
import org.calrelia.engine.sounds.MusicData;
import org.calrelia.engine.sounds.MusicManager;
import org.calrelia.engine.tiles.PositionTime;
import org.calrelia.engine.tiles.TileMapManager;
import org.calrelia.levels.LevelManager;
import org.calrelia.screens.GameScreen;
import org.calrelia.screens.LevelSummaryScreen;
import org.calrelia.screens.MenuScreen;
import org.calrelia.screens.ScoresSummaryScreen;
import org.calrelia.ui.AtrezzoSprite;
import org.calrelia.ui.CameraController;
import org.calrelia.ui.GameTimer;
import org.calrelia.ui.HeroSprite;
import org.calrelia.ui.Pointer;
import org.calrelia.ui.ShotSprite;
import org.calrelia.ui.enemy.EnemySprite;
import org.junit.Before;
import org.junit.Test;

/**
 * The player's jobs in a level (JOBS.md 6 to 18), played from the menu on the shipped level1.tmx
 * and level2.tmx through the game's own input: taps on the map, the HUD buttons, the pause key.
 * Level 1 (20x15): entry door at 3|0 facing north, so the hero starts on 3|1; a wall row 7 from
 * column 0 to 14; keys buried at 8|3 and 3|11; a chest at 11|11 over a green diamond; teleports at
 * 5|4 and 6|10; tombs at 11|5 and 2|13; the exit door at 19|9 facing east.
 */
public class LevelJobsTest {

	GameHarness h;
	GameScreen screen;
	HeroSprite hero;

	@Before
	public void start() throws Exception {
		h = new GameHarness();
		// The levels are static: read them again from this test's fresh savegame.
		LevelManager.reloadLevels();
		// Frames run before any test so the first screen has rendered.
		h.run(1.5f);
	}

	private Group root() {
		return h.game.currentScreen.stage.getRoot();
	}

	private Group ui() throws Exception {
		return ((Stage) field(screen, "uiStage")).getRoot();
	}

	private static TileMapManager map() {
		return TileMapManager.DEFAULT_MAP;
	}

	/** PLAY on the main menu, then the screen it opens. */
	private void play() throws Exception {
		h.click(find(root(), "play"));
		h.run(1);
		// Without a saved win PLAY leads straight to a GameScreen; with one it opens
		// LevelSummaryScreen, and screen stays unset until enter is called.
		if (h.game.currentScreen instanceof GameScreen) enter();
	}

	private void enter() throws Exception {
		screen = (GameScreen) h.game.currentScreen;
		hero = field(screen, "hero");
	}

	/** Level 1 won before, with all its keys and its crown, saved as the game saves it. */
	private void saveLevelOneWon() {
		// 500 points, all keys and the crown for level 1; the reload makes the level select see
		// them.
		Config.putSaveGamePuntuacion(1, 500L);
		Config.putSaveGameAllKeys(1, true);
		Config.putSaveGameCrown(1, true);
		LevelManager.reloadLevels();
	}

	private String text(Group group, String name) throws Exception {
		return field(find(group, name), "text").toString().trim();
	}

	/** The tile under an actor, as the map counts it (column|row). */
	private static String tileOf(Actor actor) {
		// 0.1 inside the bottom-left corner, so a sprite lying exactly on a tile edge maps to its
		// own tile and not the one below or to the left.
		PositionTime p = map().toPositionTime(actor.x + 0.1f, actor.y + 0.1f);
		return p.x + "|" + p.y;
	}

	/** A finger tap on the screen where the camera shows that tile. */
	private void tapTile(int col, int row) throws Exception {
		Vector3 v = map().toVector3(col, row);
		// The tile's centre, 2.5 units into a 5-unit tile, projected to screen pixels; 360 - s.y
		// turns the camera's upward y into the tap's downward y.
		Vector3 s = ((OrthographicCamera) field(screen, "camera")).project(v.add(2.5f, 2.5f, 0));
		h.tap(s.x, 360 - s.y);
	}

	/** Precondition: the hero stands on that tile. */
	private void putHero(int col, int row) throws Exception {
		Vector3 v = map().toVector3(col, row);
		hero.x = v.x;
		hero.y = v.y;
		// The pixel and tile positions are set together so they agree.
		hero.currentPosition = new PositionTime(col, row);
		h.run(0.5f);
	}

	/**
	 * Polls in 0.05 s chunks and returns at the deadline whether or not done holds, so callers
	 * assert afterwards.
	 */
	private void runUntil(float seconds, BooleanSupplier done) throws Exception {
		long end = System.currentTimeMillis() + (long) (seconds * 1000);
		while (!done.getAsBoolean() && System.currentTimeMillis() < end)
			h.run(0.05f);
	}

	private static Preferences saved() {
		// The same Preferences object the game writes through the harness's getPreferences map.
		return Gdx.app.getPreferences("savegame");
	}

	// 6
	@Test
	public void playStartsLevelOneWithHeroAtTheEntryHudAndMusic() throws Exception {
		// press runs no frames, so the loop below steps one frame at a time until the screen
		// switches.
		h.press(find(root(), "play"));
		while (!(h.game.currentScreen instanceof GameScreen))
			h.run(0);
		enter();
		OrthographicCamera camera = field(screen, "camera");
		// The level's first frame shows the map up to its top edge (15 rows of 5 units), not past it.
		assertTrue(camera.position.y + camera.viewportHeight * camera.zoom / 2 <= 75);
		h.run(1.6f);
		assertEquals(1, screen.level.levelIndex);
		assertEquals(20 * 15, map().getWidth() * map().getHeight());
		assertTrue(screen.stage.getActors().contains(hero));
		assertEquals("3|1", tileOf(hero));
		assertTrue(((Actor) field(Stats.DEFAULT_STATS, "advertPanel")).visible);
		assertEquals("Level 1: find the 2 keys\nLevel Score 0", text(ui(), "advert"));
		// The hero starts with two lives.
		assertEquals("2", text(ui(), "VIDAS_ICON"));
		assertEquals("0/2", text(ui(), "LLAVE"));
		assertEquals("0", text(ui(), "puntuacion"));
		assertNotNull(find(ui(), "radar"));
		for (String button : new String[] {"digButton", "shotButtonUp", "shotButtonDown", "shotButtonLeft", "shotButtonRight"})
			assertTrue(button, ui().getActors().contains(field(screen, button)) && ((Actor) field(screen, button)).visible);
		assertTrue(((Actor) field(screen, "btExit")).visible);
		// The track playing is the one registered as GAME.
		assertEquals(MusicManager.DEFAULT.getMusicData("GAME").name, ((MusicData) field(MusicManager.DEFAULT, "music")).name);
	}

	// 7
	@Test
	public void levelSelectOpensTheLevelAfterOneWithAllKeys() throws Exception {
		saveLevelOneWon();
		play();
		LevelSummaryScreen select = (LevelSummaryScreen) h.game.currentScreen;
		// One plate for each of the 20 levels.
		assertEquals(20, ((Group) field(select, "levelsWindow")).getActors().size());
		// The crown is a third actor on level 1's plate; level 2, open but uncrowned, has two.
		assertEquals("level 1 has its crown", 3, cell(1).getActors().size());
		assertEquals(2, cell(2).getActors().size());
		// Full red for an open plate; level 3, locked, is dimmed to 0.65.
		assertEquals(1f, cell(2).getActors().get(0).color.r, 0);
		assertEquals(0.65f, cell(3).getActors().get(0).color.r, 0.001);
		tapPlate(3);
		assertSame("level 3 is locked", select, h.game.currentScreen);
		h.click((Actor) field(select, "btBack"));
		assertTrue(h.game.currentScreen instanceof MenuScreen);
		// After Back, PLAY opens the level select again, since level 1 is still saved as won.
		play();
		tapPlate(2);
		h.run(0.5f);
		enter();
		assertEquals(2, screen.level.levelIndex);
	}

	private Group cell(int level) throws Exception {
		return (Group) ((Group) field(h.game.currentScreen, "levelsWindow")).getActors().get(level - 1);
	}

	/** A tap on the number of a level's plate. */
	private void tapPlate(int level) throws Exception {
		h.click(find(cell(level), "" + level));
	}

	// 8
	@Test
	public void tapWalksTheHeroAroundTheWallAndABlockedTileShowsTheRedPointer() throws Exception {
		play();
		// Long.MAX_VALUE keeps the intouchable time in the future, so enemy contact is ignored for
		// the whole test.
		hero.intouchable = Long.MAX_VALUE;
		Pointer pointer = screen.pointer;
		// 5|7 lies on the wall row: the pointer shows its error image and the hero stays on 3|1.
		tapTile(5, 7);
		assertTrue(pointer.visible);
		assertSame(field(pointer, "pointerError"), pointer.currentPointer);
		assertEquals("3|1", tileOf(hero));
		tapTile(12, 8);
		assertSame(field(pointer, "pointerOk"), pointer.currentPointer);
		int east = 0;
		// Up to 9 s in 0.1 s steps, recording the furthest column east the hero reaches.
		for (int i = 0; i < 90 && !"12|8".equals(tileOf(hero)); i++) {
			h.run(0.1f);
			east = Math.max(east, hero.currentPosition.x);
		}
		assertEquals("12|8", tileOf(hero));
		// The wall covers columns 0 to 14, so reaching row 8 means passing column 15 or beyond.
		assertTrue("went round the wall's end at column 15", east >= 15);
	}

	// 9
	@Test
	public void dragPansWheelZoomsWithinLimitsAndATapFollowsTheHeroAgain() throws Exception {
		play();
		hero.intouchable = Long.MAX_VALUE;
		OrthographicCamera camera = field(screen, "camera");
		Vector3 start = camera.position.cpy();
		// A finger drag of 60 px in 10 px steps, released at the last point.
		h.input.touchDown(400, 200, 0, 0);
		for (int d = 10; d <= 60; d += 10) {
			h.input.touchDragged(400 - d, 200 - d, 0);
			h.run(0.02f);
		}
		h.input.touchUp(340, 140, 0, 0);
		h.run(1);
		// 60 px left and up at zoom 0.5 move the view 8.3 units right and down, and it stays there.
		assertEquals(start.x + 8.33f, camera.position.x, 0.3f);
		assertEquals(start.y - 8.33f, camera.position.y, 0.3f);
		// Ten scrolls one way clamp the zoom at MIN_ZOOM, ten the other way at MAX_ZOOM.
		for (int i = 0; i < 10; i++) h.input.scrolled(0, 1);
		assertEquals(CameraController.DEFAULT_CAMERA_CONTROLLER.MIN_ZOOM, camera.zoom, 0.0001f);
		for (int i = 0; i < 10; i++) h.input.scrolled(0, -1);
		CameraController controller = CameraController.DEFAULT_CAMERA_CONTROLLER;
		assertEquals(controller.MAX_ZOOM, camera.zoom, 0.0001f);
		// The pan limit follows the zoom as clamped: the camera reaches the map's top edge, no further.
		assertEquals(75 - camera.viewportHeight * camera.zoom / 2, controller.maxCamPosition.y, 0.001f);
		// A pinch scales the zoom it starts from, and a second pinch the zoom the first one left.
		pinch(100, 110);
		// Fingers 100 px apart spread to 110 px: MAX_ZOOM divided by 1.1.
		assertEquals(controller.MAX_ZOOM * 100 / 110, camera.zoom, 0.001f);
		// Spreading to 400 px asks for a quarter of the zoom, which clamps at MIN_ZOOM.
		pinch(100, 400);
		assertEquals(controller.MIN_ZOOM, camera.zoom, 0.0001f);
		assertEquals(75 - camera.viewportHeight * camera.zoom / 2, controller.maxCamPosition.y, 0.001f);
		for (int i = 0; i < 3; i++) h.input.scrolled(0, 1);
		h.run(0.5f);
		Vector3 panned = camera.position.cpy();
		// A tap on a tile ends free panning, and the camera goes back to following the hero.
		tapTile(4, 1);
		h.run(2);
		assertNotEquals(panned, camera.position);
		// The hero is in the top left corner: the camera follows him into that corner of the map.
		assertEquals(camera.viewportWidth * camera.zoom / 2, camera.position.x, 0.5f);
		assertEquals(75 - camera.viewportHeight * camera.zoom / 2, camera.position.y, 0.5f);
	}

	/** Two fingers on the open map, the second moved from that distance of the first to the other. */
	private void pinch(int from, int to) throws Exception {
		h.input.touchDown(150, 150, 0, 0);
		h.input.touchDown(150 + from, 150, 1, 0);
		h.input.touchDragged(150 + to, 150, 1);
		h.input.touchUp(150 + to, 150, 1, 0);
		h.input.touchUp(150, 150, 0, 0);
		h.run(0.1f);
	}

	// 10
	@Test
	public void digOnABuriedKeyLeavesAHoleAndCountsTheKey() throws Exception {
		play();
		hero.intouchable = Long.MAX_VALUE;
		putHero(8, 3);
		// The dig button digs the tile under the hero, here the key at 8|3.
		h.click((Actor) field(screen, "digButton"));
		assertTrue(hero.isDigging());
		// Up to 6 s for the dig to finish, then half a second more before the key is checked.
		runUntil(6, () -> !hero.isDigging());
		h.run(0.5f);
		assertEquals("hole", map().findAtrezzoStruct(8, 3).name);
		assertTrue(screen.stage.getActors().contains(map().findAtrezzoStruct(8, 3).sprite));
		assertEquals(1, Stats.DEFAULT_STATS.getValue("LLAVE"));
		assertEquals("1/2", text(ui(), "LLAVE"));
		// The key scores 100 points.
		assertEquals(100, Stats.DEFAULT_STATS.puntuacion);
		assertEquals("100", text(ui(), "puntuacion"));
	}

	// 11
	@Test
	public void aShotFliesAtTheEnemyKillsItForPointsAndSpendsKerosene() throws Exception {
		play();
		hero.intouchable = Long.MAX_VALUE;
		// Up to 25 s for the first enemy to rise.
		runUntil(25, () -> !Stats.DEFAULT_STATS.enemies().isEmpty());
		// It rises from the tomb at 11|5 or 2|13: the hero stands two tiles from it on its row.
		EnemySprite enemy = Stats.DEFAULT_STATS.enemies().get(0);
		boolean east = "11|5".equals(tileOf(enemy));
		// Column 9 lies west of 11|5 and column 4 east of 2|13, so the shot goes right or left
		// along the enemy's row.
		Vector3 v = map().toVector3(east ? 9 : 4, east ? 5 : 13);
		hero.x = v.x;
		hero.y = v.y;
		hero.currentPosition = map().toPositionTime(v.x, v.y);
		float kerosene = hero.kerosenoAmount;
		h.press((Actor) field(screen, east ? "shotButtonRight" : "shotButtonLeft"));
		// One short frame, so the shot is still on stage when checked.
		h.run(0.01f);
		assertTrue(screen.stage.getActors().stream().anyMatch(a -> a instanceof ShotSprite));
		float spent = hero.kerosenoAmount;
		// 0.15 of slack for what may refill within that frame.
		assertEquals("a shot costs half a bottle", kerosene - 0.5f, spent, 0.15f);
		boolean flash = false;
		// Twenty short frames, in which the hero's green channel must dip below 0.5 at least once.
		for (int i = 0; i < 20; i++, h.run(0.01f))
			flash |= hero.color.g < 0.5f;
		assertTrue("berserk flash", flash);
		assertFalse(screen.stage.getActors().contains(enemy));
		assertFalse(Stats.DEFAULT_STATS.enemies().contains(enemy));
		assertFalse(screen.stage.getActors().stream().anyMatch(a -> a instanceof ShotSprite));
		// One foe counted, worth 10 points.
		assertEquals(1, Stats.DEFAULT_STATS.getValue("foe"));
		assertEquals(10, Stats.DEFAULT_STATS.puntuacion);
		h.run(2.5f);
		assertTrue("kerosene refills", hero.kerosenoAmount > spent);
	}

	// 12
	@Test
	public void enemiesRiseFromTheTombsAndChaseTheHero() throws Exception {
		play();
		hero.intouchable = Long.MAX_VALUE;
		// No enemy exists at the level's start.
		assertTrue(Stats.DEFAULT_STATS.enemies().isEmpty());
		runUntil(25, () -> !Stats.DEFAULT_STATS.enemies().isEmpty());
		EnemySprite enemy = Stats.DEFAULT_STATS.enemies().get(0);
		assertTrue(screen.stage.getActors().contains(enemy));
		String tomb = tileOf(enemy);
		assertTrue(tomb, "11|5".equals(tomb) || "2|13".equals(tomb));
		// The hero waits eight tiles away in the open, within the chase range even at the smallest
		// path budget; whatever its type, the enemy comes within six tiles of him (Blinky to him,
		// Pinky and Tyron to six tiles before or behind him, Clyde until six tiles).
		if ("11|5".equals(tomb)) putHero(3, 5);
		else putHero(10, 13);
		// distanciaManhattan counts tile steps; the enemy has 15 s.
		runUntil(15, () -> enemy.currentPosition.distanciaManhattan(hero.currentPosition) <= 6);
		assertTrue(enemy.currentPosition.distanciaManhattan(hero.currentPosition) <= 6);
	}

	// 13
	@Test
	public void anEnemyTouchCostsALifeThenTheLastLifeEndsTheGame() throws Exception {
		play();
		runUntil(25, () -> !Stats.DEFAULT_STATS.enemies().isEmpty());
		EnemySprite enemy = Stats.DEFAULT_STATS.enemies().get(0);
		// No invulnerability is set in this test: the overlap on the next frame takes the lives
		// from 2 to 1.
		hero.x = enemy.x;
		hero.y = enemy.y;
		h.run(0.5f);
		assertEquals(1, Stats.DEFAULT_STATS.getValue("VIDAS_ICON"));
		assertEquals("1", text(ui(), "VIDAS_ICON"));
		assertTrue(hero.disposed);
		// 2.5 s covers the respawn delay; the hero comes back on the entry tile 3|1.
		h.run(2.5f);
		assertFalse(hero.disposed);
		assertEquals("3|1", tileOf(hero));
		// Zero lets the intouchable check pass at once, so the second touch counts.
		hero.intouchable = 0;
		enemy = Stats.DEFAULT_STATS.enemies().get(0);
		hero.x = enemy.x;
		hero.y = enemy.y;
		h.run(0.5f);
		// The last life sets gameOver; the game moves to the score summary without saving allkeys.
		assertEquals(0, Stats.DEFAULT_STATS.getValue("VIDAS_ICON"));
		assertTrue(screen.level.gameOver);
		runUntil(12, () -> h.game.currentScreen instanceof ScoresSummaryScreen);
		assertTrue(h.game.currentScreen instanceof ScoresSummaryScreen);
		assertFalse(saved().getBoolean("savegame.allkeys.1"));
	}

	// 14
	@Test
	public void aChestStaysLockedWithoutAKeyAndOpensWithOne() throws Exception {
		play();
		hero.intouchable = Long.MAX_VALUE;
		AtrezzoSprite chest = map().findAtrezzoList(11, 11);
		// Two tiles west of the chest at 11|11.
		putHero(9, 11);
		tapTile(11, 11);
		h.run(1.5f);
		// The hero stops beside the chest on 10|11; without LLAVECOFRE the chest stays on frame 0.
		assertEquals("10|11", tileOf(hero));
		assertEquals(0, chest.currentFrame());
		assertSame(chest, map().findAtrezzoList(11, 11));
		// With one chest key the second try opens it (frame 1), spends the key and gives the green
		// diamond beneath.
		Stats.DEFAULT_STATS.set("LLAVECOFRE", 1);
		putHero(9, 11);
		tapTile(11, 11);
		h.run(2.5f);
		assertEquals("10|11", tileOf(hero));
		assertEquals(1, chest.currentFrame());
		assertEquals(0, Stats.DEFAULT_STATS.getValue("LLAVECOFRE"));
		assertEquals(1, Stats.DEFAULT_STATS.getValue("DIAMOND_VERDE"));
	}

	// 15
	@Test
	public void tappingAnActiveTeleportTakesTheHeroToItsDestination() throws Exception {
		play();
		hero.intouchable = Long.MAX_VALUE;
		putHero(5, 6);
		tapTile(5, 4);
		// The hero walks onto the teleport at 5|4 and must land on its destination 6|10 within 4
		// s, still in play.
		runUntil(4, () -> "6|10".equals(tileOf(hero)));
		assertEquals("6|10", tileOf(hero));
		assertFalse(hero.disposed);
	}

	// 16
	@Test
	public void theLastKeyOpensTheExitDoorAndWalkingInWinsAndSavesTheLevel() throws Exception {
		play();
		hero.intouchable = Long.MAX_VALUE;
		// One key already held; digging 3|11 gives the second.
		Stats.DEFAULT_STATS.set("LLAVE", 1);
		// CORONA is set so the crown is saved with the win.
		Stats.DEFAULT_STATS.add("CORONA", 1);
		AtrezzoSprite door = map().findAtrezzoList(19, 9);
		putHero(3, 11);
		h.click((Actor) field(screen, "digButton"));
		// Frame 1 is the open door, set by the goals query once the last key is counted.
		runUntil(6, () -> door.currentFrame() == 1);
		assertEquals(1, door.currentFrame());
		assertEquals("2/2", text(ui(), "LLAVE"));
		assertTrue(screen.level.allKeys);
		// Close to the exit at 19|9, which the tap then walks the hero into.
		putHero(17, 12);
		h.run(1);
		tapTile(19, 9);
		runUntil(14, () -> h.game.currentScreen instanceof ScoresSummaryScreen);
		Group summary = root();
		// The 100 points are the dug key.
		assertEquals("Level Score 100 Total 100", text(summary, "UnderUnderworld"));
		assertTrue(saved().getBoolean("savegame.allkeys.1"));
		assertTrue(saved().getBoolean("savegame.crown.1"));
		assertEquals(100, saved().getLong("savegame.maxScore.1"));
		// The summary's mute actor leads on to the level select, where two levels are now open.
		h.click(find(summary, "mute"));
		h.run(0.5f);
		assertTrue(h.game.currentScreen instanceof LevelSummaryScreen);
		assertEquals(2, (int) (Integer) field(h.game.currentScreen, "countLevels"));
		// mute on the level select starts the next level.
		h.click(find(root(), "mute"));
		enter();
		assertEquals(2, screen.level.levelIndex);
	}

	// 17
	@Test
	public void aTimedLevelCountsDownAndEndsAsASurvivalWin() throws Exception {
		saveLevelOneWon();
		play();
		// Level 1 is saved as won, so this opens level 2, the timed one.
		h.click(find(root(), "mute"));
		enter();
		hero.intouchable = Long.MAX_VALUE;
		GameTimer timer = field(screen, "timer");
		assertTrue(timer.visible);
		h.run(1.5f);
		// After 1.5 s the display reads 00:5 and one more digit.
		assertTrue(field(timer, "timeToText").toString().matches("00:5\\d"));
		// Moves the clock close to its end so the level finishes within the wait.
		timer.time = 57.5f;
		runUntil(14, () -> h.game.currentScreen instanceof ScoresSummaryScreen);
		assertTrue(h.game.currentScreen instanceof ScoresSummaryScreen);
		// Survived rather than lost: gameOver stays false and level 2's allkeys is saved.
		assertFalse(screen.level.gameOver);
		assertTrue(saved().getBoolean("savegame.allkeys.2"));
	}

	// 18
	@Test
	public void spaceFreezesTheLevelBehindThePauseMenuUntilContinue() throws Exception {
		play();
		hero.intouchable = Long.MAX_VALUE;
		// Starts a walk, so freezing shows as a position that stops changing.
		tapTile(12, 3);
		h.input.keyDown(Keys.SPACE);
		float x = hero.x, y = hero.y;
		h.run(1);
		assertTrue("frozen", x == hero.x && y == hero.y);
		Group pause = field(screen, "pauseScreen");
		assertTrue(pause.visible);
		assertEquals("CONTINUE", text(pause, "continue"));
		assertEquals("OPTIONS", text(pause, "options"));
		assertEquals("MAIN MENU", text(pause, "main"));
		h.click(find(pause, "main"));
		Group dialog = field(screen, "yesNoScreen");
		assertTrue(dialog.visible && !pause.visible);
		// The dialog's third actor answers no, which returns to the pause menu.
		h.click(dialog.getActors().get(2));
		assertTrue(pause.visible && !dialog.visible);
		h.click(find(pause, "continue"));
		assertFalse(pause.visible);
		h.run(0.5f);
		// After CONTINUE the walk resumes.
		assertTrue("walks on", x != hero.x || y != hero.y);
	}
}

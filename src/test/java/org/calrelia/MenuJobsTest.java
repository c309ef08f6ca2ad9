/*
 * Drives the menu the way a player would: each test starts a GameHarness, lets it run 1.5 s, and
 * clicks buttons found by name or by child index on the current screen's stage. Private state such
 * as label text, slide groups, the yes/no dialog and the playing music is read through
 * GameHarness.field. Saved options and progress are checked through Config, LevelManager and the
 * savegame preferences. Screens change only through these clicks, so each assertion on
 * currentScreen checks the navigation a button performs.
 */
package org.calrelia;

import static org.calrelia.GameHarness.field;
import static org.calrelia.GameHarness.find;
import static org.junit.Assert.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

import org.calrelia.engine.Config;
import org.calrelia.engine.sounds.MusicManager;
import org.calrelia.levels.LevelManager;
import org.calrelia.resources.ResourceManager;
import org.calrelia.screens.CreditsScreen;
import org.calrelia.screens.InstructionScreen;
import org.calrelia.screens.MenuScreen;
import org.calrelia.screens.OptionsScreen;
import org.calrelia.ui.components.OptionButton;
import org.junit.Before;
import org.junit.Test;

/** The menu's jobs, played from the start through the screens' own buttons. */
public class MenuJobsTest {

	GameHarness h;

	@Before
	public void start() throws Exception {
		h = new GameHarness();
		h.run(1.5f);
	}

	private Group root() {
		return h.game.currentScreen.stage.getRoot();
	}

	/**
	 * Reads the button label's private text field by reflection; toString yields the shown
	 * characters whatever type holds them.
	 */
	private String text(String button) throws Exception {
		return field(((OptionButton) find(root(), button)).label, "text").toString();
	}

	@Test
	public void startShowsTheMainMenuWithItsMusic() throws Exception {
		assertTrue(h.game.currentScreen instanceof MenuScreen);
		assertEquals("PLAY", text("play"));
		assertEquals("INSTRUCTIONS", text("instructions"));
		assertEquals("OPTIONS", text("options"));
		assertEquals("CREDITS", text("credits"));
		// Score 0 is expected here, the same text the reset test shows once the saved game is
		// cleared.
		assertEquals("HighScore 0", text("scores"));
		// Compares, by name, the music MusicManager holds in its private music field with the
		// track the data lists for MENU.
		assertEquals(MusicManager.DEFAULT.getMusicData("MENU").name, ((org.calrelia.engine.sounds.MusicData) field(MusicManager.DEFAULT, "music")).name);
	}

	@Test
	public void optionsFlipAndSaveThenBackReturns() throws Exception {
		h.click(find(root(), "options"));
		assertTrue(h.game.currentScreen instanceof OptionsScreen);
		// One click each: as the labels then read, mute turns sound off and vibrating turns
		// vibration on.
		h.click(find(root(), "mute"));
		h.click(find(root(), "vibrating"));
		assertEquals("SOUND OFF", text("mute"));
		assertEquals("VIBR ON", text("vibrating"));
		// The options are expected in the savegame preferences at once, before the screen is left.
		assertTrue(Gdx.app.getPreferences("savegame").getBoolean("savegame.mute"));
		assertTrue(Config.getSaveOptions().vibration);
		// Muting also drops the playing music, leaving MusicManager's music field null.
		assertNull(field(MusicManager.DEFAULT, "music"));
		// The back button is taken by its place among the root's children, index 2; reordering the
		// screen's actors changes what this clicks.
		h.click(root().getActors().get(2));
		assertTrue(h.game.currentScreen instanceof MenuScreen);
	}

	@Test
	public void instructionsSlideThroughThreeSlidesAndBack() throws Exception {
		h.click(find(root(), "instructions"));
		InstructionScreen screen = (InstructionScreen) h.game.currentScreen;
		Group slides = field(screen, "slides");
		Actor next = field(screen, "btNext"), prev = field(screen, "btPrev");
		h.click(next);
		h.click(next);
		// Slides are 640 wide and the group moves left: after two nexts it sits at -1280, the
		// third slide, with a tolerance of 1 for float drift.
		assertEquals(-2 * 640, slides.x, 1);
		assertFalse(next.visible);
		h.click(prev);
		assertEquals(-640, slides.x, 1);
		// On InstructionScreen the back button is root child 1.
		h.click(root().getActors().get(1));
		assertTrue(h.game.currentScreen instanceof MenuScreen);
	}

	@Test
	public void creditsHaveTwoSlidesAndBack() throws Exception {
		h.click(find(root(), "credits"));
		CreditsScreen screen = (CreditsScreen) h.game.currentScreen;
		Group slides = field(screen, "slides");
		Actor next = field(screen, "btNext");
		h.click(next);
		// With only two slides, one next reaches -640, the last slide, and next is hidden there.
		assertEquals(-640, slides.x, 1);
		assertFalse(next.visible);
		h.click((Actor) field(screen, "btPrev"));
		assertEquals(0, slides.x, 1);
		h.click((Actor) field(screen, "btBack"));
		assertTrue(h.game.currentScreen instanceof MenuScreen);
	}

	@Test
	public void resetGameAsksThenClearsTheSavedGame() throws Exception {
		// Seeds level 1 with 500 points, all keys and the crown, then reloads LevelManager so
		// totalScore counts them.
		Config.putSaveGamePuntuacion(1, 500L);
		Config.putSaveGameAllKeys(1, true);
		Config.putSaveGameCrown(1, true);
		LevelManager.reloadLevels();
		h.click(find(root(), "credits"));
		CreditsScreen screen = (CreditsScreen) h.game.currentScreen;
		// The reset button is on the credits' second slide.
		h.click((Actor) field(screen, "btNext"));
		h.click((Actor) field(screen, "btResetGame"));
		Group dialog = field(screen, "yesNoScreen");
		// Child 2 of the dialog answers no: the screen stays, its slides show again and the 500
		// points are kept.
		h.click(dialog.getActors().get(2));
		assertTrue(screen == h.game.currentScreen && ((Group) field(screen, "slides")).visible);
		assertEquals(500, LevelManager.totalScore());
		h.click((Actor) field(screen, "btResetGame"));
		// The field is read again instead of reusing dialog, so the test holds even if a new
		// dialog is built per press; child 1 answers yes.
		h.click(((Group) field(screen, "yesNoScreen")).getActors().get(1));
		assertTrue(h.game.currentScreen instanceof MenuScreen);
		// Yes clears level 1's score, crown and keys, and the menu it returns to shows a high
		// score of 0.
		assertEquals(0, LevelManager.totalScore());
		assertFalse(Gdx.app.getPreferences("savegame").getBoolean("savegame.crown.1"));
		assertFalse(Gdx.app.getPreferences("savegame").getBoolean("savegame.allkeys.1"));
		assertEquals("HighScore 0", text("scores"));
	}

	@Test
	public void exitButtonFadesAndEndsTheProgram() throws Exception {
		// An ambient with no random sounds of its own, as the data may name one.
		java.lang.reflect.Field data = Config.class.getDeclaredField("properties");
		data.setAccessible(true);
		((java.util.Properties) data.get(null)).setProperty("ambient.QUIET", "silence");
		ResourceManager.DEFAULT.loadAmbients("sound");
		// On the menu, root child 1 is the exit button.
		h.click(root().getActors().get(1));
		assertTrue(h.exited);
		h.game.dispose(); // as the desktop backend does once the program ends
	}
}

/*
 * Builds one HeroSprite apart from the game screen, after the harness has opened level 1 for its
 * map, and drives it by calling act with fixed 0.05 s steps so the timings are exact. Each test
 * records completion listeners into log and checks positions, animation names and map atrezzo at
 * chosen frame counts.
 */
package org.calrelia;

import static org.calrelia.GameHarness.find;
import static org.junit.Assert.*;

import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Action;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.calrelia.engine.tiles.PositionTime;
import org.calrelia.engine.tiles.TileMapManager;
import org.calrelia.resources.ResourceManager;
import org.calrelia.screens.GameScreen;
import org.calrelia.ui.HeroSprite;
import org.calrelia.ui.actions.ActionFactory;
import org.calrelia.ui.actions.CommandAction;
import org.calrelia.ui.actions.Path;
import org.junit.Before;
import org.junit.Test;

/** The hero's action sequences (a path and its end action, the dig) and pooled steps, acted by hand frame by frame. */
public class ActionRulesTest {

	HeroSprite hero;
	List<String> log = new ArrayList<String>();

	@Before
	public void start() throws Exception {
		GameHarness h = new GameHarness();
		h.run(1.5f);
		// Level 1 gives the map that a step updates the sprite's tile on.
		h.click(find(h.game.currentScreen.stage.getRoot(), "play"));
		hero = new HeroSprite();
		hero.load(ResourceManager.DEFAULT.getRegion("hero", GameScreen.TEXTURE_STRINGNAME));
		hero.changeCurrentAnimation("STOPPED");
	}

	private void act(int frames) {
		for (int i = 0; i < frames; i++) hero.act(0.05f); // a step takes hero.speed(), 0.275 s
	}

	private String at() {
		return hero.x + "," + hero.y;
	}

	@Test
	public void stepsRunInOrderEachFromWhereTheLastEndedThenTheEndAction() {
		Path path = ActionFactory.moveToDir(hero, new Vector3(5, 0, 0), new Vector3(5, 5, 0));
		for (Action step : path.getActions()) step.setCompletionListener(a -> log.add(at()));
		hero.programPathAndAction(path, CommandAction.$(args -> log.add("end " + at())));
		// Six frames are 0.3 s, past the 0.275 s first step, so only the first listener has fired.
		act(6);
		assertEquals(Arrays.asList("5.0,0.0"), log);
		// The second step starts on the seventh frame, so three frames give 0.15 s of 0.275 s: 5 ×
		// 0.15 / 0.275 ≈ 2.7.
		act(3);
		assertEquals(5, hero.x, 0);
		assertEquals(2.7f, hero.y, 0.1f);
		act(3);
		// The end action fires only after the last step, at its final position, and the path is
		// then cleared.
		assertEquals(Arrays.asList("5.0,0.0", "5.0,5.0", "end 5.0,5.0"), log);
		assertNull(hero.currentPath);
	}

	@Test
	public void theDigPhasesStartEachWhenTheLastEndsAndTheirListenersRunBetween() {
		Vector3 tile = TileMapManager.DEFAULT_MAP.toVector3(12, 4);
		hero.x = tile.x;
		hero.y = tile.y;
		hero.appendActionCavar(new PositionTime(12, 4));
		act(4);
		assertEquals(HeroSprite.DIG_START, hero.currentAnimationName);
		act(4);
		assertEquals(HeroSprite.DIG, hero.currentAnimationName);
		// No atrezzo yet: the hole appears when the DIG phase ends, not when it starts.
		assertNull(TileMapManager.DEFAULT_MAP.findAtrezzoStruct(12, 4));
		act(66); // digging takes cavarSpeed, 3.2 s
		assertEquals(HeroSprite.DIG_END, hero.currentAnimationName);
		assertEquals("hole", TileMapManager.DEFAULT_MAP.findAtrezzoStruct(12, 4).name);
		act(8);
		assertEquals("STOPPED", hero.currentAnimationName);
	}

	@Test
	public void aPooledStepComesBackWithoutItsOldListener() {
		Path first = ActionFactory.moveToDir(hero, new Vector3(5, 0, 0));
		Action step = first.getActions().get(0);
		step.setCompletionListener(a -> log.add(at()));
		hero.programPathAndAction(first, null);
		act(6);
		Path second = ActionFactory.moveToDir(hero, new Vector3(0, 0, 0));
		// assertSame shows that moveToDir reuses the pooled step, and the unchanged log shows that
		// its old listener no longer fires.
		assertSame(step, second.getActions().get(0));
		hero.programPathAndAction(second, null);
		act(6);
		assertEquals(0, hero.x, 0);
		assertEquals(Arrays.asList("5.0,0.0"), log);
	}
}

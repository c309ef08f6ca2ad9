/*
 * Plays level 1 through input events: the harness opens it from the menu with nothing saved, and
 * the GameScreen, its hero and camera are then read by reflection. World points are turned into
 * y-down screen points by the screen helper and fed to h.tap or h.input, so touches reach the
 * stage first and then the gesture handling. The hero is made untouchable for the whole test, so
 * enemy contact can't move it while its position is checked.
 */
package org.calrelia;

import static org.calrelia.GameHarness.field;
import static org.calrelia.GameHarness.find;
import static org.junit.Assert.*;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;

import org.calrelia.engine.Stats;
import org.calrelia.engine.tiles.PositionTime;
import org.calrelia.engine.tiles.TileMapManager;
import org.calrelia.screens.GameScreen;
import org.calrelia.ui.AtrezzoSprite;
import org.calrelia.ui.CameraController;
import org.calrelia.ui.HeroSprite;
import org.calrelia.ui.ObjectsCatalog;
import org.junit.Before;
import org.junit.Test;

/** Touches in level 1 (PLAY with nothing saved): where they go, and the mistakes the game shrugs off. */
public class PlayInputRulesTest {

	GameHarness h;
	GameScreen game;
	HeroSprite hero;

	@Before
	public void start() throws Exception {
		h = new GameHarness();
		h.run(1.5f);
		h.click(find(h.game.currentScreen.stage.getRoot(), "play"));
		game = (GameScreen) h.game.currentScreen;
		hero = field(game, "hero");
		hero.intouchable(Long.MAX_VALUE); // no enemy may send the hero back to the entry meanwhile
	}

	/** The screen point, y down, that shows that world point. */
	private Vector3 screen(float x, float y) throws Exception {
		// project gives y up from the bottom, while input runs y down, so y is flipped against the
		// 360-pixel height these tests use.
		Vector3 p = ((OrthographicCamera) field(game, "camera")).project(new Vector3(x, y, 0));
		p.y = 360 - p.y;
		return p;
	}

	@Test
	public void aTouchNoHudActorTakesGoesToTheGestureDetector() throws Exception {
		h.click((Actor) field(game, "digButton"));
		assertTrue(hero.isDigging());
		assertNull(hero.currentPath); // the button kept the touch: no tap walked the hero to it
		// A point 2.5 units inside tile 12|4 from the corner toVector3 gives, so the tap falls in
		// the tile and not on its edge.
		Vector3 floor = TileMapManager.DEFAULT_MAP.toVector3(new PositionTime(12, 4)).add(2.5f, 2.5f, 0);
		Vector3 p = screen(floor.x, floor.y);
		h.tap(p.x, p.y);
		// A tap that no HUD actor takes reaches the gesture handling and gives the hero a path.
		assertNotNull(hero.currentPath);
	}

	@Test
	public void aChestTappedWithoutAChestKeyStaysShut() throws Exception {
		// Both the drawn x, y and the tile position are set, so the sprite and the pathfinding
		// agree on where the hero stands.
		Vector3 near = TileMapManager.DEFAULT_MAP.toVector3(12, 9);
		hero.x = near.x;
		hero.y = near.y;
		hero.currentPosition = new PositionTime(12, 9);
		h.run(1); // the camera catches up with the hero
		AtrezzoSprite chest = TileMapManager.DEFAULT_MAP.findAtrezzoList("cofre");
		// Taps the chest sprite at its horizontal middle, 0.6 of its scaled height up.
		Vector3 p = screen(chest.x + chest.width * chest.scaleX / 2, chest.y + chest.height * chest.scaleY * 0.6f);
		h.tap(p.x, p.y);
		// 1.5 s lets the hero walk from 12|9, three steps from the chest at 11|11, to a tile
		// beside it.
		h.run(1.5f);
		assertEquals(1, hero.currentPosition.distanciaManhattan(new PositionTime(11, 11)));
		// stateTime 0 means the opening animation never ran, so frame 0, the shut chest, still
		// shows.
		assertEquals(0, chest.stateTime, 0); // frame 0, shut
		// The object at 11|11 stays unpicked and Stats holds no chest-key count.
		assertFalse(TileMapManager.DEFAULT_MAP.findObjetoStruct(11, 11).picked);
		assertNull(Stats.DEFAULT_STATS.get(ObjectsCatalog.LLAVECOFRE.name()));
	}

	/**
	 * Presses at the hero's centre, then calls fling directly with the given velocity, so the
	 * speed is exact rather than measured from finger movement; 0.3 s after release lets any shot
	 * happen.
	 */
	private void flingFromHero(float velocityX, float velocityY) throws Exception {
		Vector3 p = screen(hero.x + hero.width * hero.scaleX / 2, hero.y + hero.height * hero.scaleY / 2);
		h.input.touchDown((int) p.x, (int) p.y, 0, 0);
		h.run(0.1f);
		CameraController.DEFAULT_CAMERA_CONTROLLER.fling(velocityX, velocityY, 0);
		h.input.touchUp((int) p.x, (int) p.y, 0, 0);
		h.run(0.3f);
	}

	@Test
	public void aFlingTooSlowShootsNothing() throws Exception {
		hero.keroseno = hero.kerosenoAmount = 2; // enough for a fling's shot
		flingFromHero(0, 100);
		// At speed 100 nothing fires and the full 2 remain, so the shooting threshold lies between
		// 100 and 400.
		assertEquals(2, hero.kerosenoAmount, 0.01);
		flingFromHero(0, 400);
		assertTrue(hero.kerosenoAmount < 1); // a shot took 1.5, refilling since
	}
}

/*
 * Handles every LevelEvent by its subtype, working on the current Level taken from Stats and
 * calling the LevelEventHandler's hooks. Start puts the hero on the stage and clears gameOver; a
 * goals query opens the exit door once enough keys are held; end hides the hero, locks the camera
 * and queues a GameOverExecutor; restart is left to the handler. The task stays registered and
 * closes every event it takes.
 */
package org.calrelia.engine.tasks;

import com.badlogic.gdx.scenes.scene2d.Stage;

import org.calrelia.engine.Event;
import org.calrelia.engine.EventBaseTask;
import org.calrelia.engine.Kernel;
import org.calrelia.engine.Stats;
import org.calrelia.engine.events.LevelEvent;
import org.calrelia.engine.sounds.SoundManager;
import org.calrelia.engine.tiles.TileMapManager;
import org.calrelia.levels.Level;
import org.calrelia.levels.LevelEventHandler;
import org.calrelia.ui.CameraController;
import org.calrelia.ui.CameraPermissions;
import org.calrelia.ui.HeroSprite;
import org.calrelia.ui.ObjectsCatalog;
import org.calrelia.ui.PuertaSprite;

/**
 * Runs the level's life from its LevelEvents: start, keys found, end and restart.
 */
public class LevelManagementTask extends EventBaseTask {

	private Kernel kernel;
	private Stage stage;
	private CameraController cameraController;
	private HeroSprite hero;
	private LevelEventHandler handler;
	/**
	 * Set by the first LEVEL_END and never cleared, so one instance ends its level only once.
	 */
	private boolean ended = false;

	public LevelManagementTask(Kernel kernel, Stage stage, CameraController cameraController, HeroSprite hero,
			LevelEventHandler handler) {
		super(TaskCatalog.LevelManagementTask);
		this.kernel = kernel;
		this.stage = stage;
		this.cameraController = cameraController;
		this.hero = hero;
		this.handler = handler;
	}

	@Override
	public int baseExecutor(float delta, Event event) {
		String subType = ((LevelEvent) event).subType();
		Level level = Stats.DEFAULT_STATS.getCurrentLevel();
		if (LevelEvent.SUBTYPE.LEVEL_START.name().equals(subType)) {
			stage.addActor(hero);
			hero.disposed = false;
			level.gameOver = false;
			handler.onStart();
		} else if (LevelEvent.SUBTYPE.LEVEL_GOALS_QUERY.name().equals(subType)) {
			// With requiredKeys 2, a query at 1 LLAVE does nothing and the one at 2 opens the
			// door; nothing records that it has opened, so every later query at or above the count
			// repeats the sound and calls onGoalsAchieved again.
			if (Stats.DEFAULT_STATS.getValue(ObjectsCatalog.LLAVE.name()) >= level.requiredKeys) {
				level.allKeys = true;
				TileMapManager.DEFAULT_MAP.findAtrezzoList(PuertaSprite.PUERTA_OUT).gotoAndStop(1);
				SoundManager.DEFAULT.onPuertaAbrir();
				handler.onGoalsAchieved();
			}
		} else if (LevelEvent.SUBTYPE.LEVEL_END.name().equals(subType)) {
			// Only the first LEVEL_END counts: the door, the timer and the last life may each send one.
			if (!ended) {
				ended = true;
				hero.disposed = true;
				cameraController.permissions.add(CameraPermissions.DENY_ALL);
				kernel.addTask(new GameOverExecutor(handler));
			}
		} else if (LevelEvent.SUBTYPE.LEVEL_RESTATE.name().equals(subType)) {
			handler.onRestart();
		}
		return CLOSE_EVENT;
	}

	@Override
	protected String type() {
		return LevelEvent.TYPE;
	}

	@Override
	protected boolean hit(Event event) {
		return true;
	}

	@Override
	public int weight() {
		return 0;
	}

	@Override
	public boolean disposable() {
		return false;
	}
}

/*
 * Runs each frame to decide whether the hero has been caught, and keeps the pending-respawn time
 * between a death and the return. execute deals with a pending respawn first and does nothing else
 * until it happens, then skips while the hero is gone or still invulnerable, and otherwise calls
 * impact on the first enemy whose rectangle overlaps the hero's. impact takes a life and either
 * schedules the respawn or ends the level; respawn moves the hero back and adds an
 * InvulnerabilityExecutor to the kernel.
 */
package org.calrelia.engine.tasks;

import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Stage;

import org.calrelia.engine.EventManager;
import org.calrelia.engine.Kernel;
import org.calrelia.engine.SimpleBaseTask;
import org.calrelia.engine.Stats;
import org.calrelia.engine.events.LevelEvent;
import org.calrelia.engine.sounds.SoundManager;
import org.calrelia.engine.tiles.PositionTime;
import org.calrelia.engine.tiles.TileMapManager;
import org.calrelia.engine.tiles.TileMapTools;
import org.calrelia.ui.AnimatedSprite;
import org.calrelia.ui.GameTimer;
import org.calrelia.ui.HeroSprite;
import org.calrelia.ui.ObjectsCatalog;

/**
 * Checks the hero against every enemy. A touch costs a life: with lives left the hero stays
 * disposed for DELAY_AFTER_DEAD seconds, then comes back at the entry, briefly invulnerable; with
 * none the level is lost, the timer frozen, LEVEL_END dispatched and this task disposed.
 */
public class HeroeEnemyCollisionDetector extends SimpleBaseTask {

	private static final long INVULNERABLE_TIME = 3000;

	private boolean disposed = false;
	private GameTimer timer;
	private Stage stage;
	private HeroSprite hero;
	/**
	 * Time at which the dead hero comes back; 0 when none is pending.
	 */
	private long respawnMillis = 0;

	public HeroeEnemyCollisionDetector(GameTimer timer, Stage stage, HeroSprite hero) {
		super(TaskCatalog.HeroeEnemyCollisionDetector);
		this.timer = timer;
		this.stage = stage;
		this.hero = hero;
	}

	@Override
	public void execute(float delta) {
		// The early return skips the overlap test for the whole wait, so a dead hero cannot lose a
		// second life.
		if (respawnMillis > 0) {
			if (Stats.DEFAULT_STATS.millis() > respawnMillis) {
				respawnMillis = 0;
				respawn();
			}
			return;
		}
		// intouchable is a time on the same clock as millis(); until it has passed, overlaps are
		// ignored.
		if (hero.disposed || hero.intouchable > Stats.DEFAULT_STATS.millis()) {
			return;
		}
		Rectangle heroRect = hero.getRectangle();
		for (AnimatedSprite enemy : Stats.DEFAULT_STATS.enemies()) {
			if (Intersector.overlaps(heroRect, enemy.getRectangle())) {
				impact();
				// Only one life is lost per frame, however many enemies overlap.
				break;
			}
		}
	}

	private void impact() {
		SoundManager.DEFAULT.onHeroeImpact();
		Stats.DEFAULT_STATS.add(ObjectsCatalog.VIDAS_ICON.name(), -1);
		hero.die();
		hero.disposed = true;
		if (Stats.DEFAULT_STATS.getValue(ObjectsCatalog.VIDAS_ICON.name()) > 0) {
			// Seconds to milliseconds: a DELAY_AFTER_DEAD of 2.5 at millis 10000 gives a respawn
			// after 12500.
			respawnMillis = Stats.DEFAULT_STATS.millis() + (long) (HeroSprite.DELAY_AFTER_DEAD * 1000);
		} else {
			Stats.DEFAULT_STATS.getCurrentLevel().gameOver = true;
			timer.freeze = true;
			// Makes disposable() true, so no further impacts are checked once the game is lost.
			disposed = true;
			EventManager.DEFAULT_EVENT_MANAGER.dispatchEvent(new LevelEvent(LevelEvent.SUBTYPE.LEVEL_END));
		}
	}

	/**
	 * Puts the hero in front of the entry door, as GameScreen does at the start.
	 */
	private void respawn() {
		Vector3 entradaPosition = TileMapTools.entradaPositionInt(TileMapManager.DEFAULT_MAP);
		hero.currentPosition = new PositionTime((int) entradaPosition.x, (int) entradaPosition.y, 0);
		entradaPosition = TileMapManager.DEFAULT_MAP.toVector3((int) entradaPosition.x, (int) entradaPosition.y);
		hero.x = entradaPosition.x;
		hero.y = entradaPosition.y;
		Kernel.DEFAULT_KERNEL.addTask(new InvulnerabilityExecutor(hero, TileMapManager.DEFAULT_MAP, INVULNERABLE_TIME));
		// Cleared last, after the position and the invulnerability task are in place, so the next
		// frame finds the hero already protected.
		hero.disposed = false;
	}

	@Override
	public boolean disposable() {
		return disposed;
	}
}

/*
 * Turns a shot-button event into a basic shot in one of four directions and hands it to
 * ProjectileCreatorCommand. Only an owner that is still live and is a Gunman can fire. Each event
 * is closed after handling, and the task stays registered.
 */
package org.calrelia.engine.tasks;

import com.badlogic.gdx.scenes.scene2d.Stage;

import org.calrelia.engine.Event;
import org.calrelia.engine.EventBaseTask;
import org.calrelia.engine.Kernel;
import org.calrelia.engine.events.BotonShotEvent;
import org.calrelia.engine.events.Gunman;
import org.calrelia.engine.events.SpawnProjectileEvent;
import org.calrelia.engine.tiles.TileMapManager;
import org.calrelia.screens.GameScreen;
import org.calrelia.ui.AnimatedSprite;

public class ProjectileCreatorTaskButton extends EventBaseTask {

	private Kernel kernel;
	private Stage stage;
	private TileMapManager tileMapManager;
	private GameScreen gameScreen;

	public ProjectileCreatorTaskButton(
			GameScreen gameScreen
			, Kernel kernel
			, Stage stage
			, TileMapManager tileMapManager
			, AnimatedSprite hero
			) {
		super(TaskCatalog.ProjectileCreatorTaskButton);
		this.kernel = kernel;
		this.stage = stage;
		this.tileMapManager = tileMapManager;
		this.gameScreen = gameScreen;
	}

	@Override
	public boolean disposable() {
		return false;
	}

	@Override
	public int weight() {
		//Bastante alto para los tiros
		return 80;
	}

	@Override
	public int baseExecutor(float delta,Event event) {
		BotonShotEvent botonShotEvent = (BotonShotEvent)event;
		
		SpawnProjectileEvent shotEvent = null;
		// The owner must be live and a Gunman, because SpawnProjectileEvent needs a Gunman owner;
		// any other owner closes the event with no shot.
		if(!botonShotEvent.owner.disposed 
				&& botonShotEvent.owner instanceof Gunman) {
				
			// The direction text must be one of the four exact MOVE_ values; the shot starts at
			// the owner's position.
			if("MOVE_RIGHT".equals(botonShotEvent.direccion)) {
				// Button shots use "basicShot" with the last flag false, while fling shots use
				// "blueShot" with true.
				shotEvent = new SpawnProjectileEvent(
						TileMapManager.DEFAULT_MAP, botonShotEvent.owner.x,
						botonShotEvent.owner.y, (Gunman)botonShotEvent.owner,
						"basicShot","MOVE_RIGHT",false);
				
			} else if("MOVE_LEFT".equals(botonShotEvent.direccion)) {
				shotEvent = new SpawnProjectileEvent(
						TileMapManager.DEFAULT_MAP, botonShotEvent.owner.x,
						botonShotEvent.owner.y, (Gunman)botonShotEvent.owner,
						"basicShot","MOVE_LEFT",false);
				
			} else if("MOVE_UP".equals(botonShotEvent.direccion)) {
				shotEvent = new SpawnProjectileEvent(
						TileMapManager.DEFAULT_MAP, botonShotEvent.owner.x,
						botonShotEvent.owner.y, (Gunman)botonShotEvent.owner,
						"basicShot","MOVE_UP",false);
				
			} else if("MOVE_DOWN".equals(botonShotEvent.direccion)) {
				
				shotEvent = new SpawnProjectileEvent(
						TileMapManager.DEFAULT_MAP, botonShotEvent.owner.x,
						botonShotEvent.owner.y, (Gunman)botonShotEvent.owner,
						"basicShot","MOVE_DOWN",false);
			}
				
			ProjectileCreatorCommand.execute(gameScreen,shotEvent, kernel, stage, tileMapManager);

		}
		// The event is closed whether a shot was made or not.
		return CLOSE_EVENT;
	}

	@Override
	protected String type() {
		return "botonshot";
	}

	@Override
	protected boolean hit(Event event) {
		return true;
	}

}

/*
 * Reads a fling gesture as a shot when it is fast enough and mostly along one axis. The larger
 * velocity picks the direction, and the shot, a "blueShot" with its last flag true, is passed to
 * ProjectileCreatorCommand. Flings that are too slow or too diagonal, or whose owner is null,
 * disposed or not a Gunman, are closed without a shot.
 */
package org.calrelia.engine.tasks;

import com.badlogic.gdx.scenes.scene2d.Stage;

import org.calrelia.engine.Event;
import org.calrelia.engine.EventBaseTask;
import org.calrelia.engine.Kernel;
import org.calrelia.engine.events.FlingEvent;
import org.calrelia.engine.events.Gunman;
import org.calrelia.engine.events.SpawnProjectileEvent;
import org.calrelia.engine.tiles.TileMapManager;
import org.calrelia.screens.GameScreen;

public class ProjectileCreatorTaskFling extends EventBaseTask {
	
	/**
	 * The larger absolute velocity must be at least 150 for the fling to count.
	 */
	private static final float MINIMO_FLING = 150f;
	/**
	 * A ratio between 0.5 and 2 (the inverse) counts as diagonal and is ignored.
	 */
	private static final float MIN_RATIO_FLING = .5f;
	private static final float INV_MIN_RATIO_FLING = 1/MIN_RATIO_FLING;
	private Kernel kernel;
	private Stage stage;
	private TileMapManager tileMapManager;
	private GameScreen gameScreen;

	public ProjectileCreatorTaskFling(
			GameScreen gameScreen
			, Kernel kernel
			, Stage stage
			, TileMapManager tileMapManager
			) {
		super(TaskCatalog.ProjectileCreatorTaskFling);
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
		return 80;
	}

	@Override
	public int baseExecutor(float delta,Event event) {
		FlingEvent flingEvent = (FlingEvent)event;
		
		float absVelX = Math.abs(flingEvent.velX);
		float absVelY = Math.abs(flingEvent.velY);
		float maximo = Math.max(absVelX, absVelY);
		
		if(flingEvent.owner != null && !flingEvent.owner.disposed) {
			if(maximo>=MINIMO_FLING) {

				//si el ratio de velocidades es mayor a un cierto umbral leo esa velocidad como intento de disparo
				float ratio = absVelX/absVelY;
				
				if(ratio<MIN_RATIO_FLING || ratio>INV_MIN_RATIO_FLING) {
					SpawnProjectileEvent shotEvent = null;
					if(flingEvent.owner instanceof Gunman) {
						if(absVelX > absVelY) {
							if(flingEvent.velX > 0) {
									shotEvent = new SpawnProjectileEvent(
											TileMapManager.DEFAULT_MAP, flingEvent.owner.x,
											flingEvent.owner.y, (Gunman)flingEvent.owner,
											"blueShot","MOVE_RIGHT",true);
							} else {
								shotEvent = new SpawnProjectileEvent(
										TileMapManager.DEFAULT_MAP, flingEvent.owner.x,
										flingEvent.owner.y, (Gunman)flingEvent.owner,
										"blueShot","MOVE_LEFT",true);		
							}
								
						} else {
							// A positive velY maps to MOVE_DOWN and a negative one to MOVE_UP.
							if(flingEvent.velY > 0) {
								shotEvent = new SpawnProjectileEvent(
										TileMapManager.DEFAULT_MAP, flingEvent.owner.x,
										flingEvent.owner.y, (Gunman)flingEvent.owner,
										"blueShot","MOVE_DOWN",true);	
							} else {
								shotEvent = new SpawnProjectileEvent(
										TileMapManager.DEFAULT_MAP, flingEvent.owner.x,
										flingEvent.owner.y, (Gunman)flingEvent.owner,
										"blueShot","MOVE_UP",true);
							}
						}						
						ProjectileCreatorCommand.execute(gameScreen,shotEvent, kernel, stage, tileMapManager);
					}
				}
			}
		}
		// Every fling event is closed, whether a shot was made or not.
		return CLOSE_EVENT;
	}

	@Override
	protected String type() {
		return "fling";
	}

	@Override
	protected boolean hit(Event event) {
		return true;
	}

}

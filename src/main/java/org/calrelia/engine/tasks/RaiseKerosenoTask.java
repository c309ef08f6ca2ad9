/*
 * Roughly once per second adds kerosene to the hero, scaled by the arcade factor and the frame
 * delta, then shows or hides the game screen's crosshair according to whether the hero can shoot,
 * using one reused SpawnProjectileEvent.
 */
package org.calrelia.engine.tasks;

import org.calrelia.engine.SimpleBaseTask;
import org.calrelia.engine.Stats;
import org.calrelia.engine.events.SpawnProjectileEvent;
import org.calrelia.screens.GameScreen;
import org.calrelia.ui.HeroSprite;

public class RaiseKerosenoTask extends SimpleBaseTask  {

	private long stateTime;
	public static final float RAISE_KEROSENO_FACTOR = 2.7f;
	public static final float RAISE_KEROSENO_ARCADE_FACTOR = 8.1f;
	
	private static final long PERIOD = 1000;
		
	private final SpawnProjectileEvent spawnProjectileEvent = new SpawnProjectileEvent(false);
	
	private GameScreen gameScreen;
	
	private final HeroSprite heroe;

	public RaiseKerosenoTask(GameScreen gameScreen, HeroSprite heroe) {
		super(TaskCatalog.RaiseKerosenoTask);
		this.heroe = heroe;
		this.stateTime = Stats.DEFAULT_STATS.millis();
		this.gameScreen = gameScreen;
	}

	@Override
	public void execute(float delta) {
		long mili = Stats.DEFAULT_STATS.millis();
		// stateTime starts at construction, so the first refill waits PERIOD ms; only the current
		// frame's delta is used, not the elapsed second.
		if(mili - stateTime > PERIOD){
			stateTime = mili;
			heroe.addKerosenoAmount(RAISE_KEROSENO_ARCADE_FACTOR * delta);
			if(heroe.canShot(spawnProjectileEvent)){
				gameScreen.showCruceta(true);
			}else{
				gameScreen.showCruceta(false);
			}
		}
	}
}

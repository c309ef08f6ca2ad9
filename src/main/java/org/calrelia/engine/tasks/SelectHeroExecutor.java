/*
 * Reacts to a touch on the hero: hit accepts touchup events landing on the hero no older than 333
 * ms, and baseExecutor then blocks camera scrolling on the hero's behalf and, if the hero can
 * shoot, adds a DrawPointerFireDelayExecutor to the kernel. The task stays registered, reusing one
 * SpawnProjectileEvent built with true for every canShot check.
 */
package org.calrelia.engine.tasks;

import com.badlogic.gdx.scenes.scene2d.Stage;

import org.calrelia.engine.Event;
import org.calrelia.engine.EventBaseTask;
import org.calrelia.engine.Kernel;
import org.calrelia.engine.Stats;
import org.calrelia.engine.events.SpawnProjectileEvent;
import org.calrelia.engine.events.TouchDownEvent;
import org.calrelia.ui.CameraController;
import org.calrelia.ui.CameraPermissions;
import org.calrelia.ui.HeroSprite;

public class SelectHeroExecutor extends EventBaseTask {

	private final HeroSprite sprite;
	private TouchDownEvent tapEvent = null;
	private SpawnProjectileEvent spawnEvent = new SpawnProjectileEvent(true);
	private Stage mainStage;


	public SelectHeroExecutor(HeroSprite spr, Stage mainStage) {
		super(TaskCatalog.SelectHeroExecutor);
		sprite= spr;
		this.mainStage = mainStage;
	}


	@Override
	public int baseExecutor(float delta,Event event){
		tapEvent = (TouchDownEvent) event;
		// The owner is set before the permission is added, so the block is tied to this hero.
		CameraPermissions.DENY_SCROLL.setOwner(sprite);
		CameraController.DEFAULT_CAMERA_CONTROLLER.permissions.add(CameraPermissions.DENY_SCROLL);
		if(sprite.canShot(spawnEvent)){
			Kernel.DEFAULT_KERNEL.addTask(new DrawPointerFireDelayExecutor(sprite,mainStage));
		}
		return CLOSE_EVENT;
	}

	@Override
	public boolean disposable(){
		return false;
	}

	@Override
	protected String type() {
		return "touchup";
	}

	@Override
	protected boolean hit(Event event) {
		tapEvent = (TouchDownEvent) event;
		return  sprite.hit(tapEvent.xOrig, tapEvent.yOrig)!=null && tapEvent.timeMillis + 333 > Stats.DEFAULT_STATS.millis();
	}


	public int weight(){
		return 80;
	}
}

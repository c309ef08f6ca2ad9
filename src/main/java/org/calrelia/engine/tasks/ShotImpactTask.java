/*
 * Handles every impact event: an Impactable target receives the event, then the target is removed
 * from the stage and from the Stats enemy list, and the foe counter is incremented. hit always
 * returns true, so no position filter applies.
 */
package org.calrelia.engine.tasks;

import com.badlogic.gdx.scenes.scene2d.Stage;

import org.calrelia.engine.Event;
import org.calrelia.engine.EventBaseTask;
import org.calrelia.engine.Kernel;
import org.calrelia.engine.Stats;
import org.calrelia.engine.events.Impactable;
import org.calrelia.engine.events.ShotImpactEvent;
import org.calrelia.ui.HeroSprite;

public class ShotImpactTask extends EventBaseTask {

	HeroSprite heroe;
	Kernel kernel;
	Stage stage;

	public ShotImpactTask( Stage stage) {
		super(TaskCatalog.ShotImpactTask);
		this.stage=stage;
	}

	@Override
	public boolean disposable(){
		return false;
	}

	public int weight(){
		return 90;
	}

	@Override
	public int baseExecutor(float delta, Event event) {
		ShotImpactEvent e = (ShotImpactEvent) event;
		if(e.target instanceof Impactable){
			((Impactable)e.target).impact(e);
		}
		stage.removeActor(e.target);
		Stats.DEFAULT_STATS.enemies().remove(e.target);
		// Counted even when the target is not Impactable.
		Stats.DEFAULT_STATS.add("foe");
		return CLOSE_EVENT;
	}

	@Override
	protected String type(){
		return "impact";
	}

	@Override
	protected boolean hit(Event event) {
		return true;
	}
}

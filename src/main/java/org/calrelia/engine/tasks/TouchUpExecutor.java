/*
 * Consumes touch events: it accepts every event, fades out the shared pointerFire effect and
 * reports the event as closed. It is never disposed, so it stays registered.
 */
package org.calrelia.engine.tasks;

import org.calrelia.engine.Event;
import org.calrelia.engine.EventBaseTask;
import org.calrelia.engine.Stats;

/**
 * A pulsar cualquier cosa
 * */
public class TouchUpExecutor extends EventBaseTask{
	
	public TouchUpExecutor() {
		super(TaskCatalog.TouchUpExecutor);
	}
	@Override
	protected boolean hit(Event event) {
		return true;
	}
	@Override
	public int baseExecutor(float delta, Event e) {
		Stats.DEFAULT_STATS.pointerFire.fadeOut();
		return CLOSE_EVENT;
	}

	@Override
	protected String type() {
		return "touchdown";
	}
	@Override
	public int weight() {
		return 80;
	}
	@Override
	public boolean disposable() {
		return false;
	}

}

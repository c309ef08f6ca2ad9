/*
 * Turns each BotonCavarEvent into a dig order on the hero at the event's tile; appendActionCavar
 * decides whether the hero walks there first.
 */
package org.calrelia.engine.tasks;

import org.calrelia.engine.Event;
import org.calrelia.engine.EventBaseTask;
import org.calrelia.engine.events.BotonCavarEvent;
import org.calrelia.engine.tiles.PositionTime;
import org.calrelia.ui.HeroSprite;

/**
 * Dig button: the hero digs the tile the event names, walking there first when needed.
 */
public class OrdenCavarExecutor extends EventBaseTask {

	private final HeroSprite hero;

	public OrdenCavarExecutor(HeroSprite hero) {
		super(TaskCatalog.OrdenCavarExecutor);
		this.hero = hero;
	}

	@Override
	public int baseExecutor(float delta, Event event) {
		BotonCavarEvent e = (BotonCavarEvent) event;
		// A press while the hero is disposed, during the respawn wait or after the level ends, is
		// dropped rather than queued.
		if (!hero.disposed) {
			hero.appendActionCavar(new PositionTime(e.x, e.y));
		}
		return CLOSE_EVENT;
	}

	@Override
	protected String type() {
		return BotonCavarEvent.TYPE;
	}

	@Override
	protected boolean hit(Event event) {
		return true;
	}

	@Override
	public int weight() {
		return 10;
	}

	@Override
	public boolean disposable() {
		return false;
	}
}

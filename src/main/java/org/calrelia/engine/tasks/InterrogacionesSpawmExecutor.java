/*
 * Listens for RevisarInterrogacionesEvent and, on each one, places as many question-mark atrezzo
 * as revisarMinimoInterrogaciones reports missing, through AtrezzoFactory and
 * TileMapTools.addAtrezzo. It keeps no state besides the map.
 */
package org.calrelia.engine.tasks;

import org.calrelia.engine.Event;
import org.calrelia.engine.EventBaseTask;
import org.calrelia.engine.events.RevisarInterrogacionesEvent;
import org.calrelia.engine.tiles.TileMapManager;
import org.calrelia.engine.tiles.TileMapTools;
import org.calrelia.ui.AtrezzoFactory;
import org.calrelia.ui.AtrezzoSprite;

/**
 * After each pick-up, tops the question marks up to what the ZAHORI stat allows: each missing one
 * goes on the first unpicked object cell, in objetoList order, that has no atrezzo.
 */
public class InterrogacionesSpawmExecutor extends EventBaseTask {

	private TileMapManager tileMap;

	public InterrogacionesSpawmExecutor(TileMapManager tileMap) {
		super(TaskCatalog.InterrogacionesSpawmExecutor);
		this.tileMap = tileMap;
	}

	@Override
	public int baseExecutor(float delta, Event event) {
		// How many are missing; zero or a negative count places nothing.
		int n = TileMapTools.revisarMinimoInterrogaciones(tileMap);
		for (TileMapManager.ObjetoStruct objeto : tileMap.objetoList) {
			// Stops once enough are placed, leaving later free cells empty.
			if (n <= 0) {
				break;
			}
			// Cells already holding any atrezzo are skipped, and if too few cells qualify, fewer
			// than n are placed.
			if (!objeto.picked && tileMap.findAtrezzoStruct(objeto.x, objeto.y) == null) {
				AtrezzoSprite interrogacion = AtrezzoFactory.createAtrezzo(tileMap, AtrezzoFactory.INTERROGACION,
						AtrezzoSprite.NORTH, 0, objeto.x, objeto.y, false);
				TileMapTools.addAtrezzo(tileMap, interrogacion, objeto.x, objeto.y, AtrezzoFactory.INTERROGACION, 0f);
				n--;
			}
		}
		return CLOSE_EVENT;
	}

	@Override
	protected String type() {
		return RevisarInterrogacionesEvent.TYPE;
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

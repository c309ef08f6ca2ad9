/*
 * Event that records where a touch landed, both as the raw float position and as a tile column and
 * row of the given TileMapManager. It is stamped with the Stats clock when it is built.
 */
package org.calrelia.engine.events;

import org.calrelia.engine.Event;
import org.calrelia.engine.Stats;
import org.calrelia.engine.tiles.TileMapManager;

public class TouchDownEvent
	implements Event
{
	public static final String TYPE = "touchup";

	public long timeMillis = 0;
	private boolean close = false;
	public float xOrig = 0;
	public float yOrig = 0;
	public int x = 0;
	public int y = 0;
	public TileMapManager tileMap;

	/**
	 * manager must be non-null, because its height is read before it is stored.
	 */
	public TouchDownEvent(float x, float y, TileMapManager manager) {
		timeMillis = Stats.DEFAULT_STATS.millis();
		this.xOrig = x;
		this.yOrig = y;
		// screen coordinates to tile coordinates, y axis flipped
		this.y = manager.getHeight() - (int) (y / TileMapManager.unitsPerTileY) - 1;
		// The int cast truncates toward zero, so x = 2.5 tiles' worth gives column 2.
		this.x = (int) (x / TileMapManager.unitsPerTileX);
		this.tileMap = manager;
	}

	@Override
	public boolean closed() {
		return this.close;
	}

	@Override
	public void close() {
		this.close = true;
	}

	@Override
	public String type() {
		return TYPE;
	}

	@Override
	public long timeMillis() {
		return timeMillis;
	}
}

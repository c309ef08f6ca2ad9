/*
 * Sets a teleporter sprite to frame 1 once the given duration in milliseconds has passed since
 * construction, then marks itself for disposal; until then each run only compares the elapsed
 * time.
 */
package org.calrelia.engine.tasks;

import org.calrelia.engine.SimpleBaseTask;
import org.calrelia.engine.Stats;
import org.calrelia.engine.tiles.TileMapManager;
import org.calrelia.ui.TeletSprite;

public class TeletransporteOffExecutor extends SimpleBaseTask {
  private boolean disposable = false;
  TeletSprite telet;
  TileMapManager tileMap;
  private long startMillis;
  private long duration;

  public TeletransporteOffExecutor(TeletSprite telet, TileMapManager map, long duration) {
    super(TaskCatalog.TeletransporteOffExecutor);
    this.telet = telet;
    tileMap = map;
    this.duration = duration;
    this.startMillis = Stats.DEFAULT_STATS.millis();
  }

  @Override
  public void execute(float delta) {
    // Strictly greater, so even a duration of 0 waits for the clock to pass the start.
    if (Stats.DEFAULT_STATS.millis() - startMillis > duration) {
      telet.gotoAndStop(1);
      disposable = true;
    }
  }


  @Override
  public boolean disposable() {
    return this.disposable;
  }
}

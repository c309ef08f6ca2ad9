/*
 * Delayed teleport: the constructor marks the owner disposed and records the start time; after
 * DELAY_TIME ms, execute moves the owner to the destination tile, unfreezes the game timer, plays
 * the teleport sound, and sets a teleporter found there to frame 0, scheduling a
 * TeletransporteOffExecutor to change it after FREEZE_DESTINATION_TIME. The owner is then
 * un-disposed and the task marks itself disposable, so the move happens once.
 */
package org.calrelia.engine.tasks;

import com.badlogic.gdx.math.Vector3;

import org.calrelia.engine.Kernel;
import org.calrelia.engine.SimpleBaseTask;
import org.calrelia.engine.Stats;
import org.calrelia.engine.sounds.SoundManager;
import org.calrelia.engine.tiles.PositionTime;
import org.calrelia.engine.tiles.TileMapManager;
import org.calrelia.ui.AnimatedSprite;
import org.calrelia.ui.GameTimer;
import org.calrelia.ui.TeletSprite;

public class TeletExecutor extends SimpleBaseTask {

  AnimatedSprite owner;
  TileMapManager tileMap;
  private boolean disposable = false;
  private PositionTime destination;
  private long startMillis;
  private GameTimer timer;

  /**
   * en ms.
   */
  private static long DELAY_TIME = 1000;

  /**
   * en ms.
   */
  private static long FREEZE_DESTINATION_TIME = 12000;


  public TeletExecutor(GameTimer timer, AnimatedSprite owner, TileMapManager map,
      PositionTime destination) {
    super(TaskCatalog.TeletExecutor);
    this.owner = owner;
    this.owner.disposed = true;
    tileMap = map;
    this.destination = destination;
    this.startMillis = Stats.DEFAULT_STATS.millis();
    this.timer = timer;
  }

  @Override
  public void execute(float delta) {
    if (Stats.DEFAULT_STATS.millis() - startMillis > DELAY_TIME) {
      Vector3 vector3 = tileMap.toVector3(this.destination);
      // Both the tile position and the drawn coordinates are set so they agree.
      owner.currentPosition = destination;
      owner.x = vector3.x;
      owner.y = vector3.y;
      timer.freeze = false;
      TileMapManager.AtrezzoStruct destTelet =
          TileMapManager.DEFAULT_MAP.findAtrezzoStruct(destination.x, destination.y);
      SoundManager.DEFAULT.onTeletrans();
      // Only a TeletSprite on the destination tile is toggled; other or missing atrezzo is
      // skipped.
      if (destTelet != null && destTelet.sprite != null
          && destTelet.sprite instanceof TeletSprite) {
        TeletSprite s = (TeletSprite) destTelet.sprite;
        s.gotoAndStop(0);
        Kernel.DEFAULT_KERNEL.addTask(new TeletransporteOffExecutor(s,
            TileMapManager.DEFAULT_MAP,FREEZE_DESTINATION_TIME));
      }
      owner.disposed = false;
      disposable = true;
    }
  }


  @Override
  public boolean disposable() {
    return this.disposable;
  }

}

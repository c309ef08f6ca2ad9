/*
 * Reacts to telet events by adding two tasks for the teleported sprite: an InvulnerabilityExecutor
 * lasting INVULNERABLE_TIME, 6 s, and a TeletExecutor that moves it to the event's destination
 * after its own delay. hit accepts every event, and events that are not TeletEvent are closed
 * without action.
 */
package org.calrelia.engine.tasks;

import com.badlogic.gdx.scenes.scene2d.Stage;

import org.calrelia.engine.Event;
import org.calrelia.engine.EventBaseTask;
import org.calrelia.engine.Kernel;
import org.calrelia.engine.events.TeletEvent;
import org.calrelia.engine.tiles.PositionTime;
import org.calrelia.engine.tiles.TileMapManager;
import org.calrelia.ui.AnimatedSprite;
import org.calrelia.ui.GameTimer;

public class TeletMainCompositionExecutor extends EventBaseTask {

  Kernel kernel;
  Stage stage;


  private static final long INVULNERABLE_TIME = 6000;
  private GameTimer timer;

  public TeletMainCompositionExecutor(GameTimer timer, Kernel kernel, Stage stage) {
    super(TaskCatalog.TeletMainCompositionExecutor);
    this.kernel = kernel;
    this.stage = stage;
    this.timer = timer;
  }

  @Override
  public boolean disposable() {
    return false;
  }

  @Override
  public int weight() {
    return 60;
  }

  @Override
  public int baseExecutor(float delta, Event event) {
    if (event instanceof TeletEvent) {
      TeletEvent teletEvent = (TeletEvent) event;
      teletransportProcess(teletEvent.owner, INVULNERABLE_TIME, teletEvent.destination);
    }
    return CLOSE_EVENT;
  }

  /**
   * Can be called directly with any duration; 6000 ms applies only via baseExecutor. The
   * invulnerability task is added before the move.
   */
  public void teletransportProcess(AnimatedSprite owner, long time, PositionTime destination) {
    Kernel.DEFAULT_KERNEL.addTask(new InvulnerabilityExecutor(owner, TileMapManager.DEFAULT_MAP,
        time));
    Kernel.DEFAULT_KERNEL.addTask(new TeletExecutor(timer, owner, TileMapManager.DEFAULT_MAP,
        destination));
  }

  @Override
  protected String type() {
    return "telet";
  }

  @Override
  protected boolean hit(Event event) {
    return true;
  }
}

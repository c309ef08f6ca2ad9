/*
 * Waits PERIOD milliseconds after construction, then calls the level handler's onEnd once and
 * marks itself disposable. The delay is measured with the same Stats clock as the other timed
 * tasks.
 */
package org.calrelia.engine.tasks;

import org.calrelia.engine.SimpleBaseTask;
import org.calrelia.engine.Stats;
import org.calrelia.levels.LevelEventHandler;

public class GameOverExecutor extends SimpleBaseTask {
    
    private static final long PERIOD = 5000;
    
    
    private boolean disposed = false;
    
    LevelEventHandler handler;
    
    private long stateTime;
    
    public GameOverExecutor(LevelEventHandler handler) {
        super(TaskCatalog.GameOverExecutor);
        this.handler = handler;
        stateTime = Stats.DEFAULT_STATS.millis();
    }   
    @Override
    public boolean disposable() {
        return disposed;
    }

    @Override
    public int weight() {
        return 0;
    }

    @Override
    public void execute(float delta) {
        long currentTimeMillis = Stats.DEFAULT_STATS.millis();
        // onEnd fires on the first call more than 5000 ms after construction, not at an exact
        // time.
        if (currentTimeMillis - stateTime > PERIOD) {
            stateTime = currentTimeMillis;
            handler.onEnd();
            disposed = true;
        }
    }
    
}

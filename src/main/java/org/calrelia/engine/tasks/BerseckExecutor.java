/*
 * Gives a sprite a timed berserk state and tints it to show that state. The constructor reads the
 * start time, passes the end time to the sprite and applies an orange, partly transparent tint.
 * Each execute call then compares the elapsed time with two limits. The tint holds until the
 * warning window, flashes during the last WARN_ENDING_TIME milliseconds, and ends with opaque
 * white once the task is disposable.
 */
package org.calrelia.engine.tasks;

import org.calrelia.engine.SimpleBaseTask;
import org.calrelia.engine.Stats;
import org.calrelia.engine.tiles.TileMapManager;
import org.calrelia.ui.AnimatedSprite;

public class BerseckExecutor extends SimpleBaseTask {
    
    /**
     * Length of the closing flash window in milliseconds, subtracted from the duration to get
     * warn.
     */
    private static long WARN_ENDING_TIME = 6000; //Cuando se acerca el final el sprite parpadea entre blanco y naranja
    
    private boolean disposable = false;
    private boolean swapaspect = false;
    AnimatedSprite owner;
    TileMapManager tileMap;
    /**
     * Elapsed milliseconds after which flashing starts; for example, a 10000 ms duration gives
     * 4000, so the sprite flashes from 4 s to 10 s. A duration under 6000 makes this negative, so
     * flashing starts on the first call.
     */
    private long warn;
    private long duration;
    private long startMillis;
    
    public BerseckExecutor(AnimatedSprite owner, TileMapManager tileMap, long duration){
        super(TaskCatalog.BerseckExecutor);
        this.owner = owner;
        this.tileMap = tileMap;
        this.warn = duration - WARN_ENDING_TIME;
        this.duration = duration;
        startMillis = Stats.DEFAULT_STATS.millis();
        // The sprite gets an absolute end time, start plus duration, on the same clock that
        // execute uses.
        owner.berseck(startMillis + duration);
        owner.color.r = 1.0f;
        owner.color.g = 0.3f;
        owner.color.b = 0.0f;
        owner.color.a = 0.75f;
    }

    @Override
    public void execute(float delta) 
    {
        // Past the full duration the sprite goes back to opaque white and the task asks to be
        // disposed.
        if(Stats.DEFAULT_STATS.millis() - startMillis > duration) {
            owner.color.r = 1.0f;
            owner.color.g = 1.0f;
            owner.color.b = 1.0f;
            owner.color.a = 1.0f;
            disposable = true;
        }else if(Stats.DEFAULT_STATS.millis() - startMillis > warn){
            if (swapaspect) {
                owner.color.r = 1.0f;
                owner.color.g = 0.3f;
                owner.color.b = 0.0f;
                owner.color.a = 0.75f;
            }
            else {
                owner.color.r = 1.0f;
                owner.color.g = 1.0f;
                owner.color.b = 1.0f;
                owner.color.a = 1.0f;
            }
            // Toggled once per execute call, so the flash rate follows how often the task runs,
            // not a fixed time.
            swapaspect = !swapaspect;
        }else {
            owner.color.r = 1.0f;
            owner.color.g = 0.3f;
            owner.color.b = 0.0f;
            owner.color.a = 0.75f;
        }
    }

    @Override
    public boolean disposable() {
        return disposable;
    }
}

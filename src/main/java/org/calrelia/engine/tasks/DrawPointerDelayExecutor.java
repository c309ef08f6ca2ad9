/*
 * Shows the shared destination pointer at a map tile for a fixed 2000 ms. The constructor takes
 * the single Pointer held by Stats, claims it through pointer.owner, places it and starts a
 * scale-pop and fade animation. The animation differs with punteroOk. execute only watches the
 * clock and hides the pointer afterwards. The owner check lets a newer task take over the same
 * pointer without being hidden by an older one.
 */
package org.calrelia.engine.tasks;

import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.AnimationAction;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Delay;
import com.badlogic.gdx.scenes.scene2d.actions.FadeOut;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleTo;
import com.badlogic.gdx.scenes.scene2d.actions.Sequence;
import com.badlogic.gdx.scenes.scene2d.interpolators.AccelerateInterpolator;
import com.badlogic.gdx.scenes.scene2d.interpolators.DecelerateInterpolator;

import org.calrelia.engine.SimpleBaseTask;
import org.calrelia.engine.Stats;
import org.calrelia.engine.tiles.PositionTime;
import org.calrelia.engine.tiles.TileMapManager;
import org.calrelia.ui.HeroSprite;
import org.calrelia.ui.Pointer;

public class DrawPointerDelayExecutor extends SimpleBaseTask {
    
    private long DURATION = 2000;
    
    private boolean disposable = false;
    private long startMillis;
    private Pointer pointer;
    
    public DrawPointerDelayExecutor(PositionTime position, boolean punteroOk, Stage mainStage, HeroSprite pj){
        super(TaskCatalog.DrawPointerDelayExecutor);
        this.startMillis = Stats.DEFAULT_STATS.millis();
        pointer = Stats.DEFAULT_STATS.pointer;
        // Claiming ownership means a previous task still running will see a different owner and
        // leave the pointer visible when it expires.
        pointer.owner = this;
        // Kept hidden while it is reset and reconfigured, then shown again at the end of the
        // constructor.
        pointer.visible = false;
        pointer.reset();
        pointer.setPointer(punteroOk);
        Vector3 target = TileMapManager.DEFAULT_MAP.toVector3(position);
        // Offsets by a quarter of the pointer size so the half-scale image sits around the tile's
        // world position from toVector3.
        pointer.x = target.x - pointer.currentPointer.width / 4.0f;
        pointer.y = target.y - pointer.currentPointer.height / 4.0f;
        pointer.currentPointer.scaleX = 0.5f;
        pointer.currentPointer.scaleY = 0.5f;
        final AnimationAction actionUp = ScaleTo.$( 1.f, 1.f,  .4f ).setInterpolator( DecelerateInterpolator.$( 1.f ) );
        final AnimationAction actionDown = ScaleTo.$( 0.5f, 0.5f,  .4f ).setInterpolator( AccelerateInterpolator.$( 1.f ) );
        pointer.currentPointer.clearActions();
        // A valid target pops up over 0.4 s, shrinks over 0.4 s, waits 1 s and fades in 0.25 s,
        // 2.05 s in all. Otherwise the wait is skipped and the fade starts after 0.8 s.
        if (punteroOk) {
            pointer.currentPointer.action(Sequence.$(actionUp, actionDown, Delay.$(1.0f), FadeOut.$(0.25f)));
        }
        else {
            pointer.currentPointer.action(Sequence.$(actionUp, actionDown, FadeOut.$(0.25f)));
        }
        pointer.visible = true;
    }

    @Override
    public void execute(float delta) {
        // The pointer is hidden only if this task still owns it. The task becomes disposable
        // either way.
        if(Stats.DEFAULT_STATS.millis() - startMillis > DURATION) {
            if (pointer.owner == this) {
                pointer.visible = false;
            }
            disposable = true;
        }
    }

    @Override
    public boolean disposable() {
        return disposable;
    }
}

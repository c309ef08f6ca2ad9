/*
 * Shows the shared fire pointer on a sprite for 2000 ms and plays a start sound and an end sound.
 * The constructor claims the single PointerFire from Stats through pointer.owner and sizes it from
 * the current camera zoom. It then starts a grow, hold and fade sequence whose completion listener
 * plays the end sound. Each execute call moves the pointer to the sprite's current position and
 * rescales it from the zoom at that moment. After the duration it hides the pointer only if this
 * task is still the owner.
 */
package org.calrelia.engine.tasks;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.AnimationAction;
import com.badlogic.gdx.scenes.scene2d.OnActionCompleted;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Delay;
import com.badlogic.gdx.scenes.scene2d.actions.FadeOut;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleTo;
import com.badlogic.gdx.scenes.scene2d.actions.Sequence;
import com.badlogic.gdx.scenes.scene2d.interpolators.DecelerateInterpolator;

import org.calrelia.engine.SimpleBaseTask;
import org.calrelia.engine.Stats;
import org.calrelia.engine.sounds.SoundManager;
import org.calrelia.ui.AnimatedSprite;
import org.calrelia.ui.CameraController;
import org.calrelia.ui.PointerFire;

public class DrawPointerFireDelayExecutor  extends SimpleBaseTask {
    
    private long DURATION = 2000;
    
    private boolean disposable = false;
    /**
     * Target scale relative to the camera zoom. With zoom 1 the pointer starts at 0.5 and grows to
     * 4.
     */
    private float scaleFactor = 4.f;
    private long startMillis;
    private PointerFire pointer;
    private AnimatedSprite sprite;
    private float scaleTo;
    
    public DrawPointerFireDelayExecutor(AnimatedSprite sprite, Stage mainStage) {
        super(TaskCatalog.DrawPointerFireDelayExecutor);
        this.sprite = sprite;
        this.startMillis = Stats.DEFAULT_STATS.millis();
        pointer = Stats.DEFAULT_STATS.pointerFire;
        pointer.owner = this;
        pointer.visible = false;
        pointer.reset();
        pointer.setPointer();
        // A quarter-size offset from the sprite's origin, the same placement that execute repeats
        // every call.
        pointer.x = sprite.x - pointer.currentPointer.width / 4.0f;
        pointer.y = sprite.y - pointer.currentPointer.height / 4.0f;
        pointer.currentPointer.scaleX = CameraController.DEFAULT_CAMERA_CONTROLLER.camera.zoom * 0.5f;
        pointer.currentPointer.scaleY = CameraController.DEFAULT_CAMERA_CONTROLLER.camera.zoom * 0.5f;
        scaleTo = scaleFactor * CameraController.DEFAULT_CAMERA_CONTROLLER.camera.zoom;
        final AnimationAction actionUp = ScaleTo.$( scaleTo, scaleTo ,  .25f ).setInterpolator( DecelerateInterpolator.$( 1.f ) );
        pointer.currentPointer.clearActions();
        // Grows over 0.25 s, holds 1.5 s and fades in 0.25 s, 2.0 s in all, which matches
        // DURATION.
        Action action = Sequence.$(actionUp, Delay.$(1.5f), FadeOut.$(0.25f));
        // The end sound is tied to the animation finishing, not to the task's own timer, so it
        // plays even if the task is disposed first.
        action.setCompletionListener(new OnActionCompleted() {
            @Override
            public void completed(Action action) {
                SoundManager.DEFAULT.onPlayerEndPunteroFire();
            }
        });
        pointer.currentPointer.action(action);
        pointer.visible = true;
        SoundManager.DEFAULT.onPlayerPunteroFire();
    }

    @Override
    public void execute(float delta) {
        
        // Position and scale are set again on every call, so the pointer follows a moving sprite
        // and a changing zoom. Each call sets the scale straight to scaleFactor times zoom.
        pointer.x = sprite.x - pointer.currentPointer.width / 4.0f;
        pointer.y = sprite.y - pointer.currentPointer.height / 4.0f;
        pointer.currentPointer.scaleX = scaleFactor * CameraController.DEFAULT_CAMERA_CONTROLLER.camera.zoom;
        pointer.currentPointer.scaleY = scaleFactor * CameraController.DEFAULT_CAMERA_CONTROLLER.camera.zoom;
        
        if(Stats.DEFAULT_STATS.millis() - startMillis > DURATION) {
            // If another task has since claimed the pointer, this one leaves it visible.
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

/*
 * Gives BaseSprite path-following movement. moveTo builds a Path with ActionFactory and hands it
 * to programPathAndAction, which may drop the path's first step, clears running actions, attaches
 * a completion listener and starts the path. When a path or action started here completes,
 * onPathEnded clears currentPath and shows the STOPPED animation, and only then is an optional end
 * action started. The berseck and intouchable setters only ever push their stored value later.
 */
package org.calrelia.ui;

import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.OnActionCompleted;

import org.calrelia.engine.tiles.PositionTime;
import org.calrelia.resources.ToolBox;
import org.calrelia.ui.actions.ActionFactory;
import org.calrelia.ui.actions.MoveToDir;
import org.calrelia.ui.actions.Path;

public abstract class AnimatedSprite extends BaseSprite {

    public static final String STOPPED = "STOPPED";
    public static final String MOVE_UP = "MOVE_UP";
    public static final String MOVE_RIGHT = "MOVE_RIGHT";
    public static final String MOVE_DOWN = "MOVE_DOWN";
    public static final String MOVE_LEFT = "MOVE_LEFT";
    /**
     * Other code scales this value; BotasObjectSprite multiplies it by .85, so the default 0.25
     * becomes 0.2125 after one pick.
     */
    protected float speed = 0.25f;
    public String direction;
    public PositionTime prevPosition;
    public PositionTime currentPosition;
    public Path currentPath;
    /**
     * Starts at 0; intouchable(long) only ever raises it.
     */
    public long intouchable = 0l;
    public long berseck = 0l;

    public AnimatedSprite() {
    }

    public void moveTo(Vector3... pts) {
        programPath(ActionFactory.moveToDir(this, pts));
    }

    public void direction(String dir) {
        this.direction = dir;
        changeCurrentAnimation(dir);
    }

    /**
     * When a path is already running and the sprite keeps the same direction into the new path,
     * the first step is dropped if the sprite is already past it. That check covers moving right
     * with x beyond the step, or moving up with y beyond it, and stops the sprite turning back.
     * Two conditions must hold here: direction must be non-null whenever currentPath is set, and
     * the new path's first action must be a MoveToDir.
     */
    public void programPathAndAction(Path path, final Action endAction) {
        if (currentPath != null) {
            MoveToDir lastMoveToDir = currentPath.getCurrentMoveToDir();
            MoveToDir firstMoveToDir = (MoveToDir) path.getActions().get(0);
            if (direction.equals(ToolBox.direction(lastMoveToDir.destination(), firstMoveToDir.destination()))) {
                if (MOVE_RIGHT.equals(direction) && x > firstMoveToDir.destination().x) {
                    path.getActions().remove(0);
                }
                if (MOVE_UP.equals(direction) && y > firstMoveToDir.destination().y) {
                    path.getActions().remove(0);
                }
            }
        }
        // Removes the old path so only the new one drives the sprite.
        this.clearActions();
        path.setCompletionListener(new OnActionCompleted() {

            @Override
            public void completed(Action action) {
                // The reset to STOPPED runs before endAction starts, so endAction can change the
                // animation again.
                onPathEnded(action);
                if (endAction != null)
                    action(endAction);
            }
        });
        // Stored so the next call can compare against this path's current step.
        currentPath = path;
        action(currentPath);
    }

    private void programPath(Path path) {
        programPathAndAction(path, null);
    }

    /**
     * Same flow as programPathAndAction, but without trimming and without setting currentPath.
     */
    protected void programActions(Action action) {
        this.clearActions();
        action.setCompletionListener(new OnActionCompleted() {

            @Override
            public void completed(Action action) {
                onPathEnded(action);
            }
        });
        action(action);
    }

    protected void onPathEnded(Action action) {
        currentPath = null;
        changeCurrentAnimation(STOPPED);
    }
    
    public float speed(){
    	return speed;
    }
    
    /**
     * Keeps the later deadline: with berseck at 500, a call with 300 keeps 500 and a call with 800
     * sets 800.
     */
    public void berseck(long until) {
		if(berseck < until)
			this.berseck = until;
	}
    
    public void intouchable(long until) {
		if(intouchable < until)
			this.intouchable = until;
	}

}

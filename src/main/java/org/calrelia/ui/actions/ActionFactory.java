/*
 * Static builders for scene2d actions. moveToDir turns waypoints into a Path of MoveToDir steps
 * bound to one sprite. The three animate methods build the rise-and-fade or bounce motions for
 * dropped objects. retrieveLastMovePosition scans a queued action list for the last pending move.
 */
package org.calrelia.ui.actions;

import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.FadeTo;
import com.badlogic.gdx.scenes.scene2d.actions.MoveTo;
import com.badlogic.gdx.scenes.scene2d.actions.Parallel;
import com.badlogic.gdx.scenes.scene2d.actions.Remove;
import com.badlogic.gdx.scenes.scene2d.actions.Sequence;
import com.badlogic.gdx.scenes.scene2d.interpolators.AccelerateInterpolator;
import com.badlogic.gdx.scenes.scene2d.interpolators.DecelerateInterpolator;
import com.badlogic.gdx.utils.PooledLinkedList;

import org.calrelia.ui.AnimatedSprite;

public final class ActionFactory {

    /**
     * Builds one MoveToDir per point, in the given order; with no points the Path is empty.
     */
    public static Path moveToDir(final AnimatedSprite subject, final Vector3... pts) {
        final MoveToDir[] moves = new MoveToDir[pts.length];
        for (int i = 0; i < pts.length; i++) {
            moves[i] = MoveToDir.$(pts[i], subject);
        }
        return Path.$(moves);
    }

    /**
     * Moves the actor to (x, yDest) over duration with a strong deceleration while fading it to
     * alpha 0.2 at the same time, then removes it from the stage.
     */
    public static Action animateLifeObject(final float x, final float y, final float yDest, final float duration) {
        final MoveTo actionMove = MoveTo.$(x, yDest, duration);
        actionMove.setInterpolator(DecelerateInterpolator.$(3));
        return Sequence.$(Parallel.$(FadeTo.$(0.2f, duration), actionMove),
                Remove.$());
    }

    public static Action animateGhostObject(final float x, final float y, final float yDest, final float duration) {
        // A third of the way to yDest; with y 0 and yDest 90, yAux is 30. The actor hops there and
        // back in duration/4 each, before the same rise-and-fade as animateLifeObject.
        final float yAux = y + (yDest - y) / 3;
        MoveTo boteUp = MoveTo.$(x, yAux, duration / 4);
        boteUp.setInterpolator(DecelerateInterpolator.$(1));

        MoveTo boteDown = MoveTo.$(x, y, duration / 4);
        boteDown.setInterpolator(AccelerateInterpolator.$(1));

        final MoveTo actionMove = MoveTo.$(x, yDest, duration);
        actionMove.setInterpolator(DecelerateInterpolator.$(3));
        // Total time is 1.5 × duration: 0.25 for the hop up, 0.25 for the hop down, and 1 for the
        // fade-out rise.
        return Sequence.$(Sequence.$(boteUp, boteDown),
                Parallel.$(FadeTo.$(0.2f, duration), actionMove),
                Remove.$());
    }

    public static Action animateRealObject(final float x, final float y, final float yDest, final float duration) {
        // Same first hop as animateGhostObject, but the actor ends at rest at y instead of fading
        // and being removed.
        final float yAux = y + (yDest - y) / 3;

        MoveTo boteUp = MoveTo.$(x, yAux, duration / 4);
        boteUp.setInterpolator(DecelerateInterpolator.$(1));

        MoveTo boteDown = MoveTo.$(x, y, duration / 4);
        boteDown.setInterpolator(AccelerateInterpolator.$(1));


        // A twelfth of the span, 7.5 for y 0 and yDest 90, gives a smaller second bounce lasting
        // duration/16 each way.
        final float yAuxRebote = y + (yDest - y) / 12;

        MoveTo reboteUp = MoveTo.$(x, yAuxRebote, duration / 16);
        reboteUp.setInterpolator(DecelerateInterpolator.$(1));

        MoveTo reboteDown = MoveTo.$(x, y, duration / 16);
        reboteDown.setInterpolator(AccelerateInterpolator.$(1));

        // Total time is 0.625 × duration, and the actor stays on stage afterwards.
        return Sequence.$(boteUp, boteDown,
                reboteUp, reboteDown);
    }

    /**
     * Returns the MoveToDir that ends the last Sequence in the list whose final action is one; it
     * returns null if no Sequence ends that way.
     */
    public static MoveToDir retrieveLastMovePosition(final PooledLinkedList<Action> actions) {
        // Resets the list cursor so next() walks from the head; next() yields null past the tail,
        // which ends the loop.
        actions.iter();
        Action last = null;
        for (;;) {
            final Action action = actions.next();
            if (action == null) {
                break;
            }
            if (action instanceof Sequence) {
                final Sequence sequence = (Sequence) action;
                // Assumes every Sequence holds at least one action; only its final action is
                // inspected.
                final Action aux = sequence.getActions().get(sequence.getActions().size() - 1);
                if (aux instanceof MoveToDir) {
                    last = aux;
                }
            }
        }
        return last != null ? (MoveToDir) last : null;
    }
}

/*
 * Pooled action that runs an ICommand once, when it is attached to an actor, and then completes on
 * its first act tick. This lets a callback sit inside action chains such as a Path followed by a
 * command. finish frees it to the pool, and copy wraps the same command object.
 */
package org.calrelia.ui.actions;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.AnimationAction;
import com.badlogic.gdx.scenes.scene2d.actions.ActionResetingPool;

public class CommandAction extends AnimationAction {

	private static final ActionResetingPool<CommandAction> pool = new ActionResetingPool<CommandAction>(4, 100) {
		@Override
		protected CommandAction newObject() {
			return new CommandAction();
		}
	};

	protected ICommand command;

	public static CommandAction $(final ICommand command) {
		final CommandAction action = pool.obtain();
		action.command = command;
		return action;
	}

	@Override
	public void act(final float delta) {
		// Completes on the first tick, since the work already ran in setTarget.
		done = true;
	}

	@Override
	public void finish() {
		super.finish();
		pool.free(this);
	}

	@Override
	public Action copy() {
		return $(command);
	}

	@Override
	public void setTarget(final Actor actor) {
		target = actor;
		taken = 0f;
		done = false;
		// Runs after the state reset, with null as its argument; a second setTarget runs the
		// command again.
		command.execute(null);
	}
}

// Replaces, for this project, the old libGDX 0.9.x scene2d API that libGDX 1.11.0 no longer has.
package com.badlogic.gdx.scenes.scene2d;

import java.util.ArrayList;
import java.util.List;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.PooledLinkedList;

/**
 * Something on a {@link Stage}, with its position, size, transform, colour and flags in public fields and the
 * actions it runs. Coordinates are in the parent's space.
 */
public abstract class Actor {
	public float x, y, width, height, originX, originY, scaleX = 1, scaleY = 1, rotation;
	public Color color = new Color(1, 1, 1, 1);
	public boolean visible = true;
	public boolean touchable = true;
	public String name;
	public Group parent;
	protected Stage stage;
	protected PooledLinkedList<Action> actions = new PooledLinkedList<Action>(10);

	public abstract void draw(SpriteBatch batch, float parentAlpha);

	/**
	 * Steps each action. A finished one is detached, its listener is called, then it is finished. Works on a copy
	 * of the list, because listeners and actions may add or clear actions or remove this actor.
	 */
	public void act(float delta) {
		if (actions.size() == 0) return;
		List<Action> running = new ArrayList<Action>(actions.size());
		actions.iter();
		for (Action action = actions.next(); action != null; action = actions.next())
			running.add(action);
		for (Action action : running) {
			if (!find(action, false)) continue;
			action.act(delta);
			if (action.isDone() && find(action, true)) {
				if (action.getCompletionListener() != null) action.getCompletionListener().completed(action);
				action.finish();
			}
		}
	}

	private boolean find(Action action, boolean detach) {
		actions.iter();
		for (Action a = actions.next(); a != null; a = actions.next()) {
			if (a != action) continue;
			if (detach) actions.remove();
			return true;
		}
		return false;
	}

	/** Returns this actor when the point, in its own coordinates, is inside it. */
	public Actor hit(float x, float y) {
		return x >= 0 && x < width && y >= 0 && y < height ? this : null;
	}

	/** Returns true to take the touch: later touchUp and touchDragged of that pointer come here. */
	public boolean touchDown(float x, float y, int pointer) {
		return false;
	}

	public void touchUp(float x, float y, int pointer) {
	}

	public void touchDragged(float x, float y, int pointer) {
	}

	public void action(Action action) {
		action.setTarget(this);
		actions.add(action);
	}

	/** Drops every action without calling listeners or finishing them. */
	public void clearActions() {
		actions.clear();
	}

	public void remove() {
		if (parent != null) parent.removeActor(this);
	}

	void setStage(Stage stage) {
		this.stage = stage;
	}
}

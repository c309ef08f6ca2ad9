// Replaces, for this project, the old libGDX 0.9.x scene2d API that libGDX 1.11.0 no longer has.
package com.badlogic.gdx.scenes.scene2d;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Affine2;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;

/**
 * An actor holding children in its own coordinate space (its position, scale and rotation about its origin).
 * Later children are drawn on top and hit first.
 */
public class Group extends Actor {
	private final List<Actor> children = new ArrayList<Actor>();
	private final Matrix4 oldTransform = new Matrix4(), transform = new Matrix4();
	private final Affine2 affine = new Affine2();
	private final Vector2 point = new Vector2();

	public Group() {
	}

	public Group(String name) {
		this.name = name;
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		for (Actor child : new ArrayList<Actor>(children))
			child.act(delta);
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		boolean transformed = x != 0 || y != 0 || scaleX != 1 || scaleY != 1 || rotation != 0;
		if (transformed) {
			oldTransform.set(batch.getTransformMatrix());
			affine.setToTrnRotScl(x + originX, y + originY, rotation, scaleX, scaleY).translate(-originX, -originY);
			batch.setTransformMatrix(transform.set(affine).mulLeft(oldTransform));
		}
		float alpha = parentAlpha * color.a;
		for (int i = 0; i < children.size(); i++) {
			Actor child = children.get(i);
			if (child.visible) child.draw(batch, alpha);
		}
		if (transformed) batch.setTransformMatrix(oldTransform);
	}

	/** Asks the visible, touchable children from the top one down, each in its own coordinates. */
	@Override
	public Actor hit(float x, float y) {
		for (int i = children.size() - 1; i >= 0; i--) {
			Actor child = children.get(i);
			if (!child.visible || !child.touchable) continue;
			toChildCoordinates(child, x, y, point);
			Actor hit = child.hit(point.x, point.y);
			if (hit != null) return hit;
		}
		return null;
	}

	/** Converts a point from the parent's coordinates into the child's. */
	public static void toChildCoordinates(Actor child, float x, float y, Vector2 out) {
		x -= child.x + child.originX;
		y -= child.y + child.originY;
		if (child.rotation != 0) {
			float cos = MathUtils.cosDeg(child.rotation), sin = MathUtils.sinDeg(child.rotation);
			float rotatedX = x * cos + y * sin;
			y = y * cos - x * sin;
			x = rotatedX;
		}
		out.x = x / child.scaleX + child.originX;
		out.y = y / child.scaleY + child.originY;
	}

	/** Appends the actor, taking it out of its former parent (this group too) first. */
	public void addActor(Actor actor) {
		actor.remove();
		children.add(actor);
		adopt(actor);
	}

	public void addActorAt(int index, Actor actor) {
		actor.remove();
		children.add(Math.min(index, children.size()), actor);
		adopt(actor);
	}

	private void adopt(Actor actor) {
		actor.parent = this;
		actor.setStage(stage);
	}

	public void removeActor(Actor actor) {
		if (!children.remove(actor)) return;
		actor.parent = null;
		actor.setStage(null);
	}

	/** The live list of children. */
	public List<Actor> getActors() {
		return children;
	}

	public Actor findActor(String name) {
		for (Actor child : children)
			if (name.equals(child.name)) return child;
		return null;
	}

	public void swapActor(int first, int second) {
		Collections.swap(children, first, second);
	}

	public void clear() {
		for (Actor child : children) {
			child.parent = null;
			child.setStage(null);
		}
		children.clear();
	}

	@Override
	void setStage(Stage stage) {
		super.setStage(stage);
		for (Actor child : children)
			child.setStage(stage);
	}
}

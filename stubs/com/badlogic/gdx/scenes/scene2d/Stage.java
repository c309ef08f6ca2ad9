// Replaces, for this project, the old libGDX 0.9.x scene2d API that libGDX 1.11.0 no longer has.
package com.badlogic.gdx.scenes.scene2d;

import java.util.List;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.IntMap;

/**
 * A root {@link Group} seen through a camera and drawn with a SpriteBatch. As an InputProcessor it sends each
 * touch to the topmost actor under it (or the first ancestor that takes it), in that actor's coordinates.
 */
public class Stage implements InputProcessor {
	private float width, height;
	private Camera camera = new OrthographicCamera();
	private final SpriteBatch batch;
	private boolean ownsBatch;
	private final Group root = new Group();
	private final IntMap<Actor> touchFocus = new IntMap<Actor>();
	private final Vector3 screenPoint = new Vector3();
	private final Vector2 point = new Vector2();

	public Stage(float width, float height, boolean stretch) {
		this(width, height, stretch, new SpriteBatch());
		ownsBatch = true;
	}

	public Stage(float width, float height, boolean stretch, SpriteBatch batch) {
		this.batch = batch;
		root.setStage(this);
		setViewport(width, height, stretch);
	}

	/**
	 * Makes the stage width x height units, seen by the camera centred on it. Without stretch one side grows so
	 * the stage keeps the screen's aspect ratio.
	 */
	public void setViewport(float width, float height, boolean stretch) {
		if (!stretch) {
			float aspect = (float) Gdx.graphics.getWidth() / Gdx.graphics.getHeight();
			if (width / height < aspect)
				width = height * aspect;
			else if (width / height > aspect) height = width / aspect;
		}
		this.width = width;
		this.height = height;
		camera.viewportWidth = width;
		camera.viewportHeight = height;
		camera.position.set(width / 2, height / 2, 0);
		camera.update();
	}

	public void setCamera(Camera camera) {
		this.camera = camera;
	}

	public float width() {
		return width;
	}

	public float height() {
		return height;
	}

	public SpriteBatch getSpriteBatch() {
		return batch;
	}

	public Group getRoot() {
		return root;
	}

	public List<Actor> getActors() {
		return root.getActors();
	}

	public void addActor(Actor actor) {
		root.addActor(actor);
	}

	public void removeActor(Actor actor) {
		root.removeActor(actor);
	}

	public void act(float delta) {
		root.act(delta);
	}

	public void draw() {
		if (!root.visible) return;
		camera.update();
		batch.setProjectionMatrix(camera.combined);
		batch.begin();
		root.draw(batch, 1);
		batch.end();
	}

	/** Disposes the batch only when this stage made it. */
	public void dispose() {
		if (ownsBatch) batch.dispose();
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		toLocal(root, screenX, screenY);
		for (Actor actor = root.hit(point.x, point.y); actor != null; actor = actor.parent) {
			toLocal(actor, screenX, screenY);
			if (actor.touchDown(point.x, point.y, pointer)) {
				touchFocus.put(pointer, actor);
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		Actor actor = touchFocus.remove(pointer);
		if (actor == null) return false;
		toLocal(actor, screenX, screenY);
		actor.touchUp(point.x, point.y, pointer);
		return true;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		Actor actor = touchFocus.get(pointer);
		if (actor == null) return false;
		toLocal(actor, screenX, screenY);
		actor.touchDragged(point.x, point.y, pointer);
		return true;
	}

	/** Puts the screen point, in the actor's own coordinates, into point. */
	private void toLocal(Actor actor, int screenX, int screenY) {
		if (actor.parent == null) {
			camera.unproject(screenPoint.set(screenX, screenY, 0));
			Group.toChildCoordinates(actor, screenPoint.x, screenPoint.y, point);
		} else {
			toLocal(actor.parent, screenX, screenY);
			Group.toChildCoordinates(actor, point.x, point.y, point);
		}
	}

	@Override
	public boolean keyDown(int keycode) {
		return false;
	}

	@Override
	public boolean keyUp(int keycode) {
		return false;
	}

	@Override
	public boolean keyTyped(char character) {
		return false;
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		return false;
	}

	@Override
	public boolean scrolled(float amountX, float amountY) {
		return false;
	}
}

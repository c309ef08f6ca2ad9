/*
 * Turns gesture callbacks into camera motion and game events: touch and tap points are unprojected
 * to world coordinates and dispatched, pan drags the camera, fling stores a velocity, and zoom
 * scales camera.zoom between MIN_ZOOM and MAX_ZOOM. update(), called per frame, either eases the
 * camera toward the FREE_CAM owner or coasts on the decaying fling velocity. The permissions set
 * gates all of this. init must run before any callback, and each move ends in checkPanLimits.
 */
package org.calrelia.ui;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

import java.util.HashSet;
import java.util.Set;

import org.calrelia.engine.Event;
import org.calrelia.engine.EventManager;
import org.calrelia.engine.events.FlingEvent;
import org.calrelia.engine.events.TapEvent;
import org.calrelia.engine.events.TouchDownEvent;
import org.calrelia.engine.events.TouchUpEvent;
import org.calrelia.engine.tiles.TileMapManager;

public class CameraController implements GestureDetector.GestureListener {

	public static final CameraController DEFAULT_CAMERA_CONTROLLER = new CameraController();

	public float MIN_ZOOM;
	public float MAX_ZOOM;
	public float ZOOM_ORIGINAL;

	public Set<CameraPermissions> permissions = null;

	public OrthographicCamera camera;
	public float lastZoom;
	TileMapManager tileMap;

	/**
	 * Set through rightButton(long), sent with the next allowed TapEvent, then reset to 0.
	 */
	protected long rightButton = 0;
	
	private float velocityX;
	private float velocityY;

	/**
	 * Largest allowed camera centre, which is the map size minus half the visible area; it is
	 * recomputed on every zoom change.
	 */
	public Vector2 maxCamPosition = null;

	/**
	 * last keeps the previous pan point in screen coordinates; curr and delta are reused scratch
	 * vectors.
	 */
	Vector3 last = null;
	Vector3 curr = null;
	Vector3 delta = null;
	public boolean downButton = false;
	
	private float FACTOR_VELOCITY_PAN = 0.25f;

	public float MIN_SNAP_BACKx2 = 150;
	
	public CameraController init(final OrthographicCamera camera) {
		ZOOM_ORIGINAL = 0.5f;
		MIN_ZOOM = ZOOM_ORIGINAL / 1.4f;
		MAX_ZOOM = ZOOM_ORIGINAL * 1.4f;
		lastZoom = ZOOM_ORIGINAL;
		velocityX = 0;
		velocityY = 0;;

		this.camera = camera;
		this.camera.zoom = ZOOM_ORIGINAL;
		maxCamPosition = new Vector2(0, 0);
		// Example: a 1000-unit map seen through an 800-unit viewport at zoom 0.5 lets the centre
		// reach 1000 - 200 = 800.
		maxCamPosition.set(
				TileMapManager.DEFAULT_MAP.getRenderer().getMapWidthUnits()
						- (camera.viewportWidth * camera.zoom) / 2.0f,
				TileMapManager.DEFAULT_MAP.getRenderer()
						.getMapHeightUnits()
						- (camera.viewportHeight * camera.zoom) / 2.0f);

		last = new Vector3();
		curr = new Vector3();
		delta = new Vector3();
		
		// add stores the expiry on the enum constant itself, so re-adding one refreshes its
		// timeout, and contains reports an expired constant as absent while it stays in the set.
		permissions = new HashSet<CameraPermissions>()
		{
			private static final long serialVersionUID = 1L;

			@Override
			public boolean add(CameraPermissions e) {
				e.setExpiryTime();
				return super.add(e);
			}
			
			@Override
			public boolean contains(Object o) {
				CameraPermissions perm = (CameraPermissions) o;
				if (perm.isExpired())
					return false;
				return super.contains(o);
			}
		};
		
		return this;
	}

	@Override
	public boolean touchDown(float x, float y, int pointer, int button) {
		camera.unproject(curr.set(x, y, 0));
		last.set(x, y, 0);
		// A pinch starting with this finger scales the zoom as it is now.
		lastZoom = camera.zoom;
		EventManager.DEFAULT_EVENT_MANAGER.dispatchEvent(new TouchDownEvent(
				curr.x, curr.y, TileMapManager.DEFAULT_MAP));
		return false;
	}

	public boolean touchUp(int x, int y) {
		camera.unproject(curr.set(x, y, 0));
		EventManager.DEFAULT_EVENT_MANAGER.dispatchEvent(new TouchUpEvent(
				curr.x, curr.y, TileMapManager.DEFAULT_MAP));
		return false;
	}

	@Override
	public boolean tap(float x, float y, int count, int button) {
		if (!permissions.contains(CameraPermissions.DENY_ALL)) {

			camera.unproject(curr.set(x, y, 0));
			EventManager.DEFAULT_EVENT_MANAGER.dispatchEvent(new TapEvent(
					curr.x, curr.y, TileMapManager.DEFAULT_MAP, rightButton));
			// Removing FREE_CAM lets update resume following the owner, but only while that sprite
			// is not disposed.
			if (!CameraPermissions.FREE_CAM.getOwner().disposed)
				permissions.remove(CameraPermissions.FREE_CAM);
			rightButton = 0;
			
		}
		return false;
	}

	@Override
	public boolean longPress(float x, float y) {
		return false;
	}

	@Override
	public boolean fling(float velocityX, float velocityY, int button) {
		Event event;
		if (!permissions.contains(CameraPermissions.DENY_ALL)) {
			// With scrolling denied, the velocity is left alone and the event carries the
			// DENY_SCROLL owner; either way, DENY_SCROLL is consumed below.
			if (permissions.contains(CameraPermissions.DENY_SCROLL)) {
				event = new FlingEvent(velocityX, velocityY, TileMapManager.DEFAULT_MAP, 
						CameraPermissions.DENY_SCROLL.getOwner());
			}
			else {
				// A 1000 px/s fling at zoom 0.5 stores 1000 * 0.5 * 0.25 = 125 units/s.
				this.velocityX = camera.zoom * velocityX * FACTOR_VELOCITY_PAN;
				this.velocityY = camera.zoom * velocityY * FACTOR_VELOCITY_PAN;
				
				event = new FlingEvent(velocityX, velocityY, TileMapManager.DEFAULT_MAP, null);
			}
			EventManager.INSTANT_EVENT_MANAGER.dispatchEvent(event);
			permissions.remove(CameraPermissions.DENY_SCROLL);
		}
		return false;
	}

	@Override
	public boolean pan(float x, float y, float deltaX, float deltaY) {
		if (!permissions.contains(CameraPermissions.DENY_ALL)) {
			// Panning stops update from following the owner until a tap or a strong fling back.
			permissions.add(CameraPermissions.FREE_CAM);
			camera.unproject(curr.set(x, y, 0));
			if (!permissions.contains(CameraPermissions.DENY_SCROLL)) {
				// Both points are unprojected before the camera moves, so delta is the world drag
				// from the current point back to the last one; adding it keeps the dragged point
				// under the finger.
				camera.unproject(delta.set(last.x, last.y, 0));
				delta.sub(curr);
				camera.position.add(delta.x, delta.y, 0);
				checkPanLimits();
			}
			last.set(x, y, 0);
		}
		return false;
	}

	public void update(float deltaTime) {
		// Offset from the camera centre to the owner, used both for following and for the
		// snap-back direction test.
		float x = CameraPermissions.FREE_CAM.getOwner().x - camera.position.x + CameraPermissions.FREE_CAM.getOwner().width / 80;
		float y = CameraPermissions.FREE_CAM.getOwner().y - camera.position.y + CameraPermissions.FREE_CAM.getOwner().height / 80;
		if (CameraPermissions.FREE_CAM.getOwner().disposed == false 
				&& !permissions.contains(CameraPermissions.FREE_CAM))
			{
				// Example: deltaTime 0.016 at zoom 0.5 gives 0.2, so a 100-unit offset moves the
				// camera 20 units this frame.
				float factorVel = 25.0f * deltaTime * camera.zoom; 
				float acX = x * factorVel;
				float acY = y * factorVel;
				if (Math.abs(acX) > 0.001f || Math.abs(acY) > 0.001f) {
					camera.position.add(acX, acY, 0);
					checkPanLimits();
				}
			}
			else
			{
				float absVelX = Math.abs(velocityX);
				float absVelY = Math.abs(velocityY);
				// Both components must exceed 0.01, so a fling with either component near zero
				// leaves the camera still.
				if (absVelX > 0.01f && absVelY > 0.01f)
				{
					// The camera moves by -velocityX and +velocityY, so these tests ask whether
					// the fling carries it toward the owner on both axes; if the fling is fast
					// enough, following resumes.
					if (absVelX + absVelY > MIN_SNAP_BACKx2 &&
							(int)Math.signum(x) == (int)Math.signum(-velocityX) && 
							(int)Math.signum(y) == (int)Math.signum(velocityY))
					{
						permissions.remove(CameraPermissions.FREE_CAM);
					}
					velocityX *= 0.9f;
					velocityY *= 0.9f;
					camera.position.add(-velocityX * deltaTime, velocityY * deltaTime, 0);
					checkPanLimits();			
				}
			}
	}

	@Override
	public boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2,
			Vector2 pointer1, Vector2 pointer2) {
		return false;
	}

	@Override
	public boolean panStop(float x, float y, int pointer, int button) {
		return false;
	}

	@Override
	public void pinchStop() {
	}

	public void rightButton(long delta) {
		rightButton = delta;

	}

	public void zoomIn(int amount) {

		camera.zoom = Math.max(MIN_ZOOM, camera.zoom * 0.9f);
		maxCamPosition.set(
				TileMapManager.DEFAULT_MAP.getRenderer().getMapWidthUnits()
				- (camera.viewportWidth * camera.zoom) / 2.0f,
				TileMapManager.DEFAULT_MAP.getRenderer()
				.getMapHeightUnits()
				- (camera.viewportHeight * camera.zoom) / 2.0f);			
		checkZoomLimits();
	}

	public void zoomOut(int amount) {
		camera.zoom = Math.min(MAX_ZOOM, camera.zoom * 1.1f);
		maxCamPosition.set(
				TileMapManager.DEFAULT_MAP.getRenderer().getMapWidthUnits()
				- (camera.viewportWidth * camera.zoom) / 2.0f,
				TileMapManager.DEFAULT_MAP.getRenderer()
				.getMapHeightUnits()
				- (camera.viewportHeight * camera.zoom) / 2.0f);			
		checkZoomLimits();
	}

	@Override
	public boolean zoom(float originalDistance, float currentDistance) {
		// Spreading fingers from 100 to 200 pixels halves lastZoom 0.5 to 0.25, which is then
		// clamped to MIN_ZOOM; basing each call on lastZoom keeps successive calls from
		// compounding.
		float ratio = originalDistance / currentDistance;
		camera.zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, lastZoom * ratio));
		// Pan limits depend on zoom, so they are recomputed from the clamped zoom.
		maxCamPosition.set(
				TileMapManager.DEFAULT_MAP.getRenderer().getMapWidthUnits()
				- (camera.viewportWidth * camera.zoom) / 2.0f,
				TileMapManager.DEFAULT_MAP.getRenderer()
				.getMapHeightUnits()
				- (camera.viewportHeight * camera.zoom) / 2.0f);			
		checkZoomLimits();
		return false;

	}

	private void checkZoomLimits() {
		if (camera.zoom < MIN_ZOOM) {
			camera.zoom = MIN_ZOOM;
		} else if (camera.zoom > MAX_ZOOM) {
			camera.zoom = MAX_ZOOM;
		}
		checkPanLimits();
	}

	private void checkPanLimits() {
		// Mantener la camara dentro del mapa segun el tamaño de pantalla
		// y el zoom actual
		if (camera.position.x > maxCamPosition.x)
			camera.position.x = maxCamPosition.x;
		// The lower bound is applied last, so on a map narrower than the view the centre settles
		// at half the visible width.
		if (camera.position.x <= (camera.viewportWidth * camera.zoom) / 2.0f)
			camera.position.x = (camera.viewportWidth * camera.zoom) / 2.0f;
		if (camera.position.y > maxCamPosition.y)
			camera.position.y = maxCamPosition.y;
		if (camera.position.y <= (camera.viewportHeight * camera.zoom) / 2.0f)
			camera.position.y = (camera.viewportHeight * camera.zoom) / 2.0f;
	}

}

/*
 * Projectile sprite with the same behaviour as ShotSprite: a 3-by-4 sheet split into one 0.1 s
 * animation per direction, an animation switch on every heading except "STOPPED", and collision
 * shapes shrunk from the frame. Only its animations, speed and shapes are set here, and reaching
 * the end of a path clears currentPath.
 */
package org.calrelia.ui;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.HashMap;
import java.util.Map;

import org.calrelia.resources.ToolBox;

public class ShotSpriteBlue extends AnimatedSprite {
	public float	speed		= 0.05f;
	public boolean	multi;

	@Override
	protected Map<String, Animation> loadAnimation(final TextureRegion textureRegion) {
		final HashMap<String, Animation> output = new HashMap<String, Animation>();

		// Each frame is a third of the region wide and a quarter tall, so a 96x128 sheet gives
		// 32x32 cells.
		final TextureRegion[][] tmp = textureRegion.split(textureRegion.getRegionWidth() / 3,
				textureRegion.getRegionHeight() / 4);

		output.put("MOVE_DOWN", new Animation(0.1f, ToolBox.subArray(tmp[0], 0, 3)));
		output.put("MOVE_UP", new Animation(0.1f, ToolBox.subArray(tmp[1], 0, 3)));
		output.put("MOVE_LEFT", new Animation(0.1f, ToolBox.subArray(tmp[2], 0, 3)));
		output.put("MOVE_RIGHT", new Animation(0.1f, ToolBox.subArray(tmp[3], 0, 3)));

		// Storing a single cell's size makes draw, hit and getRectangle work per frame rather than
		// per sheet.
		width = textureRegion.getRegionWidth() / 3;
		height = textureRegion.getRegionHeight() / 4;

		return output;
	}

	@Override
	protected void onPathEnded(final Action actionPerformed) {
		currentPath = null;
	}

	@Override
	public void direction(final String dir) {
		direction = dir;

		// "STOPPED" keeps the previous animation showing.
		if (!"STOPPED".equals(dir)) {
			changeCurrentAnimation(dir);
		}
	}

	@Override
	public float speed() {
		return speed;
	}

	@Override
	public void draw(final SpriteBatch batch, final float parentAlpha) {
		if (visible) {
			batch.setColor(color.r, color.g, color.b, color.a);
			batch.draw(currentAnimation.getKeyFrame(this.stateTime, this.looping), x, y, originX, originY, width,
					height, scaleX, scaleY, rotation);
		}
	}

	@Override
	public Actor hit(final float x, final float y) {
		// Only the central half of the scaled frame counts as a hit; for width 32 at scale 1, x
		// must lie strictly between this.x + 8 and this.x + 24.
		final float quarterWidth = width * 0.25f * scaleX;
		final float quarterHeight = height * 0.25f * scaleY;

		return x > this.x + quarterWidth && x < this.x + 3 * quarterWidth && y > this.y + quarterHeight && y < this.y + 3 * quarterHeight ? this
				: null;
	}

	@Override
	public Rectangle getRectangle() {
		// Left and right shots get a full-width, half-height box, and all other directions get
		// half width and full height. direction must be non-null here.
		return direction.equals("MOVE_LEFT") || direction.equals("MOVE_RIGHT") ? new Rectangle(x, y, width * 1f * scaleX,
				height * 0.5f * scaleY) : new Rectangle(x, y, width * 0.50f * scaleX, height * 1f * scaleY);
	}

}

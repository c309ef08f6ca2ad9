/*
 * Projectile sprite whose sheet is cut into a grid of 3 columns by 4 rows, one row per travel
 * direction, each row played at 0.1 s per frame. direction() records the heading and switches
 * animation. draw() renders the current key frame at the actor's transform. hit() and
 * getRectangle() shrink that frame to a central touch zone and a collision box that depends on
 * direction. Reaching the end of a path clears currentPath.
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

public class ShotSprite extends AnimatedSprite {
	public float	speed		= 0.05f;
	public boolean	multi;

	@Override
	protected Map<String, Animation> loadAnimation(final TextureRegion textureRegion) {
		final HashMap<String, Animation> output = new HashMap<String, Animation>();

		// A 96x128 region gives 32x32 frames, and tmp holds 4 rows of 3.
		final TextureRegion[][] tmp = textureRegion.split(textureRegion.getRegionWidth() / 3,
				textureRegion.getRegionHeight() / 4);

		// Sheet rows are ordered down, up, left, right, and each animation takes its row's three
		// frames.
		output.put("MOVE_DOWN", new Animation(0.1f, ToolBox.subArray(tmp[0], 0, 3)));
		output.put("MOVE_UP", new Animation(0.1f, ToolBox.subArray(tmp[1], 0, 3)));
		output.put("MOVE_LEFT", new Animation(0.1f, ToolBox.subArray(tmp[2], 0, 3)));
		output.put("MOVE_RIGHT", new Animation(0.1f, ToolBox.subArray(tmp[3], 0, 3)));

		// width and height become one cell, not the whole sheet, so draw, hit and getRectangle all
		// work on a single frame.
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

		// "STOPPED" only updates direction and keeps the last animation showing.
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
			// Only the actor's own colour tints the frame; parentAlpha is not applied.
			batch.setColor(color.r, color.g, color.b, color.a);
			batch.draw(currentAnimation.getKeyFrame(this.stateTime, this.looping), x, y, originX, originY, width,
					height, scaleX, scaleY, rotation);
		}
	}

	@Override
	public Actor hit(final float x, final float y) {
		// Only the central half of the scaled frame is hit. For width 32 and scale 1, quarterWidth
		// is 8, so x must fall between this.x + 8 and this.x + 24.
		final float quarterWidth = width * 0.25f * scaleX;
		final float quarterHeight = height * 0.25f * scaleY;

		return x > this.x + quarterWidth && x < this.x + 3 * quarterWidth && y > this.y + quarterHeight && y < this.y + 3 * quarterHeight ? this
				: null;
	}

	@Override
	public Rectangle getRectangle() {
		// direction must already be set or equals throws. Horizontal shots get full width and half
		// height, and every other direction gets half width and full height; both boxes sit at
		// x,y. For a 32x32 frame at scale 1, MOVE_LEFT gives 32x16 and MOVE_UP gives 16x32.
		return direction.equals("MOVE_LEFT") || direction.equals("MOVE_RIGHT") ? new Rectangle(x, y, width * 1f * scaleX,
				height * 0.5f * scaleY) : new Rectangle(x, y, width * 0.50f * scaleX, height * 1f * scaleY);
	}

}

// Replaces, for this project, the old libGDX 0.9.x scene2d API that libGDX 1.11.0 no longer has.
package com.badlogic.gdx.scenes.scene2d.ui;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;

/**
 * Draws a region, or a NinePatch stretched over the actor, starting at the region's or patch's size. With a
 * Scaling the region is fitted into the actor and placed by the align.
 */
public class Image extends Actor {
	private final TextureRegion region;
	private final NinePatch patch;
	private final Scaling scaling;
	private final int align;

	public Image(TextureRegion region) {
		this(region, null, Align.center);
	}

	public Image(TextureRegion region, Scaling scaling, int align) {
		this.region = region;
		this.patch = null;
		this.scaling = scaling;
		this.align = align;
		width = region.getRegionWidth();
		height = region.getRegionHeight();
	}

	public Image(NinePatch patch) {
		this.region = null;
		this.patch = patch;
		this.scaling = null;
		this.align = Align.center;
		width = patch.getTotalWidth();
		height = patch.getTotalHeight();
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
		if (patch != null) {
			patch.draw(batch, x, y, width, height);
			return;
		}
		float drawWidth = width, drawHeight = height, offsetX = 0, offsetY = 0;
		if (scaling != null) {
			Vector2 size = scaling.apply(region.getRegionWidth(), region.getRegionHeight(), width, height);
			drawWidth = size.x;
			drawHeight = size.y;
			if ((align & Align.left) == 0) offsetX = (align & Align.right) != 0 ? width - drawWidth : (width - drawWidth) / 2;
			if ((align & Align.bottom) == 0) offsetY = (align & Align.top) != 0 ? height - drawHeight : (height - drawHeight) / 2;
		}
		batch.draw(region, x + offsetX, y + offsetY, originX - offsetX, originY - offsetY, drawWidth, drawHeight, scaleX,
			scaleY, rotation);
	}
}

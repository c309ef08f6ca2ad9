// Replaces, for this project, the old libGDX 0.9.x scene2d API that libGDX 1.11.0 no longer has.
package com.badlogic.gdx.scenes.scene2d.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.tablelayout.Table;
import com.badlogic.gdx.utils.Align;

/** Text in one font, the actor sized to it; lines are placed by the line alignment. */
public class Label extends Actor {
	private final LabelStyle style;
	private final GlyphLayout layout = new GlyphLayout();
	private final Color oldFontColor = new Color();
	private CharSequence text;
	private int lineAlign = Align.left;

	public Label(CharSequence text, LabelStyle style) {
		this.style = style;
		setText(text);
	}

	/** Resizes the label to the text and lays out the table holding it again. */
	public void setText(CharSequence text) {
		this.text = text == null ? "" : text;
		layout.setText(style.font, this.text);
		width = layout.width;
		height = layout.height;
		Table.layoutParent(this);
	}

	/** The label is as big as its text, so only the alignment of the lines within it shows. */
	public void setAlignment(int align, int lineAlign) {
		this.lineAlign = lineAlign;
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		BitmapFont font = style.font;
		Color fontColor = style.fontColor;
		oldFontColor.set(font.getColor());
		font.setColor(fontColor.r * color.r, fontColor.g * color.g, fontColor.b * color.b,
			fontColor.a * color.a * parentAlpha);
		font.draw(batch, text, x, y + height, width, lineAlign, false);
		font.setColor(oldFontColor);
	}

	public static class LabelStyle {
		public BitmapFont font;
		public Color fontColor;

		public LabelStyle(BitmapFont font, Color fontColor) {
			this.font = font;
			this.fontColor = fontColor;
		}
	}
}

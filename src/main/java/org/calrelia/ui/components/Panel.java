/*
 * Lays out OptionButtons in one table and updates them by name. Each addLabeledImage variant
 * records the button in labels and adds it to the table, first starting a new row when the
 * orientation is VERTICAL. setText then finds buttons by name.
 */
package org.calrelia.ui.components;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.tablelayout.Table;

import java.util.ArrayList;
import java.util.List;

public class Panel extends Table {
	public static final int HORIZONTAL = 0;
	public static final int VERTICAL = 1;
	private static final String LABEL_SPACING = "  ";
	public float separation = 10f;
	private int orientation = HORIZONTAL;
	private String literal = null;

	public Panel( int width, int height ) {
		row().width( width ).height( height );
	}

	private List<OptionButton> labels = new ArrayList<OptionButton>();

	public void addLabeledImage( String name, TextureRegion region, BitmapFont font ) {
		addLabeledImage( name, region, font, false, false );
	}
	public void addLabeledImage( String name, TextureRegion region, BitmapFont font, boolean zeroVisible, boolean bounce ) {
		OptionButton li = new OptionButton( name, region, font, zeroVisible, bounce );
		labels.add( li );
		if ( orientation == VERTICAL ) {
			row();
		}
		add( li );
	}

	public void addLabeledImage( String name, String literal, BitmapFont font ) {
		OptionButton li = new OptionButton( name, literal, font );
		labels.add( li );
		if ( orientation == VERTICAL ) {
			row();
		}
		add( li );
	}

	public void addLabeledImage( OptionButton li ) {
		labels.add( li );
		if ( orientation == VERTICAL ) {
			row();
		}
		add( li );
	}

	public void setText( String key, String value ) {
		for ( OptionButton labeledImage : labels ) {
			// Every button with a matching name is updated, not just the first one.
			if ( key.equals( labeledImage.name ) ) {
				if ( literal != null ) {
					// The trailing spacing means the text never equals "0", so setText("coins",
					// "0") shows "0  " and the button's zero-hiding never applies here; the whole
					// button is also made visible.
					labeledImage.text( literal + value + LABEL_SPACING );
					labeledImage.visible = true;
				} else {
					labeledImage.text( value + LABEL_SPACING );
					labeledImage.visible = true;
				}
			}
		}
	}
}

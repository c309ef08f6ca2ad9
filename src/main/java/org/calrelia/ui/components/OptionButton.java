/*
 * Shows a row with an optional icon and a text label that hides itself when it shows zero. text()
 * is the one place where the label text, the label and icon visibility and the optional bounce are
 * set. Every constructor runs it with "0", so icon buttons start hidden unless zeroVisible is set,
 * while literal buttons show their literal followed by 0.
 */
package org.calrelia.ui.components;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.AnimationAction;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleTo;
import com.badlogic.gdx.scenes.scene2d.actions.Sequence;
import com.badlogic.gdx.scenes.scene2d.interpolators.AccelerateInterpolator;
import com.badlogic.gdx.scenes.scene2d.interpolators.DecelerateInterpolator;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.tablelayout.Table;
import com.badlogic.gdx.utils.Scaling;

public class OptionButton extends Table {
	private boolean bounce = false;
	private Image image;
	public boolean zeroVisible = false;
	public Label label;
	private CharSequence text = null;
	private String literal;

	public OptionButton (String name, TextureRegion region, BitmapFont font, boolean zeroVisible, boolean bounce) {
		super( name );
		this.zeroVisible = zeroVisible;
		this.bounce = bounce;
		setup( region, font );
		text( "0" );
	}

	public OptionButton (String name, String text, BitmapFont font) {
		super( name );
		this.literal = text;
		this.zeroVisible = true;
		setup( null, font );
		text( "0" );
	}

	public OptionButton (String name, TextureRegion region, BitmapFont font) {
		this( name, region, font, false, false );
	}

	private void setup (TextureRegion region, BitmapFont font) {
		if ( region != null ) {
			image = new Image( region, Scaling.fillY, 8 );
			// Scaling pivots at one fifth of the image's width and height.
			image.originX = image.width / 5f;
			image.originY = image.height / 5f;
		}
		label = new Label( text, new Label.LabelStyle( font, Color.WHITE ) );
		label.setAlignment( 4, 4 );
		row().expand( true, true );
		if ( region != null ) {
			add( image ).padRight( 30 );
		}
		add( label );
	}

	public void text (CharSequence text) {
		this.text = ( text == null ) ? "" : text;
		// Only a String equal to "0" matches here; any other CharSequence type holding "0" leaves
		// the label visible.
		if ( !zeroVisible && "0".equals( this.text ) ) {
			label.visible = false;
		} else {
			label.visible = true;
		}
		if ( image != null ) {
			image.visible = label.visible;
			// Every text update replays the bounce, scaling to 1.5 and back to 1 over 0.4 s each,
			// even when the text is unchanged.
			if ( bounce ) {
				bounceImageEffect( image );
			}
		}
		if ( literal != null ) {
			// The literal is a fixed prefix, so literal "Lv " and text "3" show "Lv 3".
			label.setText( literal + text );
		} else {
			label.setText( text );
		}
	}

	private void bounceImageEffect (Image image) {
		AnimationAction actionUp = ScaleTo.$( 1.5f, 1.5f, 0.4f ).setInterpolator( DecelerateInterpolator.$( 1 ) );
		AnimationAction actionDown = ScaleTo.$( 1, 1, 0.4f ).setInterpolator( AccelerateInterpolator.$( 1 ) );
		image.action( Sequence.$( actionUp, actionDown ) );
	}

	public void text (CharSequence text, int align) {
		this.text( text );
	}

}

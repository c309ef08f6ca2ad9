/*
 * A two-frame button: the texture is split into two halves, frame 0 for released and frame 1 for
 * pressed. The constructor loads the texture and stops on frame 0. touchUp always returns to frame
 * 0 and calls the listener only if the release point is still inside the button. hit works in
 * local coordinates from 0 to width and height, unlike BaseSprite.hit, which compares against x
 * and y.
 */
package org.calrelia.ui;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ClickListener;

import java.util.HashMap;
import java.util.Map;

import org.calrelia.engine.tiles.PositionTime;
import org.calrelia.resources.ToolBox;

public class ButtonSprite extends AtrezzoSprite {

	public static String TELET_SIMPLE = "telet";
	public PositionTime destination;
	private ClickListener clickListener;
	
	public ButtonSprite (TextureRegion texture) {
		load(texture);
    	changeCurrentAnimation(NORTH);
    	gotoAndStop(0);
	}
	
	/**
	 * Shows the pressed frame. Returning true only with a listener means the touch is captured
	 * only when a click can fire; without one no touchUp comes, so the frame is not pressed.
	 */
	@Override
	public boolean touchDown(float x, float y, int pointer) {
		if(clickListener != null)
			gotoAndStop(1);
		return clickListener != null;
	}
	
	@Override
	public void touchUp(float x, float y, int pointer) {
		gotoAndStop(0);
		// Dragging off the button and releasing shows frame 0 again but fires no click.
		if(hit(x, y) != null && clickListener != null){
			clickListener.click(this, x, y);
		}
	}
	
	/**
	 * Drags are ignored, so the pressed frame stays until release.
	 */
	@Override
	public void touchDragged(float x, float y, int pointer) {
	}
	
	public void setClickListener(ClickListener clickListener) {
		this.clickListener = clickListener;
	}
	
	@Override
	public Actor hit(float pX, float pY) {
        // Local bounds with strict edges; a point at exactly 0 or at width misses.
        if (pX > 0 && pX < width)
            if (pY > 0 && pY < height)
                return this;
        return null;
    }
	
    @Override 
    protected Map<String, Animation> loadAnimation(TextureRegion textureRegion) {
    	HashMap<String, Animation> output = new HashMap<String, Animation>();
    	// Halving the width gives two frames, so a 128x64 region yields two 64x64 frames.
    	TextureRegion[][] tmp = textureRegion.split(textureRegion.getRegionWidth() / 2, textureRegion.getRegionHeight() / 1);
    	output.put(NORTH,  new Animation(0.1f, ToolBox.subArray(tmp[0], 0, 2)));
        width = textureRegion.getRegionWidth()/2;
        height = textureRegion.getRegionHeight()/1;
    	return output;
    }
}

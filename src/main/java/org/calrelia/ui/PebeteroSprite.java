/*
 * Decor sprite with one three-frame looping animation from a single row, stored under NORTH as its
 * only direction. At 0.1 s per frame the cycle lasts 0.3 s.
 */
package org.calrelia.ui;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.HashMap;
import java.util.Map;

import org.calrelia.resources.ToolBox;

public class PebeteroSprite extends AtrezzoSprite{

	/* ********* CONSTANTES ********* */
	public static final String PEBETERO = "pebetira";
	
	@Override
	protected Map<String, Animation> loadAnimation(TextureRegion textureRegion){
		Map<String, Animation> output = new HashMap<String, Animation>();
		TextureRegion[][] tmp = textureRegion.split(textureRegion.getRegionWidth()/3,textureRegion.getRegionHeight()/1);	
		output.put(NORTH, new Animation(0.1f, ToolBox.subArray(tmp[0], 0, 3)));
		// Frame size is one cell of the sheet, a third of its width.
		width = textureRegion.getRegionWidth()/3;
		height = textureRegion.getRegionHeight()/1;
		return output;
	}		
	
}

/*
 * Decor sprite with a facing: the sheet is two columns by three rows, and each row becomes a
 * two-frame, 0.1 s animation for one direction.
 */
package org.calrelia.ui;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.HashMap;
import java.util.Map;

import org.calrelia.resources.ToolBox;

public class OrientedAtrezzoSprite extends AtrezzoSprite {

	/* ******************************************************************************
	 * CARGAR TEXTURAS																   *
	 * ****************************************************************************** */
	
	@Override
	protected Map<String, Animation> loadAnimation(TextureRegion textureRegion){
		Map<String, Animation> output = new HashMap<String, Animation>();
		TextureRegion[][] tmp = textureRegion.split(textureRegion.getRegionWidth()/2,textureRegion.getRegionHeight()/3);	
		// Row order fixes the direction: row 0 is NORTH, row 1 WEST and row 2 EAST, and there is
		// no south row.
		output.put(NORTH, new Animation(0.1f, ToolBox.subArray(tmp[0], 0, 2)));
		output.put(WEST, new Animation(0.1f, ToolBox.subArray(tmp[1], 0, 2)));
		output.put(EAST, new Animation(0.1f, ToolBox.subArray(tmp[2], 0, 2)));
		// Size is one cell; for example, a 64×96 sheet gives 32×32.
		width = textureRegion.getRegionWidth()/2; 
		height = textureRegion.getRegionHeight()/3;
		return output;
	}
}

/*
 * Builds a nine-patch with 10-pixel borders from the ui atlas, using the chapaskinclock region
 * when the level has a time end condition and chapaskin otherwise, including for a null level.
 */
package org.calrelia.resources;

import com.badlogic.gdx.graphics.g2d.NinePatch;

import org.calrelia.levels.Level;

public class ChapaNinePatch extends NinePatch{

	public ChapaNinePatch(Level level) {
		super(ResourceManager.DEFAULT.getRegion("ui",selectSkin(level)), 10, 10, 10, 10);
	}

	private static String selectSkin(Level level) {
		return level != null && level.timeEndCondition ? "chapaskinclock" : "chapaskin";
	}
		
}

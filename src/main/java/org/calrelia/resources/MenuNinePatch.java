/*
 * Builds a nine-patch with 8-pixel borders from the ui atlas's menuskin region.
 */
package org.calrelia.resources;

import com.badlogic.gdx.graphics.g2d.NinePatch;

public class MenuNinePatch extends NinePatch{

	public MenuNinePatch() {
		super(ResourceManager.DEFAULT.getRegion("ui","menuskin"), 8, 8, 8, 8);
	}
			
}

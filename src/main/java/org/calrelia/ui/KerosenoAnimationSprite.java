/*
 * Non-interactive kerosene effect: the sheet splits into a 10 by 2 grid, each row becoming a
 * 10-frame animation at 0.1 s per frame, and load starts on the first row. hit always returns
 * null, so stage touches pass through it.
 */
package org.calrelia.ui;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.HashMap;
import java.util.Map;

import org.calrelia.resources.ToolBox;

public class KerosenoAnimationSprite extends BaseSprite {
	
    public static String KEROSENO="keroseno";
    public static String KEROSENO2="keroseno2";
	
	public KerosenoAnimationSprite( ) {
		super();
	}
	
	@Override
	public Actor hit(float stageX, float stageY) {
		return null;
	}

	@Override
	public void load(TextureRegion sprite) {
		animations = loadAnimation(sprite);
		defaultValues();
		changeCurrentAnimation(KEROSENO);
	}

	@Override
	protected Map<String, Animation> loadAnimation(TextureRegion full) {
		Map<String, Animation> animations = new HashMap<String, Animation>();
		TextureRegion[][] textureRegion = full.split(full.getRegionWidth()/10, full.getRegionHeight()/2);

		animations.put(KEROSENO, new Animation(0.1f, ToolBox.subArray(textureRegion[0], 0, 10)));
		animations.put(KEROSENO2, new Animation(0.1f, ToolBox.subArray(textureRegion[1], 0, 10)));

		return animations;
	}
}

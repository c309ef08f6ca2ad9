/*
 * Group that holds the fire pointer sprite used for attacks. load builds it hidden at a fifth of a
 * tile over the resolution multiplier and must run before the other methods, which all touch the
 * sprite. setPointer shows it, reset restarts its alpha fade from 0, and fadeOut shrinks and fades
 * it with scene2d actions.
 */
package org.calrelia.ui;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.AnimationAction;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.FadeOut;
import com.badlogic.gdx.scenes.scene2d.actions.Parallel;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleTo;
import com.badlogic.gdx.scenes.scene2d.interpolators.AccelerateInterpolator;

import org.calrelia.engine.IPisable;
import org.calrelia.engine.tiles.TileMapManager;
import org.calrelia.resources.ResourceManager;

/**
 * Clase que representa el puntero de fuego para atacar
 * 
 */
public class PointerFire extends Group implements IPisable {

	public Object owner;
	public AnimatedSprite currentPointer;
	private PointerFireSprite pointerFire;

	public PointerFire() {
		super("pointerFire");
	}

	public void load(TextureRegion pPointerFireTexture) {
		pointerFire = new PointerFireSprite();
		pointerFire.load(pPointerFireTexture);
		pointerFire.changeCurrentAnimation(PointerFireSprite.POINTER_FIRE);
		pointerFire.width = TileMapManager.DEFAULT_MAP.getCurrentMap().tileWidth
				/ (ResourceManager.DEFAULT.resolution.suffix.multiplier * 5f);
		pointerFire.height = TileMapManager.DEFAULT_MAP.getCurrentMap().tileHeight
				/ (ResourceManager.DEFAULT.resolution.suffix.multiplier * 5f);
		pointerFire.originX = pointerFire.width / 2;
		pointerFire.originY = pointerFire.height / 2;
		pointerFire.visible = false;
		addActor(pointerFire);
	}

	@Override
	public boolean pisable() {
		return true;
	}

	public void reset() {
		pointerFire.color.a = 1;
		pointerFire.anteriorAlpha = 0;
	}

	/**
	 * Only shows the sprite; nothing in this class hides it again, though fadeOut drives its alpha
	 * to 0.
	 */
	public void setPointer() {
		pointerFire.visible = true;
		currentPointer = pointerFire;
	}
	
	public void fadeOut() {
		// Clearing first stops a previous fade from competing with this one.
		pointerFire.clearActions();
		// Scales to half size over 0.25 s, speeding up toward the end, while alpha falls to 0 over
		// the same time; the sprite's draw then eases its drawn alpha down toward that value.
		AnimationAction actionDown = ScaleTo.$(0.5f, 0.5f, 0.25f).setInterpolator(AccelerateInterpolator.$(1f));
		pointerFire.action((Parallel.$(actionDown, FadeOut.$(0.25f))));
	}

}

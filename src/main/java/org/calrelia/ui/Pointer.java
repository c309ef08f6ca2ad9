/*
 * Pointer group that holds two pointer sprites, one for an accepted target and one for a refused
 * one, and tracks which one is current. load builds both hidden, sized from the current map's tile
 * size, and must run before setPointer or reset, since both of those touch the two sprites.
 * setPointer switches visibility so that one sprite at a time is shown, and reset restarts their
 * alpha fade.
 */
package org.calrelia.ui;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;

import org.calrelia.engine.IPisable;
import org.calrelia.engine.tiles.TileMapManager;
import org.calrelia.resources.ResourceManager;

/**
 * Clase que representa el puntero
 * 
 */
public class Pointer extends Group implements IPisable {

	/**
	 * Public reference for code outside this class; it is not read here.
	 */
	public Object owner;
	/**
	 * Last sprite chosen by setPointer; null until the first call.
	 */
	public AnimatedSprite currentPointer;
	private PointerOkSprite pointerOk;
	private PointerErrorSprite pointerError;

	public Pointer() {
		super("pointer");
	}

	public void load(TextureRegion pPointerOkTexture,
			TextureRegion pPointerErrorTexture) {
		pointerOk = new PointerOkSprite();
		pointerOk.load(pPointerOkTexture);
		pointerOk.changeCurrentAnimation(PointerOkSprite.POINTER_OK);
		// Size is a fifth of a tile divided by the resolution multiplier; a 64-unit tile with
		// multiplier 2 gives 64 / 10 = 6.4.
		pointerOk.width = TileMapManager.DEFAULT_MAP.getCurrentMap().tileWidth
				/ (ResourceManager.DEFAULT.resolution.suffix.multiplier * 5f);
		pointerOk.height = TileMapManager.DEFAULT_MAP.getCurrentMap().tileHeight
				/ (ResourceManager.DEFAULT.resolution.suffix.multiplier * 5f);
		// Centred origin so rotation and scaling happen around the sprite's middle.
		pointerOk.originX = pointerOk.width / 2;
		pointerOk.originY = pointerOk.height / 2;
		pointerOk.visible = false;
		addActor(pointerOk);

		pointerError = new PointerErrorSprite();
		pointerError.load(pPointerErrorTexture);
		pointerError.changeCurrentAnimation(PointerErrorSprite.POINTER_ERROR);
		pointerError.width = TileMapManager.DEFAULT_MAP.getCurrentMap().tileWidth
				/ (ResourceManager.DEFAULT.resolution.suffix.multiplier * 5f);
		pointerError.height = TileMapManager.DEFAULT_MAP.getCurrentMap().tileHeight
				/ (ResourceManager.DEFAULT.resolution.suffix.multiplier * 5f);
		pointerError.originX = pointerError.width / 2;
		pointerError.originY = pointerError.height / 2;
		pointerError.visible = false;
		addActor(pointerError);
	}

	public void setPointer(boolean punteroOk) {
		if (punteroOk) {
			pointerError.visible = false;
			pointerOk.visible = true;
			currentPointer = pointerOk;
		} else {
			pointerOk.visible = false;
			pointerError.visible = true;
			currentPointer = pointerError;
		}

	}

	@Override
	public boolean pisable() {
		return true;
	}

	public void reset() {
		pointerOk.color.a = 1;
		pointerError.color.a = 1;
		// Starting the drawn alpha at 0 while the target stays at 1 makes draw fade each sprite in
		// again instead of showing it at once.
		pointerOk.anteriorAlpha = 0;
		pointerError.anteriorAlpha = 0;
	}

}

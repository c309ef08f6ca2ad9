/*
 * Door sprite that sends the hero to it when selected and can end the level. select plans a path
 * to the tile in front of the door. For a locked door it just walks the hero there with a warning
 * sound. For an active door it adds the door's own tile as a last step and queues a check that
 * fires LEVEL_END if the hero stands within a tile of the door. hit only counts the left three
 * quarters of the sprite.
 */
package org.calrelia.ui;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Remove;
import com.badlogic.gdx.scenes.scene2d.actions.Sequence;

import org.calrelia.engine.EventManager;
import org.calrelia.engine.events.LevelEvent;
import org.calrelia.engine.sounds.SoundManager;
import org.calrelia.engine.tiles.TileMapManager;
import org.calrelia.resources.ToolBox;
import org.calrelia.ui.actions.ActionFactory;
import org.calrelia.ui.actions.CommandAction;
import org.calrelia.ui.actions.ICommand;
import org.calrelia.ui.actions.Path;

/**
 * Clase que representa el Sprite de puerta.
 * 
 * 
 */
public class PuertaSprite extends OrientedAtrezzoSprite {
	public static String PUERTA_OUT = "puertaout";
	public static String PUERTA_IN = "puertain";

	@Override
	public Action select(final HeroSprite owner) {
		// Target is the tile findAnteTile gives for this door; without a path nothing is
		// programmed and null is returned.
		Vector3 vector = AtrezzoSprite.findAnteTile(this);
		Vector3[] path = ToolBox.calcPath(TileMapManager.DEFAULT_MAP, owner, (int) vector.x, (int) vector.y, null);
		Path moveToDir = null;
		if (path != null && path.length > 0) {
			if (!this.isActive()) {
				moveToDir = ActionFactory.moveToDir(owner, path);
				owner.programPathAndAction(moveToDir, null);
				SoundManager.DEFAULT.onLockedDoor();

			} else {
				// One extra slot is left at the end for the door tile.
				Vector3[] result = resizeArrayVector3(path, path.length + 1);

				// Converts the door position to tile indices, flipping y against the map height;
				// with 32 units per tile, map height 20, x 96 and y 320, the tile is (3, 9).
				Vector3 aux = new Vector3(Math.round(x / TileMapManager.DEFAULT_MAP.getRenderer().getUnitsPerTileX()),
						Math.round(TileMapManager.DEFAULT_MAP.getHeight()
								- y / TileMapManager.DEFAULT_MAP.getRenderer().getUnitsPerTileY() - 1), 0);
				// Converts the indices back to world units, giving a point snapped to the grid:
				// (3, 9) becomes (96, 320) again.
				result[path.length] = new Vector3(aux.x * TileMapManager.DEFAULT_MAP.getRenderer().getUnitsPerTileX(),
						(TileMapManager.DEFAULT_MAP.getHeight() - aux.y - 1)
								* TileMapManager.DEFAULT_MAP.getRenderer().getUnitsPerTileY(), 0);
				moveToDir = ActionFactory.moveToDir(owner, result);

				CommandAction command = CommandAction.$(new ICommand() {

					@Override
					public void execute(Object args) {
						// The level only ends if the hero is within one tile of the door when the
						// command runs, so a walk cut short does not end it.
						if (Math.abs(owner.x - x) < TileMapManager.DEFAULT_MAP.getRenderer().getUnitsPerTileX()
								&& Math.abs(owner.y - y) < TileMapManager.DEFAULT_MAP.getRenderer().getUnitsPerTileX()) {
							EventManager.DEFAULT_EVENT_MANAGER.dispatchEvent(new LevelEvent(LevelEvent.SUBTYPE.LEVEL_END));
						}

					}
				});
				// The proximity check runs before Remove.
				Sequence sequence = Sequence.$(command, Remove.$());

				owner.programPathAndAction(moveToDir, sequence);
				SoundManager.DEFAULT.onClickOk();

			}

		}
		return moveToDir;

	}

	@Override
	public void draw(SpriteBatch batch, float pAlpha) {

		if (this.visible) {
			batch.setColor(this.color.r, this.color.g, this.color.b, this.color.a);
			batch.draw(currentAnimation.getKeyFrame(stateTime, looping), x, y, originX, originY, width, height, scaleX,
					scaleY, rotation);
		}

	}

	/**
	 * Copies every entry of pPath into a new array of pSize; with pSize one greater, the last slot
	 * stays null for the caller to fill.
	 */
	private static Vector3[] resizeArrayVector3(Vector3[] pPath, int pSize) {
		Vector3[] newArray;

		int oldSize = pPath.length;

		newArray = new Vector3[pSize];

		int preserveLength = Math.min(oldSize, pSize);
		if (preserveLength > 0) {
			for (int i = 0; i < pPath.length; i++) {
				newArray[i] = pPath[i];
			}
		}
		return newArray;
	}

	@Override
	public Actor hit(float x, float y) {
		// Only the left 75% of the scaled width and the full scaled height count, with edges
		// excluded; for an unscaled 40-wide sprite at x 0, a touch at x 31 misses.
		if ((x > this.x) && (x < this.x + (this.width * this.scaleX * 0.75f)) && (y > this.y)
				&& (y < this.y + (this.height * this.scaleY))) {
			return this;
		}
		return null;
	}

}

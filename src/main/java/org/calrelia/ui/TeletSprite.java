/*
 * Teleporter that, when the hero selects it, paths the hero to the tile in front of it and chains
 * a command after the walk. When that command runs, the teleporter's current frame must be 1 and
 * the hero must be within one tile on each axis. Only then is the hero marked disposed and a
 * TeletEvent dispatched with this sprite's destination. A sound picked from the frame at click
 * time gives feedback. If no path exists, nothing is programmed and null is returned.
 */
package org.calrelia.ui;

import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Action;

import org.calrelia.engine.EventManager;
import org.calrelia.engine.events.TeletEvent;
import org.calrelia.engine.sounds.SoundManager;
import org.calrelia.engine.tiles.PositionTime;
import org.calrelia.engine.tiles.TileMapManager;
import org.calrelia.resources.ToolBox;
import org.calrelia.ui.actions.ActionFactory;
import org.calrelia.ui.actions.CommandAction;
import org.calrelia.ui.actions.ICommand;
import org.calrelia.ui.actions.Path;

public class TeletSprite extends OrientedAtrezzoSprite {
    public static String TELET_SIMPLE = "telet";

	/**
	 * Target passed on in the TeletEvent; it is read when the command runs, not when select is
	 * called.
	 */
	public PositionTime destination;

	public TeletSprite() {
	}

	@Override
	public Action select(final HeroSprite sprite) {
		final Vector3 findAnteTile = AtrezzoSprite.findAnteTile(this);
		final Vector3[] calcPath = ToolBox.calcPath(TileMapManager.DEFAULT_MAP,sprite,
				(int) findAnteTile.x, (int) findAnteTile.y, null);		
		Path moveToDir = null;
		
		if (calcPath != null) {
			final HeroSprite owner = sprite;
			moveToDir = ActionFactory.moveToDir(sprite, calcPath);
			final CommandAction command = CommandAction.$(new ICommand() {
				@Override
				public void execute(Object args) {
					// Frame and distance are checked when the command executes, so the
					// teleporter's state on arrival decides the jump, not its state at click time.
					if (TeletSprite.this.currentFrame() == 1) {
						// Both axes are compared against the tile width in units, e.g. with 32
						// units a hero 31 units away on each axis still teleports.
						if (Math.abs(owner.x - TeletSprite.this.x) < TileMapManager.DEFAULT_MAP.getRenderer()
								.getUnitsPerTileX()
								&& Math.abs(owner.y - TeletSprite.this.y) < TileMapManager.DEFAULT_MAP.getRenderer()
								.getUnitsPerTileX()) {
							owner.disposed = true;
							EventManager.DEFAULT_EVENT_MANAGER.dispatchEvent(new TeletEvent(destination, owner));
						}
					}
				}
			});
			sprite.programPathAndAction(moveToDir, command);
		
			// A frame of 0 or less plays the failure sound, yet the walk is still programmed.
			if ( this.currentFrame()<=0 ) SoundManager.DEFAULT.onClickTeletransFail();
			else SoundManager.DEFAULT.onClickOk();
				
		}
		// Null when calcPath found no route.
		return moveToDir;
	}
}

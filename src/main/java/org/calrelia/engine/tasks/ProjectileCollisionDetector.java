/*
 * Checks a flying projectile against the tiles and the enemies on every execute call. Tile "block"
 * values stop the shot either in any direction ("full") or only when it moves into a matching
 * side. Any enemy whose rectangle overlaps the shot receives a ShotImpactEvent. Disposal removes
 * the actor once and raises the disposable flag, which ProjectileCreatorCommand also sets when the
 * shot's path ends.
 */
package org.calrelia.engine.tasks;

import com.badlogic.gdx.graphics.g2d.tiled.TiledLayer;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Stage;

import java.util.ArrayList;

import org.calrelia.engine.Event;
import org.calrelia.engine.EventManager;
import org.calrelia.engine.SimpleBaseTask;
import org.calrelia.engine.Stats;
import org.calrelia.engine.events.ShotImpactEvent;
import org.calrelia.engine.sounds.SoundManager;
import org.calrelia.engine.tiles.TileMapManager;
import org.calrelia.ui.AnimatedSprite;
import org.calrelia.ui.ShotSprite;

public class ProjectileCollisionDetector extends SimpleBaseTask {
	public boolean disposable = false;
	
	private TileMapManager tileMapManager;
	private Stage stage;
    ShotSprite projectile;
	private ArrayList<TiledLayer> tiledLayers;

	
	public ProjectileCollisionDetector(TileMapManager tileMapManager, Stage stage, ShotSprite projectile) {
		super(TaskCatalog.ProjectileCollisionDetector);
		this.tileMapManager = tileMapManager;
		this.stage = stage;
		this.projectile = projectile;
		// The layers are captured once, so checks use the map that was current when the shot was
		// created.
		this.tiledLayers = tileMapManager.getCurrentMap().layers;
	}
	
	@Override
	public void  execute(float delta) {
				
		for(TiledLayer tiledLayer : tiledLayers) {
			// The pixel position is converted to a tile, and the row is flipped because tile rows
			// grow while y shrinks; with height 20 and y/unitsPerTileY = 0, the row is 19.
			String blocked = tileMapManager.isBlocked(tiledLayer, (int)(projectile.x/TileMapManager.unitsPerTileX), tileMapManager.getHeight() - (int)(projectile.y/TileMapManager.unitsPerTileY) - 1);
			
			if(blocked == null) continue;
			
			if(blocked.equals("full")) {
				SoundManager.DEFAULT.onShotImpact();
				dispose();
				break;
			} 
			// A directional block stops only a shot travelling toward that side; the same tile
			// lets shots in the other directions pass.
			if(blocked.equals("right") && projectile.direction.equals("MOVE_RIGHT")) {
				SoundManager.DEFAULT.onShotImpact();
				dispose();
				break;
			}
			if(blocked.equals("left") && projectile.direction.equals("MOVE_LEFT")) {
				SoundManager.DEFAULT.onShotImpact();
				dispose();
				break;
			}
			if(blocked.equals("top") && projectile.direction.equals("MOVE_UP")) {
				SoundManager.DEFAULT.onShotImpact();
				dispose();
				break;
			}
			if(blocked.equals("low") && projectile.direction.equals("MOVE_DOWN")) {	
				SoundManager.DEFAULT.onShotImpact();
				dispose();
				break;
			}							
		}
		
		Rectangle projRect = projectile.getRectangle();
		
		// Every overlapping enemy gets its own impact event, dispatched at once.
		for(AnimatedSprite enemy : Stats.DEFAULT_STATS.enemies()) {
			Rectangle enemyRect = enemy.getRectangle();
			
			if (Intersector.overlaps(projRect, enemyRect)) {
				
				Event event = new ShotImpactEvent(TileMapManager.DEFAULT_MAP, projectile, enemy, "basicMuerte");
				
				EventManager.INSTANT_EVENT_MANAGER.dispatchEvent(event);
				
				// A multi shot keeps flying and can hit several enemies; any other shot is
				// disposed on contact and hits no other.
				if(!projectile.multi) {
					dispose();
					break;
				}
			}
		}
	}
	
	/**
	 * Guarded by the flag, so finishing the path and removing the actor happen at most once even
	 * if several hits arrive in one frame.
	 */
	private void dispose() {
		if(!disposable) {
			projectile.currentPath.finish();
			stage.removeActor(projectile);
			disposable = true;
		}
	}

	@Override
	public boolean disposable() {
		return disposable;
	}
	
}

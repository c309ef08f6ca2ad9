/*
 * Spawns a shot for a SpawnProjectileEvent when its owner may fire. It updates the crosshair and
 * adds the sprite to the stage. It registers a ProjectileCollisionDetector with the kernel, plays
 * the fire sound, and programs a straight path that ends by flagging the detector and removing the
 * actor.
 */
package org.calrelia.engine.tasks;

import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Remove;
import com.badlogic.gdx.scenes.scene2d.actions.Sequence;

import org.calrelia.engine.Kernel;
import org.calrelia.engine.events.SpawnProjectileEvent;
import org.calrelia.engine.sounds.SoundManager;
import org.calrelia.engine.tiles.TileMapManager;
import org.calrelia.resources.ToolBox;
import org.calrelia.screens.GameScreen;
import org.calrelia.ui.ShotFactory;
import org.calrelia.ui.ShotSprite;
import org.calrelia.ui.actions.ActionFactory;
import org.calrelia.ui.actions.CommandAction;
import org.calrelia.ui.actions.ICommand;

public class ProjectileCreatorCommand {

	public static void execute(final GameScreen gameScreen,final SpawnProjectileEvent shotEvent
			,Kernel kernel
			,Stage stage
			,TileMapManager tileMapManager			
			) {
		if(shotEvent.owner.canShot(shotEvent)) {
			// After doShot, canShot is asked again so the crosshair reflects whether a further
			// shot is allowed now.
			shotEvent.owner.doShot(shotEvent);
			
			//Cuando se puede disparar de nuevo se debe desbloquear la mirilla
			if(shotEvent.owner.canShot(shotEvent)) {
				gameScreen.showCruceta(true);
			} else {
				gameScreen.showCruceta(false);
			}
			
			ShotSprite shot = ShotFactory.createShotFromEvent(shotEvent);
			
			stage.addActor(shot);
			
			final ProjectileCollisionDetector projectileCollisionDetector = new ProjectileCollisionDetector(tileMapManager, stage, shot);
			
			kernel.addTask(projectileCollisionDetector);
			
			SoundManager.DEFAULT.onPlayerFired();
			
			Vector3[] path = ToolBox.calcStraightPath(TileMapManager.DEFAULT_MAP,shotEvent.x, shotEvent.y,shotEvent.direction);
			// A path is only programmed for a shot without one and with at least one step;
			// otherwise the shot gets no movement from here.
			if(shot.currentPath==null && path!=null && path.length>0){
				
				// At the end of the path this command runs before Remove, so the detector is
				// released even when nothing was hit.
				CommandAction command = CommandAction.$(new ICommand() {
					@Override
					public void execute(Object args) {
						SoundManager.DEFAULT.onCheckFireVolume();
						projectileCollisionDetector.disposable = true;//marco la bala como eliminable
					}
				});				
				shot.programPathAndAction(
						ActionFactory.moveToDir(shot, path)
						,Sequence.$(command,Remove.$())
						);	
			}		
		}
	}
}

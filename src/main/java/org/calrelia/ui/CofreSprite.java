/*
 * When the hero selects this sprite, it plans a walk to a tile beside it. If the stat named after
 * ObjectsCatalog.LLAVECOFRE is positive, the sprite opens on arrival: one unit of that stat is
 * spent, the frame switches, any unpicked object on its tile goes to a RecompensaTileExecutor
 * task, and the atrezzo is removed from the map. hit narrows the touchable area to an inner box.
 */
package org.calrelia.ui;

import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;

import org.calrelia.engine.Kernel;
import org.calrelia.engine.Stat;
import org.calrelia.engine.Stats;
import org.calrelia.engine.sounds.SoundManager;
import org.calrelia.engine.tasks.RecompensaTileExecutor;
import org.calrelia.engine.tiles.PositionTime;
import org.calrelia.engine.tiles.TileMapManager;
import org.calrelia.engine.tiles.TileMapTools;
import org.calrelia.resources.ToolBox;
import org.calrelia.ui.actions.ActionFactory;
import org.calrelia.ui.actions.CommandAction;
import org.calrelia.ui.actions.ICommand;
import org.calrelia.ui.actions.Path;

public class CofreSprite extends OrientedAtrezzoSprite {

	public static String COFRE_SIMPLE = "cofre";
	
	@Override
	public Action select(final HeroSprite owner) {
		
		// The y axis is inverted against the map height: with height 20, y 64 and 32 units per
		// tile, the tile row is 20 - 2 - 1 = 17.
		final Vector3 positionCofre = new Vector3(
				Math.round(x / TileMapManager.DEFAULT_MAP.getRenderer().getUnitsPerTileX()),
		 		Math.round(TileMapManager.DEFAULT_MAP.getHeight() - y / TileMapManager.DEFAULT_MAP.getRenderer().getUnitsPerTileY() - 1),
		 		0);
		PositionTime aux = new PositionTime((int)positionCofre.x, (int)positionCofre.y);
		PositionTime[] positions = 
		{
				aux.add(0, 1),
				aux.add(0, -1),
				aux.add(1, 0),
				aux.add(-1, 0),
		};
		Vector3[] path = ToolBox.calcPath(TileMapManager.DEFAULT_MAP, positions, owner.currentPosition);
		
		Path moveToDir = null;
		
		
		
		// When isActive() is true or no path exists, nothing is programmed and null is returned.
		if (! isActive() && path != null && path.length > 0) 
		{

			moveToDir = ActionFactory.moveToDir(owner, path);


			CommandAction command = null;
			Stat stat = Stats.DEFAULT_STATS.get(ObjectsCatalog.LLAVECOFRE.name());
			// The stat is checked at selection time. The command runs after the walk and spends
			// one unit only if |dx| and |dy| are each under twice unitsPerTileX.
			if (stat != null && stat.value() > 0.00001)
			{
				command = CommandAction.$(new ICommand()
				{
					@Override
					public void execute(Object args) {
						System.out.println(owner.x - x + width * scaleX / 2);
			            if ( ( Math.abs(owner.x - x ) / 2 < TileMapManager.DEFAULT_MAP.getRenderer().getUnitsPerTileX() ) && 
			            	 ( Math.abs(owner.y - y ) / 2 < TileMapManager.DEFAULT_MAP.getRenderer().getUnitsPerTileX() ) )  
						{
			        		// Remover aquí llaves de inventario
		            		
		            		Stats.DEFAULT_STATS.add(stat.name, -1);
		            		
			    			openChest(owner);
						}
					}
				});

				SoundManager.DEFAULT.onCofreAbrir();
			}
			else
				SoundManager.DEFAULT.onLockedCofre();
			// command stays null when the stat check fails, so the hero only walks there.
			owner.programPathAndAction(moveToDir, command);
		
		}
		return moveToDir;
	}

	private void openChest(HeroSprite owner) {
		gotoAndStop(1);

		// The object is looked up at the sprite's centre tile, and picked is set so a second
		// opening hands out nothing.
		PositionTime aux = TileMapManager.DEFAULT_MAP.toPositionTime(x + width * scaleX / 2, y + height * scaleY / 2);
		TileMapManager.ObjetoStruct objeto = TileMapManager.DEFAULT_MAP.findObjetoStruct(aux.x, aux.y);
		if (objeto != null && ! objeto.picked) 
		{
			Kernel.DEFAULT_KERNEL.
				addTask(
						new RecompensaTileExecutor(
								stage, 
								owner,
								ObjectsCatalog.findByDescription(objeto.name), 
								x + width * scaleX / 4,
								y + height * scaleY / 2, 
								TileMapManager.DEFAULT_MAP));
			objeto.picked = true;
		}
		TileMapTools.removeAtrezzo(TileMapManager.DEFAULT_MAP, aux.x, aux.y, 1);
		TileMapTools.processObjetosProximLayer(TileMapManager.DEFAULT_MAP);
	}

	
	@Override
	public Actor hit(float x, float y) {
		 // Only the middle 80% of the width and the band from 30% to 90% of the height count as a
		 // hit.
		 if ( x > this.x + width * scaleX * 0.1f  && x < this.x + width * scaleX * 0.9f &&
			 y > this.y + height * scaleY * 0.3f && y < this.y + height * scaleY * 0.9)
			return this; 
		return null;
	}
}

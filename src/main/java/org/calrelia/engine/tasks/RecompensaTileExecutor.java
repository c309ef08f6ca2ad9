/*
 * One-shot task that spawns a reward object of the given catalog type at a position, animates it
 * on the stage, hands it over, then marks itself for disposal. The object is 32 units square and
 * scaled to cover one tile; persistent and non-persistent objects get different pick animations
 * rising half their width. A RevisarInterrogacionesEvent follows the pick. With a null catalog
 * nothing spawns, but the task still disposes after its first run.
 */
package org.calrelia.engine.tasks;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Stage;

import org.calrelia.engine.EventManager;
import org.calrelia.engine.SimpleBaseTask;
import org.calrelia.engine.events.RevisarInterrogacionesEvent;
import org.calrelia.engine.tiles.TileMapManager;
import org.calrelia.ui.HeroSprite;
import org.calrelia.ui.ObjectsCatalog;
import org.calrelia.ui.ObjectsSprite;
import org.calrelia.ui.actions.ActionFactory;

public class RecompensaTileExecutor extends SimpleBaseTask {

	private boolean disposable = false;
	HeroSprite owner;
	ObjectsCatalog objectsCatalog;
	float x;
	float y;
	TileMapManager tileMap;
	/**
	 * Passed to the object's init; null when the six-argument constructor is used.
	 */
	Object args;
	private Stage stage;

	public RecompensaTileExecutor(Stage stage,HeroSprite owner, ObjectsCatalog catalog, float x,
			float y, TileMapManager tileMap,Object args) {
		super(TaskCatalog.RecompensaTileExecutor);
		this.owner=owner;
		this.objectsCatalog=catalog;
		this.x=x;
		this.y=y;
		this.tileMap=tileMap;
		this.args=args;
		this.stage=stage;
	}
	public RecompensaTileExecutor(Stage stage,HeroSprite owner,ObjectsCatalog catalog,float x, float y, TileMapManager tileMap) {
		this(stage,owner,catalog, x, y, tileMap,null);
	}


	@Override
	public void execute(float delta) {
		if(objectsCatalog!=null){
			ObjectsSprite objeto= ObjectsCatalog.newInstance(objectsCatalog);
			objeto.init(args);
			objeto.width=32f;
			objeto.height=32f;
			objeto.y= y ;
			objeto.x= x ;
			// Scale is tile size over 32, so the sprite fills one tile; 64-unit tiles give scale
			// 2.
			objeto.scaleX = tileMap.getRenderer().getUnitsPerTileX()*1f/objeto.width;
			objeto.scaleY = tileMap.getRenderer().getUnitsPerTileY()*1f/objeto.height;
			if(!objeto.persistent()){
				float duration= 1f;
				Action pickAnim= ActionFactory.animateGhostObject(objeto.x,objeto.y, objeto.y+objeto.width/2f, duration);
				objeto.action(pickAnim);
				stage.addActor(objeto);
			}else{
				float duration= 1f;
				Action pickAnim= ActionFactory.animateRealObject(objeto.x,objeto.y, objeto.y+objeto.width/2f, duration);
				objeto.action(pickAnim);
				stage.addActor(objeto);
			}

			if(owner!=null){
				owner.pickObject(objeto);
			}else{
				objeto.onPick(owner);
			}
			EventManager.DEFAULT_EVENT_MANAGER.dispatchEvent(new RevisarInterrogacionesEvent());
		}
		disposable=true;
	}

	@Override
	public boolean disposable() {
		return disposable;
	}


}

/*
 * Bones object that, when picked, counts itself in the stats. After its duration it dispatches a
 * SpawnEnemyEvent for the enemy type and level set by init, then removes itself from the stage.
 * Returning false from onPick keeps HeroSprite.pickObject from applying any potion effect.
 */
package org.calrelia.ui;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.OnActionCompleted;
import com.badlogic.gdx.scenes.scene2d.actions.Delay;
import com.badlogic.gdx.scenes.scene2d.actions.Remove;
import com.badlogic.gdx.scenes.scene2d.actions.Sequence;

import org.calrelia.engine.Event;
import org.calrelia.engine.EventManager;
import org.calrelia.engine.Stats;
import org.calrelia.engine.events.SpawnEnemyEvent;
import org.calrelia.engine.sounds.SoundManager;
import org.calrelia.engine.tiles.TileMapManager;
import org.calrelia.levels.EcosystemTools;
import org.calrelia.ui.enemy.EnemyCatalog;

public class HuesosObjectSprite extends ObjectsSprite{

	public boolean persistent = true;
	
	public float duration = 5; //En segundos
	
	public EnemyCatalog enemyCatalog;
	
	public int level;
	
	public HuesosObjectSprite(ObjectsCatalog objetos) {
		super(objetos);
	}

	@Override
	public boolean onPick(BaseSprite ekeko) {
		Stats.DEFAULT_STATS.add(objeto.name(), 1.0, this);
		
		// The spawn fires 0.75 s before removal: with the default 5 s, the event goes out at 4.25
		// s and the sprite is removed at 5 s.
		Delay delay = Delay.$(this.duration()-0.75f);
		delay.setCompletionListener(new OnActionCompleted() {
			public void completed(Action action) {
				launchSpawnEnemyEvent();
			}
		});		
		Action out = Sequence.$(delay, Delay.$(0.75f) , Remove.$());
		action(out );
		
		SoundManager.DEFAULT.onHuesitosArise();
		
		return false;
	}
	
	private void launchSpawnEnemyEvent(){
		Event e = new SpawnEnemyEvent(this.x, this.y, TileMapManager.DEFAULT_MAP, this, enemyCatalog, level);
		EventManager.DEFAULT_EVENT_MANAGER.dispatchEvent(e);
	}
	
	private float duration(){
		return this.duration;
	}

	public boolean persistent() {
		return persistent;
	}
	
	/**
	 * The copy shares the animation map and playback state, but enemyCatalog, level and duration
	 * keep their defaults until init is called on it.
	 */
	public HuesosObjectSprite copy(){
		HuesosObjectSprite os = new HuesosObjectSprite(this.objeto);
	    os.animations = animations;
	    os.currentAnimation = currentAnimation;
	    os.stateTime = stateTime;
	    os.stop = stop;
	    os.looping = looping;
	    os.persistent = persistent;
		return os;
	}

	@Override
	public void init(Object args) {
		// Arguments that are not an EnemySpawnStruct leave the enemy type and level unchanged.
		if( args != null && args instanceof EcosystemTools.EnemySpawnStruct){
			this.enemyCatalog = ( (EcosystemTools.EnemySpawnStruct) args).enemyCatalog;
			this.level = ( (EcosystemTools.EnemySpawnStruct)args).level;
		}
	}
}

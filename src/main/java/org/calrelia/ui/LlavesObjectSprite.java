/*
 * Key pickup: runs the base pickup bookkeeping and, when the picker is an AnimatedSprite,
 * dispatches a level-goals query event so the goals dialog refreshes.
 */
package org.calrelia.ui;

import org.calrelia.engine.EventManager;
import org.calrelia.engine.events.LevelEvent;

public class LlavesObjectSprite extends ObjectsSprite {
	
    public LlavesObjectSprite(ObjectsCatalog o) {
    	super(o);
    }

	@Override
	public boolean onPick(BaseSprite owner) {
		super.onPick(owner);
		if (owner instanceof AnimatedSprite){
			// actualizar el dialog de objetivos
    		EventManager.DEFAULT_EVENT_MANAGER.dispatchEvent(new LevelEvent(LevelEvent.SUBTYPE.LEVEL_GOALS_QUERY));
		}	    
	    return true;
	}
	
	@Override
	public LlavesObjectSprite copy(){
		// The copy shares the prototype's animation map instead of building its own.
		LlavesObjectSprite result = new LlavesObjectSprite(objeto);  
		result.animations = animations;
		result.currentAnimation = currentAnimation;
		result.stateTime = stateTime;
		result.stop = stop;
		result.looping = looping;
		return result;
	}
	
}

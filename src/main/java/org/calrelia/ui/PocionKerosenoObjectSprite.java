/*
 * Prototype class for POCION_YELLOW in ObjectsCatalog. Picking it runs only the base bookkeeping
 * and always reports the pick as taken.
 */
package org.calrelia.ui;

public class PocionKerosenoObjectSprite extends ObjectsSprite {
	
    public PocionKerosenoObjectSprite(ObjectsCatalog o) {
    	super(o);
    }

	@Override
	public boolean onPick(BaseSprite owner) {
		super.onPick(owner);
	    return true;
	}
	
	@Override
	public PocionKerosenoObjectSprite copy(){
		// Same type as the source, sharing its animation map.
		PocionKerosenoObjectSprite result = new PocionKerosenoObjectSprite(objeto);
		result.animations = animations;
		result.currentAnimation = currentAnimation;
		result.stateTime = stateTime;
		result.stop = stop;
		result.looping = looping;
		return result;
	}
	
}

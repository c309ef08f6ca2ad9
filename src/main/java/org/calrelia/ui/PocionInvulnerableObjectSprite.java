/*
 * Potion pickup whose onPick and copy add nothing beyond the base stats and sound bookkeeping.
 */
package org.calrelia.ui;

public class PocionInvulnerableObjectSprite extends ObjectsSprite {
	
	public static final long EFFECT_BASE_DURATION = 18000;
	
    public PocionInvulnerableObjectSprite(ObjectsCatalog o) {
    	super(o);
    }

	@Override
	public boolean onPick(BaseSprite owner) {
		super.onPick(owner);
	    return true;
	}
	
	@Override
	public PocionInvulnerableObjectSprite copy(){
		// Builds the subclass type, so copies keep PocionInvulnerableObjectSprite behaviour.
		PocionInvulnerableObjectSprite result = new PocionInvulnerableObjectSprite(objeto);
		result.animations = animations;
		result.currentAnimation = currentAnimation;
		result.stateTime = stateTime;
		result.stop = stop;
		result.looping = looping;
		return result;
	}
	
}

/*
 * Shovel pickup that, when the hero collects it, speeds up digging by scaling
 * HeroSprite.cavarSpeed.
 */
package org.calrelia.ui;

public class PalaObjectSprite extends ObjectsSprite {
	
	private static final float PALA_ACCELERATION_FACTOR = 0.7f;
	
    public PalaObjectSprite(ObjectsCatalog o) {
    	super(o);
    }

	@Override
	public boolean onPick(BaseSprite owner) {
		super.onPick(owner);
		// si lo recoge el heroe, ajustar la velocidad de cavar
	    if (owner instanceof HeroSprite){
	    	HeroSprite heroSprite = (HeroSprite)owner;
	    	// The factor applies on each pick, so two shovels leave 1.0 × 0.7 × 0.7 = 0.49 of the
	    	// original value.
	    	heroSprite.cavarSpeed *= PALA_ACCELERATION_FACTOR;
	    }
		return true;
	}
	
	@Override
	public PalaObjectSprite copy(){
		PalaObjectSprite result = new PalaObjectSprite(objeto);
		result.animations = animations;
		result.currentAnimation = currentAnimation;
		result.stateTime = stateTime;
		result.stop = stop;
		result.looping = looping;
		return result;
	}
}

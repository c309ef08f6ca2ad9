/*
 * A pickup that, after the parent's pick handling, multiplies a HeroSprite's speed by .85.
 * Repeated picks compound: 0.25 becomes 0.2125, then 0.180625. onPick returns true for any owner.
 */
package org.calrelia.ui;

/**
 * <p>Botas Object implementation</p>
 *
 */
public class BotasObjectSprite extends ObjectsSprite {

    private static final float BOTAS_ACCELERATION_FACTOR = .85f;

    public BotasObjectSprite(ObjectsCatalog objeto) {
        super(objeto);
    }

    @Override
    public boolean onPick(BaseSprite owner) {
        super.onPick(owner);
        if(owner instanceof HeroSprite) {
        	HeroSprite heroSprite = (HeroSprite)owner;
        	heroSprite.speed *= BOTAS_ACCELERATION_FACTOR;
        }
        return true;
    }

    /**
     * The copy shares the animation map and current animation by reference and copies the timing
     * fields; freeze and position are not copied.
     */
    @Override
    public BotasObjectSprite copy() {
        final BotasObjectSprite result = new BotasObjectSprite(this.objeto);
        result.animations = this.animations;
        result.currentAnimation = this.currentAnimation;
        result.stateTime = this.stateTime;
        result.stop = this.stop;
        result.looping = this.looping;
        return result;
    }
}

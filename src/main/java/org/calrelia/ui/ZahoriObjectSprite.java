/*
 * Pickable object sprite whose pick runs the base handling and then always reports true. Its copy
 * builds a new sprite for the same catalog entry and carries over the playback state.
 */
package org.calrelia.ui;

public class ZahoriObjectSprite extends ObjectsSprite {

	public ZahoriObjectSprite(final ObjectsCatalog o) {
		super(o);
	}

	@Override
	public boolean onPick(final BaseSprite owner) {
		super.onPick(owner);
		return true;
	}

	@Override
	public ZahoriObjectSprite copy() {
		final ZahoriObjectSprite result = new ZahoriObjectSprite(this.objeto);
		// The animation map is shared by reference with the original, not duplicated.
		result.animations = this.animations;
		result.currentAnimation = this.currentAnimation;
		result.stateTime = this.stateTime;
		result.stop = this.stop;
		result.looping = this.looping;
		return result;
	}

}

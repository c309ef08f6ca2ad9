/*
 * SoundData that uses no Sound of its own: play picks one of rands at random and remembers it, so
 * a later stop(id) reaches the clip chosen last.
 */
package org.calrelia.engine.sounds;

import java.util.Vector;

public class SoundDataRand extends SoundData {

	public Vector<SoundData> rands;
	private SoundData current;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Each chosen clip applies its own DELAY_SAME_SOUND throttle, so rapid calls can pick a clip
	 * that stays silent.
	 */
	public void play() {
		if (rands!=null && rands.size() > 0) {
			int i = (int)(Math.random()*rands.size());
			current = rands.get(i);
			current.play();
		}
	}

	public long loop() {
		return loop(1);
	}

	public long loop(float vol) {
		// Callers get -1 here, the same id that SoundData returns when it has no sound.
		return -1;
	}

	public void stop(long id) {
		if (current != null) {
			current.sound.stop(id);;
		}
	}

	public void dispose() {
		if (rands != null && rands.size() > 0) {
			for (SoundData sd : rands) {
				sd.dispose();
			}
		}
	}
}

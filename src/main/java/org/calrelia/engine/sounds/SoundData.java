/*
 * Wraps a libGDX Sound with a name and a base volume. play drops repeats that arrive within
 * DELAY_SAME_SOUND milliseconds of the last accepted play. loop, setVolume(id, …) and stop work on
 * the id that libGDX returns for each playing instance.
 */
package org.calrelia.engine.sounds;

import com.badlogic.gdx.audio.Sound;

public class SoundData {

	/**
	 * Minimum gap in milliseconds between two accepted play() calls on the same instance.
	 */
	public static final long DELAY_SAME_SOUND = 250;
	private long current;
	protected long last;
	protected float volume = 1f;


	protected String name;
	protected Sound sound;


	public SoundData() {
		super();
	}

	public SoundData(String name, Sound sound,float vol) {
		super();
		this.name = name;
		this.sound = sound;
		this.volume = vol;
	}

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public Sound getSound() {
		return sound;
	}
	public void setSound(Sound sound) {
		this.sound = sound;
	}
	public float getVolume() {
		return volume;
	}
	public void setVolume(float volume) {
		this.volume = volume;
	}
	/**
	 * The given volume scales the base volume: a base of 0.5 with 0.4 sets 0.2 on that instance.
	 */
	public void setVolume(long id, float volume) {
		if (sound != null) {
			sound.setVolume(id,this.volume*volume);
		}
	}
	public void dispose() {
		sound.stop();
		sound.dispose();
	}
	public void play() {
		if (sound != null) {
			current = System.currentTimeMillis();
			// last starts at 0, so the first play passes. With plays at 1000 and 1200 ms, the
			// second is dropped because 200 is not above 250.
			if (current-last > DELAY_SAME_SOUND) {
				last = current;
				sound.play(volume);
			}
		}
	}

	public long loop() {
		// Returns -1 when there is no Sound, and otherwise loops at full volume.
		return (sound != null) ? loop(1) : -1;
	}

	public long loop(float vol) {
		return (sound != null) ? sound.loop(vol) : -1;
	}

	public void stop(long id) {
		if (sound != null) {
			sound.stop(id);
		}
	}
}

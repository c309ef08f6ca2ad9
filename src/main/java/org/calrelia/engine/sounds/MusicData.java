/*
 * Wraps one libGDX Music handle so callers can play, pause, stop and release a track without first
 * checking that it exists.
 */
package org.calrelia.engine.sounds;

import com.badlogic.gdx.audio.Music;

/**
 * A music track with its name and volume. Every method does nothing when music is null, as in
 * the empty instance handed out for unknown keys.
 */
public class MusicData {

	public String name;
	/**
	 * Full volume unless the three-argument constructor sets another; play applies it on every
	 * start.
	 */
	public float volume = 1f;
	public Music music;

	public MusicData() {
		super();
	}

	public MusicData(String name, Music music, float volume) {
		super();
		this.name = name;
		this.music = music;
		this.volume = volume;
	}

	/**
	 * Plays looping at the track's volume.
	 */
	public void play() {
		if (music != null) {
			music.setLooping(true);
			music.setVolume(volume);
			music.play();
		}
	}

	public void pause() {
		if (music != null) {
			music.pause();
		}
	}

	public void stop() {
		if (music != null) {
			music.stop();
		}
	}

	public boolean isPlaying() {
		return music != null && music.isPlaying();
	}

	public void dispose() {
		if (music != null) {
			// Stopped before release, so a track still playing is halted first.
			music.stop();
			music.dispose();
		}
	}
}

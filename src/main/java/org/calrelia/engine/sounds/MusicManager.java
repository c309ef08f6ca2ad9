/*
 * Shared controller that keeps one current MusicData, looked up per screen name through
 * ResourceManager, and starts, pauses or stops it subject to options.mute. setOptions must be
 * called before any play, pause or stop call, since each one reads options. A null options or a
 * null current music turns into an exception that is logged, not thrown.
 */
package org.calrelia.engine.sounds;

import com.badlogic.gdx.Gdx;

import org.calrelia.options.Option;
import org.calrelia.resources.ResourceManager;
import org.calrelia.screens.BaseScreen;

public class MusicManager
{
	public static MusicManager DEFAULT = new MusicManager();

	private org.calrelia.engine.sounds.MusicData music;

	private Option	options;

	public org.calrelia.engine.sounds.MusicData getMusicData(String gameScreenName) {
		return ResourceManager.DEFAULT.getMusic(gameScreenName);
	}

	public void stopMusic() {
		try {
			// While muted this skips both the stop and the reset, so the current track stays
			// referenced.
			if (!options.mute && music != null) {
				music.stop();
				music = null;
			}
		} catch (Exception e) {
			Gdx.app.log("org.calrelia", "Music Exc", e);
		}
	}

	public void pauseMusic() {
		try {
			if (!options.mute && music != null) {
				music.pause();
			}
		} catch (Exception e) {
			Gdx.app.log("org.calrelia", "Music Exc", e);
		}
	}

	/**
	 * Resumes whatever music is current; calling it before any playMusic(screen) has set a track
	 * only logs the resulting exception.
	 */
	public void playMusic() {
		try {
			if (!options.mute) {
				music.play();
			}
		} catch (Exception e) {
			Gdx.app.log("org.calrelia", "Music Exc", e);
		}
	}

	/**
	 * Keeps the running track when the screen maps to the same music name, and only calls play if
	 * it has stopped, so moving between screens that share music does not restart it. A different
	 * name stops the old track first. A screen with no music leaves the current one untouched, and
	 * the return value is whatever is current afterwards.
	 */
	public org.calrelia.engine.sounds.MusicData playMusic(BaseScreen screen) {

		try {
			org.calrelia.engine.sounds.MusicData aux = getMusicData(screen.name.name());
			if (aux != null) {
				// A current entry whose inner music is null is treated like having none, so it is
				// replaced without a stop call.
				if (music == null || music.music == null) {
					music = aux;
					if (!options.mute) {
						music.play();
					}
				} else {
					if (!music.name.equals(aux.name)) {
						music.stop();
						music = aux;
						if (!options.mute) {
							music.play();
						}
					} else {
						if (!music.isPlaying()) {

							if (!options.mute) {
								music.play();
							}
						}
					}
				}
			}
		} catch (Exception e) {
			Gdx.app.log("org.calrelia", "Music Exc", e);
		}
		return music;
	}

	public void playRandomMusic() {
		try {
			if (!options.mute) {
				// Only a MusicDataRand current track has clips to pick from; any other type does
				// nothing.
				if (music instanceof MusicDataRand) {
					MusicDataRand ran = (MusicDataRand)music;
					ran.playRand();
				}
			}
		} catch (Exception e) {
			Gdx.app.log("org.calrelia", "Music Exc", e);
		}
	}

	public void setOptions(Option options) {
		this.options = options;
	}
}

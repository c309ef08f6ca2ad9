/*
 * Shared sound and vibration front end. Each on… method fetches a named SoundData from
 * ResourceManager and plays it unless options.mute is set, logging any exception instead of
 * throwing it. Looping sounds are stored in stoppableSounds under PREF_AUTOSOUND plus their id,
 * and the matching end call or stopAllSounds removes and stops them. A separate "fire" loop,
 * tracked by radarSoundId, has its volume and a repeating vibration driven by setFireVolume.
 * setOptions must run before the event methods, since each one reads options.
 */
package org.calrelia.engine.sounds;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.audio.Sound;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.calrelia.DigAndRun;
import org.calrelia.options.Option;
import org.calrelia.resources.LRUCache;
import org.calrelia.resources.ResourceManager;

public class SoundManager implements LRUCache.CacheEntryRemovedListener<SoundData,Sound>
{
	/**
	 * Built when the class is first initialised, which runs the constructor and so needs Gdx.input
	 * to be ready by then.
	 */
	public static SoundManager DEFAULT = new SoundManager();

	/**
	 * Timestamps for a throttle owned by onHuesitosImpact, shared by all three sounds it can pick.
	 */
	private long  currentImpact;
	private long  lastImpact;

	private Option      options;
	/**
	 * Last intensity passed to setFireVolume; 0 or below means the fire loop is stopped, and 12 or
	 * above turns on the repeating vibration.
	 */
	private float       intensidadRadar  				= 0;
	/**
	 * The "|" separator lets stopAllSounds split the numeric id back out of each key.
	 */
	private String      PREF_AUTOSOUND   				= "aut|";
	boolean             vibratorAvailable      	    = false;

	/**
	 * Vibration patterns for Gdx.input.vibrate, alternating wait and vibrate durations in
	 * milliseconds, starting with a wait.
	 */
	private long[] 		dotDotLine;

	private long[] 		dotDotPitPit;

	private Map<String, SoundData> stoppableSounds;

	private long radarSoundId;

	public SoundManager() {
		super();
		dotDotLine 		= new long[]{0,32,32,32,32,32,32,96};
		dotDotPitPit 	= new long[]{0,40,128,30,64,20,64,40,1000};

		vibratorAvailable = Gdx.input.isPeripheralAvailable(Input.Peripheral.Vibrator);

		stoppableSounds = new HashMap<String, SoundData>();

		try {
			SoundData s = ResourceManager.DEFAULT.soundsGet("fire");
			// Starts the fire loop at volume 0, so a loop id exists before the first setFireVolume
			// call; a failure here only logs, and radarSoundId stays 0.
			radarSoundId = s.loop(intensidadRadar);
		} catch (Exception e) {
			Gdx.app.log("org.calrelia", "Sound Exc", e);
		}
	}

	/**
	 * Sound and vibration are gated separately: the sound follows mute, the vibration follows
	 * options.vibration, and repeat -1 plays the pattern once.
	 */
	public void onPlayerFired() {
		try {
			if (!options.mute) {
				SoundData s = ResourceManager.DEFAULT.soundsGet("disparo");
				s.play();
			}
			if (vibratorAvailable && options.vibration) {
				Gdx.input.vibrate(dotDotLine, -1);
			}

		} catch (Exception e) {
			Gdx.app.log("org.calrelia", "Sound Exc", e);
		}
	}

	public void onPlayerPunteroFire()
	{	try {
			if (!options.mute) {
				SoundData s = ResourceManager.DEFAULT.soundsGet("recarga");
				s.play();
			}
		} catch (Exception e) {
			Gdx.app.log("org.calrelia", "Sound Exc", e);
		}
	}

	public void onPlayerEndPunteroFire() {
		try {
			if (!options.mute) {
				SoundData s = ResourceManager.DEFAULT.soundsGet("pop");
				s.play();
			}
		} catch (Exception e) {
			Gdx.app.log("org.calrelia", "Sound Exc", e);
		}
	}

	/**
	 * Vibration only; no sound is played for this event.
	 */
	public void onHeroeImpact() {

		try {
			if (vibratorAvailable && options.vibration) {
				Gdx.input.vibrate(dotDotLine, -1);
			}
		} catch (Exception e) {
			Gdx.app.log("org.calrelia", "Sound Exc", e);
		}
	}

	public void onShotImpact() {
		try {
			if (!options.mute) {
				SoundData s = ResourceManager.DEFAULT.soundsGet("impacto");
				s.play();
			}
		} catch (Exception e) {
			Gdx.app.log("org.calrelia", "Sound Exc", e);
		}
	}

	public void onHuesitosImpact() {
		try {
			if (!options.mute) {
				currentImpact = System.currentTimeMillis();
				// One throttle for all three sounds: with calls 100 ms apart, only every third
				// call plays (0, 300, 600 ms).
				if (currentImpact - lastImpact > SoundData.DELAY_SAME_SOUND) {
					SoundData s;
					lastImpact = currentImpact;
					// Two separate draws: "huesitos.3" with probability 0.15, "huesitos.2" with
					// 0.85 × 0.3 = 0.255, otherwise "explosion" with 0.595.
					if (Math.random() > 0.85) {
						s = ResourceManager.DEFAULT.soundsGet("huesitos.3");
						s.play();
					} else if (Math.random() > 0.7) {
						s = ResourceManager.DEFAULT.soundsGet("huesitos.2");
						s.play();
					} else {
						s = ResourceManager.DEFAULT.soundsGet("explosion");
						s.play();
					}
				}
			}
		} catch (Exception e) {
			Gdx.app.log("org.calrelia", "Sound Exc", e);
		}
	}

	public void onHuesitos() {
		try {
			if (!options.mute) {
				SoundData s = ResourceManager.DEFAULT.soundsGet("huesitos.0");
				s.play();
			}
		} catch (Exception e) {
			Gdx.app.log("org.calrelia", "Sound Exc", e);
		}
	}

	public void onHuesitosArise() {
		try {
			if (!options.mute) {
				SoundData s = ResourceManager.DEFAULT.soundsGet("huesosarise");
				s.play();
			}
		} catch (Exception e) {
			Gdx.app.log("org.calrelia", "Sound Exc", e);
		}
	}

	/**
	 * Returns the loop id, or -1 when muted or on error. The caller must keep the id and pass it
	 * to endPala to stop this loop.
	 */
	public long onPala() {
		long id = -1;
		SoundData s = null;
		try {
			if (!options.mute) {
				s = ResourceManager.DEFAULT.soundsGet("pala");
				id = s.loop();
				stoppableSounds.put(PREF_AUTOSOUND+id, s);
			}
		} catch (Exception e) {
			Gdx.app.log("org.calrelia", "Sound Exc", e);
		}
		return id;
	}

	/**
	 * The entry is removed before stopping, so a second call with the same id finds nothing and
	 * does nothing.
	 */
	public void endPala(long id) {
		try {
			if (!options.mute) {
				SoundData s = stoppableSounds.remove(PREF_AUTOSOUND+id);
				if (s!=null) {
					s.stop(id);
				}
			}
		} catch (Exception e) {
			Gdx.app.log("org.calrelia", "Sound Exc", e);
		}
	}

	/**
	 * Same start and stop pairing as onPala and endPala, for the "countdown" loop.
	 */
	public long onCountdown() {
		long id = -1;
		SoundData s = null;
		try {
			if (!options.mute) {
				s = ResourceManager.DEFAULT.soundsGet("countdown");
				id = s.loop();
				stoppableSounds.put(PREF_AUTOSOUND+id, s);
			}
		} catch (Exception e) {
			Gdx.app.log("org.calrelia", "Sound Exc", e);
		}
		return id;
	}

	public void endCountdown(long id) {
		try {
			if (!options.mute) {
				SoundData s = stoppableSounds.remove(PREF_AUTOSOUND+id);
				if (s!=null) {
					s.stop(id);
				}
			}
		} catch (Exception e) {
			Gdx.app.log("org.calrelia", "Sound Exc", e);
		}
	}

	public void onLevelSummary() {
		try {
			if (!options.mute) {
				SoundData s = ResourceManager.DEFAULT.soundsGet("marimba");
				s.play();
			}
		} catch (Exception e) {
			Gdx.app.log("org.calrelia", "Sound Exc", e);
		}
	}

	public void onGameOverSummary() {
		try {
			if (!options.mute) {
				SoundData s = ResourceManager.DEFAULT.soundsGet("marimba2");
				s.play();
			}
		} catch (Exception e) {
			Gdx.app.log("org.calrelia", "Sound Exc", e);
		}
	}

	/**
	 * Reapplies the vibration for the stored intensity, for example after options.vibration
	 * changes. Repeat index 0 keeps dotDotPitPit cycling until it is cancelled.
	 */
	public void onCheckFireVolume() {

		try {
			if (vibratorAvailable && options.vibration) {
				if (intensidadRadar>=12) {
					Gdx.input.vibrate(dotDotPitPit, 0);
				} else {
					Gdx.input.cancelVibrate();
				}
			} else if (vibratorAvailable) {
				Gdx.input.cancelVibrate();
			}
		} catch (Exception e) {
			Gdx.app.log("org.calrelia", "Sound Exc", e);
		}
	}

	/**
	 * Volume follows (intensidad / 12)², so 6 gives 0.25 and 12 gives 1.0. A call with the
	 * unchanged intensity returns at once.
	 */
	public void setFireVolume(int intensidad)
	{
		try {
			if (intensidad != intensidadRadar) {
				if (!options.mute) {
					SoundData s = ResourceManager.DEFAULT.soundsGet("fire");
					float aux = intensidad / 12f;
					// Dropping to 0 or below stops the loop. Rising from 0 starts a fresh loop and
					// replaces radarSoundId. Any other change only adjusts the volume of the
					// running loop.
					if (intensidad <= 0) {
						s.stop(radarSoundId);
					} else if (intensidadRadar <= 0) {
						s.stop(radarSoundId);
						radarSoundId = s.loop();
						s.setVolume(radarSoundId, (aux*aux));
					} else {
						s.setVolume(radarSoundId, (aux*aux));
					}
				}

				if (vibratorAvailable && options.vibration) {
					if (intensidad>=12) {
						Gdx.input.vibrate(dotDotPitPit, 0);
					} else {
						Gdx.input.cancelVibrate();
					}
				} else if (vibratorAvailable) {
					Gdx.input.cancelVibrate();
				}
				// Stored even while muted, so the next call compares against the latest requested
				// intensity.
				intensidadRadar = intensidad;
			}
		} catch (Exception e) {
			Gdx.app.log("org.calrelia", "Sound Exc", e);
		}
	}

	/**
	 * Silences the fire loop through setFireVolume(0), then stops and removes each tracked loop.
	 * Removal goes through the iterator, so the map is not changed outside it while it is being
	 * iterated.
	 */
	public void stopAllSounds() {
		try {
			if (!options.mute) {
				setFireVolume(0);

				String[] s;
				SoundData sd;
				Iterator<String> it = stoppableSounds.keySet().iterator();
				while (it.hasNext()) {
					String key = it.next();
					sd = stoppableSounds.get(key);
					if (sd != null) {
						// key is PREF_AUTOSOUND followed by the sound id
						s = key.split("\\|");
						// Example: the key "aut|42" splits into "aut" and "42", so instance 42 is
						// stopped.
						sd.stop(Long.parseLong(s[1]));
					}
					it.remove();
				}

			}
		} catch (Exception e) {
			Gdx.app.log("org.calrelia", "Sound Exc", e);
		}
	}

	public void onTeletrans() {
		try {
			if (!options.mute) {
				SoundData s = ResourceManager.DEFAULT.soundsGet("teletrans");
				s.play();
			}
		} catch (Exception e) {
			Gdx.app.log("org.calrelia", "Sound Exc", e);
		}
	}

	public void onClickTeletransFail() {
		try {
			if (!options.mute) {
				SoundData s = ResourceManager.DEFAULT.soundsGet("teletransclickfail");
				s.play();
			}
		} catch (Exception e) {
			Gdx.app.log("org.calrelia", "Sound Exc", e);
		}
	}

	public void onClickOk() {
		try {
			if (!options.mute) {
				SoundData s = ResourceManager.DEFAULT.soundsGet("clickok");
				s.play();
			}
		} catch (Exception e) {
			Gdx.app.log("org.calrelia", "Sound Exc", e);
		}
	}

	public void onPuertaAbrir() {
		try {
			if (!options.mute) {
				SoundData s = ResourceManager.DEFAULT.soundsGet("puerta");
				s.play();
			}
		} catch (Exception e) {
			Gdx.app.log("org.calrelia", "Sound Exc", e);
		}
	}

	public void onWarningText() {
		try {
			if (!options.mute) {
			}
		} catch (Exception e) {
			Gdx.app.log("org.calrelia", "Sound Exc", e);
		}
	}

	public void onPickObjeto() {
		try {
			if (!options.mute) {
				SoundData s = ResourceManager.DEFAULT.soundsGet("objetoarise");
				s.play();
			}
		} catch (Exception e) {
			Gdx.app.log("org.calrelia", "Sound Exc", e);
		}
	}

	public void onLockedDoor() {
		try {
			if (!options.mute) {
				SoundData s = ResourceManager.DEFAULT.soundsGet("lockeddoor");
				s.play();
			}
		} catch (Exception e) {
			Gdx.app.log("org.calrelia", "Sound Exc", e);
		}
	}

	public void onStartLevelFanfaire() {
		try {
			if (!options.mute) {
			}
		} catch (Exception e) {
			Gdx.app.log("org.calrelia", "Sound Exc", e);
		}
	}

	public void playAmbientSound() {
		try {
			if (!options.mute) {
				// The ambient sound is looked up under the name of the GAME screen constant, not
				// under a fixed sound name.
				SoundData s = ResourceManager.DEFAULT.soundsGet(DigAndRun.BaseScreenCatalog.GAME.name());
				s.play();
			}
		} catch (Exception e) {
			Gdx.app.log("org.calrelia", "Sound Exc", e);
		}
	}

	public void onExtraLife() {
		try {
			if (!options.mute) {
				SoundData s = ResourceManager.DEFAULT.soundsGet("tada");
				s.play();
			}
		} catch (Exception e) {
			Gdx.app.log("org.calrelia", "Sound Exc", e);
		}
	}

	public void onCorona() {
		try {
			if (!options.mute) {
				SoundData s = ResourceManager.DEFAULT.soundsGet("tada");
				s.play();
			}
		} catch (Exception e) {
			Gdx.app.log("org.calrelia", "Sound Exc", e);
		}
	}

	public void onCofreAbrir() {
		try {
			if (!options.mute) {
				SoundData s = ResourceManager.DEFAULT.soundsGet("cofreopen");
				s.play();
			}
		} catch (Exception e) {
			Gdx.app.log("org.calrelia", "Sound Exc", e);
		}
	}

	public void onLockedCofre() {
		try {
			if (!options.mute) {
				SoundData s = ResourceManager.DEFAULT.soundsGet("cofrelock");
				s.play();
			}
		} catch (Exception e) {
			Gdx.app.log("org.calrelia", "Sound Exc", e);
		}
	}

	public void setOptions(Option options) {
		this.options = options;
	}

	/**
	 * LRUCache calls this when it evicts an entry; the evicted Sound is disposed here.
	 */
	@Override
	public void notifyEntryRemoved(SoundData key, Sound value) {
		value.dispose();
	}

	/**
	 * Skips the call on devices where no vibrator was reported at construction.
	 */
	public void cancelVibrate() {
		if (vibratorAvailable) {
			Gdx.input.cancelVibrate();
		}
	}
}

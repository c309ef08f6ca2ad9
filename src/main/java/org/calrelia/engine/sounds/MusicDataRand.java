/*
 * MusicData that also holds a list of SoundData clips. playRand plays one clip chosen uniformly at
 * random, and dispose releases both the music and each clip.
 */
package org.calrelia.engine.sounds;

import java.util.Vector;

public class MusicDataRand
	extends MusicData
{
	public Vector<SoundData> rands;

	public void playRand() {
		if (rands!=null && rands.size() > 0) {
			// Math.random() is below 1, so the index stays within 0 to size-1.
			int i = (int)(Math.random()*rands.size());
			rands.get(i).sound.play();
		}
	}

	public void stop() {
		if (music != null) {
			music.stop();
		}
	}

	public void dispose() {
		if (music != null) {
			music.stop();
			music.dispose();
		}

		if (rands != null && rands.size() > 0) {
			for (SoundData sd : rands) {
				sd.dispose();
			}
		}
	}

}

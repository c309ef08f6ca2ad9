/*
 * Once per second rolls for a random music track or, failing that, an ambient sound, running a
 * garbage collection before either. Each miss adds to a bias and each play resets it below zero,
 * so plays grow likelier the longer none happens.
 */
package org.calrelia.engine.tasks;

import org.calrelia.engine.SimpleBaseTask;
import org.calrelia.engine.Stats;
import org.calrelia.engine.sounds.MusicManager;
import org.calrelia.engine.sounds.SoundManager;

public class RandSoundExecutor extends SimpleBaseTask  {

	private long stateTime;

	private float acumuladoMusic;
	private float acumuladoSound;
	private static final long PERIOD = 1000;
	

	public RandSoundExecutor() {
		super(TaskCatalog.RandSoundExecutor);		
	}

	@Override
	public boolean disposable(){
		return false;
	}
	
	@Override
	public int weight(){
		return 10;
	}
	
	@Override
	public void execute(float delta) {
		long now = Stats.DEFAULT_STATS.millis();
		
		if(now - stateTime > PERIOD){
			stateTime = now;
			double r = Math.random();
			// After ten misses acumuladoMusic is about 0.2, so a roll above 0.76 plays music.
			if(r+acumuladoMusic > 0.96){
				System.gc();
				MusicManager.DEFAULT.playRandomMusic();
				acumuladoMusic=-0.1f;
			}else{
				acumuladoMusic+= 0.02;
				// despierta cada cierto tiempo de manera aleatoria ambientes sonoros
				double r2 = Math.random();
				if(r2+acumuladoSound > 0.95){
					System.gc();
					SoundManager.DEFAULT.playAmbientSound();
					acumuladoSound=-0.2f;
				}else{
					acumuladoSound+= 0.03;
				}
				
			}
			
			
			
		}
	}
}

/*
 * Produces a pulsing radar level from elapsed time and writes it, with a vibration fraction, into
 * the shared Stats under RADAR and VIBRACION, and also sets the fire sound volume. Two multiplied
 * sines give a slow 0–1 wave, which is lifted toward 1 and only becomes output above
 * limiteVibrator, depending on the hero's kerosene and the proximity value of the hero's tile. The
 * constructor fixes the time origin.
 */
package org.calrelia.engine.tasks;

import org.calrelia.engine.SimpleBaseTask;
import org.calrelia.engine.Stats;
import org.calrelia.engine.sounds.SoundManager;
import org.calrelia.engine.tiles.TileMapManager;
import org.calrelia.ui.HeroSprite;

public class RadarUpdateExecutor extends SimpleBaseTask {
	
	public static final String RADAR = "radar";
	public static final String VIBRACION = "vibracion";
	
	
	private long auxMillis;
	
	private double productoVibracion;
	private double productoVibracionTantoPorUno; 
	
	private final double PI = 3.1415926535897932384626433832795;
	
	private float timeMilis = 0;
	
	private float speed = 0.2f;
	
	/**
	 * Divisors of the phase: larger values give slower waves, here 3.4 and 1.4.
	 */
	private float rateSeawave = 17 * speed;
	private float rateSoft = 7 * speed;
	
	private float rateVibrator = 0.1f;
	private float rateVibratorAtenuacion = 0.8f;
	private float limiteVibrator = 0.8f;
	
	private HeroSprite sprite;
	
	private long softTimer;
	

	public RadarUpdateExecutor(HeroSprite sprite) {
		super(TaskCatalog.RadarUpdateExecutor);
		this.sprite = sprite; 
		softTimer = Stats.DEFAULT_STATS.millis();
	}

	@Override
	public void execute(float delta) {
		
		auxMillis = Stats.DEFAULT_STATS.millis();
		
		// Elapsed ms become seconds times PI, so t/rate is each sine's phase.
		timeMilis = auxMillis - softTimer;
		timeMilis = (float) (timeMilis / 1000 * PI);
		if (timeMilis >= Long.MAX_VALUE) {
			softTimer = auxMillis;
		}
		
		
		// The product lies in [-1, 1].
		double radarAux = Math.sin(timeMilis/rateSeawave) * Math.sin(timeMilis/rateSoft) ; //metodo de promediar sinusoidales
		radarAux = (radarAux + 1.0f) / 2.0f; // dejandolo entre 0 y 1
		
		
		float bump = Math.min(HeroSprite.MAX_KEROSENO, HeroSprite.MAX_KEROSENO) / ((float)HeroSprite.MAX_KEROSENO + 1.0f);	
		// Computes bump + radarAux*(1-bump), which maps [0,1] onto [bump,1]; with a bump of 0.9,
		// 0.5 becomes 0.95.
		radarAux = radarAux - (radarAux * bump) + bump; //quito bump

		// The map row is counted from the top, hence height minus row minus 1; the hero must be
		// inside the map or the matrix lookup throws.
		int y = (int) (TileMapManager.DEFAULT_MAP.getHeight() - sprite.y/TileMapManager.unitsPerTileY - 1.0f);
	    int x = (int) (sprite.x / TileMapManager.unitsPerTileX);
	    int proxim = TileMapManager.DEFAULT_MAP.objectProximMatrix[y][x];

		// Fast oscillation in [-0.4, 0.4].
		double vibrator = Math.abs(Math.sin(timeMilis/rateVibrator) * rateVibratorAtenuacion) - rateVibratorAtenuacion/2.0f;
		
		
		// At or below 0.8 nothing is written, so Stats keep their last values.
		if (radarAux > limiteVibrator) {
			// Excess over 0.8 and its share of the remaining 0.2, then the excess squared times
			// 10: radarAux 0.9 gives fraction 0.5 and product 0.1.
			productoVibracion = (radarAux - limiteVibrator);
			productoVibracionTantoPorUno = productoVibracion/(1.0f-limiteVibrator);
			
		    productoVibracion = productoVibracion * productoVibracion * 10;
			
			float kerosenoAmount = Math.min(sprite.kerosenoAmount, HeroSprite.MAX_KEROSENO);
			if (kerosenoAmount < 1) {
				radarAux = radarAux * 0.6;
				Stats.DEFAULT_STATS.set(RADAR, 0.0);
				Stats.DEFAULT_STATS.set(VIBRACION, 0.0);
				SoundManager.DEFAULT.setFireVolume(0);
			} else {
				kerosenoAmount = HeroSprite.MAX_KEROSENO;
				if (proxim <= 0) {
					radarAux = randomNoise(radarAux, y, x);
					Stats.DEFAULT_STATS.set(RADAR, radarAux);
					Stats.DEFAULT_STATS.set(VIBRACION, 0.0);
				}
				else if (proxim >= 5) {
					radarAux += (float)(productoVibracion * vibrator);
					Stats.DEFAULT_STATS.set(RADAR, radarAux);
					Stats.DEFAULT_STATS.set(VIBRACION, productoVibracionTantoPorUno);
					
				} else {
					proxim = (int) Math.max(proxim - HeroSprite.MAX_KEROSENO + Math.floor(kerosenoAmount), 0);
					if (proxim <= 0) {
						radarAux = randomNoise(radarAux, y, x);
						Stats.DEFAULT_STATS.set(RADAR, radarAux);
						Stats.DEFAULT_STATS.set(VIBRACION, 0.0);
					} else if (proxim < 5) {
						radarAux += (float)(productoVibracion * vibrator);
						radarAux = radarAux * (0.5 + ((proxim + 1) / 10.0));	
						Stats.DEFAULT_STATS.set(RADAR, radarAux);
						Stats.DEFAULT_STATS.set(VIBRACION, 0.0);
					} 
				}
				// Integer division: proxim 3 gives 36/5 = 7.
				SoundManager.DEFAULT.setFireVolume(proxim * 12 / 5);
				
			}	
			
			
		}
		
		
		
	}
	
	private double randomNoise(double radarAux, int y, int x) {
		radarAux += (float)(0.65 * productoVibracion) ;
		radarAux = radarAux * 0.60;
		return radarAux;
	}

}

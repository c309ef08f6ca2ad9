/*
 * Actor that counts down from maxTime while not frozen, rebuilding its MM:SS text once per
 * accumulated second. timeToText plays the countdown sound once below ten seconds. At or past zero
 * it ends that sound and, when the level's timeEndCondition is set, dispatches LEVEL_END.
 */
package org.calrelia.ui;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;

import org.calrelia.engine.EventManager;
import org.calrelia.engine.events.LevelEvent;
import org.calrelia.engine.sounds.SoundManager;
import org.calrelia.levels.Level;

public class GameTimer extends Actor {

	public float time;

	private boolean avisado = false;
	private boolean reavisado = false;

	private long onCountdownId = -1;

	public boolean freeze = false;
	
	private float acumulado = 0;
	
	public float maxTime;
	public float currTime;

	
	BitmapFont font;
	
	private Level level;
	
	private String timeToText;
	
	public GameTimer(Level level, BitmapFont font, float maxTime)
	{
		this.maxTime = maxTime;
		this.currTime = maxTime;
		this.font = font;
		GlyphLayout bounds = new GlyphLayout(font, "00:00");
		// Size is measured once on a sample string.
		this.width = bounds.width;
		this.height = bounds.height;
		this.level = level;
		timeToText = timeToText();
		if (level.startFreezed)
			freeze = true;
	}
		
	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		if (currTime <= 0)
		{
			// Past zero, int truncation toward zero and the signed remainder alternate the colour
			// each second: -0.5 gives 0 (red), -1.5 gives -1 (white).
			if (((int)currTime) % 2 == 0)
				font.setColor(1, 0.2f, 0.2f, 1);				
			else
				font.setColor(1, 1, 1, 1);				
		}
		else
		font.setColor(1, 1, 1, 1);				
		
		font.draw(batch, timeToText, x, y + height);
	}
	
	@Override
	public Actor hit(float x, float y) {
		return null;
	}
	
	@Override
	public void act(float delta) {
		if (! freeze)
		{
			time += delta;
			acumulado += delta;
			currTime = maxTime - time;
			// The text refreshes once more than a second has built up, and the remainder is
			// dropped.
			if (acumulado > 1)
			{
				acumulado = 0;
				timeToText = timeToText();
			}
			super.act(delta);
		}
	}
	
	private String timeToText() {
		String desc;
		if (currTime > 0)
		{
			
			if (visible && ! avisado && currTime < 10)
			{
				avisado = true;
				onCountdownId = SoundManager.DEFAULT.onCountdown();
			}
			final int minutos = (int) (currTime / 60);
			// Example: 75.9 seconds gives 1 minute and 15 seconds, shown as 01:15.
			final int segundos = (int) (currTime % 60);
			desc = String.format("%02d", minutos) + ":" + String.format("%02d", segundos);
		}
		else			
		{
			// reavisado makes the end handling run once, though the text is still rebuilt each
			// second.
			if (! reavisado)
			{
				reavisado = true;
				if (visible)
					SoundManager.DEFAULT.endCountdown(onCountdownId);
				if (level.timeEndCondition)
				{
					LevelEvent levelEvent = new LevelEvent(LevelEvent.SUBTYPE.LEVEL_END);
					EventManager.DEFAULT_EVENT_MANAGER.dispatchEvent(levelEvent);
				}
			}
			desc = "00:00";
		}
		return desc;
		
	}

	
}

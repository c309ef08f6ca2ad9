/*
 * Handles a tap on one atrezzo sprite: hit accepts only recent taps landing on it, and
 * baseExecutor flashes it three times to the tint (0.7, 0.7, 0) and selects it for the hero,
 * unless the tap also lands on the hero and the sprite has fagocitaClick off. The id joins the
 * struct's name and coordinates, giving one executor per placed sprite.
 */
package org.calrelia.engine.tasks;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Sequence;

import org.calrelia.engine.Event;
import org.calrelia.engine.EventBaseTask;
import org.calrelia.engine.Stats;
import org.calrelia.engine.events.TapEvent;
import org.calrelia.engine.tiles.TileMapManager;
import org.calrelia.ui.AtrezzoSprite;
import org.calrelia.ui.HeroSprite;
import org.calrelia.ui.actions.ColorTo;

public class SelectAtrezzoExecutor extends EventBaseTask {

	private final AtrezzoSprite sprite;
	private TapEvent tapEvent = null;
	private HeroSprite hero;


	public SelectAtrezzoExecutor(TileMapManager.AtrezzoStruct spr, HeroSprite hero) {
		super(TaskCatalog.SelectAtrezzoExecutor);
		sprite= spr.sprite;
		this.hero=hero;
		this.id=spr.name+"|"+spr.x+"|"+spr.y;
		
	}


	@Override
	public int baseExecutor(float delta,Event event){
		tapEvent = (TapEvent) event;
		Actor a= hero.hit(tapEvent.xOrig, tapEvent.yOrig);
		if(a==null || !(a instanceof HeroSprite) || sprite.fagocitaClick){
			float d = 0.08f;
			Action oscuroOut= ColorTo.$(0.7f, 0.7f, 0f, 1f, d);
			Action oscuroIn= ColorTo.$(1f, 1f, 1f, 1f, d);
			Action oscuroOut2= ColorTo.$(0.7f, 0.7f, 0f, 1f, d);
			Action oscuroIn2= ColorTo.$(1f, 1f, 1f, 1f, d);
			
			Action oscuroOut3=  ColorTo.$(0.7f, 0.7f, 0f, 1f, d);
			Action oscuroIn3=  ColorTo.$(1f, 1f, 1f, 1f, d);
			// Six 0.08 s steps, so the flash lasts about 0.48 s.
			Sequence seq = Sequence.$(oscuroOut,oscuroIn, oscuroOut2,oscuroIn2,oscuroOut3,oscuroIn3);
			sprite.action(seq);
			sprite.select(hero);
		}
		// Returned whether or not the sprite was selected.
		return CLOSE_EVENT;
	}

	@Override
	public boolean disposable(){
		return false;
	}

	@Override
	protected String type() {
		return "tap";
	}

	@Override
	protected boolean hit(Event event) {
		tapEvent = (TapEvent) event;
		// Taps older than 666 ms are ignored.
		return  sprite.hit(tapEvent.xOrig, tapEvent.yOrig)!=null && tapEvent.timeMillis + 666 > Stats.DEFAULT_STATS.millis();
	}


	public int weight(){
		return 90;
	}
}

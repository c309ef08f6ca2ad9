/*
 * Shows a text in the shared advert panel for a set time. The constructor makes the panel visible
 * and sets the text when the panel's first actor is an OptionButton. It also starts a
 * delay-then-fade action and plays the warning sound. Later, execute hides the panel and marks the
 * task disposable once the time has passed.
 */
package org.calrelia.engine.tasks;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Delay;
import com.badlogic.gdx.scenes.scene2d.actions.FadeOut;
import com.badlogic.gdx.scenes.scene2d.actions.Sequence;

import org.calrelia.engine.SimpleBaseTask;
import org.calrelia.engine.Stats;
import org.calrelia.engine.sounds.SoundManager;
import org.calrelia.ui.components.OptionButton;

public class WarningTextExecutor extends SimpleBaseTask{
	private static final long DEFAULT_DURATION = 2000l; //milisegundos
	private static final float DELAY = 1f;//segundos
	private boolean disposable = false;
	private long startMillis;
	private long duration;
	
	public WarningTextExecutor(String text) {
		this(text, DEFAULT_DURATION);
	}
	public WarningTextExecutor(String text, long duration) {
		super(TaskCatalog.WarningTextExecutor);
		this.duration = duration;
		startMillis = Stats.DEFAULT_STATS.millis();
		Stats.DEFAULT_STATS.advertPanel.visible = true;
		final Actor textActor = Stats.DEFAULT_STATS.advertPanel.getActors().get(0);
		textActor.color.a = 1f;
		if(textActor!=null && textActor instanceof OptionButton){
			OptionButton btn = (OptionButton)textActor;
			btn.text(text);
		}
		// The fade length is duration/1000 in whole seconds minus the one-second delay, so the
		// default 2000 ms gives 2 - 1 = 1 s of fade after 1 s of delay.
		textActor.action(Sequence.$(Delay.$(DELAY), FadeOut.$(duration/1000l-DELAY)));
		Stats.DEFAULT_STATS.advertPanel.visible = true;
		SoundManager.DEFAULT.onWarningText();
	}

	public void execute(float delta){
		if(Stats.DEFAULT_STATS.millis()-startMillis>duration){
			Stats.DEFAULT_STATS.advertPanel.visible = false;
			disposable = true;
		}
		
	}
	
	public boolean disposable(){
		return disposable;
	}

}

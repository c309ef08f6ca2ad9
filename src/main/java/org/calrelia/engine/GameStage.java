package org.calrelia.engine;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;

public class GameStage extends Stage {

	private boolean freeze;

	public GameStage(float width, float height, boolean stretch,
			SpriteBatch batch) {
		super(width, height, stretch, batch);
		freeze = false;
	}

	public void freeze(){
		freeze = true;
		for(Actor actor : getActors()){
			// Only org.calrelia.ui.BaseSprite actors are frozen, not the engine BaseSprite with its
			// own freeze flag. Only direct actors of the stage are reached.
			if(actor instanceof org.calrelia.ui.BaseSprite){
				((org.calrelia.ui.BaseSprite)actor).freeze();
			}
		}
	}

	public void unFreeze(){
		freeze = false;
		for(Actor actor : getActors()){
			if(actor instanceof org.calrelia.ui.BaseSprite){
				((org.calrelia.ui.BaseSprite)actor).unFreeze();
			}
		}
	}

	public boolean isFreeze() {
		return freeze;
	}

}

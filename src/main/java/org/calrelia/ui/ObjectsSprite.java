/*
 * Base sprite for pickable objects: one shared 8×2 sheet yields a one-frame animation per catalog
 * constant, keyed by constant name. copy clones the prototype held by ObjectsCatalog. onPick
 * records the pickup in the stats and plays the pickup sound. Subclasses override onPick and copy
 * to add effects, and call super to keep that bookkeeping.
 */
package org.calrelia.ui;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.HashMap;
import java.util.Map;

import org.calrelia.engine.Stats;
import org.calrelia.engine.sounds.SoundManager;
import org.calrelia.resources.ToolBox;

public class ObjectsSprite extends BaseSprite {

	protected ObjectsCatalog objeto;
	
	public ObjectsSprite(ObjectsCatalog o){
		this.objeto = o;
	}
	
	@Override
	protected Map<String, Animation> loadAnimation(TextureRegion textureRegion){
		Map<String, Animation> output = new HashMap<String, Animation>();
		// Eight columns by two rows, so a 256×64 sheet gives 32×32 cells. Row 0 holds eight items
		// but row 1 only four, so cells 4–7 of row 1 are not read.
		TextureRegion[][] tmp = textureRegion.split(textureRegion.getRegionWidth()/8,textureRegion.getRegionHeight()/2);	
		
		output.put(ObjectsCatalog.LLAVE.name(), 			new Animation(0.1f, ToolBox.subArray(tmp[0], 0, 1)));
		output.put(ObjectsCatalog.PALA.name(), 				new Animation(0.1f, ToolBox.subArray(tmp[0], 1, 1)));
		output.put(ObjectsCatalog.BOTAS.name(), 			new Animation(0.1f, ToolBox.subArray(tmp[0], 2, 1)));
		output.put(ObjectsCatalog.POCION_YELLOW.name(), 	new Animation(0.1f, ToolBox.subArray(tmp[0], 3, 1)));
		output.put(ObjectsCatalog.POCION_RED.name(), 		new Animation(0.1f, ToolBox.subArray(tmp[0], 4, 1)));
		output.put(ObjectsCatalog.HUESOS.name(), 			new Animation(0.1f, ToolBox.subArray(tmp[0], 5, 1)));
		output.put(ObjectsCatalog.DIAMOND.name(), 			new Animation(0.1f, ToolBox.subArray(tmp[0], 6, 1)));
		output.put(ObjectsCatalog.VIDAS_ICON.name(), 		new Animation(0.1f, ToolBox.subArray(tmp[0], 7, 1)));
		
		
		output.put(ObjectsCatalog.LLAVECOFRE.name(), 		new Animation(0.1f, ToolBox.subArray(tmp[1], 0, 1)));
		output.put(ObjectsCatalog.ZAHORI.name(), 			new Animation(0.1f, ToolBox.subArray(tmp[1], 1, 1)));
		output.put(ObjectsCatalog.DIAMOND_VERDE.name(), 	new Animation(0.1f, ToolBox.subArray(tmp[1], 2, 1)));
		output.put(ObjectsCatalog.CORONA.name(), 			new Animation(0.1f, ToolBox.subArray(tmp[1], 3, 1)));
		
		return output;
	}		
	
	public void init(Object args) {
	}
	
	public ObjectsSprite copy(){
		// The new instance shares animations and currentAnimation; stateTime, stop and looping are
		// copied as values.
		ObjectsSprite result = new ObjectsSprite(objeto);
		result.animations = animations;
		result.currentAnimation = currentAnimation;
		result.stateTime = stateTime;
		result.stop = stop;
		result.looping = looping;
		return result;
	}
	
	/**
	 * Retorna true, si el objeto se debe "recoger", 
	 * 		         false, si no se debe recoger pero no se destruye la instancia
	 */
	public boolean onPick(BaseSprite whoPicked){
		boolean cancelPick = false;
		// Adds 1.0 to the stat named after the constant, for example "DIAMOND".
		Stats.DEFAULT_STATS.add(objeto.name(), 1.0, this);
		SoundManager.DEFAULT.onPickObjeto();
		// cancelPick is never changed, so this always returns true.
		return !cancelPick;
	}
	
	public boolean persistent(){ 
		// Base objects are never persistent.
		return false;
	}
}

/*
 * Lists every pickable object type and keeps one prototype sprite per constant. preloadCatalog
 * must run first: it stores the shared sheet, then builds, loads and sets up each constant's
 * prototype. Each prototype shows the animation named after its constant. newInstance and
 * newInstanceById then hand out copies of those prototypes, and findById maps a tile id to a
 * constant through the default map's named tiles.
 */
package org.calrelia.ui;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import org.calrelia.engine.tiles.TileMapManager;

public enum ObjectsCatalog {
  
	LLAVE("llave"),
	PALA("pala"),
	BOTAS("botas"),
	POCION_YELLOW("pocion_yellow"),
	POCION_RED("pocion_red"),
	HUESOS("huesos"),
	DIAMOND("diamond"),
	VIDAS_ICON("kekoboton"),
	
	ZAHORI("zahori"),
	
	LLAVECOFRE("llavecofre"),
	DIAMOND_VERDE("diamondverde"),
	CORONA("corona")
	;	    
	
	private final String description;	
	/**
	 * Static, so every constant's textureRegion() returns the same sheet.
	 */
	private static TextureRegion textureRegion;
	
	/**
	 * Null until preloadCatalog runs; calling newInstance before then throws NullPointerException.
	 */
	private ObjectsSprite objetoTipo;
    
    ObjectsCatalog(String description) {
        this.description = description;
    }
    
    public String description(){
    	return description;
    }  
        
    /* ******************************************************************************
	 * Retorna un sprite objeto con los valores de esta instancia usada como		 *
	 * prototype																	 *
	 * ****************************************************************************** */
    public static ObjectsSprite newInstance(ObjectsCatalog o){
    	// Copies share the prototype's animation map.
    	return o.objetoTipo.copy();
	}
	
	public static ObjectsSprite newInstanceById(int id){
		ObjectsCatalog instanceKey = ObjectsCatalog.findById(id);
		if (instanceKey != null){
			return newInstance(instanceKey);
		} else {
			// null when no constant matches the id.
			return null;
		}
	}    
        
    public TextureRegion textureRegion(){
    	return textureRegion;
    }
    
    public static ObjectsCatalog findById(int id){
    	for (ObjectsCatalog o : ObjectsCatalog.values())
    		if (id == TileMapManager.DEFAULT_MAP.namedTiles().get(o.description()).intValue()){
    			return o;
    		}
    	return null;
    } 
    
    public static ObjectsCatalog findByDescription(String description){
    	for (ObjectsCatalog o : ObjectsCatalog.values())
    		if (o.description().equals(description)){
    			return o;
    		}
    	return null;
    }   
		
	private static ObjectsSprite prototypeInstance(ObjectsCatalog instanceKey){
		ObjectsSprite objetoTipo = null;
		switch (instanceKey){
		case LLAVE:
				objetoTipo = (new LlavesObjectSprite(instanceKey));
			break;
		case PALA:
			objetoTipo = (new PalaObjectSprite(instanceKey));
			break;
		case BOTAS:
			objetoTipo = (new BotasObjectSprite(instanceKey));
			break;
		case POCION_YELLOW:
			objetoTipo = (new PocionKerosenoObjectSprite(instanceKey));
			break;
		case POCION_RED:
			objetoTipo = (new ObjectsSprite(instanceKey));
			break;
		case HUESOS:
			objetoTipo = (new HuesosObjectSprite(instanceKey));
			break;
		case DIAMOND:
			objetoTipo = (new ObjectsSprite(instanceKey));
			break;
		case VIDAS_ICON:
			objetoTipo = (new ObjectsSprite(instanceKey));
			break;	
//////////////////// PREMIOS POR ZAHORI
		case ZAHORI:
			objetoTipo = (new ZahoriObjectSprite(instanceKey));
			break;	
		case LLAVECOFRE:
			objetoTipo = (new ObjectsSprite(instanceKey));
			break;
		case DIAMOND_VERDE:
			objetoTipo = (new ObjectsSprite(instanceKey));
			break;
		case CORONA:
			objetoTipo = (new ObjectsSprite(instanceKey));
			break;			
		default:
			// Unreachable while every constant has a case; it fires if a constant is added without
			// one.
			throw new RuntimeException("ObjectSprite instance error");						
		}		
		return objetoTipo;
	}
	
	public static void preloadCatalog(TextureRegion textureRegion){
		ObjectsCatalog.textureRegion = textureRegion;
		for (ObjectsCatalog o : ObjectsCatalog.values()){
			o.objetoTipo = prototypeInstance(o);
			o.objetoTipo.load(textureRegion);
			// The key matches the names ObjectsSprite.loadAnimation uses, for example "LLAVE".
			o.objetoTipo.changeCurrentAnimation(o.name());
		}
	}    
    
}

/*
 * Creates scenery sprites from a tipo string. The first branch whose constant matches picks the
 * subclass, and any unmatched tipo gets a plain AtrezzoSprite. The texture is looked up in
 * atrezzoTextures under the same tipo, and the animation is chosen by oriented. Most types are
 * stopped at frame estado, but some keep playing from it. The three flags are copied last, so
 * every type gets them.
 */
package org.calrelia.ui;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.HashMap;
import java.util.Map;

import org.calrelia.engine.tiles.PositionTime;
import org.calrelia.engine.tiles.TileMapManager;

public class AtrezzoFactory {

	
	public static final String INTERROGACION = "int";
	public static final String ADOQUINES = "adoquines";
	public static final String HOLE = "hole";
	public static final String ESTALAGMITA = "estalagmita";
	public static final String ESTALAGMITA_FUEGO = "estalagmita2";
	public static final String ESTALAGMITA_HIELO = "estalagmita3";
	public static final String ESTALAGMITAS_FUEGO = "estalagmitas3";
	public static final String HUESOSGRANDES = "huesosat";
	public static final String CUERNOS = "cuernos";
	public static final String RASPA = "raspa";
	public static final String PIEDRAS = "roca4";
	public static final String FROSTY = "frosty";
	public static final String TUMBA = "tumba3";
	public static final String COLUMNA = "columna";
	
	/**
	 * Shared map keyed by tipo; it must hold a texture for a tipo before that tipo is created,
	 * since HashMap.get returns null for a missing key.
	 */
	public static Map<String, TextureRegion> atrezzoTextures = new HashMap<String, TextureRegion>();
	
	/**
	 * Shorter overload that makes the sprite both pisable and rompible.
	 */
	public static AtrezzoSprite createAtrezzo(TileMapManager tiledMap, String tipo, String oriented, int estado, int x, int y, boolean fagocitaClick){
		return createAtrezzo(tiledMap, tipo, oriented, estado, true, true, x, y, fagocitaClick);
	}
	
	public static AtrezzoSprite createAtrezzo(TileMapManager tiledMap, String tipo, String oriented, int estado, boolean pisable, boolean rompible, int x, int y, boolean fagocitaClick){
		AtrezzoSprite atrezzo;
		if(tipo.equals(PuertaSprite.PUERTA_OUT) || tipo.equals(PuertaSprite.PUERTA_IN)){
			atrezzo = new PuertaSprite();
			atrezzo.load(atrezzoTextures.get(tipo));
			atrezzo.changeCurrentAnimation(oriented);
			atrezzo.gotoAndStop(estado);
		}else if(tipo.equals(CofreSprite.COFRE_SIMPLE)){
			atrezzo = new CofreSprite();
			atrezzo.load(atrezzoTextures.get(tipo));
			atrezzo.changeCurrentAnimation(oriented);
			atrezzo.gotoAndStop(estado);
		}else if(tipo.equals(AtrezzoFactory.TUMBA)){
			atrezzo = new OrientedAtrezzoSprite();
			atrezzo.load(atrezzoTextures.get(tipo));
			atrezzo.changeCurrentAnimation(oriented);
			atrezzo.gotoAndStop(estado);
		} else if(tipo.equals(TeletSprite.TELET_SIMPLE)){
			atrezzo = new TeletSprite();
			atrezzo.load(atrezzoTextures.get(tipo));
			atrezzo.changeCurrentAnimation(oriented);
			atrezzo.gotoAndStop(estado);
			// The key joins the tile coordinates with a pipe, so x=3, y=7 looks up "3|7". A value
			// such as "12|4" is split on a literal pipe (escaped because split takes a regex) and
			// gives destination (12,4) with time 0. A missing key leaves destination unset, and a
			// non-numeric part throws NumberFormatException.
			String prop = tiledMap.telets.get(x+"|"+y);
			if(prop != null){
				String[] propertyArray = prop.split("\\|");
				((TeletSprite) atrezzo).destination = new PositionTime(Integer.parseInt(propertyArray[0]), Integer.parseInt(propertyArray[1]), 0l);
			}
		}else if(tipo.equals("pebetira")){
			atrezzo = new PebeteroSprite();
			atrezzo.load(atrezzoTextures.get(tipo));
			atrezzo.changeCurrentAnimation(oriented);
			// These types start playing from estado instead of holding it.
			atrezzo.gotoAndPlay(estado);
		}else if(tipo.equals("ojos")){
			atrezzo = new OjosSprite();
			atrezzo.load(atrezzoTextures.get(tipo));
			atrezzo.changeCurrentAnimation(oriented);
			atrezzo.gotoAndPlay(estado);
		}else if(tipo.equals(BurbujaSprite.BURBUJA)){
			atrezzo = new BurbujaSprite();
			atrezzo.load(atrezzoTextures.get(tipo));
			atrezzo.changeCurrentAnimation(oriented);
			// A bubble always starts at frame 0 and ignores estado.
			atrezzo.gotoAndPlay(0);
		}else{
			atrezzo = new AtrezzoSprite();
			atrezzo.load(atrezzoTextures.get(tipo));
			atrezzo.changeCurrentAnimation(oriented);
			atrezzo.gotoAndStop(estado);
		}
		atrezzo.pisable = pisable;
		atrezzo.rompible = rompible;
		atrezzo.fagocitaClick = fagocitaClick;
		return atrezzo;
	}

}

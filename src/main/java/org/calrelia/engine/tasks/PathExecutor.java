/*
 * Turns a tap into a hero move: the tapped tile becomes the target of a path, and a tap on a
 * blocked tile is first shifted to a free neighbour when possible. baseExecutor ignores taps on
 * the hero itself. It then runs the correction, which may rewrite the tap position in place, and
 * queues a pointer-drawing task flagged with whether the target is reachable. Last, it asks
 * ToolBox.calcPath for a route and hands any route to the sprite. The correction builds a 3x3 grid
 * of free and blocked tiles around the tap from every layer's "block" tile property, then tries
 * each pattern in table order.
 */
package org.calrelia.engine.tasks;

import com.badlogic.gdx.graphics.g2d.tiled.TiledLayer;
import com.badlogic.gdx.graphics.g2d.tiled.TiledMap;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;

import org.calrelia.engine.Event;
import org.calrelia.engine.EventBaseTask;
import org.calrelia.engine.Kernel;
import org.calrelia.engine.events.TapEvent;
import org.calrelia.engine.tiles.PositionTime;
import org.calrelia.engine.tiles.TileMapManager;
import org.calrelia.resources.ToolBox;
import org.calrelia.ui.HeroSprite;

public class PathExecutor extends EventBaseTask {

	/**
	 * Each pattern is a 3x3 grid whose row is the y offset plus one and whose column is the x
	 * offset plus one; 1 must be blocked, 0 must be free, and 2 must be free and is the new
	 * target. For example, the first entry needs a free bottom row; its 2 sits at row 2, column 1,
	 * giving an offset of (0,+1). Matching is exact, and the first match in table order wins.
	 */
	final public static int[][][] PATTERN_TAP_CORRECTION_MAP = { 
		{{1,1,1} ,{1,1,1} ,{0,2,0}},
		{{0,1,1} ,{2,1,1} ,{0,1,1}},
		{{0,2,0} ,{1,1,1} ,{1,1,1}},
		{{1,1,0} ,{1,1,2} ,{1,1,0}},	
		{{1,1,0} ,{1,1,0} ,{0,0,2}},	
		{{0,1,1} ,{0,1,1} ,{2,0,0}},	
		{{2,0,0} ,{0,1,1} ,{0,1,1}},	
		{{0,0,2} ,{1,1,0} ,{1,1,0}},
		{{1,1,1} ,{1,1,1} ,{1,1,2}},
		{{1,1,1} ,{1,1,1} ,{2,1,1}},
		{{2,1,1} ,{1,1,1} ,{1,1,1}},
		{{1,1,2} ,{1,1,1} ,{1,1,1}},	
		{{1,1,1} ,{1,1,1} ,{1,2,0}},	
		{{1,1,1} ,{2,1,1} ,{0,1,1}},	
		{{0,2,1} ,{1,1,1} ,{1,1,1}},
		{{1,1,0} ,{1,1,2} ,{1,1,1}},	
		{{1,1,1} ,{1,1,1} ,{0,2,1}},	
		{{1,1,1} ,{1,1,2} ,{1,1,0}},	
		{{1,2,0} ,{1,1,1} ,{1,1,1}},	
		{{0,1,1} ,{2,1,1} ,{1,1,1}}
	};
	
	private final HeroSprite sprite;

	private TileMapManager tileMap;

	private Stage mainStage;

	/**
	 * Holds the last tap handled and is overwritten on every call.
	 */
	TapEvent tapEvent = null;
	
	public PathExecutor(HeroSprite heroSprite, TileMapManager defaultMap, Stage mainStage) {
		super(TaskCatalog.PathExecutor);
		this.sprite = heroSprite;
		this.tileMap = defaultMap;
		this.mainStage=mainStage;
	}

	@Override
	public int baseExecutor(float delta, Event event) {
		if(!sprite.disposed) {
			this.tapEvent = (TapEvent)event;
			PositionTime tapPosition = new PositionTime(tapEvent.x, tapEvent.y);

			// A tap that lands on the hero actor closes the event without drawing a pointer or
			// moving.
			Actor hit = sprite.hit(tapEvent.xOrig,tapEvent.yOrig);
			if(hit !=null && hit instanceof HeroSprite) {
				return CLOSE_EVENT;	
			}

			// The tap position is cloned before it is handed to the pointer task, so the pointer
			// keeps the corrected coordinates even if tapPosition changes later.
			if(tapAjusteError(tileMap, tapPosition)) {
				Kernel.DEFAULT_KERNEL.addTask(new DrawPointerDelayExecutor(tapPosition.clone(),true,mainStage,sprite));
			} else {
				Kernel.DEFAULT_KERNEL.addTask(new DrawPointerDelayExecutor(tapPosition.clone(),false,mainStage,sprite));
			}

			// A path is requested even when the tap stayed blocked; a null result leaves the
			// sprite where it is.
			Vector3[] path = ToolBox.calcPath(tileMap, sprite, tapPosition.x, tapPosition.y,null);

			if(path!=null) {
				sprite.moveTo(path);
			}
		}
		return CLOSE_EVENT;
	}
	
	/**
	 * Returns true when the tapped tile is free or a pattern shifted it to a free neighbour, and
	 * false when it stays blocked; on true, tapPosition may have been moved in place.
	 */
	private boolean tapAjusteError(TileMapManager map, PositionTime tapPosition) {
		boolean result = true;
		int [][] actualPosMap = new int[3][3];
		
		actualPosMap[1][1] = tapAjusteError(map, tapPosition.x    , tapPosition.y); //centro
		// A free centre needs no correction, so the eight neighbours are not read.
		if(actualPosMap[1][1] == 0) {
			return true;
		}
		
		actualPosMap[0][0] = tapAjusteError(map, tapPosition.x - 1, tapPosition.y - 1); //NO
		actualPosMap[0][1] = tapAjusteError(map, tapPosition.x    , tapPosition.y - 1); //N
		actualPosMap[0][2] = tapAjusteError(map, tapPosition.x + 1, tapPosition.y - 1); //NE
		actualPosMap[1][0] = tapAjusteError(map, tapPosition.x - 1, tapPosition.y    ); //O
		actualPosMap[1][2] = tapAjusteError(map, tapPosition.x + 1, tapPosition.y    ); //E
		actualPosMap[2][0] = tapAjusteError(map, tapPosition.x - 1, tapPosition.y + 1); //SO
		actualPosMap[2][1] = tapAjusteError(map, tapPosition.x    , tapPosition.y + 1); //S
		actualPosMap[2][2] = tapAjusteError(map, tapPosition.x + 1, tapPosition.y + 1); //SE

		PositionTime tapAjusteError = tapAjusteError(map, actualPosMap);
		
		// The pattern's offset is added to the tap, so the tap moves exactly one tile, diagonals
		// included.
		if(tapAjusteError!=null) {
			
			
			//correjir position si se encuentra una correccion del error
			
			tapPosition.x += tapAjusteError.x;
			tapPosition.y += tapAjusteError.y;
			tapPosition.autoId();
			
		} else {		
			
			//no hay patron de correccion, la posicion queda bloqueada
			
			result= false;
		}

		return result;
	}

	
	/**
	 * Returns the offset of the first matching pattern, or null when none matches.
	 */
	private PositionTime tapAjusteError(TileMapManager map, int[][] actualPosMap) {
		//buscar en PATTERN_TAP_CORRECTION_MAP un patron que coincida y devolver su desplazamiento
		//si no se encuentra patron se devuelve null
		PositionTime result = null;
		for(int[][] patternTapCorrection : PATTERN_TAP_CORRECTION_MAP) {
			result = patternTapMath(patternTapCorrection, actualPosMap);
			if(result!=null) return result;
		}
		return result;
	}

	private PositionTime patternTapMath(int[][] patternTapCorrection, int[][] actualPosMap ) {
		PositionTime correction = null;
		boolean forBreak = false;
		// The loops stop at the first cell that differs; a 2 is compared as 0, because the target
		// cell must be free. With the first pattern, an all-blocked grid fails at row 2, column 0,
		// where 0 differs from 1.
		for (int i = 0; forBreak == false && i < patternTapCorrection.length; i++) {
			for (int j = 0; forBreak == false && j < patternTapCorrection[i].length; j++) {
				int val = patternTapCorrection[i][j];
				if(val==2) {
					val = 0;
					correction = new PositionTime(j-1,i-1);
				}
				if(val != actualPosMap[i][j]) {
					forBreak = true;
				}
			}
		}
		if(forBreak) {
			//el patron no coincide
			correction = null;
		}
		return correction;
	}

	/**
	 * Gives 1 for blocked and 0 for free. A cell outside the map counts as blocked, and any layer
	 * with a block value blocks the cell.
	 */
	private int tapAjusteError(TileMapManager map, int x, int y) {
		int result = 1;
		
		//fuera del mapa cuenta como bloqueado
		if(x>=0 &&
			y>=0 &&
			x < map.getWidth() &&
			y < map.getHeight() ) {
			
			result = 0;
			
			for(TiledLayer tiledLayer : map.getCurrentMap().layers) {
				
				if(isBlocked(map.getCurrentMap(), tiledLayer, x, y)!=null) {
					//hay algun tipo de bloqueo
					result = 1;
					break;					
				}
			}
			
		} 
		
		return result;
	}
	
	/**
	 * The tile index is read as tiles[y][x], so rows follow y. A "none" value becomes null, so
	 * callers only see real block kinds.
	 */
	public String isBlocked(TiledMap map, TiledLayer tiledLayer, int x, int y) {
		int index = tiledLayer.tiles[y][x];
		String valor = map.getTileProperty(index, "block");
		if("none".equals(valor)) {
			valor = null;
		}
		return valor;
	}	
	
	@Override
	protected boolean hit(Event event) {
		return true;
	}

	@Override
	public int weight() {
		return 10;
	}

	@Override
	protected String type() {
		return "tap";
	}
	
	@Override
	public boolean disposable() {
		return false;
	}
	
}

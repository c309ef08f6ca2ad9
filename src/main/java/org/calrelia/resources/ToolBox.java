/*
 * Static helpers for a tile-map game: array slicing, A* path requests turned into world-space
 * Vector3 arrays, wandering-movement choices, direction labels, a one-message screen log,
 * resolution choice, screenshots and image scaling. Every path helper builds PositionTime tiles
 * and funnels them into a calcPath overload or calcPerformanceConditionedPath. Those call
 * AStarAlgorithm.search and convert each returned tile through TileMapManager.toVector3.
 * SCREEN_LOGGER is the only shared mutable state. centerImage reads the scale that rescaleImage
 * writes, so rescale before centering.
 */
package org.calrelia.resources;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import org.calrelia.engine.tasks.IteratiosPathCalculatorExecutor;
import org.calrelia.engine.tiles.APositionTime;
import org.calrelia.engine.tiles.AStarAlgorithm;
import org.calrelia.engine.tiles.PositionTime;
import org.calrelia.engine.tiles.TileMapManager;
import org.calrelia.ui.AnimatedSprite;

public final class ToolBox {

	/**
	 * Copies size references starting at start into a new array; the Vector3 objects themselves
	 * are shared. A start+size past the input's end throws ArrayIndexOutOfBoundsException, and a
	 * negative size throws NegativeArraySizeException.
	 */
	public static Vector3[] subArray(Vector3[] vector, int start, int size) {
		Vector3[] result = new Vector3[size];
		for (int i = 0; i < result.length; i++) {
			result[i] = vector[start + i];
		}

		return result;
	}

	/**
	 * Same shallow slice as the Vector3 version, for texture regions.
	 */
	public static TextureRegion[] subArray(TextureRegion[] textureRegions, int start, int size) {
		TextureRegion[] result = new TextureRegion[size];
		for (int i = 0; i < result.length; i++) {
			result[i] = textureRegions[start + i];
		}

		return result;
	}

	/**
	 * The source tile goes in as newPosition and the target tile as lastPosition, so the search
	 * below runs from the target's tile to the source's tile.
	 */
	public static Vector3[] calcPath(TileMapManager tileMap, AnimatedSprite source, AnimatedSprite target,
		PositionTime prevPosition) {
		// obtengo datos para calcular path de mis puntos iniciales y finales
		PositionTime newPosition = tileMap.toPositionTime(source.x, source.y);
		PositionTime lastPosition = tileMap.toPositionTime(target.x, target.y);

		return ToolBox.calcPath(tileMap, newPosition, lastPosition, prevPosition);
	}

	/**
	 * Here the source's tile is the search start and the tile coordinates (x, y) are the goal.
	 */
	public static Vector3[] calcPath(TileMapManager tileMap, AnimatedSprite source, int x, int y,
		PositionTime censored) {
		// obtengo datos para calcular path de mis puntos iniciales y finales
		PositionTime lastPosition = tileMap.toPositionTime(source.x, source.y);
		PositionTime newPosition = new PositionTime(x, y);

		return ToolBox.calcPath(tileMap, newPosition, lastPosition, censored);
	}
	
	public static Vector3[] calcPath(TileMapManager tileMap, AnimatedSprite source, int x, int y) {
		return calcPath(tileMap,source, x, y,null);
	}


	/**
	 * Returns null when lastPosition is null or the search finds nothing, otherwise one world
	 * point per tile in the order the search returned them.
	 */
	public static Vector3[] calcPath(TileMapManager tileMap, PositionTime newPosition, PositionTime lastPosition, PositionTime censored) {
		Vector3[] path = null;
		
		List<APositionTime> search = null;
		if (lastPosition != null) {
			 search = AStarAlgorithm.search(tileMap, lastPosition,
						newPosition, 0.1,censored);
			if (search != null && search.size() > 0) {
				path = new Vector3[search.size()];
				int i = 0;
				for (APositionTime posTime : search) {
					path[i] = tileMap.toVector3(posTime);
					// Each node goes to APositionTime.free right after conversion, so nothing may
					// keep a reference to the search result.
					APositionTime.free(posTime);
					i++;
				}
			}
		}

		return path;
	}


	
	/**
	 * Multi-goal variant; its nodes are plain PositionTime and are not freed.
	 */
	public static Vector3[] calcPath(TileMapManager tileMap, PositionTime[] newPosition, PositionTime lastPosition) {
		Vector3[] path = null;
		
		List<PositionTime> search = null;
		if (lastPosition != null) {
			search = AStarAlgorithm.search(tileMap, lastPosition,
					newPosition, 0.1);
			if (search != null && search.size() > 0) {
				path = new Vector3[search.size()];
				int i = 0;
				for (PositionTime posTime : search) {
					path[i] = tileMap.toVector3(posTime);
					i++;
				}
			}
		}

		return path;
	}

	
	public static Vector3[] calcPerformanceConditionedPath(TileMapManager tileMap, PositionTime newPosition, PositionTime lastPosition, PositionTime censored) {
		Vector3[] path = null;
		
		List<APositionTime> search = null;
		if (lastPosition != null) {
			// Same conversion as calcPath, but the search also receives
			// IteratiosPathCalculatorExecutor.iteracionesPaths truncated to int, plus the fixed
			// values 1.0 and 0.
			search = AStarAlgorithm.search(tileMap, lastPosition,
					newPosition, 0.1, (int)IteratiosPathCalculatorExecutor.iteracionesPaths,1.0,0,censored);
			if (search != null && search.size() > 0) {
				path = new Vector3[search.size()];
				int i = 0;
				for (APositionTime posTime : search) {
					path[i] = tileMap.toVector3(posTime);
					APositionTime.free(posTime);
					i++;
				}
			}
		}
		
		return path;
	}
	public static String direction(Vector3 source, Vector3 target) {
		return direction(source.x-target.x, source.y-target.y);
	}
	
	/**
	 * A nonzero dy always wins, so only purely horizontal deltas give left or right. For example,
	 * dx=3, dy=0 gives MOVE_RIGHT, and dx=3, dy=-1 gives MOVE_DOWN. dx=0, dy=0 gives STOPPED.
	 */
	public static String direction(float dx, float dy) {
		String output = null;

		if (dy == 0) {
			if (dx > 0) {
				output = "MOVE_RIGHT";
			} else if (dx < 0) {
				output = "MOVE_LEFT";
			} else {
				output = "STOPPED";
			}
		} else {
			if (dy > 0) {
				output = "MOVE_UP";
			} else if (dy < 0) {
				output = "MOVE_DOWN";
			}
		}

		return output;
	}
	

	/**
	 * Returns null when there is no previous tile. Otherwise it tries the tile one step further in
	 * the last direction of travel, then the two side tiles.
	 */
	public static Vector3[] calcForwardPaht(TileMapManager tileMapManager, PositionTime currentPosition, PositionTime prevPosition, boolean randomLateral) {
		Vector3[] calcPath;
		if (prevPosition == null) {
			calcPath = null;
		}else{
			// vF is the last step. For example, moving from (4,5) to (5,5) gives (1,0), so the
			// forward goal is (6,5).
			Vector2 vF = new Vector2(currentPosition.x-prevPosition.x,currentPosition.y-prevPosition.y);
			calcPath  = ToolBox.calcPath(tileMapManager, currentPosition.add((int)vF.x, (int)vF.y), currentPosition, prevPosition);

			if (calcPath == null) {
				// Rotating by 90 and then by -180 yields the two perpendiculars, (0,1) and (0,-1)
				// for a step of (1,0). The int casts drop the tiny float residue that rotation
				// leaves.
				vF.rotate(90);
				calcPath  = ToolBox.calcPath(tileMapManager, currentPosition.add((int)vF.x, (int)vF.y), currentPosition, prevPosition);
				vF.rotate(-180);
				Vector3[] calcPath2  = ToolBox.calcPath(tileMapManager, currentPosition.add((int)vF.x, (int)vF.y), currentPosition, prevPosition);
				// If both side paths exist, one is picked with equal chance; otherwise whichever
				// exists is used.
				if (calcPath == null && calcPath2 == null) {
					calcPath = null;
				}else if (calcPath != null && calcPath2 == null) {
					//no realizo nada
				}else if (calcPath == null && calcPath2 != null) {
					calcPath = calcPath2;
				}else if (Math.random()<=0.5) {
					//me quedo con el primer lateral
				}else{
					calcPath = calcPath2;
				}

			}
		}
		
		return calcPath;
	}
	
	
	/**
	 * Candidate goals are the free neighbours of the current tile, excluding the previous tile.
	 * With no previous tile the straight-ahead branch cannot run.
	 */
	public static Vector3[] calcRandomPath(TileMapManager tileMapManager, PositionTime currentPosition, PositionTime prevPosition) {
		Vector3[] calcPath = null;
		List<PositionTime> prevMultiDirectionTile = null;
		if (prevPosition != null) {
			prevMultiDirectionTile = ToolBox.getMultiDirectionTile(tileMapManager,prevPosition);
		}
		
		List<PositionTime> multiDirectionTile = ToolBox.getMultiDirectionTile(tileMapManager,currentPosition,prevPosition);
		// If both the previous and the current tile have at least three free neighbours, the
		// walker keeps going straight 75% of the time; otherwise it turns to a random neighbour.
		if (multiDirectionTile != null && prevMultiDirectionTile != null&& prevMultiDirectionTile.size()>=3 && multiDirectionTile.size()>=3 && Math.random()>0.25) {
			// The straight goal is current plus (current minus previous). For example, prev (2,3)
			// and current (3,3) give (4,3).
			int xF = currentPosition.x+currentPosition.x-prevPosition.x;
			int yF = currentPosition.y+currentPosition.y-prevPosition.y;
			calcPath  = ToolBox.calcPath(tileMapManager, new PositionTime(xF, yF), currentPosition, prevPosition);
		}else if (multiDirectionTile != null) {
			PositionTime positionTime = multiDirectionTile.get((int)(Math.random()*multiDirectionTile.size()));
			calcPath  = ToolBox.calcPath(tileMapManager, positionTime, currentPosition, prevPosition);
		}
		return calcPath; 
	}

	/**
	 * Picks uniformly among all free neighbours, with nothing excluded and no censored tile.
	 */
	public static Vector3[] calcFreeRandomPath(TileMapManager tileMapManager, PositionTime currentPosition) {
		Vector3[] calcPath = null;
		
		List<PositionTime> multiDirectionTile = ToolBox.getMultiDirectionTile(tileMapManager,currentPosition);
		if (multiDirectionTile != null) {
			PositionTime positionTime = multiDirectionTile.get((int)(Math.random()*multiDirectionTile.size()));
			calcPath  = ToolBox.calcPath(tileMapManager, positionTime, currentPosition, null);
		}
		return calcPath; 
	}

	
	public static List<PositionTime> getMultiDirectionTile(TileMapManager tileManager, PositionTime vector ){
		return getMultiDirectionTile( tileManager, vector, null);
	}
	
	/**
	 * Checks neighbours in the fixed order left, right, up (y-1), down (y+1). Each is dropped if
	 * it is outside the map, equals the censored tile, or isBlocked reports "full". Returns null
	 * rather than an empty list.
	 */
	public static List<PositionTime> getMultiDirectionTile(TileMapManager tileManager, PositionTime vector, PositionTime censored){
		List<PositionTime> result = new ArrayList<PositionTime>(4);
		String blocked;
		int xAux = vector.x;
		int yAux = vector.y;
		
		// The default -1 can only match coordinates that the bounds checks already reject.
		int xCensor = -1;
		int yCensor = -1;
		if (censored != null) {
			xCensor = censored.x;
		}
		if (censored != null) {
			yCensor = censored.y;
		}
		
		// Se agrega primero el de la izquierda a menos que sea la tile del censor
		if (xAux-1 != xCensor || yAux != yCensor) {
	        // Primero, reviso que el tile no exceda el mapa. Si no, me quedo en "full" para que no se agregue
	        if ((xAux - 1) >= 0) {
	            blocked = tileManager.isBlocked(xAux - 1, yAux);
	        } else {
	            blocked = "full";
	        }
	        if (!"full".equals(blocked))
	            result.add(new PositionTime(xAux - 1, yAux));
		}
		
		// Se agrega la de la derecha a menos que sea la tile del censor
		if (xAux+1 != xCensor || yAux != yCensor) {
	        // Primero, reviso que el tile no exceda el mapa. Si no, me quedo en "full" para que no se agregue
	        
	        if ((xAux + 1) < tileManager.getWidth()) {
	            blocked = tileManager.isBlocked(xAux + 1, yAux);
	        } else {
	            blocked = "full";
	        }
	        if (!"full".equals(blocked))
	        	result.add(new PositionTime(xAux + 1, yAux));
		}

		// Se agrega la de arriba a menos que sea la tile del censor
		if (xAux != xCensor || yAux-1 != yCensor) {
	        // Primero, reviso que el tile no exceda el mapa. Si no, me quedo en "full" para que no se agregue
	        
	        if ((yAux - 1) >= 0) {
	            blocked = tileManager.isBlocked(xAux, yAux - 1);
	        } else {
	            blocked = "full";
	        }
	        if (!"full".equals(blocked))
	        	result.add(new PositionTime(xAux, yAux - 1));
		}

		// Se agrega la de abajo si es que no es el censor
		if (xAux != xCensor || yAux+1 != yCensor) {
	        if ((yAux + 1) < tileManager.getHeight()) {
	            blocked = tileManager.isBlocked(xAux, yAux + 1);
	        } else {
	            blocked = "full";
	        }
	        if (!"full".equals(blocked))
	        	result.add(new PositionTime(xAux, yAux + 1));
		}
		
		if (result.size() <= 0) {
			result = null;
		}
		
        return result;
	}

	/**
	 * Collects the start tile and then every tile stepped in the given direction until the map
	 * edge; any other direction string returns null.
	 */
	public static Vector3[] calcStraightPath(TileMapManager tileMapManager, int x, int y, String direction) {
		Vector3[] path = null;

		List<PositionTime> search = new ArrayList<PositionTime>();
		PositionTime position = new PositionTime(x, y);
		search.add(position);
		PositionTime vectorDirection;
		if ("MOVE_DOWN".equals(direction)) {
			vectorDirection = new PositionTime(0,1);
		}else if ("MOVE_UP".equals(direction)) {
			vectorDirection = new PositionTime(0,-1);
		}else if ("MOVE_RIGHT".equals(direction)) {
			vectorDirection = new PositionTime(1,0);
		}else if ("MOVE_LEFT".equals(direction)) {
			vectorDirection = new PositionTime(-1,0);
		}else{
			return null;
		}
		boolean salir = false;
		// For example, with map width 10, x=7 and MOVE_RIGHT, the loop adds tiles 8 and 9, then
		// stops at 10.
		while (!salir) {
			//clono el vector activo
			position = position.add(vectorDirection);
			if ((position.x >= 0)&&(position.x < tileMapManager.getWidth())
				&&(position.y >= 0)&&(position.y < tileMapManager.getHeight())) {
				search.add(position);								
			}else{
				salir = true;
			}
		}

		if (search != null && search.size() > 0) {
			path = new Vector3[search.size()];
			int i = 0;
			for (PositionTime posTime : search) {
				path[i] = tileMapManager.toVector3(posTime);
				i++;
			}
		}
		// The start tile is dropped, so the example returns points for 8 and 9. A start on the
		// edge it faces returns an empty array.
		return subArray(path, 1, path.length-1);
	}
	

	/**
	 * Public static buffer read elsewhere; it holds only the latest message.
	 */
	public static com.badlogic.gdx.utils.StringBuilder SCREEN_LOGGER = new com.badlogic.gdx.utils.StringBuilder();

	
	
	/**
	 * Clearing first replaces the previous message instead of appending to it.
	 */
	public static void screenLog(String msg){
		SCREEN_LOGGER.delete(0, SCREEN_LOGGER.length);
		SCREEN_LOGGER.append("\n" + msg);
	}
	
	/**
	 * width is the larger screen side, compared against each descriptor's portraitWidth. Empty
	 * varargs return null.
	 */
	public static ResourceManager.Resolution chooseResolutionBest(final ResourceManager.Resolution... descriptors) {
	    final int width = Gdx.graphics.getWidth() > Gdx.graphics.getHeight() ? Gdx.graphics.getWidth() : Gdx.graphics.getHeight();
	    
	    int best = Integer.MAX_VALUE;
	    ResourceManager.Resolution bestDesc = null;
	    // The fallback is the descriptor with the smallest portraitWidth, used when none fits.
	    for (int i = 0, n = descriptors.length; i < n; i++) {
	        if (descriptors[i].portraitWidth < best) {
	            best = descriptors[i].portraitWidth;
	            bestDesc = descriptors[i];
	        }
	    }
	    
	    // This takes the last fitting descriptor in array order, not the largest one. For example,
	    // 480, 800 and 1280 on a 1024x768 screen give 800.
	    for (int i = 0, n = descriptors.length; i < n; i++) {
	        //TAKE THE LAST DESCRIPTOR THAT FITS IN THE CURRENT WIDTH
	        if (descriptors[i].portraitWidth <= width) {
	            best = descriptors[i].portraitWidth;
	            bestDesc = descriptors[i];
	        }
	    }
	    return bestDesc;
	}
	
	/**
	 * Captures the whole screen with rows flipped, writes it as PNG to file (overwriting it), and
	 * returns the pixmap.
	 */
	public static Pixmap pixScreenshot(final FileHandle file){
		final int w = Gdx.graphics.getWidth(); 
		final int h = Gdx.graphics.getHeight();
		Pixmap pixmap = ToolBox.getScreenshot(0, 0, w, h, true);
		
		byte[] bytes = null;
		try {
			bytes  = PNG.toPNG(pixmap);
		} catch (Exception e) {
			e.printStackTrace();
		}
		file.writeBytes(bytes , false);
		return pixmap;
	}

	public static Pixmap getScreenshot(int x, int y, int w, int h, boolean flipY) {
		// Alignment 1 keeps rows unpadded, so each row is exactly w*4 bytes as the copy below
		// assumes.
		Gdx.gl.glPixelStorei(GL20.GL_PACK_ALIGNMENT, 1);

	    final Pixmap pixmap = new Pixmap(w, h, Pixmap.Format.RGBA8888);
	    ByteBuffer pixels = pixmap.getPixels();
	    // OpenGL returns rows bottom to top.
	    Gdx.gl.glReadPixels(x, y, w, h, GL20.GL_RGBA, GL20.GL_UNSIGNED_BYTE, pixels);

	    final int numBytes = w * h * 4;
	    byte[] lines = new byte[numBytes];
	    if (flipY) {
	        final int numBytesPerLine = w * 4;
	        for (int i = 0; i < h; i++) {
	            ((Buffer) pixels).position((h - i - 1) * numBytesPerLine);
	            pixels.get(lines, i * numBytesPerLine, numBytesPerLine);
	        }
	        ((Buffer) pixels).clear();
	        pixels.put(lines);
	    } else {
	        ((Buffer) pixels).clear();
	        pixels.get(lines);
	    }

	    return pixmap;
	}


	/**
	 * De la misma magnitud x,y para conservar el ratio.
	 * @param image
	 */
	public static void rescaleImage(Image image, boolean maintainAspectRatio, boolean cropIn) {
		// The image's longer side is paired with the screen's longer side, regardless of
		// orientation.
		if (maintainAspectRatio) {
			float longSideMax;
			float shortSideMax;
			if (((float)Gdx.graphics.getWidth())/Gdx.graphics.getHeight()>1) {
				longSideMax = Gdx.graphics.getWidth();
				shortSideMax = Gdx.graphics.getHeight();
			}else{
				shortSideMax = Gdx.graphics.getWidth();
				longSideMax = Gdx.graphics.getHeight();
			}
			float wRatio;
			float hRatio;
			if (image.width>=image.height) {
				wRatio = longSideMax/image.width;
				hRatio = shortSideMax/image.height;				
			}else{
				wRatio = shortSideMax/image.width;
				hRatio = longSideMax/image.height;
			}
			float resizeRatio;
			// The min scale makes both sides fit inside the screen; the max makes both cover it.
			// For example, a 400x300 image on an 800x480 screen gives wRatio 2 and hRatio 1.6, so
			// cropIn picks 1.6 (640x480) and otherwise 2 (800x600).
			if (cropIn) {
				resizeRatio = Math.min(wRatio, hRatio);				
			}else{
				resizeRatio = Math.max(wRatio, hRatio);
			}
			image.scaleX = resizeRatio;
			image.scaleY = resizeRatio;
		}else{
			// Without aspect preservation each axis stretches independently to fill the screen.
			image.scaleX = Gdx.graphics.getWidth()/image.width;
			image.scaleY = Gdx.graphics.getHeight()/image.height;
		}
	}

	public static void rescaleImage(Image image, boolean maintainAspectRatio) {
		rescaleImage(image, maintainAspectRatio, false);
	}

	/**
	 * Offsets use the scaled size. For example, an 800-wide screen with width 400 and scaleX 1.6
	 * gives x = (800-640)/2 = 80.
	 */
	public static void centerImage(Image image, boolean hCenter, boolean vCenter) {
		if (hCenter) {
			float screenWidth = Gdx.graphics.getWidth();
			image.x = (screenWidth -image.width * image.scaleX)/2;
		}
		if (vCenter) {
			float screenHeight = Gdx.graphics.getHeight();
			image.y = (screenHeight -image.height * image.scaleY)/2;
		}
	}	
}

/*
 * Loads a Tiled map and turns it into game state: the background clear color, a table of teleport
 * links, atrezzo sprites built from layer 0 and object records built from layer 1. It then answers
 * blocking and neighbour queries for path search, converts between tile cells and world units, and
 * places atrezzo actors on a scene2d Stage. The constructor loads the map. buildTileMapRenderer
 * must run before any coordinate conversion or atrezzo placement, because those read
 * units-per-tile from the renderer. stageAtrezzo must run before addAtrezzo or removeAtrezzo,
 * because it stores the Stage they use. atrezzoList is a set keyed by cell, so it holds at most
 * one atrezzo per cell.
 */
package org.calrelia.engine.tiles;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.tiled.TileAtlas;
import com.badlogic.gdx.graphics.g2d.tiled.TileMapRenderer;
import com.badlogic.gdx.graphics.g2d.tiled.TiledLayer;
import com.badlogic.gdx.graphics.g2d.tiled.TiledLoader;
import com.badlogic.gdx.graphics.g2d.tiled.TiledMap;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Stage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.calrelia.engine.Kernel;
import org.calrelia.engine.Stats;
import org.calrelia.resources.ResourceManager;
import org.calrelia.ui.AtrezzoFactory;
import org.calrelia.ui.AtrezzoSprite;
import org.calrelia.ui.BaseSprite;
import org.calrelia.ui.TeletSprite;

/**
 * Abstrae el mapa. Es el elemento superior que hace de pegamento entre capas.
 * 
 */
public class TileMapManager {

	/**
	 * Values of a tile's "block" property. FULL blocks the cell outright; TOP, RIGHT, LOW and LEFT
	 * block only the step from that cell in one direction; NONE is turned into null by isBlocked.
	 */
	public static final String FULL = "full";
	public static final String TOP = "top";
	public static final String RIGHT = "right";
	public static final String LOW = "low";
	public static final String LEFT = "left";
	public static final String BLOCK = "block";
	public static final String NONE = "none";

	/**
	 * Indexes into currentMap.layers. They shift if cleanLayers removes a layer.
	 */
	public static final int ATREZZO_LAYER = 0;
	public static final int OBJETOS_LAYER = 1;
	public static final int BASE_LAYER = 2;

	/**
	 * Static, so every map manager and every renderer built here share the same world units per
	 * tile.
	 */
	public static float unitsPerTileX = 5;
	public static float unitsPerTileY = 5;

	public static TileMapManager DEFAULT_MAP;

	/**
	 * Renderer block size in tiles. It keeps these defaults unless the two-argument
	 * buildTileMapRenderer overrides them.
	 */
	private int blockWidth = 10;
	private int blockHeight = 10;
	private TiledMap currentMap;
	private TileMapRenderer renderer;
	private Map<String, Integer> namedTiles;

	public Vector3 gClearColor;

	public Set<AtrezzoStruct> atrezzoList = new HashSet<AtrezzoStruct>();
	public List<ObjetoStruct> objetoList = new ArrayList<ObjetoStruct>();

	/**
	 * The seed is taken once, when the object is created, and randomBySeed derives its repeatable
	 * values from it.
	 */
	public long seed = Stats.DEFAULT_STATS.millis();
	public Random random = new Random(seed);

	/**
	 * Teleport links keyed "x|y" of the source cell and mapped to "x|y" of the destination, filled
	 * in loadCurrentMap.
	 */
	public Map<String, String> telets = new HashMap<String, String>();

	/**
	 * Proximidad entre objetos.
	 */
	public int[][] objectProximMatrix;

	private FileHandle assetsRootDir;

	private TiledLayer originalObjetosLayer;
	private TiledLayer originalAtrezzoLayer;

	private Stage stage;

	/**
	 * The paths are joined with no separator, so rootPath must end with "/" for mapFileName to
	 * land inside it. A null assetsRootPath counts as "". assetsRootDir carries the resolution
	 * suffix as its first path segment, but the map handle is resolved without it.
	 */
	public TileMapManager(String rootPath, String mapFileName) {
		String assetsRootPath = ResourceManager.assetsRootPath != null ? ResourceManager.assetsRootPath : "";
		assetsRootDir = Gdx.files
				.internal(ResourceManager.DEFAULT.resolution.suffix.name() + "/"
						+ assetsRootPath + rootPath);

		FileHandle mapHandle = ResourceManager.DEFAULT
				.getDelegationChainHandle(assetsRootPath + rootPath
						+ mapFileName);
		loadCurrentMap(mapHandle);

	}
	
	/**
	 * Unboxing a missing entry throws NullPointerException, so the map needs a tile named
	 * "hole_tile_id", and this fails after end() has cleared namedTiles.
	 */
	public int HOLE_TILE_ID() {
		return namedTiles.get("hole_tile_id");
	}
	
	/**
	 * Id 0 marks an empty cell. processLayers only builds entries for ids above 0, and
	 * removeAtrezzo writes this id to clear a cell.
	 */
	public int VOID_TILE_ID() {
		return 0;
	}

	public void setCurrentMap(TiledMap currentMap) {
		this.currentMap = currentMap;
	}

	/**
	 * Only a "full" value on some layer counts here; directional values such as "top" give null.
	 * toString therefore marks only fully blocked cells.
	 */
	public String isBlocked(int x, int y) {
		for (TiledLayer layer : currentMap.layers) {
			String blocked = isBlocked(layer, x, y);
			if ("full".equals(blocked)) {
				return blocked;
			}
		}
		return null;
	}

	/**
	 * Tiles are indexed [row][column], so y comes first. The result is the tile's raw "block"
	 * value, or null when the value is absent or "none".
	 */
	public String isBlocked(TiledLayer layer, int x, int y) {
		int tile = layer.tiles[y][x];
		String blocked = currentMap.getTileProperty(tile, BLOCK);
		if (NONE.equals(blocked)) {
			blocked = null;
		}
		return blocked;
	}

	/**
	 * A missing or non-numeric color property makes parseFloat throw, so the load fails. Each
	 * channel is scaled from 0..255 to 0..1; for example, fondor "128" gives 0.502.
	 */
	public TiledMap loadCurrentMap(FileHandle mapHandle) {

		currentMap = TiledLoader.createMap(mapHandle);
		// A missing or non-numeric fondo property, or a malformed telet, fails the load here.
		Float fondoR, fondoG, fondoB;
		fondoR = Float.parseFloat(currentMap.properties.get("fondor")) / 255f;
		fondoG = Float.parseFloat(currentMap.properties.get("fondog")) / 255f;
		fondoB = Float.parseFloat(currentMap.properties.get("fondob")) / 255f;
		gClearColor = new Vector3(fondoR, fondoG, fondoB);
		
		// Rellenamos telets.
		for(String property : currentMap.properties.keySet()) {
			// Example: a key ending in "[3|4]" whose value ends in "[7|8]" stores telets "3|4" ->
			// "7|8". Splitting on "[" or "]" puts the coordinates in element 1, and splitting that
			// on "|" gives the numbers.
			if(property.startsWith(TeletSprite.TELET_SIMPLE)) {
				String teletDestino = currentMap.properties.get(property);
				String[] tmp = property.split("\\[|\\]"); // Ej: [1|2]
				tmp = tmp[1].split("\\|"); // Ej: 1|2
				int x, y, xDestino, yDestino;
				x = Integer.parseInt(tmp[0]); // Ej: 1
				y = Integer.parseInt(tmp[1]); // Ej: 2
				tmp = teletDestino.split("\\[|\\]"); // Ej: [1|2]
				tmp = tmp[1].split("\\|"); // Ej: 1|2
				xDestino = Integer.parseInt(tmp[0]); // Ej: 1
				yDestino = Integer.parseInt(tmp[1]); // Ej: 2
				telets.put(x + "|" + y, xDestino + "|" + yDestino);
			}
		}

		setNamedTiles(currentMap);
		// This builds atrezzo sprites and object records from the freshly loaded layers. It runs
		// before the layer references are saved, and before the proximity processing that follows.
		processLayers(this);

		// These keep references to the layer objects themselves, so they stay reachable after
		// cleanLayers removes layer 1 from the list.
		originalAtrezzoLayer = currentMap.layers.get(ATREZZO_LAYER);
		originalObjetosLayer = currentMap.layers.get(OBJETOS_LAYER);
		TileMapTools.processObjetosProximLayer(this);

		return currentMap;
	}

	/**
	 * The outer index runs over rows and the inner over columns, despite the names x and y. Both
	 * process calls pass (y, x) so the stored x is the column and y the row. The objects layer
	 * must be at least as large as the atrezzo layer.
	 */
	private void processLayers(TileMapManager tiledMap) {
		TiledLayer atrezzoLayer = currentMap.layers.get(ATREZZO_LAYER);
		TiledLayer objetosLayer = currentMap.layers.get(OBJETOS_LAYER);
		for (int x = 0; x < atrezzoLayer.tiles.length; x++) {
			for (int y = 0; y < atrezzoLayer.tiles[x].length; y++) {
				int atrezzoTile = atrezzoLayer.tiles[x][y];
				int objetoTile = objetosLayer.tiles[x][y];
				// The labelled block lets "break require" skip a tile with no "name" property
				// without skipping the object check below it.
				if (atrezzoTile > 0) require: {
					String tileName = currentMap.getTileProperty(atrezzoTile, "name");
					String tileOriented = currentMap.getTileProperty(atrezzoTile, "oriented");
					String tileEstado = currentMap.getTileProperty(atrezzoTile, "estado");
					String pisable = currentMap.getTileProperty(atrezzoTile, "pisable");
					String rompible = currentMap.getTileProperty(atrezzoTile, "rompible");
					String fagocitaClick = currentMap.getTileProperty(atrezzoTile, "fagocitaclick");

					if (tileName == null) break require;
					
					// Defaults when a property is absent: estado 0, pisable true, rompible true,
					// fagocitaclick false. A non-numeric estado makes parseInt throw.
					int iTileEstado = tileEstado == null ? 0 : Integer.parseInt(tileEstado);
					boolean bPisable = pisable == null ? true : Boolean.parseBoolean(pisable);
					boolean bRompible = rompible == null ? true : Boolean.parseBoolean(rompible);
					boolean bFagocitaClick = fagocitaClick == null ? false : Boolean.parseBoolean(fagocitaClick);
	
					processTileAtrezzo(tiledMap, y, x, tileName,
							tileOriented, iTileEstado, bPisable, bRompible, bFagocitaClick);
				}
				if(objetoTile > 0) require: {
					String objectName = currentMap.getTileProperty(objetoTile, "name");
					
					if (objectName == null) break require;
					
					processTileObjeto(tiledMap, y, x, objectName);
				}

			}
		}
	}

	/**
	 * The sprite is returned even if the set already holds an atrezzo for (x, y). In that case add
	 * leaves the earlier entry in place, so the new sprite is not tracked.
	 */
	public BaseSprite processTileAtrezzo(TileMapManager tiledMap, int x, int y,
			String tileName, String oriented, int estado, boolean pisable, boolean rompible, boolean fagocitaClick) {

		AtrezzoSprite create = AtrezzoFactory.createAtrezzo(tiledMap, tileName,
				oriented, estado, pisable, rompible,  x, y, fagocitaClick);
	
		AtrezzoStruct atrezzoStruct = new AtrezzoStruct(x, y, tileName,
				oriented, estado, create);
		atrezzoList.add(atrezzoStruct);
		
		return create;
	}

	public void processTileObjeto(TileMapManager tiledMap, int x, int y,
			String tileName) {
		// objetoList is a list, so two objects on the same cell are both kept, and
		// findObjetoStruct returns the one added first.
		this.objetoList.add(new ObjetoStruct(x, y, tileName));
	}

	/**
	 * Maps each tile name to the highest tile id that carries it, scanning ids from 0 up to
	 * width*height - 1. A name repeated on several ids keeps the last one scanned.
	 */
	private void setNamedTiles(TiledMap currentMap) {
		namedTiles = new HashMap<String, Integer>();
		int tileNum = currentMap.height * currentMap.width;
		for (int i = 0; i < tileNum; i++) {
			String name = currentMap.getTileProperty(i, "name");
			if (name != null) {
				namedTiles.put(name, i);
			}
		}
	}

	public TiledMap getCurrentMap() {
		return currentMap;
	}

	/**
	 * Construye el renderer del fondo del mapa.
	 */
	public TileMapRenderer buildTileMapRenderer(int blockWidth, int blockHeight) {
		this.blockWidth = blockWidth;
		this.blockHeight = blockHeight;
		return buildTileMapRenderer();
	}

	/**
	 * assetsRootDir's path has the form "<suffix>/<rest>". Segments 1 and 2 are the first two
	 * after the suffix, so "S/a/b/c" resolves the image root "a/b" through the delegation chain.
	 */
	public TileMapRenderer buildTileMapRenderer() {
		FileHandle imageRootPathHandle = ResourceManager.DEFAULT
				.getDelegationChainHandle(assetsRootDir.path().split("/")[1]
						+ "/" + assetsRootDir.path().split("/")[2]);
		TileAtlas atlas = new TileAtlas(currentMap, imageRootPathHandle);
		renderer = new TileMapRenderer(currentMap, atlas, blockWidth,
				blockHeight, unitsPerTileX, unitsPerTileY);
		return renderer;
	}

	public TileMapRenderer getRenderer() {
		return renderer;
	}

	/**
	 * One text row per map row: "*" marks a cell that isBlocked(x, y) reports as fully blocked,
	 * and a space marks any other cell.
	 */
	@Override
	public String toString() {
		StringBuilder stb = new StringBuilder();
		for (int y = 0; y < currentMap.height; y++) {
			for (int x = 0; x < currentMap.width; x++) {
				String blocked = isBlocked(x, y);
				if (blocked != null) {
					stb.append("*");
				} else {
					stb.append(" ");
				}
			}
			stb.append("\n");
		}
		return stb.toString();
	}

	public int getWidth() {
		return currentMap.width;
	}

	public int getHeight() {
		return currentMap.height;
	}
	
	/**
	 * Example: from (1,2) to (4,0) the distance is |4-1| + |0-2| = 5.
	 */
	public static int calcManhattanDistance(PositionTime source, PositionTime target) {
		return Math.abs(target.x - source.x) + Math.abs(target.y - source.y);
	}
	
	public static int calcManhattanDistance(APositionTime source, APositionTime target) {
		return Math.abs(target.x - source.x) + Math.abs(target.y - source.y);
	}
	
	/**
	 * Returns the smallest distance to any target. An empty array yields 10000, and so does any
	 * case where every distance is 10000 or more.
	 */
	public static int calcManhattanDistance(PositionTime source, PositionTime[] target) {
		int min = 10000;
		int dist = min;
		for (PositionTime target1 : target) {
			dist = calcManhattanDistance(source, target1);
			if(dist < min) { min = dist; }
		}
		return min;
	}
	
	public static int calcManhattanDistance(APositionTime source, APositionTime[] target) {
		int min = 10000;
		int dist = min;
		for (APositionTime target1 : target) {
			dist = calcManhattanDistance(source, target1);
			if(dist < min) { min = dist; }
		}
		return min;
	}

	/**
	 * Devuelve la lista de adyacentes más corta entre todos los destinos.
	 */
	public List<APositionTime> getAdjacentNodes(APositionTime source,
			APositionTime[] target, boolean caminosCoordinados) {
		// Keeps the target with the fewest free neighbours; on a tie the earlier target wins. The
		// other lists go back through APositionTime.free, while the returned list belongs to the
		// caller. An empty target array returns null.
		int minNodos = 10000;
		List<APositionTime> min = null;
		for (APositionTime target1 : target) {
			List<APositionTime> nodos = getAdjacentNodes(source, target1, caminosCoordinados, null);
			if (nodos.size() < minNodos) {
				minNodos = nodos.size();
				min = nodos;
			} else {
				APositionTime.free(nodos); // Devolvemos los nodos a la pila.
			}
		}
		return min;
	}

	/**
	 * Each layer can add or ban neighbours. Up is y - 1, because row 0 is drawn at the top; see
	 * toVector3. A step is banned if it is aquienExcluir, or if the source tile on that layer
	 * blocks that direction. It is also banned if caminosCoordinados is false and the neighbour
	 * tile is "full". The set merges the four candidates from every layer, so a cell banned on any
	 * layer stays banned.
	 */
	public List<APositionTime> getAdjacentNodes(APositionTime source,
			APositionTime target, boolean caminosCoordinados, APositionTime aquienExcluir) {

		HashNoBannedSet answerSet = new HashNoBannedSet();
		for(TiledLayer layer : this.currentMap.layers) {
			// The source tile's own value only bans steps in its one direction. A "full" source
			// tile does not ban any neighbour here.
			String blocked = isBlocked(layer, source.x, source.y);
	
			APositionTime newVector;
			int newTile;
	
			if (source.y > 0) {
				newTile = layer.tiles[source.y - 1][source.x];
				newVector = APositionTime.$(source.x, source.y - 1);
				if(aquienExcluir != null && newVector.equals(aquienExcluir)) {
					newVector.ban = true;
				} else {
					newVector.ban = blocked != null && blocked.equals(TOP);
					if (newTile > 0 && !newVector.ban && !caminosCoordinados) {
						newVector.ban = banTile(newTile, newVector.equals(target));
					}
				}
				if(!answerSet.add(newVector)) {
					APositionTime.free(newVector); // El nodo es basura. Lo devolvemos a la pila.
				}
			}
			if (source.y < getHeight() - 1) {
				newTile = layer.tiles[source.y + 1][source.x];
				newVector = APositionTime.$(source.x, source.y + 1);
				if(aquienExcluir != null && newVector.equals(aquienExcluir)) {
					newVector.ban = true;
				} else {
					newVector.ban = blocked != null && blocked.equals(LOW);
					if (newTile > 0 && !newVector.ban && !caminosCoordinados) {
						newVector.ban = banTile(newTile, newVector.equals(target));
					}
				}
				if(!answerSet.add(newVector)) {
					APositionTime.free(newVector); // El nodo es basura. Lo devolvemos a la pila.
				}
			}
			if (source.x > 0) {
				newTile = layer.tiles[source.y][source.x - 1];
				newVector = APositionTime.$(source.x - 1, source.y);
				if(aquienExcluir != null && newVector.equals(aquienExcluir)) {
					newVector.ban = true;
				} else {
					newVector.ban = blocked != null && blocked.equals(LEFT);
					if (newTile > 0 && !newVector.ban && !caminosCoordinados) {
						newVector.ban = banTile(newTile, newVector.equals(target));
					}
				}
				if(!answerSet.add(newVector)) {
					APositionTime.free(newVector); // El nodo es basura. Lo devolvemos a la pila.
				}
			}
			if (source.x < getWidth() - 1) {
				newTile = layer.tiles[source.y][source.x + 1];
				newVector = APositionTime.$(source.x + 1, source.y);
				if(aquienExcluir != null && newVector.equals(aquienExcluir)) {
					newVector.ban = true;
				} else {
					newVector.ban = blocked != null && blocked.equals(RIGHT);
					if (newTile > 0 && !newVector.ban && !caminosCoordinados) {
						newVector.ban = banTile(newTile, newVector.equals(target));
					}
				}
				if(!answerSet.add(newVector)) {
					APositionTime.free(newVector); // El nodo es basura. Lo devolvemos a la pila.
				}
			}
	
		}
		
		// The list order follows HashSet iteration, not the up, down, left, right order above.
		List<APositionTime> answer = new ArrayList<APositionTime>(); // FIXME: Reducir a melhor array. Use a primeira possicion como ptr no array e asignalle memoria por multiplos de 4.
		// Filtramos para sacar PositionTimes baneados.
		for(APositionTime nodo : answerSet) {
			if(!nodo.ban) {
				answer.add(nodo);
			} else {
				APositionTime.free(nodo); // El nodo es basura. Lo devolvemos a la pila.
			}
		}

		return answer;
	}

	/**
	 * Excluimos un tile de la lista de caminos si es bloqueante total.
	 */
	public boolean banTile(int newTile, boolean isDestino) {
		return banDestino(newTile);
	}

	public boolean banDestino(int newTile) {
		String prop = currentMap.getTileProperty(newTile, BLOCK);
		return prop != null && prop.equals(FULL);
	}

	/**
	 * Extraer tile.
	 */
	public int getTile(int layer, int x, int y) {
		// Throws IndexOutOfBounds for a layer index that is missing, for example 2 after
		// cleanLayers has removed one of three layers.
		return currentMap.layers.get(layer).tiles[y][x];
	}

	/**
	 * Poner tile.
	 */
	public void setTile(int i, int x, int y) {
		currentMap.layers.get(i).tiles[y][x] = 19;
	}

	/**
	 * Flips y so that world y grows upward while row 0 is the top row. Example: 5 units per tile
	 * and height 20 turn (12, 7) into column 2, row 20 - 1 - 1 = 18. The cast truncates toward
	 * zero, so coordinates between -5 and 0 also give column 0.
	 */
	public PositionTime toPositionTime(float x, float y) {
		return new PositionTime(
				(int) (x / renderer.getUnitsPerTileX()),
				this.getHeight() - (int) (y / renderer.getUnitsPerTileY()) - 1,
				0);
	}
	
	public PositionTime toPositionTimeConstrained(float x, float y) {
		return toPositionTimeConstrained(x, y, 0, 0);
	}

	/**
	 * Offsets are added before clamping, so the result always lies inside the map. Example: width
	 * 10 with tileX 9 and offX 2 gives 11, which is clamped to 9.
	 */
	public PositionTime toPositionTimeConstrained(float x, float y, int offX, int offY) {
		int tileX = (int) (x / renderer.getUnitsPerTileX()) + offX;
		int tileY = this.getHeight() - (int) (y / renderer.getUnitsPerTileY()) - 1 + offY;
		if(tileX < 0) {tileX = 0;}
		if(tileY < 0) {tileY = 0;}
		if(tileX >= this.getWidth()) {tileX = this.getWidth() - 1;}
		if(tileY >= this.getHeight()) {tileY = this.getHeight() - 1;}
		return new PositionTime(tileX, tileY, 0);
	}

	public Vector3 toVector3(PositionTime pt) {
		return toVector3(pt.x, pt.y);
	}

	public Vector3 toVector3(APositionTime pt) {
		return toVector3(pt.x, pt.y);
	}

	/**
	 * This is the inverse of toPositionTime, giving the tile's lower-left corner in world units.
	 * Example: 5 units per tile and height 20 turn (2, 18) into (10, 5). z is fixed at 0.15.
	 */
	public Vector3 toVector3(int x, int y) {
		return new Vector3(
				x * renderer.getUnitsPerTileX(),
				(this.getHeight() - y - 1) * renderer.getUnitsPerTileY(), 0.15f); // FIXME:
																					// Sería
																					// mejor
																					// 1/4
																					// que
																					// 0.15f?
	}
	
	public Map<String, Integer> namedTiles() {
		return namedTiles;
	}

	/**
	 * Para añadir los Atrezzos al Stage la primera vez.
	 */
	public void stageAtrezzo(Stage stage) {
		this.stage = stage;
		for (AtrezzoStruct atrezzoStruct : atrezzoList) {
			addAtrezzo(atrezzoStruct);
			stage.addActor(atrezzoStruct.sprite);
		}
	}

	/**
	 * Scans the set, so when several atrezzos share a name the one returned depends on hash order,
	 * not on load order.
	 */
	public AtrezzoSprite findAtrezzoList(String name) {
		for (AtrezzoStruct atrezzoStruct : atrezzoList) {
			if (atrezzoStruct.name.equals(name)) {
				return atrezzoStruct.sprite;
			}
		}
		return null;
	}

	public List<AtrezzoSprite> findMultiAtrezzoList(String name) {
		List<AtrezzoSprite> answer = new ArrayList<org.calrelia.ui.AtrezzoSprite>();
		for (AtrezzoStruct atrezzoStruct : atrezzoList) {
			if (atrezzoStruct.name.equals(name)) {
				answer.add(atrezzoStruct.sprite);
			}
		}
		return answer;
	}

	public AtrezzoStruct findAtrezzoStruct(String name) {
		for (AtrezzoStruct atrezzoStruct : atrezzoList) {
			if (atrezzoStruct.name.equals(name)) {
				return atrezzoStruct;
			}
		}
		return null;
	}

	public List<AtrezzoStruct> findAtrezzoStructs(String name) {
		List<AtrezzoStruct> answer = new ArrayList<TileMapManager.AtrezzoStruct>();
		for (AtrezzoStruct atrezzoStruct : atrezzoList) {
			if (atrezzoStruct.name.equals(name)) {
				answer.add(atrezzoStruct);
			}
		}
		return answer;
	}

	public AtrezzoSprite findAtrezzoList(int x, int y) {
		for (AtrezzoStruct atrezzoStruct : atrezzoList) {
			if (atrezzoStruct.x == x && atrezzoStruct.y == y) {
				return atrezzoStruct.sprite;
			}
		}
		return null;
	}

	public AtrezzoStruct findAtrezzoStruct(int x, int y) {
		for (AtrezzoStruct atrezzoStruct : atrezzoList) {
			if (atrezzoStruct.x == x && atrezzoStruct.y == y) {
				return atrezzoStruct;
			}
		}
		return null;
	}

	public ObjetoStruct findObjetoStruct(int x, int y) {
		for (ObjetoStruct objetoStruct : objetoList) {
			if (objetoStruct.x == x && objetoStruct.y == y) {
				return objetoStruct;
			}
		}
		return null;
	}

	/**
	 * Reseeds the shared random on every call, so the same n always gives the same value for this
	 * map's seed. Any other user of random sees its sequence restart. The product is computed in
	 * long arithmetic, and n = 0 always uses seed 0.
	 */
	public double randomBySeed(int n) {
		random.setSeed((seed % Integer.MAX_VALUE) * n);
		return random.nextDouble();
	}

	public void removeAtrezzo(int x, int y) {
		removeAtrezzo(findAtrezzoStruct(x, y));
	}

	/**
	 * Needs stage to be set by stageAtrezzo. Clears the cell on the atrezzo layer, drops the set
	 * entry by cell, takes the actor off the stage, and removes the kernel task keyed "name|x|y".
	 * A null argument, for example from findAtrezzoStruct on an empty cell, does nothing.
	 */
	public void removeAtrezzo(AtrezzoStruct atrezzoStruct) {
		if(atrezzoStruct != null) {
			currentMap.layers.get(ATREZZO_LAYER).tiles[atrezzoStruct.y][atrezzoStruct.x] = VOID_TILE_ID();
			atrezzoList.remove(atrezzoStruct);
			//TODO:Vacia matriz de proximidad

			stage.removeActor(atrezzoStruct.sprite);
			Kernel.DEFAULT_KERNEL.removeTask(atrezzoStruct.name + "|" + atrezzoStruct.x + "|" + atrezzoStruct.y);
		}
	}

	public void addAtrezzo(AtrezzoSprite atrezzo, int x, int y, String tile) {
		addAtrezzo(atrezzo, x, y, tile, AtrezzoSprite.NORTH, 0, -1);
	}
	public void addAtrezzo(AtrezzoSprite atrezzo, int x, int y, String tile, int renderDepth) {
		addAtrezzo(atrezzo, x, y, tile, AtrezzoSprite.NORTH, 0, renderDepth);
	}

	/**
	 * Needs stage to be set. If the cell already holds an atrezzo, the set keeps the old entry,
	 * but the new sprite is still positioned and added to the stage.
	 */
	public void addAtrezzo(AtrezzoSprite atrezzo, int x, int y, String tile,
			String orientacion, int estado, int renderDepth) {
		//FIXME:Añadir renderDepth.
		
		AtrezzoStruct atrezzoStruct = new AtrezzoStruct(x, y, tile,
				orientacion, estado, atrezzo);
		addAtrezzo(atrezzoStruct);
		atrezzoList.add(atrezzoStruct);

		// Actors that cannot be walked on go on top. Walkable ones are inserted at index 0 of the
		// root group, so they draw beneath every other actor.
		if(!atrezzo.pisable) {
			stage.addActor(atrezzo);
		} else {
			//TODO: ¿Es mejor si lo organizamos por actor en vez de en index? Creo que no es necesario con la nueva mejora, pero si es más lento 
			stage.getRoot().addActorAt(0, atrezzo); 
		}
	}

	/**
	 * Positions through the static DEFAULT_MAP, not this instance, so DEFAULT_MAP must be set and
	 * its renderer built. The offset centres a sprite that differs from the tile's pixel size. The
	 * scale turns pixels into world units; for example, 5 units over a 50 px tile gives 0.1.
	 */
	private void addAtrezzo(AtrezzoStruct atrezzoStruct) {
		Vector3 position = DEFAULT_MAP.toVector3(atrezzoStruct.x, atrezzoStruct.y);
		atrezzoStruct.sprite.x = position.x;
		atrezzoStruct.sprite.y = position.y;
		atrezzoStruct.sprite.x += (this.getCurrentMap().tileWidth - atrezzoStruct.sprite.width) / (26f * ResourceManager.DEFAULT.resolution.suffix.multiplier);
		atrezzoStruct.sprite.y += (this.getCurrentMap().tileHeight - atrezzoStruct.sprite.height) / (26f * ResourceManager.DEFAULT.resolution.suffix.multiplier);
		
		atrezzoStruct.sprite.scaleX = this.getRenderer().getUnitsPerTileX() * 1f / this.getCurrentMap().tileWidth;
		atrezzoStruct.sprite.scaleY = this.getRenderer().getUnitsPerTileY() * 1f / this.getCurrentMap().tileHeight;
	}

	public TiledLayer getOriginalObjetosLayer() {
		return originalObjetosLayer;
	}

	public TiledLayer getOriginalAtrezzoLayer() {
		return originalAtrezzoLayer;
	}

	private TiledLayer getBaseLayer() {
		return currentMap.layers.get(ATREZZO_LAYER);
	}

	/**
	 * Removing index 1 shifts later layers down, so OBJETOS_LAYER then points to the former layer
	 * 2. The removed layer stays reachable through getOriginalObjetosLayer.
	 */
	public void cleanLayers() {
		currentMap.layers.remove(OBJETOS_LAYER);
	}

	/**
	 * Clears per-map collections and references but keeps currentMap and renderer. namedTiles is
	 * cleared, so HOLE_TILE_ID fails afterwards.
	 */
	public void end() {
		namedTiles.clear();
		atrezzoList.clear();
		objetoList.clear();
		objectProximMatrix = null;
		telets.clear();
		stage = null;
		originalObjetosLayer = null;
		originalAtrezzoLayer = null;
	}

	/**
	 * Equality and hash use only the owning manager and (x, y); name, orientation, estado and
	 * sprite are ignored. Changing x or y while the struct is in atrezzoList breaks lookup and
	 * removal.
	 */
	public class AtrezzoStruct {
		public int x;
		public int y;
		public String name;
		public String orientacion;
		public int estado;
		public AtrezzoSprite sprite;

		public AtrezzoStruct(int x, int y, String name, String orientacion,
				int estado, AtrezzoSprite sprite) {
			super();
			this.x = x;
			this.y = y;
			this.name = name;
			this.orientacion = orientacion;
			this.estado = estado;
			this.sprite = sprite;
		}

		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			result = prime * result + getOuterType().hashCode();
			result = prime * result + x;
			result = prime * result + y;
			return result;
		}

		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (getClass() != obj.getClass())
				return false;
			AtrezzoStruct other = (AtrezzoStruct) obj;
			if (!getOuterType().equals(other.getOuterType()))
				return false;
			if (x != other.x)
				return false;
			if (y != other.y)
				return false;
			return true;
		}

		private TileMapManager getOuterType() {
			return TileMapManager.this;
		}
	}

	/**
	 * Equality depends only on the owning manager and (x, y), the same as AtrezzoStruct. picked
	 * starts false.
	 */
	public class ObjetoStruct {
		public int x;
		public int y;
		public String name;
		public boolean picked;

		public ObjetoStruct(int x, int y, String name) {
			super();
			this.picked = false;
			this.x = x;
			this.y = y;
			this.name = name;
		}

		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			result = prime * result + getOuterType().hashCode();
			result = prime * result + x;
			result = prime * result + y;
			return result;
		}

		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (getClass() != obj.getClass())
				return false;
			ObjetoStruct other = (ObjetoStruct) obj;
			if (!getOuterType().equals(other.getOuterType()))
				return false;
			if (x != other.x)
				return false;
			if (y != other.y)
				return false;
			return true;
		}

		private TileMapManager getOuterType() {
			return TileMapManager.this;
		}
	}

	/**
	 * Nos aseguramos de que los nodos sean unicos.
	 * Si se encuentra que otro nodo repetido está baneado, se banea el primero.
	 *
	 */
	private static class HashNoBannedSet extends HashSet<APositionTime> {

		private static final long serialVersionUID = 1L;
		
		@Override
		public boolean add(APositionTime position) {
			for (APositionTime aux : this) {
				if ((aux.x == position.x) && (aux.y == position.y)) {
					if (position.ban) {
						aux.ban = true;
					}
					return false;
				}
			}
			return super.add(position);
		}
		
	};
	
}

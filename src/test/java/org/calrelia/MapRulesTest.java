/*
 * Checks how TileMapManager reads level1.tmx into layers, named tiles, teleports, atrezzo and
 * objects, and how AStarAlgorithm finds paths through the result. Each test gets a fresh harness
 * that opens level 1 from the menu, then a new manager on level1.tmx. Tests that need a controlled
 * layout call loadOpenFloor, which writes a 5x5 TMX to a temporary file and loads it into the same
 * manager. Those tests then edit the base layer's tiles array directly and query getAdjacentNodes
 * or search, so the assertions rely on the manager reading the edited array rather than a copy.
 */
package org.calrelia;

import static org.calrelia.GameHarness.find;
import static org.junit.Assert.*;

import com.badlogic.gdx.Gdx;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.calrelia.engine.tiles.AStarAlgorithm;
import org.calrelia.engine.tiles.APositionTime;
import org.calrelia.engine.tiles.PositionTime;
import org.calrelia.engine.tiles.TileMapManager;
import org.junit.Before;
import org.junit.Test;

/** The shipped level 1 map as TileMapManager reads it, and the A* search the hero and enemies walk by. */
public class MapRulesTest {

	/**
	 * A new manager for each test, so tile edits in one test never reach the next.
	 */
	TileMapManager map;

	@Before
	public void start() throws Exception {
		GameHarness h = new GameHarness();
		h.run(1.5f);
		// Level 1 registers the atrezzo textures a map's sprites are made from.
		h.click(find(h.game.currentScreen.stage.getRoot(), "play"));
		// Reads level1.tmx on its own; tests needing other tiles later load a temporary map into
		// this same manager.
		map = new TileMapManager("core/tile/", "level1.tmx");
	}

	/**
	 * fondor, fondog and fondob are the clear colour's red, green and blue out of 255 (24/255 and
	 * 12/255 are checked for level 1); a map lacking them is expected to fail to load.
	 */
	private static final String BACKGROUND = "<property name='fondor' value='24'/><property name='fondog' value='20'/>"
		+ "<property name='fondob' value='12'/>";

	private void loadOpenFloor() throws Exception {
		loadOpenFloor(BACKGROUND);
	}

	/** Loads a 5x5 floor map (gid 1) whose tiles 2..6 are blocked full, top, low, left and right. */
	private void loadOpenFloor(String properties) throws Exception {
		// The tileset has no image element, only per-tile properties, so the test map carries
		// blocking rules without any picture to cut.
		StringBuilder tmx = new StringBuilder("<map width='5' height='5' tilewidth='64' tileheight='64'>"
			+ "<properties>" + properties + "</properties><tileset firstgid='1' name='t' tilewidth='64' tileheight='64'>");
		String[] block = {"full", "top", "low", "left", "right"};
		for (int id = 1; id <= 5; id++)
			tmx.append("<tile id='" + id + "'><properties><property name='block' value='" + block[id - 1] + "'/></properties></tile>");
		tmx.append("</tileset>");
		// Three layers of 25 csv values each: the first two all 0 (empty), the third all gid 1,
		// the open floor every tile starts as.
		for (int layer = 0; layer < 3; layer++)
			tmx.append("<layer><data encoding='csv'>" + String.join(",", Collections.nCopies(25, layer == 2 ? "1" : "0")) + "</data></layer>");
		// A real file is needed because the map is loaded from a FileHandle, and
		// Gdx.files.absolute reaches it outside the game's asset folders.
		File file = File.createTempFile("open", ".tmx");
		Files.writeString(file.toPath(), tmx.append("</map>"));
		map.loadCurrentMap(Gdx.files.absolute(file.getPath()));
	}

	/**
	 * Turns positions into x|y strings and sorts them, so comparisons don't depend on the order
	 * getAdjacentNodes returns neighbours in.
	 */
	private List<String> ids(List<APositionTime> positions) {
		List<String> ids = new ArrayList<String>();
		for (APositionTime p : positions) ids.add(p.x + "|" + p.y);
		Collections.sort(ids);
		return ids;
	}

	/**
	 * The result includes both start and goal (index 0 and the last index in
	 * aPathGoesAroundTheWall) and is null when no path exists.
	 */
	private List<APositionTime> search(int x, int y, int toX, int toY) {
		return AStarAlgorithm.search(map, new PositionTime(x, y), new PositionTime(toX, toY), 0.1);
	}

	@Test
	public void levelOneIsReadAsDrawn() {
		assertEquals(20, map.getWidth());
		assertEquals(15, map.getHeight());
		// Each colour byte is divided by 255, so fondor 24 becomes about 0.094.
		assertEquals(24 / 255f, map.gClearColor.x, 1e-6);
		assertEquals(12 / 255f, map.gClearColor.z, 1e-6);
		// Teleports are paired both ways: 5|4 leads to 6|10 and 6|10 back to 5|4.
		assertEquals("6|10", map.telets.get("5|4"));
		assertEquals("5|4", map.telets.get("6|10"));
		assertEquals(Integer.valueOf(3), map.namedTiles().get("puertain")); // tile id 2 + firstgid 1
		assertEquals(Integer.valueOf(15), map.namedTiles().get("llave"));
		assertEquals(3, map.getCurrentMap().layers.size());
		// atrezzo, objects, base; getTile(layer, column, row)
		assertEquals(3, map.getTile(TileMapManager.ATREZZO_LAYER, 3, 0));
		assertEquals(0, map.getTile(TileMapManager.ATREZZO_LAYER, 0, 3));
		// Object-layer gid 15 at column 8, row 3 is the llave gid from namedTiles, the key
		// findObjetoStruct(8, 3) names in the next test.
		assertEquals(15, map.getTile(TileMapManager.OBJETOS_LAYER, 8, 3));
		// Base gid 2 at column 14 and gid 1 at column 15 on row 7 mark where the wall ends and the
		// gap used by aPathGoesAroundTheWall begins.
		assertEquals(2, map.getTile(TileMapManager.BASE_LAYER, 14, 7));
		assertEquals(1, map.getTile(TileMapManager.BASE_LAYER, 15, 7));
	}

	@Test
	public void levelOnePlacesItsAtrezzoAndObjectsByColumnAndRow() {
		assertEquals("puertain", map.findAtrezzoStruct(3, 0).name);
		assertEquals("puertaout", map.findAtrezzoStruct(19, 9).name);
		assertEquals("cofre", map.findAtrezzoStruct(11, 11).name);
		assertEquals("diamondverde", map.findObjetoStruct(11, 11).name);
		// Level 1 must hold exactly two llave objects, the requiredKeys of 2 that
		// ProgressRulesTest reads for level 1.
		int keys = 0;
		for (TileMapManager.ObjetoStruct o : map.objetoList) if (o.name.equals("llave")) keys++;
		assertEquals(2, keys);
		assertEquals("llave", map.findObjetoStruct(8, 3).name);
		// isBlocked gives the tile's block value as a string, or null where the tile is open.
		assertEquals("full", map.isBlocked(3, 0));
		assertNull(map.isBlocked(15, 7));
	}

	@Test
	public void aPathGoesAroundTheWall() {
		// Start and goal lie two rows apart across row 7; the route runs 12 steps right to column
		// 15, 2 down and 12 back left, 26 steps or 27 positions.
		List<APositionTime> path = search(3, 6, 3, 8);
		assertEquals(27, path.size()); // the shortest way, through the gap at columns 15-18 of row 7
		assertEquals("3|6", path.get(0).id);
		assertEquals("3|8", path.get(26).id);
		// Each step must move one tile orthogonally onto an open tile; index 0, the start, is not
		// checked.
		for (int i = 1; i < path.size(); i++) {
			assertEquals(1, path.get(i).distanciaManhattan(path.get(i - 1)));
			assertNull(map.isBlocked(path.get(i).x, path.get(i).y));
		}
	}

	@Test
	public void aDirectionalBlockBansOnlyItsOwnSide() throws Exception {
		loadOpenFloor();
		String[] banned = {"2|1", "2|3", "1|2", "3|2"}; // top, low, left, right of 2|2
		for (int i = 0; i < 4; i++) {
			// tiles is indexed [row][col], so [2][2] is 2|2; 3 + i gives gids 3..6, the top, low,
			// left and right blocks, in the same order as banned.
			map.getCurrentMap().layers.get(TileMapManager.BASE_LAYER).tiles[2][2] = 3 + i;
			// Listed already sorted, so after the banned neighbour is removed it compares equal to
			// ids().
			List<String> open = new ArrayList<String>(Arrays.asList("1|2", "2|1", "2|3", "3|2"));
			open.remove(banned[i]);
			assertEquals(banned[i], open, ids(map.getAdjacentNodes(APositionTime.$(2, 2), APositionTime.$(0, 0), false, null)));
			String[] to = banned[i].split("\\|");
			// Reaching the banned neighbour needs a detour: with top banned, 2|2, 1|2, 1|1, 2|1,
			// four positions instead of two.
			assertEquals(banned[i], 4, search(2, 2, Integer.parseInt(to[0]), Integer.parseInt(to[1])).size());
		}
	}

	@Test
	public void aMapWithoutItsBackgroundOrWithAMalformedTeleportFailsToLoad() throws Exception {
		// The first case has no properties and so no background; the second has the background
		// plus a telet property the load must reject.
		for (String properties : new String[] {"", BACKGROUND + "<property name='telet[2|2]' value='3|3'/>"}) {
			try {
				loadOpenFloor(properties);
				// fail throws AssertionError, which is not a RuntimeException, so the catch below
				// cannot hide a load that succeeds.
				fail(properties);
			} catch (RuntimeException e) {
				// the load stops at the bad property
			}
		}
	}

	@Test
	public void aWalledInGoalHasNoPath() throws Exception {
		loadOpenFloor();
		int[][] base = map.getCurrentMap().layers.get(TileMapManager.BASE_LAYER).tiles;
		// Gid 2 is the full block; [1][2], [3][2], [2][1] and [2][3] are the four neighbours of
		// 2|2, so 0|0 can never reach it.
		base[1][2] = base[3][2] = base[2][1] = base[2][3] = 2;
		assertNull(search(0, 0, 2, 2));
	}
}

// Replaces, for this project, the old libGDX 0.9.x g2d.tiled API that libGDX 1.11.0 no longer has.
package com.badlogic.gdx.graphics.g2d.tiled;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/** A TMX map as read by {@link TiledLoader}: tile layers in file order, map and tile properties. */
public class TiledMap {
	public ArrayList<TiledLayer> layers = new ArrayList<TiledLayer>();
	public Map<String, String> properties = new HashMap<String, String>();
	/** Size in tiles. */
	public int width, height;
	/** Tile size in pixels. */
	public int tileWidth, tileHeight;

	final ArrayList<TileSet> tileSets = new ArrayList<TileSet>();
	final Map<Integer, Map<String, String>> tileProperties = new HashMap<Integer, Map<String, String>>();

	/** The tile's property, or null for gid 0, an unknown gid or a missing property. */
	public String getTileProperty(int gid, String name) {
		Map<String, String> props = tileProperties.get(gid);
		return props == null ? null : props.get(name);
	}

	/** A tileset's image and how it is cut into tiles, numbered from firstGid. */
	static class TileSet {
		int firstGid, tileWidth, tileHeight, spacing, margin;
		String imageSource;
	}
}

// Replaces, for this project, the old libGDX 0.9.x g2d.tiled API that libGDX 1.11.0 no longer has.
package com.badlogic.gdx.graphics.g2d.tiled;

/** One tile layer of a {@link TiledMap}: tiles[row][col] holds a gid, row 0 at the top, 0 for empty. */
public class TiledLayer {
	/**
	 * Only gids are kept in this stub; libGDX's old TiledLayer also carried the layer's name and
	 * properties.
	 */
	public int[][] tiles;
}

// Replaces, for this project, the old libGDX 0.9.x g2d.tiled API that libGDX 1.11.0 no longer has.
package com.badlogic.gdx.graphics.g2d.tiled;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * Draws the tile layers currently in the map, in list order, each tile (col,row) at
 * (col*unitsX, (height-1-row)*unitsY) with size unitsX x unitsY. The tiles are read every frame,
 * so edits to the layers show at once. The block size is kept only for the old signature.
 */
public class TileMapRenderer {
	private final TiledMap map;
	private final TileAtlas atlas;
	private final float unitsPerTileX, unitsPerTileY;
	private final SpriteBatch batch = new SpriteBatch();

	public TileMapRenderer(TiledMap map, TileAtlas atlas, int blockWidth, int blockHeight, float unitsPerTileX,
		float unitsPerTileY) {
		this.map = map;
		this.atlas = atlas;
		this.unitsPerTileX = unitsPerTileX;
		this.unitsPerTileY = unitsPerTileY;
	}

	public void render(OrthographicCamera camera) {
		// Only the tiles inside the camera's view are drawn.
		float halfW = camera.viewportWidth * camera.zoom / 2, halfH = camera.viewportHeight * camera.zoom / 2;
		int firstCol = Math.max(0, (int)Math.floor((camera.position.x - halfW) / unitsPerTileX));
		int lastCol = Math.min(map.width - 1, (int)Math.floor((camera.position.x + halfW) / unitsPerTileX));
		int firstRow = Math.max(0, map.height - 1 - (int)Math.floor((camera.position.y + halfH) / unitsPerTileY));
		int lastRow = Math.min(map.height - 1, map.height - 1 - (int)Math.floor((camera.position.y - halfH) / unitsPerTileY));
		batch.setProjectionMatrix(camera.combined);
		batch.begin();
		for (TiledLayer layer : map.layers) {
			for (int row = firstRow; row <= lastRow && row < layer.tiles.length; row++) {
				for (int col = firstCol; col <= lastCol && col < layer.tiles[row].length; col++) {
					TextureRegion region = atlas.getRegion(layer.tiles[row][col]);
					if (region != null)
						batch.draw(region, col * unitsPerTileX, (map.height - 1 - row) * unitsPerTileY, unitsPerTileX, unitsPerTileY);
				}
			}
		}
		batch.end();
	}

	public float getUnitsPerTileX() {
		return unitsPerTileX;
	}

	public float getUnitsPerTileY() {
		return unitsPerTileY;
	}

	public float getMapWidthUnits() {
		return map.width * unitsPerTileX;
	}

	public float getMapHeightUnits() {
		return map.height * unitsPerTileY;
	}
}

// Replaces, for this project, the old libGDX 0.9.x g2d.tiled API that libGDX 1.11.0 no longer has.
package com.badlogic.gdx.graphics.g2d.tiled;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.IntMap;

/** A TextureRegion per gid, cut by tile size from each tileset's image, looked up by file name in imageDir. */
public class TileAtlas {
	private final IntMap<TextureRegion> regions = new IntMap<TextureRegion>();

	/**
	 * This stub cuts each tileset image straight from imageDir, while libGDX's old TileAtlas read
	 * a packfile made by TiledMapPacker.
	 */
	public TileAtlas(TiledMap map, FileHandle imageDir) {
		for (TiledMap.TileSet tileSet : map.tileSets) {
			if (tileSet.imageSource == null) continue;
			String fileName = tileSet.imageSource.substring(tileSet.imageSource.replace('\\', '/').lastIndexOf('/') + 1);
			Texture texture = new Texture(imageDir.child(fileName));
			int gid = tileSet.firstGid;
			for (int y = tileSet.margin; y + tileSet.tileHeight <= texture.getHeight() - tileSet.margin; y += tileSet.tileHeight + tileSet.spacing) {
				for (int x = tileSet.margin; x + tileSet.tileWidth <= texture.getWidth() - tileSet.margin; x += tileSet.tileWidth + tileSet.spacing) {
					regions.put(gid++, new TextureRegion(texture, x, y, tileSet.tileWidth, tileSet.tileHeight));
				}
			}
		}
	}

	/** The region of a gid, or null for 0 and unknown gids. */
	TextureRegion getRegion(int gid) {
		return regions.get(gid);
	}
}

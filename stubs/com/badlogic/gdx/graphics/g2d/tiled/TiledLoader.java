// Replaces, for this project, the old libGDX 0.9.x g2d.tiled API that libGDX 1.11.0 no longer has.
package com.badlogic.gdx.graphics.g2d.tiled;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Base64Coder;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.StreamUtils;
import com.badlogic.gdx.utils.XmlReader;
import com.badlogic.gdx.utils.XmlReader.Element;

/** Reads an orthogonal TMX file (tile layers as csv, or base64 with optional gzip/zlib). */
public class TiledLoader {
	public static TiledMap createMap(FileHandle tmxFile) {
		Element root = new XmlReader().parse(tmxFile);
		TiledMap map = new TiledMap();
		map.width = root.getIntAttribute("width");
		map.height = root.getIntAttribute("height");
		map.tileWidth = root.getIntAttribute("tilewidth");
		map.tileHeight = root.getIntAttribute("tileheight");
		readProperties(root, map.properties);
		// Only tileset and layer children are read in this stub; objectgroup elements are skipped,
		// while libGDX's old TiledLoader read them into the map's object groups.
		for (int i = 0; i < root.getChildCount(); i++) {
			Element child = root.getChild(i);
			if (child.getName().equals("tileset")) {
				readTileSet(child, map);
			} else if (child.getName().equals("layer")) {
				map.layers.add(readLayer(child, map));
			}
		}
		return map;
	}

	private static void readProperties(Element element, Map<String, String> out) {
		Element properties = element.getChildByName("properties");
		if (properties == null) return;
		for (Element property : properties.getChildrenByName("property")) {
			String value = property.getAttribute("value", null);
			out.put(property.getAttribute("name"), value != null ? value : property.getText());
		}
	}

	private static void readTileSet(Element element, TiledMap map) {
		int firstGid = element.getIntAttribute("firstgid", 1);
		TiledMap.TileSet tileSet = new TiledMap.TileSet();
		tileSet.firstGid = firstGid;
		tileSet.tileWidth = element.getIntAttribute("tilewidth", map.tileWidth);
		tileSet.tileHeight = element.getIntAttribute("tileheight", map.tileHeight);
		tileSet.spacing = element.getIntAttribute("spacing", 0);
		tileSet.margin = element.getIntAttribute("margin", 0);
		Element image = element.getChildByName("image");
		tileSet.imageSource = image == null ? null : image.getAttribute("source");
		map.tileSets.add(tileSet);
		for (Element tile : element.getChildrenByName("tile")) {
			Map<String, String> props = new HashMap<String, String>();
			readProperties(tile, props);
			if (!props.isEmpty()) map.tileProperties.put(firstGid + tile.getIntAttribute("id"), props);
		}
	}

	private static TiledLayer readLayer(Element element, TiledMap map) {
		int width = element.getIntAttribute("width", map.width);
		int height = element.getIntAttribute("height", map.height);
		TiledLayer layer = new TiledLayer();
		layer.tiles = new int[height][width];
		Element data = element.getChildByName("data");
		if (data == null) return layer;
		String encoding = data.getAttribute("encoding", "");
		String text = data.getText() == null ? "" : data.getText().trim();
		if (encoding.equals("csv")) {
			String[] values = text.split(",");
			for (int i = 0; i < values.length && i < width * height; i++)
				layer.tiles[i / width][i % width] = Integer.parseInt(values[i].trim());
		} else if (encoding.equals("base64")) {
			byte[] bytes = inflate(Base64Coder.decodeLines(text), data.getAttribute("compression", ""));
			for (int i = 0; i < width * height && i * 4 + 3 < bytes.length; i++) {
				layer.tiles[i / width][i % width] = (bytes[i * 4] & 0xFF) | (bytes[i * 4 + 1] & 0xFF) << 8
					| (bytes[i * 4 + 2] & 0xFF) << 16 | (bytes[i * 4 + 3] & 0xFF) << 24;
			}
		}
		return layer;
	}

	private static byte[] inflate(byte[] bytes, String compression) {
		if (compression.isEmpty()) return bytes;
		InputStream in = null;
		try {
			if (compression.equals("gzip")) in = new GZIPInputStream(new ByteArrayInputStream(bytes));
			else if (compression.equals("zlib")) in = new InflaterInputStream(new ByteArrayInputStream(bytes));
			else throw new GdxRuntimeException("Unsupported TMX compression: " + compression);
			return StreamUtils.copyStreamToByteArray(in);
		} catch (IOException e) {
			throw new GdxRuntimeException("Cannot inflate TMX layer data", e);
		} finally {
			StreamUtils.closeQuietly(in);
		}
	}
}

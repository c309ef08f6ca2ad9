/*
 * Turns a Pixmap into an in-memory PNG byte array and releases the encoder's buffers even when
 * writing throws.
 */
package org.calrelia.resources;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Encodes a Pixmap as PNG bytes with libGDX's PixmapIO.PNG.
 */
public class PNG {

	/**
	 * Rows are written as they are, unflipped: getScreenshot already flips them.
	 */
	public static byte[] toPNG(Pixmap pixmap) throws IOException {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		PixmapIO.PNG encoder = new PixmapIO.PNG();
		try {
			encoder.setFlipY(false);
			encoder.write(output, pixmap);
		} finally {
			encoder.dispose();
		}
		// Reached only when write succeeded, so the bytes hold a complete image.
		return output.toByteArray();
	}
}

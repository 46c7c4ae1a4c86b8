// Stand-in for the early libgdx (0.9.x API) that the game is written on; it draws nothing.
package com.badlogic.gdx.graphics;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Disposable;

/** A texture that only knows its size: read from the PNG or JPEG header, or taken from a Pixmap. */
public class Texture implements Disposable {
	public enum TextureFilter {
		Nearest, Linear
	}

	private final int width, height;

	public Texture(String internalPath) {
		this(Gdx.files.internal(internalPath));
	}

	public Texture(FileHandle file) {
		int[] size = readSize(file);
		width = size[0];
		height = size[1];
	}

	public Texture(Pixmap pixmap) {
		this(pixmap, false);
	}

	public Texture(Pixmap pixmap, boolean useMipMaps) {
		width = pixmap.getWidth();
		height = pixmap.getHeight();
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	/**
	 * Ignored here; libgdx sets the GL texture filters.
	 */
	public void setFilter(TextureFilter minFilter, TextureFilter magFilter) {
	}

	public void dispose() {
	}

	/** Width and height from a PNG IHDR chunk or a JPEG SOFn segment. */
	private static int[] readSize(FileHandle file) {
		DataInputStream in = new DataInputStream(new java.io.BufferedInputStream(file.read()));
		try {
			int b0 = in.readUnsignedByte(), b1 = in.readUnsignedByte();
			if (b0 == 0x89 && b1 == 'P') {
				in.skipBytes(6 + 4 + 4); // rest of the signature, chunk length, "IHDR"
				return new int[] { in.readInt(), in.readInt() };
			}
			if (b0 == 0xFF && b1 == 0xD8) {
				while (true) {
					int marker = in.readUnsignedByte();
					if (marker != 0xFF) continue;
					marker = in.readUnsignedByte();
					while (marker == 0xFF)
						marker = in.readUnsignedByte();
					if (marker == 0xD8 || marker == 0x01 || (marker >= 0xD0 && marker <= 0xD7)) continue;
					int length = in.readUnsignedShort();
					if (marker >= 0xC0 && marker <= 0xCF && marker != 0xC4 && marker != 0xC8 && marker != 0xCC) {
						in.readUnsignedByte(); // precision
						int h = in.readUnsignedShort();
						int w = in.readUnsignedShort();
						return new int[] { w, h };
					}
					in.skipBytes(length - 2);
				}
			}
			// Other formats throw here, where libgdx also decodes BMP.
			throw new RuntimeException("Couldn't load texture, not a PNG or JPEG file: " + file);
		} catch (IOException e) {
			throw new RuntimeException("Couldn't load texture: " + file, e);
		} finally {
			close(in);
		}
	}

	private static void close(InputStream in) {
		try {
			in.close();
		} catch (IOException ignored) {
		}
	}
}

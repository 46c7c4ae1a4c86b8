// Stand-in for the early libgdx (0.9.x API) that the game is written on; it draws nothing.
package com.badlogic.gdx.graphics.g2d.freetype;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * Stand-in for the freetype extension: it rasterises nothing and gives every requested character a
 * square glyph of the requested size.
 */
public class FreeTypeFontGenerator {
	private final FileHandle font;

	public FreeTypeFontGenerator(FileHandle font) {
		this.font = font;
	}

	public FreeTypeBitmapFontData generateData(int size, String characters, boolean flip) {
		FreeTypeBitmapFontData data = new FreeTypeBitmapFontData();
		data.fontFile = font;
		data.flipped = flip;
		data.lineHeight = size;
		data.base = size;
		for (int i = 0; i < characters.length(); i++)
			data.glyphs.put(characters.charAt(i), new BitmapFont.Glyph(size, size, size));
		data.computeMetrics();
		int perRow = (int) Math.ceil(Math.sqrt(Math.max(1, characters.length())));
		data.region = new TextureRegion(new Texture(new Pixmap(perRow * size, perRow * size, Pixmap.Format.RGBA8888)));
		return data;
	}

	public BitmapFont generateFont(int size, String characters, boolean flip) {
		FreeTypeBitmapFontData data = generateData(size, characters, flip);
		return new BitmapFont(data, data.getTextureRegion(), false);
	}

	/**
	 * Frees nothing here; the libgdx generator releases its native FreeType face.
	 */
	public void dispose() {
	}

	public static class FreeTypeBitmapFontData extends BitmapFont.BitmapFontData {
		TextureRegion region;

		public TextureRegion getTextureRegion() {
			return region;
		}
	}
}

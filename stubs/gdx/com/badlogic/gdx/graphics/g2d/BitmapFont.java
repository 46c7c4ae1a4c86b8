// Stand-in for the early libgdx (0.9.x API) that the game is written on; it draws nothing.
package com.badlogic.gdx.graphics.g2d;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.utils.Disposable;

/**
 * A font whose metrics come from a BMFont text .fnt file (common lineHeight/base, page file, char
 * xadvance/height). Text bounds are computed from them; nothing is drawn. Characters the font lacks
 * take no room.
 */
public class BitmapFont implements Disposable {
	/**
	 * Measures text from the font's metrics but never paints; draw and drawMultiLine only return
	 * bounds. The .fnt reader keeps only the line height, the base, the first page file and each
	 * glyph's advance and size. It skips the kerning pairs and glyph offsets that libgdx reads, so
	 * widths never include kerning.
	 */
	private static final String CAP_CHARS = "MNBDCEFKAGHIJLOPQRSTUVWXYZ";

	private final BitmapFontData data;
	private final TextureRegion region;
	private final Color color = new Color(1, 1, 1, 1);
	private float scaleX = 1, scaleY = 1;

	/** A plain built-in font: 16 pixels a line, every printable ASCII character 8 pixels wide. */
	public BitmapFont() {
		// libgdx's no-argument constructor loads its bundled default font; this one makes up fixed
		// metrics and a blank page with no image.
		data = new BitmapFontData();
		data.lineHeight = 16;
		data.base = 13;
		for (char c = 32; c < 127; c++)
			data.glyphs.put(c, new Glyph(8, Character.isUpperCase(c) ? 11 : 9, 8));
		data.computeMetrics();
		region = new TextureRegion(new Texture(new Pixmap(256, 128, Pixmap.Format.RGBA8888)));
	}

	public BitmapFont(FileHandle fontFile, boolean flip) {
		data = new BitmapFontData(fontFile, flip);
		region = new TextureRegion(new Texture(data.imageFile));
	}

	public BitmapFont(BitmapFontData data, TextureRegion region, boolean integer) {
		this.data = data;
		this.region = region;
	}

	private float width(CharSequence str, int start, int end) {
		float width = 0;
		for (int i = start; i < end; i++) {
			Glyph glyph = data.glyphs.get(str.charAt(i));
			if (glyph != null) width += glyph.xadvance;
		}
		return width * scaleX;
	}

	/** Width of the text on one line, height of a capital letter. */
	public TextBounds getBounds(CharSequence str) {
		TextBounds bounds = new TextBounds();
		bounds.width = width(str, 0, str.length());
		bounds.height = getCapHeight();
		return bounds;
	}

	/** Lines split at newlines: the widest line, and the cap height plus a line height per further line. */
	public TextBounds getMultiLineBounds(CharSequence str) {
		TextBounds bounds = new TextBounds();
		int start = 0, lines = 0;
		while (start <= str.length()) {
			int end = indexOf(str, '\n', start);
			bounds.width = Math.max(bounds.width, width(str, start, end));
			lines++;
			start = end + 1;
		}
		bounds.height = getCapHeight() + (lines - 1) * getLineHeight();
		return bounds;
	}

	/** As getMultiLineBounds, also breaking lines longer than wrapWidth (at a space if there is one). */
	public TextBounds getWrappedBounds(CharSequence str, float wrapWidth) {
		TextBounds bounds = new TextBounds();
		int start = 0, lines = 0, length = str.length();
		while (start <= length) {
			int newline = indexOf(str, '\n', start);
			int lineEnd = newline;
			if (width(str, start, newline) > wrapWidth) {
				int fit = start + 1;
				while (fit < newline && width(str, start, fit + 1) <= wrapWidth)
					fit++;
				lineEnd = fit;
				for (int i = fit; i > start; i--)
					if (i < newline && Character.isWhitespace(str.charAt(i))) {
						lineEnd = i;
						break;
					}
			}
			int trimmed = lineEnd;
			while (trimmed > start && Character.isWhitespace(str.charAt(trimmed - 1)))
				trimmed--;
			bounds.width = Math.max(bounds.width, width(str, start, trimmed));
			lines++;
			if (lineEnd == newline) {
				start = newline + 1;
			} else {
				start = lineEnd;
				while (start < newline && Character.isWhitespace(str.charAt(start)))
					start++;
			}
		}
		bounds.height = getCapHeight() + (lines - 1) * getLineHeight();
		return bounds;
	}

	private static int indexOf(CharSequence str, char c, int start) {
		for (int i = start; i < str.length(); i++)
			if (str.charAt(i) == c) return i;
		return str.length();
	}

	/**
	 * Unlike libgdx, nothing is drawn at x and y.
	 */
	public TextBounds draw(SpriteBatch batch, CharSequence str, float x, float y) {
		return getBounds(str);
	}

	public TextBounds drawMultiLine(SpriteBatch batch, CharSequence str, float x, float y) {
		return getMultiLineBounds(str);
	}

	public float getLineHeight() {
		return data.lineHeight * scaleY;
	}

	public float getCapHeight() {
		return data.capHeight * scaleY;
	}

	public void setScale(float scaleXY) {
		setScale(scaleXY, scaleXY);
	}

	public void setScale(float scaleX, float scaleY) {
		this.scaleX = scaleX;
		this.scaleY = scaleY;
	}

	public float getScaleX() {
		return scaleX;
	}

	public float getScaleY() {
		return scaleY;
	}

	public void setColor(Color color) {
		this.color.set(color);
	}

	public void setColor(float r, float g, float b, float a) {
		color.set(r, g, b, a);
	}

	public Color getColor() {
		return color;
	}

	public TextureRegion getRegion() {
		return region;
	}

	public void dispose() {
		region.getTexture().dispose();
	}

	public static class TextBounds {
		public float width, height;

		public TextBounds() {
		}

		public TextBounds(TextBounds bounds) {
			set(bounds);
		}

		public void set(TextBounds bounds) {
			width = bounds.width;
			height = bounds.height;
		}
	}

	public static class Glyph {
		public int xadvance, width, height;

		public Glyph(int xadvance, int height, int width) {
			this.xadvance = xadvance;
			this.height = height;
			this.width = width;
		}
	}

	/** The metrics of a font, read from a .fnt file or filled in by a generator. */
	public static class BitmapFontData {
		public float lineHeight, base, capHeight = 1;
		public FileHandle fontFile, imageFile;
		public boolean flipped;
		public final Map<Character, Glyph> glyphs = new HashMap<Character, Glyph>();

		public BitmapFontData() {
		}

		public BitmapFontData(FileHandle fontFile, boolean flip) {
			this.fontFile = fontFile;
			flipped = flip;
			BufferedReader reader = null;
			try {
				reader = new BufferedReader(new InputStreamReader(fontFile.read(), "UTF-8"));
				String line;
				while ((line = reader.readLine()) != null) {
					line = line.trim();
					if (line.startsWith("common ")) {
						lineHeight = value(line, "lineHeight");
						base = value(line, "base");
					} else if (line.startsWith("page ") && imageFile == null) {
						imageFile = fontFile.parent().child(text(" " + line, " file"));
					} else if (line.startsWith("char ")) {
						glyphs.put((char) value(line, "id"),
								new Glyph(value(line, "xadvance"), value(line, "height"), value(line, "width")));
					}
				}
			} catch (IOException e) {
				throw new RuntimeException("Error loading font file: " + fontFile, e);
			} finally {
				if (reader != null) try {
					reader.close();
				} catch (IOException ignored) {
				}
			}
			computeMetrics();
		}

		/** capHeight: the height of the first capital letter present, else of the tallest glyph. */
		public void computeMetrics() {
			Glyph capGlyph = null;
			for (int i = 0; i < CAP_CHARS.length() && capGlyph == null; i++)
				capGlyph = glyphs.get(CAP_CHARS.charAt(i));
			if (capGlyph != null) {
				capHeight = capGlyph.height;
			} else {
				for (Glyph glyph : glyphs.values())
					capHeight = Math.max(capHeight, glyph.height);
			}
		}

		private static String text(String line, String key) {
			int start = line.indexOf(key + "=");
			if (start == -1) return "";
			start += key.length() + 1;
			if (start >= line.length()) return "";
			if (line.charAt(start) == '"') {
				int end = line.indexOf('"', start + 1);
				return line.substring(start + 1, end == -1 ? line.length() : end);
			}
			int end = line.indexOf(' ', start);
			return line.substring(start, end == -1 ? line.length() : end);
		}

		private static int value(String line, String key) {
			String text = text(" " + line, " " + key).trim();
			return text.length() == 0 ? 0 : Integer.parseInt(text);
		}
	}
}

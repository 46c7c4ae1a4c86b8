// Stand-in for the early libgdx (0.9.x API) that the game is written on; it draws nothing.
package com.badlogic.gdx.graphics.g2d;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.utils.Disposable;

/**
 * The regions of a libgdx pack file: a blank line, the page image name and its format/filter/repeat
 * lines, then per region its name and its rotate/xy/size/orig/offset/index lines. Page images are
 * loaded from the images folder (by default the pack file's folder).
 */
public class TextureAtlas implements Disposable {
	/**
	 * Regions are found and sorted by name and index as in libgdx. Each page texture is built
	 * straight from its image file, though, and the format, filter and repeat lines are read past
	 * without being applied to it.
	 */
	private static final List<String> REGION_KEYS = Arrays.asList("rotate", "xy", "size", "orig", "offset", "index",
			"split", "pad");

	private final List<Texture> textures = new ArrayList<Texture>();
	private final List<AtlasRegion> regions = new ArrayList<AtlasRegion>();

	public TextureAtlas(String internalPackFile) {
		this(Gdx.files.internal(internalPackFile));
	}

	public TextureAtlas(FileHandle packFile) {
		this(packFile, packFile.parent());
	}

	public TextureAtlas(FileHandle packFile, FileHandle imagesDir) {
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new InputStreamReader(packFile.read(), "UTF-8"));
			Texture page = null;
			AtlasRegion region = null;
			String line;
			while ((line = reader.readLine()) != null) {
				if (line.trim().length() == 0) {
					page = null;
					region = null;
					continue;
				}
				if (page == null) {
					page = new Texture(imagesDir.child(line.trim()));
					textures.add(page);
					continue;
				}
				int colon = line.indexOf(':');
				String key = colon == -1 ? null : line.substring(0, colon).trim();
				if (key == null || !REGION_KEYS.contains(key) && !key.equals("format") && !key.equals("filter")
						&& !key.equals("repeat")) {
					region = new AtlasRegion(page, 0, 0, 0, 0);
					region.name = line.trim();
					regions.add(region);
					continue;
				}
				if (region == null) continue; // a page line: format, filter, repeat, size
				String[] values = line.substring(colon + 1).split(",");
				if (key.equals("rotate")) {
					region.rotate = Boolean.parseBoolean(values[0].trim());
				} else if (key.equals("xy")) {
					region.setRegionX(parse(values, 0));
					region.setRegionY(parse(values, 1));
				} else if (key.equals("size")) {
					region.packedWidth = parse(values, 0);
					region.packedHeight = parse(values, 1);
					region.originalWidth = region.packedWidth;
					region.originalHeight = region.packedHeight;
					region.setRegionWidth(region.rotate ? region.packedHeight : region.packedWidth);
					region.setRegionHeight(region.rotate ? region.packedWidth : region.packedHeight);
				} else if (key.equals("orig")) {
					region.originalWidth = parse(values, 0);
					region.originalHeight = parse(values, 1);
				} else if (key.equals("offset")) {
					region.offsetX = parse(values, 0);
					region.offsetY = parse(values, 1);
				} else if (key.equals("index")) {
					region.index = parse(values, 0);
				}
			}
		} catch (IOException e) {
			throw new RuntimeException("Error reading pack file: " + packFile, e);
		} finally {
			if (reader != null) try {
				reader.close();
			} catch (IOException ignored) {
			}
		}
		// Regions of one name come in index order; regions without an index (-1) go last.
		Collections.sort(regions, new Comparator<AtlasRegion>() {
			public int compare(AtlasRegion r1, AtlasRegion r2) {
				int i1 = r1.index == -1 ? Integer.MAX_VALUE : r1.index;
				int i2 = r2.index == -1 ? Integer.MAX_VALUE : r2.index;
				return i1 < i2 ? -1 : i1 == i2 ? 0 : 1;
			}
		});
	}

	private static int parse(String[] values, int i) {
		return Integer.parseInt(values[i].trim());
	}

	public List<AtlasRegion> getRegions() {
		return regions;
	}

	/** The first region of that name, or null. */
	public AtlasRegion findRegion(String name) {
		for (AtlasRegion region : regions)
			if (region.name.equals(name)) return region;
		return null;
	}

	public AtlasRegion findRegion(String name, int index) {
		for (AtlasRegion region : regions)
			if (region.name.equals(name) && region.index == index) return region;
		return null;
	}

	public List<AtlasRegion> findRegions(String name) {
		List<AtlasRegion> matched = new ArrayList<AtlasRegion>();
		for (AtlasRegion region : regions)
			if (region.name.equals(name)) matched.add(new AtlasRegion(region));
		return matched;
	}

	public List<Sprite> createSprites() {
		List<Sprite> sprites = new ArrayList<Sprite>();
		for (AtlasRegion region : regions)
			sprites.add(new AtlasSprite(region));
		return sprites;
	}

	public List<Sprite> createSprites(String name) {
		List<Sprite> sprites = new ArrayList<Sprite>();
		for (AtlasRegion region : regions)
			if (region.name.equals(name)) sprites.add(new AtlasSprite(region));
		return sprites;
	}

	public Sprite createSprite(String name) {
		AtlasRegion region = findRegion(name);
		return region == null ? null : new AtlasSprite(region);
	}

	public Sprite createSprite(String name, int index) {
		AtlasRegion region = findRegion(name, index);
		return region == null ? null : new AtlasSprite(region);
	}

	public void dispose() {
		for (Texture texture : textures)
			texture.dispose();
		textures.clear();
	}

	/** A region of a page with what the pack file says of it. */
	public static class AtlasRegion extends TextureRegion {
		public String name;
		public int index = -1;
		public float offsetX, offsetY;
		public int packedWidth, packedHeight;
		public int originalWidth, originalHeight;
		public boolean rotate;

		public AtlasRegion(Texture texture, int x, int y, int width, int height) {
			super(texture, x, y, width, height);
			packedWidth = originalWidth = width;
			packedHeight = originalHeight = height;
		}

		public AtlasRegion(AtlasRegion region) {
			setRegion(region);
			name = region.name;
			index = region.index;
			offsetX = region.offsetX;
			offsetY = region.offsetY;
			packedWidth = region.packedWidth;
			packedHeight = region.packedHeight;
			originalWidth = region.originalWidth;
			originalHeight = region.originalHeight;
			rotate = region.rotate;
		}
	}

	/** A sprite made from an atlas region, placed at the region's offset. */
	public static class AtlasSprite extends Sprite {
		final AtlasRegion region;

		public AtlasSprite(AtlasRegion region) {
			super(region);
			this.region = new AtlasRegion(region);
			setOrigin(region.originalWidth / 2f, region.originalHeight / 2f);
			setBounds(region.offsetX, region.offsetY, region.getRegionWidth(), region.getRegionHeight());
		}

		public AtlasRegion getAtlasRegion() {
			return region;
		}
	}
}

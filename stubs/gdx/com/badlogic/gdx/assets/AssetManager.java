// Stand-in for the early libgdx (0.9.x API) that the game is written on; it draws nothing.
package com.badlogic.gdx.assets;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Disposable;

/**
 * Loads Textures, TextureAtlases, BitmapFonts, Music and Sounds from internal files. load() queues,
 * update() loads the whole queue at once. An asset loaded n times stays until unloaded n times.
 */
public class AssetManager implements Disposable {
	private final Map<String, Class<?>> queue = new LinkedHashMap<String, Class<?>>();
	private final Map<String, Object> assets = new HashMap<String, Object>();
	private final Map<String, Integer> refCounts = new HashMap<String, Integer>();
	private final Map<String, Class<?>> types = new HashMap<String, Class<?>>();
	private int toLoad, loaded;

	public synchronized void load(String fileName, Class<?> type) {
		if (queue.containsKey(fileName)) return;
		if (assets.containsKey(fileName)) {
			refCounts.put(fileName, refCounts.get(fileName) + 1);
			return;
		}
		queue.put(fileName, type);
		toLoad++;
	}

	/** Loads every queued asset; true when nothing is left to load. */
	public synchronized boolean update() {
		// Creates every queued asset in this one call, on the calling thread, so update() always
		// returns true; libgdx's AssetManager loads a step per call, partly on a worker thread,
		// and returns false until all is loaded.
		Iterator<Map.Entry<String, Class<?>>> entries = queue.entrySet().iterator();
		while (entries.hasNext()) {
			Map.Entry<String, Class<?>> entry = entries.next();
			entries.remove();
			assets.put(entry.getKey(), create(entry.getKey(), entry.getValue()));
			refCounts.put(entry.getKey(), 1);
			types.put(entry.getKey(), entry.getValue());
			loaded++;
		}
		toLoad = loaded = 0;
		return true;
	}

	private Object create(String fileName, Class<?> type) {
		FileHandle file = Gdx.files.internal(fileName);
		if (type == Texture.class) return new Texture(file);
		if (type == TextureAtlas.class) return new TextureAtlas(file);
		if (type == BitmapFont.class) return new BitmapFont(file, false);
		if (type == Music.class) return Gdx.audio.newMusic(file);
		if (type == Sound.class) return Gdx.audio.newSound(file);
		// Only these five types load here; libgdx also has loaders for other types, such as
		// Pixmap.
		throw new RuntimeException("No loader for type: " + type.getSimpleName());
	}

	public void finishLoading() {
		while (!update())
			;
	}

	@SuppressWarnings("unchecked")
	public synchronized <T> T get(String fileName, Class<T> type) {
		Object asset = assets.get(fileName);
		if (asset == null) throw new RuntimeException("Asset not loaded: " + fileName);
		return (T) asset;
	}

	public synchronized boolean isLoaded(String fileName) {
		return assets.containsKey(fileName);
	}

	/** The type an asset was queued or loaded as; null for one that is neither. */
	public synchronized Class<?> getAssetType(String fileName) {
		return queue.containsKey(fileName) ? queue.get(fileName) : types.get(fileName);
	}

	public synchronized float getProgress() {
		return toLoad == 0 ? 1 : Math.min(1, loaded / (float) toLoad);
	}

	public synchronized int getQueuedAssets() {
		return queue.size();
	}

	public synchronized void unload(String fileName) {
		if (queue.remove(fileName) != null) {
			toLoad--;
			return;
		}
		Object asset = assets.get(fileName);
		if (asset == null) throw new RuntimeException("Asset not loaded: " + fileName);
		int count = refCounts.get(fileName) - 1;
		if (count > 0) {
			refCounts.put(fileName, count);
			return;
		}
		assets.remove(fileName);
		refCounts.remove(fileName);
		types.remove(fileName);
		if (asset instanceof Disposable) ((Disposable) asset).dispose();
	}

	public synchronized void clear() {
		queue.clear();
		for (Object asset : assets.values())
			if (asset instanceof Disposable) ((Disposable) asset).dispose();
		assets.clear();
		refCounts.clear();
		types.clear();
		toLoad = loaded = 0;
	}

	public synchronized void dispose() {
		clear();
	}
}

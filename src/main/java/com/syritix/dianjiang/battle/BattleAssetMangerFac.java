package com.syritix.dianjiang.battle;

import com.badlogic.gdx.assets.AssetManager;

/**
 * The AssetManager shared by the battle screens and layers. dispose() releases everything it
 * loaded; the next getInstance() starts a new one.
 */
public class BattleAssetMangerFac {

	private static AssetManager assetManager;

	public static AssetManager getInstance() {
		// Created lazily; the check is not synchronized, so callers should stay on one thread.
		if (assetManager == null) {
			assetManager = new AssetManager();
		}
		return assetManager;
	}

	public static void dispose() {
		if (assetManager != null) {
			assetManager.dispose();
			// Cleared so the next getInstance builds a fresh manager instead of returning a
			// disposed one.
			assetManager = null;
		}
	}
}

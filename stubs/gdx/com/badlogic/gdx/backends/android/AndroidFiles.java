// Stand-in for the Android backend of the early libgdx (0.9.x API); it draws nothing and plays no sound.
package com.badlogic.gdx.backends.android;

import android.content.res.AssetManager;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.files.FileHandle;

class AndroidFiles implements Files {
	private final AssetManager assets;

	AndroidFiles(AssetManager assets) {
		this.assets = assets;
	}

	public FileHandle internal(String path) {
		return new AndroidFileHandle(assets, path);
	}
}

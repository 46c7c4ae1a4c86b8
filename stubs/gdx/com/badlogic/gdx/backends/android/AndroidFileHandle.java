// Stand-in for the Android backend of the early libgdx (0.9.x API); it draws nothing and plays no sound.
package com.badlogic.gdx.backends.android;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import android.content.res.AssetManager;
import android.os.Environment;

import com.badlogic.gdx.files.FileHandle;

/** An internal file: looked up in the APK assets first, then under the external storage root. */
class AndroidFileHandle extends FileHandle {
	private final AssetManager assets;
	private final String assetPath;

	AndroidFileHandle(AssetManager assets, String path) {
		super(new File(Environment.getExternalStorageDirectory(), path));
		this.assets = assets;
		String p = path.replace('\\', '/');
		while (p.startsWith("/"))
			p = p.substring(1);
		while (p.endsWith("/"))
			p = p.substring(0, p.length() - 1);
		assetPath = p;
	}

	private boolean isAssetFile() {
		try {
			assets.open(assetPath).close();
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	private String[] assetList() {
		try {
			String[] names = assets.list(assetPath);
			return names == null ? new String[0] : names;
		} catch (IOException e) {
			return new String[0];
		}
	}

	@Override
	public String path() {
		return assetPath;
	}

	@Override
	public boolean exists() {
		return isAssetFile() || assetList().length > 0 || file.exists();
	}

	@Override
	public boolean isDirectory() {
		if (isAssetFile()) return false;
		return assetList().length > 0 || file.isDirectory();
	}

	@Override
	public long length() {
		if (!isAssetFile()) return file.length();
		return readBytes().length;
	}

	@Override
	public InputStream read() {
		try {
			return assets.open(assetPath);
		} catch (IOException e) {
			return super.read();
		}
	}

	@Override
	protected String[] listNames() {
		String[] names = assetList();
		return names.length > 0 ? names : super.listNames();
	}

	@Override
	public FileHandle child(String name) {
		return new AndroidFileHandle(assets, assetPath.length() == 0 ? name : assetPath + "/" + name);
	}

	@Override
	public FileHandle parent() {
		int slash = assetPath.lastIndexOf('/');
		return new AndroidFileHandle(assets, slash == -1 ? "" : assetPath.substring(0, slash));
	}
}

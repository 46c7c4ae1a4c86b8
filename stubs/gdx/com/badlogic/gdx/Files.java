// Stand-in for the early libgdx (0.9.x API) that the game is written on; it draws nothing.
package com.badlogic.gdx;

import com.badlogic.gdx.files.FileHandle;

public interface Files {
	/** A file of the application's own data (APK assets, then the external storage root). */
	public FileHandle internal(String path);
}

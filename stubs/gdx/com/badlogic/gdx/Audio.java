// Stand-in for the early libgdx (0.9.x API) that the game is written on; it draws nothing.
package com.badlogic.gdx;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;

public interface Audio {
	public Music newMusic(FileHandle file);

	public Sound newSound(FileHandle file);
}

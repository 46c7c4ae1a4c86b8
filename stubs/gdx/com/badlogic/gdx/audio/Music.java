// Stand-in for the early libgdx (0.9.x API) that the game is written on; it draws nothing.
package com.badlogic.gdx.audio;

import com.badlogic.gdx.utils.Disposable;

/** Streamed music; the stand-in's is silent but keeps its state. */
public interface Music extends Disposable {
	public void play();

	public void pause();

	public void stop();

	public boolean isPlaying();

	public void setLooping(boolean isLooping);

	public boolean isLooping();

	public void setVolume(float volume);

	public float getVolume();
}

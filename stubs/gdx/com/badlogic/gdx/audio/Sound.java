// Stand-in for the early libgdx (0.9.x API) that the game is written on; it draws nothing.
package com.badlogic.gdx.audio;

import com.badlogic.gdx.utils.Disposable;

/** A sound effect; the stand-in's is silent. play returns an id for stop(long). */
public interface Sound extends Disposable {
	public long play();

	public long play(float volume);

	public void stop();

	public void stop(long soundId);
}

// Stand-in for the Android backend of the early libgdx (0.9.x API); it draws nothing and plays no sound.
package com.badlogic.gdx.backends.android;

import com.badlogic.gdx.Audio;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;

/** Silent music and sounds that keep their state. */
class AndroidAudio implements Audio {
	public Music newMusic(FileHandle file) {
		return new SilentMusic();
	}

	public Sound newSound(FileHandle file) {
		return new SilentSound();
	}

	static class SilentMusic implements Music {
		private boolean playing, looping;
		private float volume = 1;

		public void play() {
			playing = true;
		}

		public void pause() {
			playing = false;
		}

		public void stop() {
			playing = false;
		}

		public boolean isPlaying() {
			return playing;
		}

		public void setLooping(boolean isLooping) {
			looping = isLooping;
		}

		public boolean isLooping() {
			return looping;
		}

		public void setVolume(float volume) {
			this.volume = volume;
		}

		public float getVolume() {
			return volume;
		}

		public void dispose() {
			playing = false;
		}
	}

	static class SilentSound implements Sound {
		private long lastId;

		public long play() {
			return play(1);
		}

		public long play(float volume) {
			return ++lastId;
		}

		public void stop() {
		}

		public void stop(long soundId) {
		}

		public void dispose() {
		}
	}
}

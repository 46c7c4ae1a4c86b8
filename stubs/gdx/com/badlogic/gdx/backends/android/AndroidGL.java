// Stand-in for the Android backend of the early libgdx (0.9.x API); it draws nothing and plays no sound.
package com.badlogic.gdx.backends.android;

import java.nio.Buffer;

import com.badlogic.gdx.graphics.GL11;
import com.badlogic.gdx.graphics.GL20;

/** GL calls that do nothing. */
class AndroidGL implements GL11, GL20 {
	public void glClear(int mask) {
	}

	public void glClearColor(float red, float green, float blue, float alpha) {
	}

	public void glEnable(int cap) {
	}

	public void glEnableClientState(int array) {
	}

	public void glDisableClientState(int array) {
	}

	public void glVertexPointer(int size, int type, int stride, Buffer pointer) {
	}

	public void glColor4f(float red, float green, float blue, float alpha) {
	}

	public void glPointSize(float size) {
	}

	public void glDrawElements(int mode, int count, int type, Buffer indices) {
	}
}

// Stand-in for the early libgdx (0.9.x API) that the game is written on; it draws nothing.
package com.badlogic.gdx;

import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.GL11;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.GLCommon;

/** The back-end objects, set by AndroidApplication.initialize. */
public class Gdx {
	public static Application app;
	public static Graphics graphics;
	public static Input input;
	public static Files files;
	public static Audio audio;
	public static GLCommon gl;
	public static GL10 gl10;
	public static GL11 gl11;
	public static GL20 gl20;
}

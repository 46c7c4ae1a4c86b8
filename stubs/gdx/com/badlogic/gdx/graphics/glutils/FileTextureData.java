// Stand-in for the early libgdx (0.9.x API) that the game is written on; it draws nothing.
package com.badlogic.gdx.graphics.glutils;

public class FileTextureData {
	/** Whether textures are copied to power-of-two sizes; nothing is uploaded here. */
	public static boolean copyToPOT;
}

// Stand-in for the early libgdx (0.9.x API) that the game is written on; it draws nothing.
package com.badlogic.gdx.graphics;

/** Only named as a field type by the game. */
public class Mesh {
}

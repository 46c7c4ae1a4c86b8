/*
 * Fixed local positions of the nine garden slots, indexed like FieldCell's index, with entry 8 at
 * the center.
 */
package com.syritix.dianjiang.ui.garden;

import com.badlogic.gdx.math.Vector2;

public class FieldPos {
	public static Vector2[]  fieldPos ={new Vector2(85,55),new Vector2(000,108)
		,new Vector2(90,163),new Vector2(177,215),
		new Vector2(263,163),new Vector2(355,110),new Vector2(268,55)
		,new Vector2(177,0),new Vector2(175,108)};
	
}

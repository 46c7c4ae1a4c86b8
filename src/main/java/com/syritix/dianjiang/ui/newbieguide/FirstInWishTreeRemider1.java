/*
 * Circles a spot and shows a text box about the wish-tree sapling needing water, adding no
 * listener or touch handling.
 */
package com.syritix.dianjiang.ui.newbieguide;

import com.badlogic.gdx.math.Vector2;

public class FirstInWishTreeRemider1 extends NewGuideLightGroup
{
	public FirstInWishTreeRemider1()
	{
		initWithCircleLight(new Vector2(300f,300f),90,RemindType.NONE);
		setTextBox("現在的許願樹是\n幼苗形態,需要\n澆水才會長大", 
				new Vector2(250f,400f), null);
	}
}

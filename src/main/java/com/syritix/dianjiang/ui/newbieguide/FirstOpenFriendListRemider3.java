/*
 * Final step of the player-list guide: it highlights a 167.96875 by 35 rectangle with a finger
 * pointer and a three-line text box, and adds no listener or touch handling of its own.
 */
package com.syritix.dianjiang.ui.newbieguide;

import com.badlogic.gdx.math.Vector2;

public class FirstOpenFriendListRemider3 extends NewGuideLightGroup
{
	public FirstOpenFriendListRemider3()
	{
		initWithRectangleLight(new Vector2(231.25f, 253.75f), new Vector2(167.96875f, 35), RemindType.FINGER);
		setTextBox("這里是相關的快\n捷操作,現在先\n把他添加好友吧", 
				new Vector2(367.1875f, 250f), 
				new Vector2(0.8f, 0.7f));
	}
}

/*
 * Second step of the player-list guide. It highlights an 82.8125 by 66.25 rectangle at (231.25,
 * 318.75) with a hint about tapping an avatar. Any touch on this group replaces it with
 * FirstOpenFriendListRemider3 under the same parent.
 */
package com.syritix.dianjiang.ui.newbieguide;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;

public class FirstOpenFriendListRemider2 extends NewGuideLightGroup
{
	public FirstOpenFriendListRemider2()
	{
		initWithRectangleLight(new Vector2(231.25f, 318.75f), new Vector2(82.8125f, 66.25f), RemindType.NONE);
		setTextBox("點擊頭像可以查\n看對方的詳細信\n息", 
				new Vector2(292.96875f, 309.375f), 
				new Vector2(0.8f, 0.7f));
	}
	
	@Override
	public boolean touchDown(float x, float y, int pointer)
	{
		Group parent = this.parent;
		remove();
		parent.addActor(new FirstOpenFriendListRemider3());
		return super.touchDown(x, y, pointer);
	}
}

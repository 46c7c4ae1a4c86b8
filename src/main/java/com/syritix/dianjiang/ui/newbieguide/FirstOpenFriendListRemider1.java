/*
 * Opens the three-step player-list guide. A rectangle highlight sits over the player-list control,
 * with a black five-line hint. Tapping it removes this step, presses "playersMenue" and adds
 * FirstOpenFriendListRemider2 to the same parent.
 */
package com.syritix.dianjiang.ui.newbieguide;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.util.SuperImage;
import com.syritix.dianjiang.util.SuperImage.SuperListener;

public class FirstOpenFriendListRemider1 extends NewGuideLightGroup
{
	public FirstOpenFriendListRemider1()
	{
		float lightX = 750f;
		float lightY = 368.75f;
		initWithRectangleLight(new Vector2(lightX, lightY), new Vector2(46.875f, 93.75f), RemindType.NONE, new Color(1f, 230f/255f, 164f/255f, 1f));
		setXiaoChanTextBox(new Vector2(453.125f, 175f));
		addText();
		setListener(new SuperListener()
		{
			@Override
			public void go(SuperImage actor)
			{
				// The outer instance's parent is read before remove(), so the menu lookup and the
				// next step both use the group this step sat in.
				Group parent = FirstOpenFriendListRemider1.this.parent;
				remove();
				((SuperImage)parent.findActor("playersMenue")).touchUp(1f, 1f, 0);
				parent.addActor(new FirstOpenFriendListRemider2());
			}
		});
	}

	private void addText()
	{
		Label text = new Label("恭喜開啟玩家列表,\n現在就能知道有誰在\n一起遊戲啦.\n點這里呼出玩家列\n表吧", 
				new LabelStyle(Assets.font, Color.BLACK));
		// The text is black and scaled to 70%, smaller than the red 80% text of other guides, to
		// fit five lines.
		text.setScale(0.7f, 0.7f);
		text.x = 583.59375f;
		text.y = 285.625f;
		addActor(text);
	}
}

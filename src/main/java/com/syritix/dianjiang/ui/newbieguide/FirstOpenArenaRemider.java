/*
 * Circles the arena entry when the arena first opens, and shows a text box and a red message. When
 * its listener fires, it removes and releases itself, then replays a touch release on the actor
 * named arena as if the player had lifted a finger there.
 */
package com.syritix.dianjiang.ui.newbieguide;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.util.SuperImage;

public class FirstOpenArenaRemider extends NewGuideLightGroup
{
	public FirstOpenArenaRemider()
	{
		initWithCircleLight(new Vector2(15.625f,75f),70,RemindType.NONE);
		setXiaoChanTextBox(true, new Vector2(78.125f,45f),null);
		addText();
		setListener(new SuperImage.SuperListener()
		{
			@Override
			public void go(SuperImage image) 
			{
				Stage stage = getStage();
				remove();
				removeResource();
				((SuperImage)stage.findActor("arena")).touchUp(1f, 1f, 0);
			}
		});
	}
	
	private void addText()
	{
		Label text = new Label("恭喜開啟新功能競技場,\n現在可以和其他玩家切\n磋了!", 
				new Label.LabelStyle(Assets.font, new Color(1,0,0,1)));
		text.setScale(0.8f,0.8f);
		text.x =78.75f;
		text.y = 187.5f;
		addActor(text);
	}
}

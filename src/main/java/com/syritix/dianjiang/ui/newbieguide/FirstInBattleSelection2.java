/*
 * Circles the first battle entry and shows a character text box with a red prompt to go and fight
 * it. When its listener fires, it only removes itself and releases its resources, ending this
 * chain without adding another step.
 */
package com.syritix.dianjiang.ui.newbieguide;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.util.SuperImage;

public class FirstInBattleSelection2 extends NewGuideLightGroup 
{
	public FirstInBattleSelection2()
	{
		initWithCircleLight(new Vector2(250f,181.25f),90,RemindType.NONE);
		setXiaoChanTextBox(true, new Vector2(234.375f,187.5f),null);
		addText();
		setListener(new SuperImage.SuperListener()
		{
			@Override
			public void go(SuperImage image) 
			{
				getStage();
				remove();
				removeResource();
			}
		});
	}
	
	private void addText()
	{
		Label text = new Label("請前往第一個戰役,教\n訓下為禍鄉里的山賊\n吧", 
				new Label.LabelStyle(Assets.font, new Color(1,0,0,1)));
		text.setScale(0.8f,0.8f);
		text.x =237f;
		text.y = 328.75f;
		addActor(text);
	}
}

/*
 * Highlights the battle entry point with a circle and an arrow, and shows a red two-line hint.
 * Tapping the highlight removes the guide and sets the current user's battle ID to 100 and poetry
 * ID to 1. It then loads BeforeBattleScreen's resources for 1 and replaces the screen with a new
 * BeforeBattleScreen.
 */
package com.syritix.dianjiang.ui.newbieguide;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.beforebattle.BeforeBattleScreen;
import com.syritix.dianjiang.util.SuperImage;
import com.syritix.dianjiang.util.SuperImage.SuperListener;

public class FirstOpenBattleSelection2 extends NewGuideLightGroup
{
	public FirstOpenBattleSelection2()
	{
		float centerX= 573.4375f;
		// The circle's centre Y works out as 43 + 73.25 = 116.25.
		float centerY = 43f + 73.25f;
		
		initWithCircleLight(new Vector2(centerX, centerY), 90f, RemindType.ARROW);
		setRemiderPosition(new Vector2(539.0625f, 125f));
		setXiaoChanTextBox(new Vector2(390.625f, 175f));
		setText();
		this.setListener(new SuperListener()
		{
			@Override
			public void go(SuperImage actor)
			{
				remove();
				removeResource();
				DataSource.getInstance().getCurrentUser().setCurrentBattleID(100);
				// Resources are loaded before the new screen is built and swapped in below.
				BeforeBattleScreen.loadResource(1);
				DataSource.getInstance().getCurrentUser().setCurrentPoetryID(1);
				
				Assets.game.screenReplace(new BeforeBattleScreen());
			}
		});
	}
	
	private void setText()
	{
		// The label is red, scaled to 80% and placed at (515.625, 328.75), inside the text box set
		// above.
		Label text = new Label("滿足條件後可以開啟戰\n役了!", new LabelStyle(Assets.font, new Color(1f, 0f, 0f, 1f)));
		text.setScale(0.8f, 0.8f);
		text.x = 515.625f;
		text.y = 328.75f;
		this.addActor(text);
	}
}

/*
 * Announces the newly opened ghost feature with a circle highlight at (400, 10) and a red message.
 * Tapping the highlight removes the guide and clears the card new-open flag. It then puts a
 * PassPoetryRemider on the stage for the poetry before the user's maximum one.
 */
package com.syritix.dianjiang.ui.newbieguide;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.util.SuperImage;
import com.syritix.dianjiang.util.SuperImage.SuperListener;

public class FirstOpenGhostRemider extends NewGuideLightGroup
{
	public FirstOpenGhostRemider()
	{
		initWithCircleLight(new Vector2(400f, 10f), 80f, RemindType.NONE);
		setXiaoChanTextBox(true, new Vector2(420, 70), null);
		addText();
		setListener(new SuperListener()
		{
			@Override
			public void go(SuperImage actor)
			{
				// The stage is kept before remove(), because the next reminder is added to it
				// afterwards.
				Stage stage = getStage();
				remove();
		    	removeResource();
		    	DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().setCardNewOpen(false);
				// The ID passed is the user's max pid minus one; for example, a max pid of 5 gives
				// 4.
				stage.addActor(new PassPoetryRemider(DataSource.getInstance().getCurrentUser().getMaxPid() - 1));
			}
		});
	}
	
	private void addText()
	{
		Label text = new Label("恭喜開啟新功能武魂，\n現在可以獵取和裝備\n武魂了!", 
				new LabelStyle(Assets.font, new Color(1f, 0f, 0f, 1f)));
		text.setScale(0.8f, 0.8f);
		text.x = 420f;
		text.y = 215f;
		addActor(text);
	}
}

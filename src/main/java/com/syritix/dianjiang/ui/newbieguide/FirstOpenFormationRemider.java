/*
 * Announces the newly opened formation feature with a circle highlight and a red message. Tapping
 * the highlight removes the guide and simulates a release on the stage's "formation" actor.
 */
package com.syritix.dianjiang.ui.newbieguide;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.util.SuperImage;
import com.syritix.dianjiang.util.SuperImage.SuperListener;

public class FirstOpenFormationRemider extends NewGuideLightGroup
{
	
	public FirstOpenFormationRemider()
	{
		initWithCircleLight(new Vector2(312.5f, 21.875f), 100, RemindType.NONE);
		setXiaoChanTextBox(true, new Vector2(312.5f, 50f), null);
		addText();
		setListener(new SuperListener()
		{
			@Override
			public void go(SuperImage actor)
			{
				// The stage is taken before remove(), since the "formation" lookup needs it after
				// this group is detached.
				Stage stage = getStage();
				remove();
				removeResource();
				SuperImage formation = (SuperImage)stage.findActor("formation");
				formation.touchUp(1f, 1f, 0);
			}
		});
	}
	
	private void addText()
	{
		// The label is red, scaled to 80% and placed at (313.125, 205), above the text box
		// anchored at (312.5, 50).
		Label text = new Label("恭喜你開啟新功能陣法,\n現在可以招兵布陣了!", 
				new LabelStyle(Assets.font, new Color(1f, 0f, 0f, 1f)));
		text.setScale(0.8f, 0.8f);
		text.x = 313.125f;
		text.y = 205f;
		addActor(text);
	}
}

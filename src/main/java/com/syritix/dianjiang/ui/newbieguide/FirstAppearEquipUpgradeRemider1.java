/*
 * Circles the upgrade button with no marker, and shows a text box and a red prompt. When its
 * listener fires, it removes itself and replays a touch release on the actor named qiang, adding
 * no further step.
 */
package com.syritix.dianjiang.ui.newbieguide;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.util.SuperImage;

public class FirstAppearEquipUpgradeRemider1 extends NewGuideLightGroup 
{
	public FirstAppearEquipUpgradeRemider1()
	{
		initWithCircleLight(new Vector2(218.75f,75f),90,RemindType.NONE);
		setXiaoChanTextBox(true, new Vector2(242.1875f,31.25f),null);
		addText();
		setListener(new SuperImage.SuperListener()
		{
			@Override
			public void go(SuperImage image) 
			{
				// Captured before remove() because the lookup below runs after this group has left
				// the stage.
				Stage stage = getStage();
				remove();
				((SuperImage)stage.findActor("qiang")).touchUp(1f, 1f, 0);
			}
		});
	}
	
	private void addText()
	{
		Label text = new Label("請點擊強化按鈕升級裝\n備吧!", 
				new Label.LabelStyle(Assets.font, new Color(1,0,0,1)));
		text.setScale(0.8f,0.8f);
		text.x =244.8125f;
		text.y = 185f;
		addActor(text);
	}
}

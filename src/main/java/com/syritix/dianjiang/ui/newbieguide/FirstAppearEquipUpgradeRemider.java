/*
 * Circles a spot with an arrow when equipment upgrading first opens, and shows a text box with a
 * red message. When its listener fires, it removes and releases itself, replays a touch release on
 * the actor named wuju with pointer 1, then adds FirstAppearEquipUpgradeRemider1.
 */
package com.syritix.dianjiang.ui.newbieguide;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.util.SuperImage;

public class FirstAppearEquipUpgradeRemider extends NewGuideLightGroup 
{
	public FirstAppearEquipUpgradeRemider()
	{
		initWithCircleLight(new Vector2(193.75f,27.5f),100,RemindType.ARROW);
		setRemiderPosition(new Vector2(205/1.28f,66.875f));
		setXiaoChanTextBox(true, new Vector2(218.75f,50f),null);
		addText();
		setListener(new SuperImage.SuperListener()
		{
			@Override
			public void go(SuperImage image) 
			{
				// Taken before remove() detaches this group, so the lookup and the handoff can
				// still use the stage.
				Stage stage = getStage();
				remove();
				removeResource();
				((SuperImage)stage.findActor("wuju")).touchUp(1f, 1f, 1);
				stage.addActor(new FirstAppearEquipUpgradeRemider1());
			}
		});
	}
	
	private void addText()
	{
		Label text = new Label("恭喜開啟裝備升級功能,\n點擊強化按扭升級裝備\n吧!", 
				new Label.LabelStyle(Assets.font, new Color(1,0,0,1)));
		text.setScale(0.8f,0.8f);
		text.x =216.375f;
		text.y = 190f;
		addActor(text);
	}
}

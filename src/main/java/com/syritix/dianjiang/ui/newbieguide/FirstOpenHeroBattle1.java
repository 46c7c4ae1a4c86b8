/*
 * First of two hero-battle guide steps. It shows a circle highlight and red text on hero battles.
 * The first touch swaps the text for a difficulty warning. The second removes this step and adds
 * FirstOpenHeroBattle2 to the stage.
 */
package com.syritix.dianjiang.ui.newbieguide;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.syritix.dianjiang.app.Assets;

public class FirstOpenHeroBattle1 extends NewGuideLightGroup
{
	private Label textLabel;
	/**
	 * The field counts touches; the value 1 changes the text and the value 2 moves on to the next
	 * step.
	 */
	private int count = 0;
	
	public FirstOpenHeroBattle1()
	{
		initWithCircleLight(new Vector2(203.125f, 356.25f), 90F, RemindType.NONE);
		setXiaoChanTextBox(true, new Vector2(289.0625f, 237.5f), null);
		addText("除普通戰役外,通關英\n雄戰役可是能獲得高級\n武將和稀有素材的哦\n   ");
	}
	
	@Override
	public boolean touchDown(float x, float y, int pointer)
	{
		count++;
		if(count == 1)
		{
			textLabel.setText("但是英雄戰役的難度較\n高,建議等強力了再來\n挑戰\n   ");
		}
		if(count == 2)
		{
			// The stage is fetched before remove(), since the next step is added to it after this
			// group is detached.
			Stage stage = getStage();
			remove();
			removeResource();
			stage.addActor(new FirstOpenHeroBattle2());
		}
		return super.touchDown(x, y, pointer);
	}
	
	private void addText(String text)
	{
		if(textLabel != null)
		{
			textLabel = null;
		}
		// The label is red, scaled to 80% and placed at (290.78125, 365), and it is kept in
		// textLabel so touchDown can change its text.
		textLabel = new Label(text, new LabelStyle(Assets.font, new Color(1f, 0f, 0f, 1f)));
		textLabel.setScale(0.8f, 0.8f);
		textLabel.x = 290.78125f;
		textLabel.y = 365f;
		addActor(textLabel);
	}
}

/*
 * Runs a two-tap guide for the newly opened equipment forging feature. The guide highlights a
 * circle with an arrow and shows a red message. The first touch presses the "wuju" button, changes
 * the text and moves the arrow to (220, 150). The second touch presses the "duan" button and
 * removes the guide.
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

public class FirstOpenEquipBuildRemider extends NewGuideLightGroup
{
	private Label text;
	/**
	 * The field counts touches on this guide, and its value selects which step runs.
	 */
	private int count = 0;
	
	public FirstOpenEquipBuildRemider()
	{
		float lightX = 215.3125f;
		float lightY = 56.25f;
		initWithCircleLight(new Vector2(lightX, lightY), 100, RemindType.ARROW);
		setRemiderPosition(new Vector2(156.0625f, lightY));
		setXiaoChanTextBox(true, new Vector2(254.375f, 81.25f), null);
		addText();
	}
	
	private void addText()
	{
		text = new Label("恭喜開啟鍛造功能,點\n擊鍛造按鈕鍛造裝備吧\n!  ", 
				new LabelStyle(Assets.font, new Color(1f, 0f, 0f, 1f)));
		text.setScale(0.8f, 0.8f);
		text.x = 250f;
		text.y = 221.25f;
		addActor(text);
	}
	
	@Override
	public boolean touchDown(float x, float y, int pointer)
	{
		count++;
		Stage stage = getStage();
		if(count == 1)
		{
			SuperImage wuju = (SuperImage)stage.findActor("wuju");
			// This simulates a release on the "wuju" button, so the screen the next step points at
			// is opened for the player.
			wuju.touchUp(1f, 1f, 0);
			text.setText("請點擊鍛造按鈕鍛造裝\n備吧!\n     ");
			setRemiderPosition(new Vector2(220f, 150f));
		}
		if(count == 2)
		{
			SuperImage duanzao = (SuperImage)stage.findActor("duan");
			duanzao.touchUp(1f, 1f, 0);
			remove();
			removeResource();
		}
		// The equipment-forging new-open flag is cleared on every touch, so it is already false
		// after the first tap.
		DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().setEquipBuildNewOpen(false);
		return super.touchDown(x, y, pointer);
	}
}

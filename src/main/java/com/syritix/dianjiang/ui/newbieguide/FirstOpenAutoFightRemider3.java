/*
 * Highlights the sweep-duration area and asks the player to pick a time. Any touch on this group
 * removes and releases it, adds FirstOpenAutoFightRemider4 to the stage, and then passes the touch
 * to the base class, returning that result.
 */
package com.syritix.dianjiang.ui.newbieguide;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;

public class FirstOpenAutoFightRemider3 extends NewGuideLightGroup 
{
	public FirstOpenAutoFightRemider3()
	{
		initWithRectangleLight(new Vector2(374.8125f,304.875f),
				new Vector2(281.25f,83f),RemindType.FINGER, new Color(1, 230/255f, 164/255f, 1));
		setTextBox("請選擇掃蕩時間", true, new Vector2(250f,300f),new Vector2(0.8f,0.7f));
	}
	
	@Override
	public boolean touchDown(float x, float y, int pointer) 
	{
		Stage stage = getStage();
		remove();
		removeResource();
		stage.addActor(new FirstOpenAutoFightRemider4());
		return super.touchDown(x, y, pointer);
	}
}

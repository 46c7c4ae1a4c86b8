/*
 * Keeps the same rectangle as the previous step but without a marker, and explains that a running
 * sweep can be stopped with action points given back. A touch swaps it for
 * FirstOpenAutoFightRemider7 before the base class handles that touch.
 */
package com.syritix.dianjiang.ui.newbieguide;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;

public class FirstOpenAutoFightRemider6 extends NewGuideLightGroup 
{
	public FirstOpenAutoFightRemider6()
	{
		initWithRectangleLight(new Vector2(525.5f,112.5f),
				new Vector2(101.5625f,38.25f),RemindType.NONE, new Color(1, 230/255f, 164/255f, 1));
		
		setTextBox("掃蕩過程中隨時\n可以終止，并返\n還行動力", 
				true, new Vector2(398.4375f,137.5f),new Vector2(0.8f,0.7f));
	}
	
	@Override
	public boolean touchDown(float x, float y, int pointer) 
	{
		Stage stage = getStage();
		remove();
		removeResource();
		stage.addActor(new FirstOpenAutoFightRemider7());
		return super.touchDown(x, y, pointer);
	}
}

/*
 * Highlights the remaining-time area and explains that the sweep can be sped up. A touch swaps it
 * for FirstOpenAutoFightRemider8 before the base class handles it.
 */
package com.syritix.dianjiang.ui.newbieguide;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;

public class FirstOpenAutoFightRemider7 extends NewGuideLightGroup 
{
	public FirstOpenAutoFightRemider7()
	{
		// Size works out to 220/1.28 = 171.875 wide by 48/1.28 = 37.5 high.
		initWithRectangleLight(new Vector2(398.4375f,267.5f),
				new Vector2(220/1.28f,48/1.28f),RemindType.FINGER, new Color(1, 230/255f, 164/255f, 1));
		
		setTextBox("這里是剩餘的掃\n蕩時間,可以使\n用元寶來加速", 
				new Vector2(468.75f,281.25f),new Vector2(0.8f,0.7f));
	}
	
	@Override
	public boolean touchDown(float x, float y, int pointer) 
	{
		Stage stage = getStage();
		remove();
		removeResource();
		stage.addActor(new FirstOpenAutoFightRemider8());
		return super.touchDown(x, y, pointer);
	}
}

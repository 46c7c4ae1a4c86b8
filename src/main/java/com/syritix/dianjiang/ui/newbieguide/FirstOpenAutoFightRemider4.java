/*
 * Highlights a narrower rectangle, 93.75 wide against the earlier 281.25, with no text. A touch
 * swaps it for FirstOpenAutoFightRemider5 on the same stage before the base class handles that
 * touch.
 */
package com.syritix.dianjiang.ui.newbieguide;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;

public class FirstOpenAutoFightRemider4 extends NewGuideLightGroup 
{
	public FirstOpenAutoFightRemider4()
	{
		initWithRectangleLight(new Vector2(380.8125f,296.875f),
				new Vector2(93.75f,83f),RemindType.FINGER,new Color(1, 230/255f, 164/255f, 1));
	}
	
	@Override
	public boolean touchDown(float x, float y, int pointer) 
	{
		Stage stage = getStage();
		remove();
		removeResource();
		stage.addActor(new FirstOpenAutoFightRemider5());
		return super.touchDown(x, y, pointer);
	}
}

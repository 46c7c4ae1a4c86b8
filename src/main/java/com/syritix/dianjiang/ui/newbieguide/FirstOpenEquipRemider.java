/*
 * Highlights a small circle with a finger pointer over the "wuju" button. Both the highlight
 * listener and the first touch on the group simulate a release on that button.
 */
package com.syritix.dianjiang.ui.newbieguide;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.syritix.dianjiang.util.SuperImage;
import com.syritix.dianjiang.util.SuperImage.SuperListener;

public class FirstOpenEquipRemider extends NewGuideLightGroup
{
	/**
	 * The field counts touches; only the value 1 triggers a press, so later touches just reach the
	 * superclass.
	 */
	private int count;
	
	public FirstOpenEquipRemider()
	{
		count = 0;
		initWithCircleLight(new Vector2(113.28125f, 34.375f), 40, RemindType.FINGER);
		super.setListener(new SuperListener()
		{
			@Override
			public void go(SuperImage actor)
			{
				SuperImage wuju = (SuperImage)stage.findActor("wuju");
				wuju.touchUp(1f, 1f, 0);
			}
		});
	}
	
	@Override
	public boolean touchDown(float x, float y, int pointer)
	{
		count++;
		Stage stage = getStage();
		if(count == 1)
		{
			SuperImage wuju = (SuperImage)stage.findActor("wuju");
			wuju.touchUp(1f, 1f, 0);
		}
		return super.touchDown(x, y, pointer);
	}
}

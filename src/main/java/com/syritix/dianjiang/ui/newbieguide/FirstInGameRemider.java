/*
 * Shows a first-in-city character image that, on touch, swaps itself for an OutOfvillageGuide on
 * the same stage and then lets the base class handle the touch.
 */
package com.syritix.dianjiang.ui.newbieguide;

import com.badlogic.gdx.scenes.scene2d.Stage;

public class FirstInGameRemider extends XiaoChanRemider
{
	
	public FirstInGameRemider()
	{
		super("msgdata/data/newbieguide/firstincity.png");
	}
	
	@Override
	public boolean touchDown(float x, float y, int pointer) 
	{
		Stage stage = getStage();
		remove();
		OutOfvillageGuide outGuider = new OutOfvillageGuide();
		stage.addActor(outGuider);
		return super.touchDown(x, y, pointer);
	}

}

/*
 * Shows a general reminder, built from three labels, that invites the player to try speeding up
 * the sweep. On touch it swaps itself for FirstOpenAutoFightRemider9 on the same stage, then lets
 * the base class handle the touch.
 */
package com.syritix.dianjiang.ui.newbieguide;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.syritix.dianjiang.app.Assets;

public class FirstOpenAutoFightRemider8 extends GeneralRemiderGroup
{
	public FirstOpenAutoFightRemider8()
	{
		super(true);
		addText();
	}
	
	private void addText()
	{
		Label text = new Label("快來", new Label.LabelStyle(Assets.font, Color.BLACK));
		text.setScale(0.8f,0.8f);
		text.x =390.625f;
		text.y = 337.5f;
		
		// All three labels start at x=390.625. Leading spaces, not x offsets, place the red words
		// and the following text after the black ones.
		Label textRed = new Label("    加速掃蕩", new Label.LabelStyle(Assets.font, Color.RED));
		textRed.setScale(0.8f,0.8f);
		textRed.x =390.625f;
		textRed.y = 337.5f;
		
		Label text1 = new Label("            體驗一下\n吧", new Label.LabelStyle(Assets.font, Color.BLACK));
		text1.setScale(0.8f,0.8f);
		text1.x =390.625f;
		text1.y = 321.875f;
		
		addActor(text);
		addActor(textRed);
		addActor(text1);
	}
	
	@Override
	public boolean touchDown(float x, float y, int pointer) 
	{
		Stage stage = getStage();
		remove();
		stage.addActor(new FirstOpenAutoFightRemider9());
		return super.touchDown(x, y, pointer);
	}
}

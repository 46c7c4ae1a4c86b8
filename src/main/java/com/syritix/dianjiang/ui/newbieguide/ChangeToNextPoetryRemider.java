/*
 * Builds a general reminder telling the player a new script has opened and to swipe across to it.
 * The constructor passes true to the base group, then addText builds one message from six labels
 * scaled to 0.8, black for plain words and green for key ones. All six sit inside a single holder
 * group, which is added to this reminder.
 */
package com.syritix.dianjiang.ui.newbieguide;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.syritix.dianjiang.app.Assets;

public class ChangeToNextPoetryRemider extends GeneralRemiderGroup
{
	public ChangeToNextPoetryRemider()
	{
		super(true);
		addText();
	}
	
	private void addText()
	{
		// Every label below is placed relative to this holder, so the whole message moves by
		// changing only the holder's position.
		Group textContent =new Group();
		textContent.x=397.8125f;
		textContent.y=292.5f;
		
		Label text = new Label("新劇本開啟了,請\n",new Label.LabelStyle(Assets.font, Color.BLACK));
		text.setScale(0.8f,0.8f);
		text.x =-7.1875f;
		text.y = 39.375f;
		
		Label huaping = new Label("滑屏", new Label.LabelStyle(Assets.font, Color.GREEN));
		huaping.setScale(0.8f,0.8f);
		huaping.x =-7.1875f;
		huaping.y = 17.5f;
		
		Label change = new Label("切換到", new Label.LabelStyle(Assets.font, Color.BLACK));
		change.setScale(0.8f,0.8f);
		change.x =26.40625f;
		change.y = 17.5f;
		
		// Leading spaces, not a larger x, push this green word past the two labels that share row
		// y=17.5.
		Label newPoetry = new Label("           新劇本", new Label.LabelStyle(Assets.font, Color.GREEN));
		newPoetry.setScale(0.8f,0.8f);
		newPoetry.x =-7.1875f;
		newPoetry.y = 17.5f;
		
		Label poetry = new Label("--天地人", new Label.LabelStyle(Assets.font, Color.GREEN));
		poetry.setScale(0.8f,0.8f);
		poetry.x =-7.1875f;
		poetry.y = -1.875f;
		
		Label ba = new Label("吧", new Label.LabelStyle(Assets.font, Color.BLACK));
		ba.setScale(0.8f,0.8f);
		ba.x =55.3125f;
		ba.y = -1.875f;
		
		textContent.addActor(text);
		textContent.addActor(huaping);
		textContent.addActor(change);
		textContent.addActor(newPoetry);
		textContent.addActor(poetry);
		textContent.addActor(ba);
		addActor(textContent);
	}

}

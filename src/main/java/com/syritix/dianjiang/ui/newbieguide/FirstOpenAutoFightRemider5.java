/*
 * Highlights the start button and shows a text box saying sweeping begins once a mode is chosen.
 * When its listener fires, it removes and releases itself, then replays a touch release on the
 * JackTextButton named begin.
 */
package com.syritix.dianjiang.ui.newbieguide;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.syritix.dianjiang.util.JackTextButton;
import com.syritix.dianjiang.util.SuperImage;

public class FirstOpenAutoFightRemider5 extends NewGuideLightGroup 
{
	public FirstOpenAutoFightRemider5()
	{
		initWithRectangleLight(new Vector2(525.5f,112.5f),
				new Vector2(101.5625f,38.25f),RemindType.FINGER, new Color(1, 230/255f, 164/255f, 1));
		
		setTextBox("選擇好模式之後，\n即可開始掃蕩", 
				true, new Vector2(398.4375f,137.5f),new Vector2(0.8f,0.7f));
		setListener(new SuperImage.SuperListener()
		{
			@Override
			public void go(SuperImage image) 
			{
				Stage stage = getStage();
				remove();
				removeResource();
				((JackTextButton)stage.findActor("begin")).
				touchUp(1f, 1f, 0);
			}
		});
	}
}

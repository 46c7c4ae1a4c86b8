/*
 * Highlights a rectangle with a finger marker and a pale yellow tint of (1, 0.902, 0.643), and
 * shows a scaled text box saying cleared battles can be swept. When its listener fires, it removes
 * and releases itself, then replays a touch release on the JackTextButton named autofightbutton.
 */
package com.syritix.dianjiang.ui.newbieguide;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.syritix.dianjiang.util.JackTextButton;
import com.syritix.dianjiang.util.SuperImage;

public class FirstOpenAutoFightRemider2 extends NewGuideLightGroup 
{
	public FirstOpenAutoFightRemider2()
	{

		initWithRectangleLight(new Vector2(408.3125f,112.5f),
				new Vector2(101.5625f,38.25f),RemindType.FINGER,new Color(1, 230/255f, 164/255f, 1));
	
		
		setTextBox("通關後的戰役就\n可以進行掃蕩了", 
				true, new Vector2(292.96875f,140.625f),new Vector2(0.8f,0.7f));
		
			
		setListener(new SuperImage.SuperListener()
		{
			@Override
			public void go(SuperImage image) 
			{
				Stage stage = getStage();
				remove();
				removeResource();
				((JackTextButton)stage.findActor("autofightbutton")).
				touchUp(1f, 1f, 0);
			}
		});
	}
}

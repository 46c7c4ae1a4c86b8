/*
 * Opens the auto-fight guide by circling a spot with a finger marker, with a text box and a black
 * message. When its listener fires, it removes and releases itself and adds a transparent overlay
 * to the stage. Because that overlay is added last and answers every touchDown with true, touches
 * that land on it stop there. Only then does it replay a touch release on the actor named 201.
 */
package com.syritix.dianjiang.ui.newbieguide;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.util.SuperImage;

public class FirstOpenAutoFightRemider1 extends NewGuideLightGroup 
{
	public FirstOpenAutoFightRemider1()
	{
		initWithCircleLight(new Vector2(234.375f,343.75f),50,RemindType.FINGER);
		setXiaoChanTextBox(true, new Vector2(281.25f,181.25f),null);
		addText();
		setListener(new SuperImage.SuperListener()
		{
			@Override
			public void go(SuperImage image) 
			{
				Stage parent = getStage();
				remove();
				removeResource();
				
				// transparent overlay that swallows all touches
				Pixmap pixmap = new Pixmap(1024,1024,Pixmap.Format.RGBA8888);
				pixmap.setColor(0.0f,0.0f,0.0f,0.0f);
				pixmap.fill();
				Texture shadowTexture = new Texture(pixmap,false);
				
				SuperImage shadow = new SuperImage(new TextureRegion(shadowTexture), null, "null")
				{
					@Override
					public boolean touchDown(float x, float y, int pointer) 
					{
						return true;
					}
				};
				
				parent.addActor(shadow);
				// The texture is already built from the pixmap, so the pixmap is no longer needed
				// here.
				pixmap.dispose();
				
				SuperImage battle = (SuperImage) parent.findActor("201");
				
				battle.touchUp(1f, 1f, 0);
			}
		});
	}
	
	private void addText()
	{
		Label text = new Label("恭喜開啟掃蕩功能.在沒\n有時間親自操作的時候\n也就可以掛機打素材啦\n  ", 
				new Label.LabelStyle(Assets.font, Color.BLACK));
		text.setScale(0.8f,0.8f);
		text.x =277.625f;
		text.y = 305.625f;
		addActor(text);
	}
}

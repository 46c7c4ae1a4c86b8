/*
 * Second hero-battle guide step. It highlights a circle at (367.1875, 406.25) and urges the player
 * to keep advancing battles. Tapping the highlight removes the guide and simulates a release on
 * the stage actor named "105".
 */
package com.syritix.dianjiang.ui.newbieguide;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.util.SuperImage;
import com.syritix.dianjiang.util.SuperImage.SuperListener;

public class FirstOpenHeroBattle2 extends NewGuideLightGroup
{
	public FirstOpenHeroBattle2()
	{
		initWithCircleLight(new Vector2(367.1875f, 406.25f), 90, RemindType.NONE);
		setXiaoChanTextBox(true, new Vector2(453.125f, 280), null);
		addText();
		setListener(new SuperListener()
		{
			@Override
			public void go(SuperImage actor)
			{
				// The stage is taken before remove(), because the lookup of "105" happens after
				// this group is detached.
				Stage stage = getStage();
				remove();
				removeResource();
				SuperImage heroWar = (SuperImage)stage.findActor("105");
				heroWar.touchUp(1f, 1f, 0);
			}
		});
	}
	
	private void addText()
	{
		// The label is red, scaled to 80% and placed at (453.75, 425), above the text box anchored
		// at (453.125, 280).
		Label textLabel = new Label("請繼續推進戰役吧,馬\n上就要有新武將加入了\n哦!", new LabelStyle(Assets.font, new Color(1f, 0f, 0f, 1f)));
		textLabel.setScale(0.8f, 0.8f);
		textLabel.x = 453.75f;
		textLabel.y = 425f;
		addActor(textLabel);
	}
}

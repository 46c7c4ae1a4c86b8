/*
 * Announces the newly opened arena feature with a circle highlight at (700, 380) and a red
 * message. Tapping the highlight removes the guide and simulates a release on the stage's "leitai"
 * actor. It then clears the challenge new-open flag.
 */
package com.syritix.dianjiang.ui.newbieguide;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.util.SuperImage;
import com.syritix.dianjiang.util.SuperImage.SuperListener;

public class FirstOpenLeiTaiRemider extends NewGuideLightGroup
{
	public FirstOpenLeiTaiRemider()
	{
		initWithCircleLight(new Vector2(700f, 380f), 60, RemindType.NONE);
		setXiaoChanTextBox(new Vector2(338.125f, 273.75f));
		setListener(new SuperListener()
		{
			@Override
			public void go(SuperImage actor)
			{
				// The stage is captured before remove(), so the "leitai" lookup still works after
				// this group is detached.
				Stage stage = getStage();
				remove();
				removeResource();
				SuperImage leitai = ((SuperImage)stage.findActor("leitai"));
				leitai.touchUp(1f, 1f, 0);
				DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().setChallengeNewOpen(false);
			}
		});
		// The text is added after the listener is set; the order does not affect it, since addText
		// only adds a label.
		addText();
	}
	
	private void addText()
	{
		// The label is red, scaled to 80% and placed at (460.9375, 417.5), above the text box at
		// (338.125, 273.75).
		Label text = new Label("恭喜開啟新功能擂臺，\n現在可以和其他玩家切\n磋了!", 
				new LabelStyle(Assets.font, new Color(1f, 0f, 0f, 1f)));
		text.setScale(0.8f, 0.8f);
		text.x = 460.9375f;
		text.y = 417.5f; 
		addActor(text);
	}
}

/*
 * Overlay for the first opening of the combine feature, with a circle light at (410,380) of radius
 * 60 and a red label. Its listener captures the stage, removes itself, forwards a touch-up to the
 * actor named "mixture", clears the fragment-combine new-open flag and removes the "mixtureAnimi"
 * animation when present. Unlike FirstOpenMap, it leaves the eight-diagram flag unchanged.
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

/**
* 首次點亮合成
*/
public class FirstOpenMixture extends NewGuideLightGroup {

	public FirstOpenMixture() {
		super();
		initWithCircleLight(new Vector2(410,380),60f, RemindType.NONE);
		setXiaoChanTextBox(new Vector2(98.125f,253.75f));
		setListener(new SuperListener() {
			
			@Override
			public void go(SuperImage actor) {
				Stage stage = FirstOpenMixture.this.getStage();
				FirstOpenMixture.this.remove();
				// Requires a SuperImage named "mixture" on the stage; the synthetic touchUp at
				// (1,1) with pointer 0 acts as a tap on it.
				SuperImage mixture = (SuperImage)stage.findActor("mixture");
				mixture.touchUp(1, 1, 0);
				DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().setFragmentCombineNewOpen(false);
				if(stage.findActor("mixtureAnimi") != null){
					stage.findActor("mixtureAnimi").remove();
				}
			}
		});
		addText();
	}

	private void addText() {
	
		Label label = new Label("恭喜開啟合成!",new LabelStyle(Assets.font,new Color(1, 0, 0, 1)));
		label.setScale(0.8f, 0.8f);
		label.x = 230;
		label.y = 430;
		addActor(label);
	}

}

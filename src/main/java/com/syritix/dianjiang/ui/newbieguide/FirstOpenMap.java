/*
 * Shows the guide overlay for the first opening of the eight-diagram and combine features: a
 * circle light at (420,380) with radius 100, a text box and a red label. Its listener clears both
 * new-open flags on the current user's function-open info, removes itself, drops both feature
 * animations, and then adds a PassPoetryRemider to the stage.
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
* 首次点亮八陣圖
*/
public class FirstOpenMap extends NewGuideLightGroup {

	public FirstOpenMap() {
		super();
		initWithCircleLight(new Vector2(420,380),100, RemindType.NONE);
		setXiaoChanTextBox(new Vector2(108.125f,253.75f));
		setListener(new SuperListener() {
			
			@Override
			public void go(SuperImage actor) {
				DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().setEightDiagramNewOpen(false);
				DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().setFragmentCombineNewOpen(false);
				
				// The stage is captured first so it is still available after this group is removed
				// on the next line.
				Stage stage = FirstOpenMap.this.getStage();
				FirstOpenMap.this.remove();
				//去除八陣圖和材料合併的動畫
				if(stage.findActor("mapAnimi") != null){
					stage.findActor("mapAnimi").remove();
				}
				if(stage.findActor("mixtureAnimi") != null){
					stage.findActor("mixtureAnimi").remove();
				}
				// The reminder gets the user's max pid minus one; for example a max pid of 5
				// passes 4.
				stage.addActor(new PassPoetryRemider(DataSource.getInstance().getCurrentUser().getMaxPid()-1));
			}
		});
		addText();
	}

	private void addText() {
	
		Label label = new Label("恭喜開啟八陣圖,合成!",new LabelStyle(Assets.font,new Color(1, 0, 0, 1)));
		label.setScale(0.8f, 0.8f);
		label.x = 230;
		label.y = 430;
		addActor(label);
	}

}

/*
 * Runs the first of three rest-feature guide steps. It keeps the AssetManager it is given so that,
 * on touch, it can build the rest dialog: a DialogBaseGroup that shows a DialogRelexGroup created
 * with "shukuya". The touch removes this overlay, adds the dialog and then FirstOpenRestRemider2,
 * and clears the rest-new-open flag. No listener is set; the step is driven entirely by the
 * touchDown override.
 */
package com.syritix.dianjiang.ui.newbieguide;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.ui.maincity.dialog.DialogBaseGroup;
import com.syritix.dianjiang.ui.maincity.dialog.DialogRelexGroup;

public class FirstOpenRestRemider1 extends NewGuideLightGroup {
	/**
	 * Asset manager passed to DialogBaseGroup when the dialog is opened on touch.
	 */
	private AssetManager manager;
	
	public FirstOpenRestRemider1(AssetManager manager) {
		super();
		this.manager = manager;
		initWithCircleLight(new Vector2(160,180),100, RemindType.NONE);
		setXiaoChanTextBox(true,new Vector2(218.75f,112.5f),null);
		addText();
	}

	private void addText() {
	
		Label label = new Label("恭喜開啟新功能--客棧\n當沒有行動力的時候就\n可以來這里修養恢復哦\n    ",new LabelStyle(Assets.font,Color.BLACK));
		label.setScale(0.8f, 0.8f);
		label.x = 218.28125f;
		label.y = 239.375f;
		addActor(label);
	}

	@Override
	public boolean touchDown(float x, float y, int pointer) {
		// The stage is captured before remove() so the dialog and the next step can still be added
		// to it.
		Stage stage = getStage() ;
		remove();
		/**修養恢復*/
		DialogBaseGroup dialogRestBase = new DialogBaseGroup(manager);
		DialogRelexGroup dialogRestGrop = new DialogRelexGroup("shukuya", dialogRestBase);
		dialogRestBase.setShowDesGroup(dialogRestGrop);
		stage.addActor(dialogRestBase);
		
		// Added after the dialog, so the next step sits above it in the stage's draw order.
		stage.addActor(new FirstOpenRestRemider2());
		DataSource.getInstance()
				.getCurrentUser().getFunctionOpenInfo().setRestNewOpen(false);
		return super.touchDown(x, y, pointer);
	}
	
}

/*
 * Guide step that masks the screen except for a circular hole of radius 100 at (588.28125, 162.5)
 * with no hint. It adds a character text box and a red label. When a touch lands inside the hole,
 * the parent's touchDown gives the sprite this listener, which sets poetry id 1 and replaces the
 * current screen with BattleSelectionScreen in REMIDER state.
 */
package com.syritix.dianjiang.ui.newbieguide;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.DataConstant;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.ui.battleselection.BattleSelectionScreen;
import com.syritix.dianjiang.util.SuperImage;

/**
 * 出村新手引导界面.
 */
public class OutOfvillageGuide extends NewGuideLightGroup {

	public OutOfvillageGuide() {
		// Must run before the text box and label are added, because it adds the mask and later
		// children draw above it.
		initWithCircleLight(new Vector2(588.28125f, 162.5f), 100, RemindType.NONE);
		setXiaoChanTextBox(new Vector2(360.625f, 156.25f));
		addText();
		setListener(new SuperImage.SuperListener() {
			@Override
			public void go(SuperImage superImage) {
				DataSource.getInstance().getCurrentUser().setCurrentPoetryID(1);
				Assets.game.screenReplace(new BattleSelectionScreen(DataConstant.EnterState.REMIDER, null));
			}
		});
	}
	
	private void addText() {
		Label text = new Label("現在就出村體驗一下戰\n鬥吧!", new Label.LabelStyle(Assets.font,new Color(1, 0, 0, 1)));
		text.setScale(0.8f, 0.8f);
		text.x = 485;
		text.y = 310;
		this.addActor(text);
	}
	
}

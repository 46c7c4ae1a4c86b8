/*
 * Shows a fixed notice that a new formation has opened. It passes false to GeneralRemiderGroup,
 * positions the frame at (700, 50) and adds a black two-line label at (720, 230). Touch handling
 * goes to GeneralRemiderGroup.
 */
package com.syritix.dianjiang.ui.newbieguide;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.syritix.dianjiang.app.Assets;

/**
 * 开启了新的阵法，添加提示窗口
 */
public class OpenNewFormationRemider extends GeneralRemiderGroup {
	public OpenNewFormationRemider() {
		super(false);
		setPosition(new Vector2(700, 50));
		addText();
	}
	private void addText() {
		Label text = new Label("新開啟了陣法,方圓陣\n趕緊去看看", new Label.LabelStyle(Assets.font, Color.BLACK));
		text.x = 720;
		text.y = 230;
		this.addActor(text);
	}
	
	@Override
	public boolean touchDown(float x, float y, int pointer) {
		super.touchDown(x, y, pointer);
		return super.touchDown(x, y, pointer);
	}
}

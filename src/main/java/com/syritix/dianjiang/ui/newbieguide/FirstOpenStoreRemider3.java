/*
 * Last shop-guide step: a tinted rectangular light with the FINGER remind type, a text box and a
 * black label. The shop-new-open flag is already cleared in the constructor, so building this step
 * marks the guide as seen even if it is never touched. A touch removes it and frees its resources.
 */
package com.syritix.dianjiang.ui.newbieguide;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.DataSource;

/**
 * 首次點亮雜貨界面，點亮示意
 */
public class FirstOpenStoreRemider3 extends NewGuideLightGroup{

	public FirstOpenStoreRemider3() {
		super();
		initWithRectangleLight(new Vector2(453.59375f,121.875f),new Vector2(88.125f,23.875f), RemindType.FINGER, new Color(1, 0.9019608f, 0.6431373f, 1));
		setXiaoChanTextBox(new Vector2(195.3125f, 125f));
		addText();
		DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().setShopNewOpen(false);

	}
	
	private void addText() {
		Label label = new Label("一段時間之後貨物會刷\n新，VIP用戶也可以使用\n元寶來刷新貨物哦",new LabelStyle(Assets.font,Color.BLACK));
		label.setScale(0.8f, 0.8f);
		label.x = 318.40625f;
		label.y = 267.5f;
		addActor(label);
		
	}
	
	@Override
	public boolean touchDown(float x, float y, int pointer) {
		remove();
		removeResource();
		return super.touchDown(x, y, pointer);
	}

}

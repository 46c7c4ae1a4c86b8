/*
 * Second shop-guide step: a rectangular light at (80.9375,280) sized (370.625,81.25) and a text
 * box scaled 0.8 by 0.7. A touch removes it, frees its resources and adds FirstOpenStoreRemider3
 * to the stage captured beforehand.
 */
package com.syritix.dianjiang.ui.newbieguide;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;

/**
 * 首次點亮雜貨界面，點亮示意
 */
public class FirstOpenStoreRemider2 extends NewGuideLightGroup{

	public FirstOpenStoreRemider2() {
		super();
		initWithRectangleLight(new Vector2(80.9375f,280f),new Vector2(370.625f,81.25f), RemindType.NONE);
		setTextBox("在這里選中希望\n購買的素材",new Vector2(312.5f,250f),new Vector2(0.8f, 0.7f));
	}

	@Override
	public boolean touchDown(float x, float y, int pointer) {
		Stage stage = getStage();
		remove();
		removeResource();
		stage.addActor(new FirstOpenStoreRemider3());
		return super.touchDown(x, y, pointer);
	}
	
}

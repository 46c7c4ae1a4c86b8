/*
 * First shop-guide step: a zero-radius circle light at the origin, a text box and a black
 * three-line label. A touch removes the overlay and frees its resources; this class adds no next
 * step itself.
 */
package com.syritix.dianjiang.ui.newbieguide;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.syritix.dianjiang.app.Assets;

/**
 * 首次點亮雜貨界面，點亮示意
 */
public class FirstOpenStoreRemider1 extends NewGuideLightGroup {

	public FirstOpenStoreRemider1() {
		super();
		initWithCircleLight(new Vector2(0,0),0f, RemindType.NONE);
		setXiaoChanTextBox(true,new Vector2(234.375f,218.75f),null);
		addText();
	}

	private void addText() {
		Label label = new Label("恭喜開啟新功能--雜貨\n鋪.可以在這里購買到各\n種各樣的素材.",new LabelStyle(Assets.font,Color.BLACK));
		label.setScale(0.8f, 0.8f);
		label.x = 235;
		label.y = 364.375f;
		addActor(label);
	}
	
	@Override
	public boolean touchDown(float x, float y, int pointer) {
		remove();
		removeResource();
		return super.touchDown(x, y, pointer);
	}

}

/*
 * Final rest-guide step: it lights the same spot as step two but with the FINGER remind type, and
 * adds a text box and a four-line black label. Its listener removes the overlay and then asks the
 * RequestManagerHttpUtil singleton for guideRest.
 */
package com.syritix.dianjiang.ui.newbieguide;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.net.RequestManagerHttpUtil;
import com.syritix.dianjiang.util.SuperImage;
import com.syritix.dianjiang.util.SuperImage.SuperListener;

public class FirstOpenRestRemider3 extends NewGuideLightGroup {

	public FirstOpenRestRemider3() {
		super();
		initWithCircleLight(new Vector2(692.34375f,66.75f),50f, RemindType.FINGER,new Color(1,0.9019608f, 0.6431373f,1));
		setXiaoChanTextBox(new Vector2(234.375f, 62.5f));
		addText();
		setListener(new SuperListener() {
			
			@Override
			public void go(SuperImage actor) {
				FirstOpenRestRemider3.this.remove();
				// Only the request is sent here; no function-open flag is changed in this class.
				RequestManagerHttpUtil.getInstance().guideRest();
			}
		});
	}
	private void addText() {
	
		Label label = new Label("請恢復行動力,另外,行\n動力每半小時增加5點,\n達到 200上限後就不再\n增加了",new LabelStyle(Assets.font,Color.BLACK));
		label.setScale(0.8f, 0.8f);
		label.x = 358.15625f;
		label.x = 358.15625f;
		label.y = 185.125f;
		addActor(label);
	}
}

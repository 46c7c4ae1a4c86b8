/*
 * Overlay for the first opening of the feature named after martial arts: a circle light at
 * (10,200) with radius 80, a text box and a three-line red label. On tap the listener removes the
 * overlay, replays a touch-up on the stage actor named "wuyan", and then clears the actor-new-open
 * flag.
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
* 首次開啟武演功能提示
*/
public class FirstOpenMartialartsRemider extends NewGuideLightGroup {

	public FirstOpenMartialartsRemider() {
		super();
		initWithCircleLight(new Vector2(10,200),80, RemindType.NONE);
		setXiaoChanTextBox(true,new Vector2(80f,190f),null);		
		addText();
		setListener(new SuperListener() {
			
			@Override
			public void go(SuperImage actor) {
				Stage stage = FirstOpenMartialartsRemider.this.getStage();
				FirstOpenMartialartsRemider.this.remove();
				// Assumes an actor named "wuyan" is on the stage and is a SuperImage; touchUp(1,
				// 1, 0) makes the guide's tap also act as a tap on that actor.
				SuperImage wuyan = (SuperImage)stage.findActor("wuyan");
				wuyan.touchUp(1, 1, 0);
				DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().setActorNewOpen(false);
			}
		});
	}

	private void addText() {
	
		Label label = new Label("新功能演武開啟啦，可\n以賺武勛換取珍稀道具\n哦!",new LabelStyle(Assets.font,new Color(1, 0, 0, 1)));
		label.setScale(0.8f, 0.8f);
		label.x = 80;
		label.y = 330;
		addActor(label);
	}

}

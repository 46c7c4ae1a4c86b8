/*
 * Overlay announcing the recruit feature: a circle light near the bottom edge at (250,21.875) with
 * radius 100, a text box and a three-line red label. On tap, the listener detaches the overlay,
 * releases its guide resources and passes a touch-up to the stage actor named "zhaomu". Unlike the
 * other first-open overlays shown, it sets no function-open flag.
 */
package com.syritix.dianjiang.ui.newbieguide;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.util.SuperImage;
import com.syritix.dianjiang.util.SuperImage.SuperListener;

/**
* 首次開啟隊列提示
*/
public class FirstOpenQueueRemider extends NewGuideLightGroup {

	public FirstOpenQueueRemider() {
		super();
		initWithCircleLight(new Vector2(250,21.875f),100, RemindType.NONE);
		setXiaoChanTextBox(true,new Vector2(312.5f,50f),null);
		
		addText();
		
		setListener(new SuperListener() {
			
			@Override
			public void go(SuperImage actor) {
				Stage stage = FirstOpenQueueRemider.this.getStage();
				FirstOpenQueueRemider.this.remove();
				removeResource();
				// Requires a SuperImage named "zhaomu" on the stage captured above.
				SuperImage zhaomu = (SuperImage)stage.findActor("zhaomu");
				zhaomu.touchUp(1, 1, 0);
			}
		});
	}
	private void addText() {

		Label label = new Label("恭喜開啟新功能招募,\n現在可以招募新武將\n了!",new LabelStyle(Assets.font,new Color(1, 0, 0, 1)));
		label.setScale(0.8f, 0.8f);
		label.x = 313.125f;
		label.y = 190;
		addActor(label);
	}

}

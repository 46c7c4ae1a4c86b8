/*
 * Guide step that spotlights a circle of radius 100 at (358,340) with an arrow at (315,340), a
 * speech box and a three-line black label. When its listener fires, it removes itself and forwards
 * a touchUp to the check button.
 */
package com.syritix.dianjiang.ui.newbieguide.queue;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.ui.newbieguide.NewGuideLightGroup;
import com.syritix.dianjiang.util.SuperImage;

public class FunctionQueueOpenRemider1 extends NewGuideLightGroup {

	private SuperImage checkButton;

	public FunctionQueueOpenRemider1(SuperImage checkButton) {
		this.checkButton = checkButton;
		initWithCircleLight(new Vector2(358,340), 100, RemindType.ARROW);
		setRemiderPosition(new Vector2(315,340));
		setXiaoChanTextBox(true, new Vector2(430,270),new Vector2(0.8f,0.8f));
		addText();
		setListener(new SuperImage.SuperListener(){

			@Override
			public void go(SuperImage image) {
				FunctionQueueOpenRemider1.this.remove();
				// The check button may be null; in that case the guide only closes and no tap is
				// forwarded.
				if(FunctionQueueOpenRemider1.this.checkButton != null)
				FunctionQueueOpenRemider1.this.checkButton.touchUp(1, 1, 1);
			}
			
		});
		
	}

	private void addText(){
    	Label label = new Label("招募周倉吧,以\n後也要記得來這\n里招募伙伴哦!", new Label.LabelStyle(Assets.font,
                Color.BLACK));
        label.setScale(0.8f, 0.8f);
        label.x = 440;
        label.y = 365;
        addActor(label);
    }
	
}

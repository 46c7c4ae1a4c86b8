/*
 * Guide step that highlights a yellow circle of radius 32 at (666,37) and shows a three-line hint
 * box. When its listener fires, it removes itself and sends a touchUp to the wrapped upgrade
 * image, so the guided tap acts as a tap on that image.
 */
package com.syritix.dianjiang.ui.newbieguide.queue;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.syritix.dianjiang.ui.newbieguide.NewGuideLightGroup;
import com.syritix.dianjiang.util.SuperImage;

public class FunctionFormationOpenRemider1 extends NewGuideLightGroup {

	private SuperImage upgradeImage;

	public FunctionFormationOpenRemider1(SuperImage upgradeImage) {
		this.upgradeImage = upgradeImage;
		initWithCircleLight(new Vector2(666,37), 32, RemindType.NONE, Color.YELLOW);
		setTextBox("陣法升級可放置\n更多伙伴,并提供\n更多屬性加成", true, new Vector2(510, 80),new Vector2(0.7f,0.8f));
		setListener(new SuperImage.SuperListener(){

			@Override
			public void go(SuperImage image) {
				FunctionFormationOpenRemider1.this.remove();
				FunctionFormationOpenRemider1.this.upgradeImage.touchUp(1, 1, 1);
			}
			
		});
		
	}

	
}

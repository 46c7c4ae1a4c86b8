/*
 * Guide step that spotlights the actor named "1armor", if it is on the stage, with a finger hint
 * and a text box below it. A tap forwards a touch-up to that actor, adds the
 * JackBagArmorReminderEquip step and removes this one.
 */
package com.syritix.dianjiang.ui.newbieguide;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.syritix.dianjiang.util.SpriteIcon;
import com.syritix.dianjiang.util.SuperImage;

public class JackBagArmorReminder2 extends NewGuideLightGroup {
	public JackBagArmorReminder2(final Stage stage) {
		final SpriteIcon box = (SpriteIcon) stage.findActor("1armor");
		if(box!=null){
			float[] four = JackBagReminder.getFour(box);
			// The corner vector uses y plus height, so padding moves x left by 20 and y up by 20
			// while the size grows by 40.
			initWithRectangleLight(new Vector2(four[0]-20, four[1]+four[3]+20),
					new Vector2(four[2]+40, four[3]+40),NewGuideLightGroup.RemindType.FINGER);
			setTextBox(
					"點擊裝備",
					new boolean[] {false,true},new Vector2(four[0]+four[3],four[1]-70),new Vector2(
							0.5f,0.4f));
			setListener(new SuperImage.SuperListener() {
				
				@Override
				public void go(SuperImage superImage) {
					box.touchUp(1, 1, 0);
					stage.addActor(new JackBagArmorReminderEquip(stage));
					remove();
					removeResource();
				}
			});
		}
		
	}

}

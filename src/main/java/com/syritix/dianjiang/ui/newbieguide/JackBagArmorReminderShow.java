/*
 * Guide step that frames the "btn_show" button at its exact size, with a finger hint and a text
 * box 150 below it. A tap removes this step and its resources and adds the
 * JackBagArmorReminderEquip step to the same stage.
 */
package com.syritix.dianjiang.ui.newbieguide;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.syritix.dianjiang.util.SuperImage;

public class JackBagArmorReminderShow extends NewGuideLightGroup {

	public JackBagArmorReminderShow(final Stage stage) {
		final SuperImage btn_show = (SuperImage) stage.findActor("btn_show");
		float[] four = JackBagReminder.getFour(btn_show);
		initWithRectangleLight(new Vector2(four[0], four[1]+four[3]), new Vector2(four[2], four[3]), RemindType.FINGER);
		setTextBox("點擊此處可將裝備\n信息發送至世界\n聊天頻道", new boolean[]{false,true}, new Vector2(four[0]+four[3],four[1]-150),
				new Vector2(0.8f,0.8f));
		setListener(new SuperImage.SuperListener() {
			
			@Override
			public void go(SuperImage superImage) {
				// The stage is captured before remove() detaches this group, so the next step can
				// still be added to it.
				Stage stage = getStage();
				remove();
				removeResource();
				stage.addActor(new JackBagArmorReminderEquip(stage));
			}
		});
	}

}

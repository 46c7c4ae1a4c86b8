/*
 * Last armor guide step: a finger hint circles the "btn_equip" button, radius 80, at its centre
 * (y+h-h/2 is y+h/2). A tap forwards a touch-up to the button, clears the bag's new-open flag in
 * the current user's function-open info and removes the group.
 */
package com.syritix.dianjiang.ui.newbieguide;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.util.SuperImage;

public class JackBagArmorReminderEquip extends NewGuideLightGroup{
	public JackBagArmorReminderEquip(Stage stage) {
		final SuperImage btn = (SuperImage) stage.findActor("btn_equip");
		float[] four = JackBagReminder.getFour(btn);
		initWithCircleLight(new Vector2(four[0]+four[2]/2, four[1]+four[3]-four[3]/2), 80,
				NewGuideLightGroup.RemindType.FINGER);
		remove();
		setListener(new SuperImage.SuperListener() {
			
			@Override
			public void go(SuperImage superImage) {
				 	btn.touchUp(1, 1, 0);
				 	DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().setBagNewOpen(false);
				 	remove();
			}
		});
	}

}

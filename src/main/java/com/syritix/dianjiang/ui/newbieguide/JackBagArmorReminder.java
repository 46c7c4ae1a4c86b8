/*
 * Opens the bag-reminder step named "armorreminder". It finds the SuperImage "btndbag" on the
 * given stage, lights a rectangle derived from JackBagReminder.getFour, and places a text box 70
 * to the right of the button and 70 below it. The listener taps the button, frees resources,
 * removes itself and adds JackBagArmorReminder2.
 */
package com.syritix.dianjiang.ui.newbieguide;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.syritix.dianjiang.util.SuperImage;
import com.syritix.dianjiang.util.SuperImage.SuperListener;

public class JackBagArmorReminder extends NewGuideLightGroup {

	public JackBagArmorReminder(final Stage stage) {
		super("armorreminder");
		
		final SuperImage btn = (SuperImage)stage.findActor("btndbag");
		float[] FOUR = JackBagReminder.getFour(btn);
		// For example, FOUR = {10,20,50,30} gives the point (10,50) and the size (50,30).
		initWithRectangleLight(new Vector2(FOUR[0],FOUR[1]+FOUR[3]),new Vector2(FOUR[2],FOUR[3]), RemindType.NONE);
		setTextBox("新獲取的裝備存\n放在裝備背包內，\n請點擊查看",new boolean[]{false, true},new Vector2(btn.x+70, btn.y-70),new Vector2(0.75f, 0.7f));
		setListener(new SuperListener() {
			
			@Override
			public void go(SuperImage actor) {
				btn.touchUp(1, 1, 0);
				removeResource();
				remove();
				stage.addActor(new JackBagArmorReminder2(stage));
			}
		});
	}
	
	

}

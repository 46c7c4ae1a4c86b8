/*
 * Guide step that draws a yellow 96×38 rectangle at (528,120) with a finger marker and a hint box.
 * When its listener fires, it first removes itself from the stage and then passes a touchUp to the
 * given alert's upgrade button.
 */
package com.syritix.dianjiang.ui.newbieguide.queue;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.syritix.dianjiang.ui.alert.FormationUpgradeAlert;
import com.syritix.dianjiang.ui.newbieguide.NewGuideLightGroup;
import com.syritix.dianjiang.util.SuperImage;

public class FunctionFormationOpenRemider2 extends NewGuideLightGroup {

	private FormationUpgradeAlert upgradeAlert;

	public FunctionFormationOpenRemider2(FormationUpgradeAlert alert) {
		upgradeAlert = alert;
		initWithRectangleLight(new Vector2(528,120), new Vector2(96, 38), RemindType.FINGER, Color.YELLOW);
		setTextBox("先將錐形陣升到\n二級吧", true, new Vector2(404, 110),new Vector2(0.7f,0.8f));
		setListener(new SuperImage.SuperListener(){

			@Override
			public void go(SuperImage image) {
				FunctionFormationOpenRemider2.this.remove();
				FunctionFormationOpenRemider2.this.upgradeAlert.getUpgradeButton().touchUp(1, 1, 1);
			}
			
		});
		
	}

	
}

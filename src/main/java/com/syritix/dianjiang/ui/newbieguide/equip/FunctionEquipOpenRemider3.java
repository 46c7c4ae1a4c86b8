/*
 * Runs the third equipment guide step, highlighting a yellow rectangle at (460, 158), sized 290 by
 * 90. Its text box is passed true and a scale of 1. The stored hero groups are only forwarded.
 * When the listener fires, this step removes itself and adds FunctionEquipOpenRemider4, built from
 * both groups, to the same stage.
 */
package com.syritix.dianjiang.ui.newbieguide.equip;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.syritix.dianjiang.ui.ability.HeroEquipsGroup;
import com.syritix.dianjiang.ui.ability.HeroLeftAttrGroup;
import com.syritix.dianjiang.ui.newbieguide.NewGuideLightGroup;
import com.syritix.dianjiang.util.SuperImage;

public class FunctionEquipOpenRemider3 extends NewGuideLightGroup {

	private HeroEquipsGroup heroEquipsGroup;
	private HeroLeftAttrGroup leftAttrGroup;
	
	public FunctionEquipOpenRemider3(final HeroLeftAttrGroup leftGroup,final HeroEquipsGroup group) {
		super();

		heroEquipsGroup = group;
		leftAttrGroup = leftGroup;
		
		initWithRectangleLight(new Vector2(460f, 158f), new Vector2(290f, 90f), RemindType.NONE, Color.YELLOW);
		setTextBox("而這里則是顯示裝備的\n特殊屬性",true,new Vector2(408f,148),new Vector2(1f,1f));

		setListener(new SuperImage.SuperListener() {
			@Override
			public void go(SuperImage image) {
				// The stage is captured before remove(), since remove() detaches the group from
				// the stage that the next step is added to.
				Stage stage = getStage();
				remove();

				FunctionEquipOpenRemider4 group2 = new FunctionEquipOpenRemider4(leftAttrGroup,heroEquipsGroup);
				stage.addActor(group2);
				
			}
		});
	}
}

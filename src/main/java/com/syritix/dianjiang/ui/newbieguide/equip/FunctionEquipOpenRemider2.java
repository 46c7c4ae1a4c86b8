/*
 * Runs the second equipment guide step, highlighting a yellow rectangle at (37, 137), sized 387 by
 * 65, with a text box scaled to 0.7. The two hero groups are stored only to be forwarded. When the
 * listener fires, this step removes itself and adds FunctionEquipOpenRemider3 with those same
 * groups.
 */
package com.syritix.dianjiang.ui.newbieguide.equip;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.syritix.dianjiang.ui.ability.HeroEquipsGroup;
import com.syritix.dianjiang.ui.ability.HeroLeftAttrGroup;
import com.syritix.dianjiang.ui.newbieguide.NewGuideLightGroup;
import com.syritix.dianjiang.util.SuperImage;

public class FunctionEquipOpenRemider2 extends NewGuideLightGroup {

	private HeroEquipsGroup heroEquipsGroup;
	private HeroLeftAttrGroup leftAttrGroup;
	
	public FunctionEquipOpenRemider2(final HeroLeftAttrGroup leftGroup,final HeroEquipsGroup group) {
		super();

		heroEquipsGroup = group;
		leftAttrGroup = leftGroup;
		
		initWithRectangleLight(new Vector2(37f, 137f), new Vector2(387f, 65f), RemindType.NONE, Color.YELLOW);
		setTextBox("選中裝備後,這里\n會顯示屬性的變\n化",new Vector2(399f,143),new Vector2(0.7f,0.7f));

		setListener(new SuperImage.SuperListener() {
			@Override
			public void go(SuperImage image) {
				// The stage is captured before remove(), since remove() detaches the group from
				// the stage that the next step is added to.
				Stage stage = getStage();
				remove();

				FunctionEquipOpenRemider3 group2 = new FunctionEquipOpenRemider3(leftAttrGroup,heroEquipsGroup);
				stage.addActor(group2);
				
			}
		});
	}
}

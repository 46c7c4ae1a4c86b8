/*
 * Starts the equipment guide chain by highlighting a 72 by 72 yellow square at (483, 355) with a
 * text box scaled to 0.8. The hero attribute and equipment groups are kept so the listener can act
 * on them and hand them to FunctionEquipOpenRemider2. When the listener fires, this step removes
 * itself, selects the first armor icon if there is one, and adds the next step.
 */
package com.syritix.dianjiang.ui.newbieguide.equip;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.syritix.dianjiang.ui.ability.HeroEquipsGroup;
import com.syritix.dianjiang.ui.ability.HeroLeftAttrGroup;
import com.syritix.dianjiang.ui.newbieguide.NewGuideLightGroup;
import com.syritix.dianjiang.util.SuperImage;

public class FunctionEquipOpenRemider1 extends NewGuideLightGroup {

	/**
	 * Read inside the listener to reach the armor icons and passed on to the next step.
	 */
	private HeroEquipsGroup heroEquipsGroup;
	private HeroLeftAttrGroup leftAttrGroup;

	public FunctionEquipOpenRemider1(final HeroLeftAttrGroup leftGroup,final HeroEquipsGroup group) {
		super();

		heroEquipsGroup = group;
		leftAttrGroup = leftGroup;
		initWithRectangleLight(new Vector2(483,355), new Vector2(72,72), RemindType.NONE, Color.YELLOW);
		setTextBox("單擊可以選中裝備",new Vector2(468,360),new Vector2(0.8f,0.8f));

		setListener(new SuperImage.SuperListener() {
			@Override
			public void go(SuperImage image) {
				Stage stage = getStage();
				remove();
				
				// The size check keeps get(0) from running on an empty list. The touchUp call at
				// (1, 1) with pointer 0 imitates a tap on the first icon, casting it to
				// SuperImage.
				if(heroEquipsGroup.getArmorIcons().size() != 0){
					((SuperImage) heroEquipsGroup.getArmorIcons().get(0)).touchUp(1, 1, 0);
				}

				// Both groups are passed on unchanged, so every step in the chain works on the
				// same UI objects.
				FunctionEquipOpenRemider2 group = new FunctionEquipOpenRemider2(leftAttrGroup,heroEquipsGroup);
				stage.addActor(group);
			}
		});

	}
}

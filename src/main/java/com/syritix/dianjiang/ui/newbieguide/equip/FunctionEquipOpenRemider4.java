/*
 * One step of the equipment unlock guide. It draws a yellow rectangular highlight, 72 by 72 at
 * (483, 355), with a hint to tap again to equip. A tap on the highlight removes this step and
 * hands the tap on to the hero's equipment group.
 */
package com.syritix.dianjiang.ui.newbieguide.equip;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.syritix.dianjiang.ui.ability.HeroEquipsGroup;
import com.syritix.dianjiang.ui.ability.HeroLeftAttrGroup;
import com.syritix.dianjiang.ui.newbieguide.NewGuideLightGroup;
import com.syritix.dianjiang.util.SuperImage;

/**
 * 装备功能开启说明事件子类：选中装备
 */
public class FunctionEquipOpenRemider4 extends NewGuideLightGroup {
    /**
     * Kept so the listener can read the group's equip images when the tap happens.
     */
    private HeroEquipsGroup heroEquipsGroup;

    public FunctionEquipOpenRemider4(HeroLeftAttrGroup heroLeftAttrGroup, HeroEquipsGroup heroEquipsGroup) {
        this.heroEquipsGroup = heroEquipsGroup;
        initWithRectangleLight(new Vector2(483, 355), new Vector2(72, 72),RemindType.NONE,Color.YELLOW);
        setTextBox("再次點擊即可\n裝備",new Vector2(486, 360),new Vector2(0.7f,0.7f));
        setListener(new SuperImage.SuperListener() {
            @Override
            public void go(SuperImage superImage) {
                // The guide layer is detached first, so the forwarded touch-up reaches the equip
                // image and not this overlay.
                remove();
                // Only the first visible equip image found in the key iteration gets the touch-up,
                // and the break stops the loop there. If none is visible, nothing is forwarded.
                for (Integer key : FunctionEquipOpenRemider4.this.heroEquipsGroup.getEquipImages().keySet()) {
                    if (FunctionEquipOpenRemider4.this.heroEquipsGroup.getEquipImages().get(key).visible) {
                        FunctionEquipOpenRemider4.this.heroEquipsGroup.getEquipImages().get(key)
                                .touchUp(1, 1, 0);
                        break;
                    }
                }
            }
        });
    }
}

/*
 * Opens the equipment upgrade guide by highlighting the equipment list area, 253 by 92 at (39,
 * 373), with a hint to choose an item to strengthen. A tap on the highlight only advances the
 * chain: it removes this step and adds step two to the same stage.
 */
package com.syritix.dianjiang.ui.newbieguide.equip;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.syritix.dianjiang.ui.newbieguide.NewGuideLightGroup;
import com.syritix.dianjiang.util.SuperImage;

/**
 * 装备升级功能开启说明事件子类：选中装备
 */
public class FunctionEquipStrongRemider1 extends NewGuideLightGroup {

    public FunctionEquipStrongRemider1() {
        initWithRectangleLight(new Vector2(39, 373), new Vector2(253, 92),RemindType.NONE,Color.YELLOW);
        setTextBox("選擇需要進行強\n化的裝備",new Vector2(284, 367),new Vector2(0.6f,0.6f));
        setListener(new SuperImage.SuperListener() {
            @Override
            public void go(SuperImage superImage) {
                // The stage is captured before remove(), since the next step must be added to it
                // after this group is detached.
                Stage stage = getStage();
                remove();
                FunctionEquipStrongRemider2 functionEquipStrongRemider2 = new FunctionEquipStrongRemider2();
                stage.addActor(functionEquipStrongRemider2);
            }
        });
    }


}

/*
 * Second step of the upgrade guide. It highlights a 320 by 89 region at (343, 265) and explains
 * that a higher equipment level gives more added stats. A tap removes the step and places step
 * three on the stage the step belonged to.
 */
package com.syritix.dianjiang.ui.newbieguide.equip;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.syritix.dianjiang.ui.newbieguide.NewGuideLightGroup;
import com.syritix.dianjiang.util.SuperImage;

/**
 * 装备升级功能开启说明事件子类：讲解装备等级
 */
public class FunctionEquipStrongRemider2 extends NewGuideLightGroup {

    public FunctionEquipStrongRemider2() {
        initWithRectangleLight(new Vector2(343, 265), new Vector2(320, 89),RemindType.NONE,Color.YELLOW);
        setTextBox("等級越高,裝備\n所增加的屬性也\n越高",true,new Vector2(190, 254),new Vector2(0.7f,0.7f));
        setListener(new SuperImage.SuperListener() {
            @Override
            public void go(SuperImage superImage) {
                // Read the stage first so the next step still has somewhere to go once remove()
                // has run.
                Stage stage = getStage();
                remove();
                FunctionEquipStrongRemider3 functionEquipStrongRemider3 = new FunctionEquipStrongRemider3();
                stage.addActor(functionEquipStrongRemider3);
            }
        });
    }


}

/*
 * Fourth step of the upgrade guide. It highlights the 220 by 30 strip at (340, 105), just below
 * the previous one, and explains that a double-resource upgrade may raise the level by three at
 * once. A tap replaces it with the final step.
 */
package com.syritix.dianjiang.ui.newbieguide.equip;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.syritix.dianjiang.ui.newbieguide.NewGuideLightGroup;
import com.syritix.dianjiang.util.SuperImage;

/**
 * 装备升级功能开启说明事件子类：讲解双倍资源升级
 */
public class FunctionEquipStrongRemider4 extends NewGuideLightGroup {

    public FunctionEquipStrongRemider4() {
        initWithRectangleLight(new Vector2(340, 105),new Vector2(220,30),RemindType.NONE,Color.YELLOW);
        setTextBox("如果用雙倍資源\n升級,有可能一\n次性提高3級哦",true, new Vector2(226, 110),new Vector2(0.7f,0.7f));
        setListener(new SuperImage.SuperListener() {
            @Override
            public void go(SuperImage superImage) {
                // The stage comes before remove() for the same reason as the earlier steps: the
                // next step is added to it afterwards.
                Stage stage = getStage();
                remove();
                FunctionEquipStrongRemider5 functionEquipStrongRemider5 = new FunctionEquipStrongRemider5();
                stage.addActor(functionEquipStrongRemider5);
            }
        });
    }


}

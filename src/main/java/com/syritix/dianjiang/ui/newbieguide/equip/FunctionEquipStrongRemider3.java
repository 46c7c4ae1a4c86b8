/*
 * Third step of the upgrade guide. It highlights a 220 by 30 strip at (340, 140) and explains that
 * upgrades can fail and that spending ingots makes them succeed. A tap swaps this step for step
 * four on the same stage.
 */
package com.syritix.dianjiang.ui.newbieguide.equip;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.syritix.dianjiang.ui.newbieguide.NewGuideLightGroup;
import com.syritix.dianjiang.util.SuperImage;

/**
 * 装备升级功能开启说明事件子类：讲解元宝升级
 */
public class FunctionEquipStrongRemider3 extends NewGuideLightGroup {

    public FunctionEquipStrongRemider3() {
        initWithRectangleLight(new Vector2(340, 140),new Vector2(220,30),RemindType.NONE,Color.YELLOW);
        setTextBox("升級裝備有一定\n失敗率,用元寶\n可以確保成功",true,new Vector2(226, 150),new Vector2(0.7f,0.7f));
        setListener(new SuperImage.SuperListener() {
            @Override
            public void go(SuperImage superImage) {
                // Holding the stage reference across remove() keeps the next step on the stage
                // after this one leaves.
                Stage stage = getStage();
                remove();
                FunctionEquipStrongRemider4 functionEquipStrongRemider4 = new FunctionEquipStrongRemider4();
                stage.addActor(functionEquipStrongRemider4);
            }
        });
    }


}

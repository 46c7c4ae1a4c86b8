/*
 * A guide step that highlights the tab for the hero info page. Its tap handler removes the step,
 * switches the tab, then shows the last step of the chain.
 */
package com.syritix.dianjiang.ui.newbieguide.equip;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.syritix.dianjiang.ui.ability.EquipAndMsgScreen;
import com.syritix.dianjiang.ui.newbieguide.NewGuideLightGroup;
import com.syritix.dianjiang.util.SuperImage;

/**
 * 装备功能开启说明事件子类：切换到武将信息页
 */
public class FunctionEquipOpenRemider5 extends NewGuideLightGroup {

    public FunctionEquipOpenRemider5() {
        initWithRectangleLight(new Vector2(749, 367), new Vector2(47, 70),RemindType.NONE,Color.YELLOW);
        setTextBox("點這里可以切換\n到武將的信息顯\n示",true,new Vector2(553, 328),new Vector2(0.8f,0.8f));
        setListener(new SuperImage.SuperListener() {
            @Override
            public void go(SuperImage superImage) {
                // The stage is read before remove() so the next step can still be added to it once
                // this group has left the tree.
                Stage stage = getStage();
                remove();
                // A simulated touch-up on the message tab makes the screen switch pages as if the
                // player had tapped it.
                EquipAndMsgScreen.getMessageTab().touchUp(1, 1, 0);
                FunctionEquipOpenRemider6 functionEquipOpenRemider6 = new FunctionEquipOpenRemider6();
                stage.addActor(functionEquipOpenRemider6);
            }
        });
    }


}

/*
 * The last step of the equipment unlock guide. It highlights a 220 by 220 area at (48, 360). A tap
 * removes the overlay, forwards the tap to the hero picture and clears the user's flag, so this
 * guide chain is not offered again.
 */
package com.syritix.dianjiang.ui.newbieguide.equip;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.ui.ability.EquipAndMsgScreen;
import com.syritix.dianjiang.ui.newbieguide.NewGuideLightGroup;
import com.syritix.dianjiang.util.SuperImage;

/**
 * 装备功能开启说明事件子类：点击武将头像，结束引导
 */
public class FunctionEquipOpenRemider6 extends NewGuideLightGroup {

    public FunctionEquipOpenRemider6() {
        initWithRectangleLight(new Vector2(48, 360), new Vector2(220, 220),RemindType.NONE,Color.YELLOW);
        setTextBox("點這里可以切換\n到武將的信息顯\n示",new Vector2(270, 310),new Vector2(0.7f,0.7f));
        setListener(new SuperImage.SuperListener() {
            @Override
            public void go(SuperImage superImage) {
                remove();
                // Called after remove(), because this step ends the chain and no further guide
                // step follows.
                removeResource();
                EquipAndMsgScreen.getLeftAttrGroup().getHeroPicture().touchUp(1, 1, 0);
                // Clearing the equip new open flag on the current user marks the unlock guide as
                // done.
                DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().setEquipNewOpen(false);
            }
        });
    }


}

/*
 * Final step of the upgrade guide. It highlights a 100 by 39 button area at (640, 117) and shows a
 * character text box with its own label urging the player to upgrade now. A tap removes the
 * overlay and clears the user's upgrade new open flag, which ends the chain.
 */
package com.syritix.dianjiang.ui.newbieguide.equip;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.ui.newbieguide.NewGuideLightGroup;
import com.syritix.dianjiang.util.SuperImage;

/**
 * 装备升级功能开启说明事件子类：提示提升装备等级，结束引导
 */
public class FunctionEquipStrongRemider5 extends NewGuideLightGroup {

    public FunctionEquipStrongRemider5() {
        initWithRectangleLight(new Vector2(640, 117),new Vector2(100,39),RemindType.NONE,Color.YELLOW);
        setXiaoChanTextBox(false, new Vector2(380, 70),new Vector2(1f,1f));
        addText();
        setListener(new SuperImage.SuperListener() {
            @Override
            public void go(SuperImage superImage) {
                remove();
                // Unlike the earlier upgrade steps, no follow-up step is added. Turning the flag
                // off records that the upgrade guide has been completed.
                DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().setEquipUpgradeNewOpen(false);
            }
        });
    }

    /**
     * Places the prompt as a separate black label scaled to 0.8 at (550, 285). The label is a
     * child of this group, so it leaves the screen when remove() runs.
     */
    private void addText() {
        Label label = new Label("為了今後戰鬥更加的\n順利,現在就來提升裝\n備等級",new Label.LabelStyle(Assets.font, Color.BLACK));
        label.setScale(0.8f,0.8f);
        label.x = 550;
        label.y = 285;
        addActor(label);
    }


}

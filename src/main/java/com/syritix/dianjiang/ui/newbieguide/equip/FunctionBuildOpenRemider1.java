/*
 * Starts the forging guide chain by highlighting a yellow rectangle at (71, 392), sized 293 by 96,
 * with a text box scaled to 0.7. When the superclass fires the listener, this step removes itself
 * and adds FunctionBuildOpenRemider2 to the same stage.
 */
package com.syritix.dianjiang.ui.newbieguide.equip;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.syritix.dianjiang.ui.newbieguide.NewGuideLightGroup;
import com.syritix.dianjiang.util.SuperImage;

public class FunctionBuildOpenRemider1 extends NewGuideLightGroup {
    public FunctionBuildOpenRemider1(){
        super();
        initWithRectangleLight(new Vector2(71f, 392f), new Vector2(293f, 96f), RemindType.NONE, Color.YELLOW);
        setTextBox("現在就來鍛造\n第一把武器吧", false, new Vector2(100f,374f), new Vector2(0.7f,0.7f));

        setListener(new SuperImage.SuperListener() {
            @Override
            public void go(SuperImage image) {
                // The stage is captured before remove(), since remove() detaches the group from
                // the stage that the next step is added to.
                Stage stage = getStage();
                remove();

                FunctionBuildOpenRemider2 group = new FunctionBuildOpenRemider2();
                stage.addActor(group);
            }
        });

    }
}

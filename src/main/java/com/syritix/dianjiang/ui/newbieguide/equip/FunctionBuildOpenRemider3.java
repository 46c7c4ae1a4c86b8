/*
 * Runs the third forging guide step, highlighting a yellow rectangle at (400, 166), sized 250 by
 * 38, with a text box scaled to 0.7. When the listener fires, this step removes itself and adds
 * FunctionBuildOpenRemider4 to the same stage.
 */
package com.syritix.dianjiang.ui.newbieguide.equip;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.syritix.dianjiang.ui.newbieguide.NewGuideLightGroup;
import com.syritix.dianjiang.util.SuperImage;

public class FunctionBuildOpenRemider3 extends NewGuideLightGroup {
    public FunctionBuildOpenRemider3(){
        super();
        initWithRectangleLight(new Vector2(400f,166f), new Vector2(250f,38f), RemindType.NONE, Color.YELLOW);
        setTextBox("素材不足的時候\n也可用元寶來補\n齊差額",true, new Vector2(255f,175f), new Vector2(0.7f,0.7f));

        setListener(new SuperImage.SuperListener() {
            @Override
            public void go(SuperImage image) {
                // The stage is captured before remove(), since remove() detaches the group from
                // the stage that the next step is added to.
                Stage stage = getStage();
                remove();
                FunctionBuildOpenRemider4 group = new FunctionBuildOpenRemider4();
                stage.addActor(group);
            }
        });

    }
}

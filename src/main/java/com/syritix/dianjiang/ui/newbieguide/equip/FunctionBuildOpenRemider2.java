/*
 * Runs the second forging guide step, highlighting a yellow rectangle at (390, 384), sized 360 by
 * 110, with a text box scaled to 0.7. When the listener fires, this step removes itself and adds
 * FunctionBuildOpenRemider3 to the same stage.
 */
package com.syritix.dianjiang.ui.newbieguide.equip;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.syritix.dianjiang.ui.newbieguide.NewGuideLightGroup;
import com.syritix.dianjiang.util.SuperImage;

public class FunctionBuildOpenRemider2 extends NewGuideLightGroup {
    public FunctionBuildOpenRemider2(){
        super();
        initWithRectangleLight(new Vector2(390f,384f), new Vector2(360f,110f), RemindType.NONE, Color.YELLOW);
        setTextBox("鍛造要有足夠的\n素材，點擊圖標\n可以追蹤素材",true, new Vector2(298f,385f), new Vector2(0.7f,0.7f));

        setListener(new SuperImage.SuperListener() {
            @Override
            public void go(SuperImage image) {
                // The stage is captured before remove(), since remove() detaches the group from
                // the stage that the next step is added to.
                Stage stage = getStage();
                remove();

                FunctionBuildOpenRemider3 group = new FunctionBuildOpenRemider3();
                stage.addActor(group);
            }
        });

    }
}

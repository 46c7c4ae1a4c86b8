/*
 * Starts the deify guide by highlighting a yellow circle of radius 30 at (900, 620), with the
 * FINGER reminder at (930, 653) and a text box scaled to 0.7. When the listener fires, this step
 * removes itself and adds FunctionDeifyOpenRemider2 to the same stage.
 */
package com.syritix.dianjiang.ui.newbieguide.equip;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.syritix.dianjiang.ui.newbieguide.NewGuideLightGroup;
import com.syritix.dianjiang.util.SuperImage;

public class FunctionDeifyOpenRemider1 extends NewGuideLightGroup {

    public FunctionDeifyOpenRemider1(){
        super();

        initWithCircleLight(new Vector2(900,620), 30f, RemindType.FINGER, Color.YELLOW);
        setRemiderPosition(new Vector2(930,653));
        setTextBox("點擊切換到卓越化",true,new Vector2(864,625),new Vector2(0.7f,0.7f));
        setListener(new SuperImage.SuperListener() {
            @Override
            public void go(SuperImage image) {
                // The stage is captured before remove(), since remove() detaches the group from
                // the stage that the next step is added to.
                Stage stage = getStage();
                remove();
                FunctionDeifyOpenRemider2 group = new FunctionDeifyOpenRemider2();
                stage.addActor(group);
            }
        });
    }
}

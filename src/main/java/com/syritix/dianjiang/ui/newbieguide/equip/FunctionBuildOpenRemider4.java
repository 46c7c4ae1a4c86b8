/*
 * Runs the fourth forging guide step, using a yellow circular highlight of radius 34 at (416, 150)
 * instead of a rectangle. The guide character's text box sits at (170, 100), and a separate black
 * label is added at (330, 335). When the listener fires, this step removes itself and adds
 * FunctionBuildOpenRemider5 to the same stage.
 */
package com.syritix.dianjiang.ui.newbieguide.equip;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.ui.newbieguide.NewGuideLightGroup;
import com.syritix.dianjiang.util.SuperImage;

public class FunctionBuildOpenRemider4 extends NewGuideLightGroup{
    public FunctionBuildOpenRemider4(){
        super();
        initWithCircleLight(new Vector2(416f,150f), 34f, RemindType.NONE, Color.YELLOW);
        setXiaoChanTextBox(new Vector2(170f, 100f));
        addText();

        setListener(new SuperImage.SuperListener() {
            @Override
            public void go(SuperImage image) {
                // The stage is captured before remove(), since remove() detaches the group from
                // the stage that the next step is added to.
                Stage stage = getStage();
                remove();

                FunctionBuildOpenRemider5 group = new FunctionBuildOpenRemider5();
                stage.addActor(group);
            }
        });

    }

    /**
     * The label is added as a child of the group at 0.8 scale, so it disappears when the step is
     * removed.
     */
    private void addText(){
        Label label = new Label("快來鍛造屬于自己的\n第一件裝備吧",
                new Label.LabelStyle(Assets.font, Color.BLACK));
        label.setScale(0.8f,0.8f);
        label.x = 330f;
        label.y = 335f;
        addActor(label);
    }
}

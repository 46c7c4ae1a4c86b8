/*
 * Ends the deify guide with no highlight, only the guide character's text box at (500, 300) and a
 * black label scaled to 0.7 at (450, 400). When the listener fires, this step removes itself and
 * calls removeResource, and it adds no further step.
 */
package com.syritix.dianjiang.ui.newbieguide.equip;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.ui.newbieguide.NewGuideLightGroup;
import com.syritix.dianjiang.util.SuperImage;

public class FunctionDeifyOpenRemider2 extends NewGuideLightGroup {

    public FunctionDeifyOpenRemider2(){
        super();

        setXiaoChanTextBox(new Vector2(500,300));
        addText();

        setListener(new SuperImage.SuperListener() {
            @Override
            public void go(SuperImage image) {
                remove();
                removeResource();
            }
        });
    }

    /**
     * The label is added as a child of the group, so it is discarded together with the step on
     * removal.
     */
    private void addText(){
        Label label = new Label("",new Label.LabelStyle(Assets.font,Color.BLACK));
        label.setScale(0.7f,0.7f);
        label.x = 450;
        label.y = 400;
        addActor(label);
    }
}

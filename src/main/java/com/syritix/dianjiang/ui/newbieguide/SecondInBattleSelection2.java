/*
 * Shows a guide step with a circular highlight of radius 105 near the lower left, the guide
 * character's text box and a red three-line label. The listener set in the constructor runs when
 * the superclass fires it. It removes the step, pushes a loading transition into the bag screen
 * and clears the user's bag-new-open flag.
 */
package com.syritix.dianjiang.ui.newbieguide;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.screenmanager.TransitionScreenLoading;
import com.syritix.dianjiang.ui.bag.BagScreen;
import com.syritix.dianjiang.util.SuperImage;

public class SecondInBattleSelection2 extends NewGuideLightGroup {
    public SecondInBattleSelection2() {
        initWithCircleLight(new Vector2(105.46875f, 34.375f), 105f,RemindType.NONE);
        setXiaoChanTextBox(true, new Vector2(101.5625f, 35f), null);
        addText();
        setListener( new SuperImage.SuperListener() {
            @Override
            public void go(SuperImage image) {
                remove();
                // The new BagScreen is wrapped in a TransitionScreenLoading with a 1f argument and
                // pushed through Assets.game.
                TransitionScreenLoading loading = new TransitionScreenLoading(1f,new BagScreen());
                Assets.game.screenPush(loading);
                DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().setBagNewOpen(false);
            }
        });
    }

    private void addText(){
        // The label is scaled to 0.8 and placed at (102.1875, 175.75) so it sits near the
        // highlighted area.
        Label label = new Label("在剛才的戰鬥中獲得了\n新的道具,請到背包界\n面查收", new Label.LabelStyle(
                Assets.font, new Color(1, 0, 0, 1)));
        label.setScale(0.8f,0.8f);
        label.x = 102.1875f;
        label.y = 175.75f;
        addActor(label);
    }
}

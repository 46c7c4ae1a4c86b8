/*
 * Shows one battle-selection guide step, built entirely in the constructor: a circular highlight
 * at (179.6875, 237.5) with radius 80, the guide character's text box and a red label. The user's
 * newbie-guide flag is cleared as soon as the step is built, and cleared again on touch. The first
 * touch then detaches the group and passes the touch to the superclass handler.
 */
package com.syritix.dianjiang.ui.newbieguide;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.ui.battleselection.BattleControllGroup;

public class SecondInBattleSelection1 extends NewGuideLightGroup {
    public SecondInBattleSelection1(){
        initWithCircleLight(new Vector2(179.6875f, 237.5f), 80f,RemindType.NONE);
        setXiaoChanTextBox(true, new Vector2(234.375f, 206.25f), null);
        addText();

        // Clearing the flag here marks the guide as done even if the player never touches this
        // step.
        DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().setNewbieGuide(false);
    }

    private void addText(){
        Label label = new Label("每完成一個戰役之後，\n都會有新的戰役開啟\n哦", new Label.LabelStyle(Assets.font,new Color(1, 0, 0, 1)));
        label.setScale(0.8f,0.8f);
        label.x = 237.8125f;
        label.y = 346.25f;
        addActor(label);
    }

    @Override
    public boolean touchDown(float x, float y, int pointer) {
        // The stage is read while the group is still attached, because remove() below detaches it.
        Stage stage = getStage();
        DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().setNewbieGuide(false);
        BattleControllGroup controllGroup = (BattleControllGroup)stage.findActor("controllgroup");
        boolean isBagNewOpen = DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().isBagNewOpen();
        boolean isEquipNewOpen = DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().isEquipNewOpen();
        remove();
        return super.touchDown(x, y, pointer);
    }
}

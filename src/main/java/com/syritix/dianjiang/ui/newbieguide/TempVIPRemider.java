/*
 * Builds a reminder on GeneralRemiderGroup, constructed with false, and adds one black label
 * scaled to 0.8 at (388, 285). The first touch detaches it and adds a PassPoetryRemider to the
 * same stage. That reminder gets the user's max pid minus one, so a max pid of 5 passes 4.
 */
package com.syritix.dianjiang.ui.newbieguide;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.DataSource;

public class TempVIPRemider extends GeneralRemiderGroup{
    public TempVIPRemider() {
        super(false);
        addText();
    }

    private void addText(){
        Label label = new Label("恭喜獲得系統贈送的免\n費的VIP1,請好好體驗\n吧!", new Label.LabelStyle(Assets.font, Color.BLACK));
        label.setScale(0.8f,0.8f);
        label.x = 388f;
        label.y = 285f;
        addActor(label);
    }

    @Override
    public boolean touchDown(float x, float y, int pointer) {
        // remove() detaches the group, so the stage is captured first to add the follow-up
        // reminder.
        Stage stage = getStage();
        remove();
        stage.addActor(new PassPoetryRemider(DataSource.getInstance().getCurrentUser().getMaxPid() - 1));
        return super.touchDown(x, y, pointer);
    }
}

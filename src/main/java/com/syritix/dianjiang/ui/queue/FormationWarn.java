/*
 * Fills a JackWarn dialog for upgrading a formation: a title, the formation name with current and
 * next level, and a cost line. The cost line is made of a text-line button and the owned and
 * needed counts. Every actor goes into the inherited layout group at fixed coordinates. When the
 * owned total is below the needed number, the inherited confirm button is greyed out and stops
 * taking touches.
 */
package com.syritix.dianjiang.ui.queue;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.entity.Formation;
import com.syritix.dianjiang.util.JackWarn;

public class FormationWarn extends JackWarn {
    
    private Label titleLabel;
    private Label levelLabel;
    private Label desLabel;
    private Label needNumLabel;
    private Label totalLabel;
    private TextLineButton button;
    private boolean isAlertShow = false;

    public FormationWarn(Formation formation, int total, int needNum) {
        titleLabel = new Label("陣法升級", new LabelStyle(Assets.font,Color.YELLOW));
        titleLabel.x = 170;
        titleLabel.y = 200;
        layout.addActor(titleLabel);
        
        // The level text always shows one step ahead, so level 3 reads "Lv 3 - Lv 4".
        levelLabel = new Label(formation.getFormationCfg().getName()+"陣"+"  Lv "+formation.getLevel()+" - Lv "+(formation.getLevel()+1), new LabelStyle(Assets.font,Color.WHITE));
        levelLabel.x = 140;
        levelLabel.y = 150;
        layout.addActor(levelLabel);
        
        desLabel = new Label("升級需消耗 ", new LabelStyle(Assets.font,Color.WHITE));
        desLabel.x = 120;
        desLabel.y = 100;
        layout.addActor(desLabel);
        
        button = new TextLineButton("天書殘卷", Color.GREEN, TextLineButton.ButtonType.TEXTLINE);
        button.x = 190;
        button.y = 100;
        layout.addActor(button);
        
        // The owned total at x 260 and the "/need個" part at x 270 are fixed positions, not chained
        // by text width.
        totalLabel = new Label(total+"", new LabelStyle(Assets.font,Color.WHITE));
        totalLabel.x = 260;
        totalLabel.y = 100;
        layout.addActor(totalLabel);
        
        needNumLabel = new Label("/"+needNum+"個", new LabelStyle(Assets.font,Color.WHITE));
        needNumLabel.x = 270;
        needNumLabel.y = 100;
        layout.addActor(needNumLabel);
        
        // For example, total 2 with needNum 5 disables confirm, while total 5 with needNum 5
        // leaves it enabled. The grey region comes from the alert atlas.
        if (total < needNum) {
            getConfirm().setRegion(Assets.getAlertAtlas().findRegion("btn_out_grey"));
            getConfirm().touchable = false;
        }
        
        doClickListener();
    }
    
    private void doClickListener() {
    }
}

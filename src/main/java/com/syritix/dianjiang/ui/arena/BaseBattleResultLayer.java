/*
 * Builds the end-of-battle result panel for an arena fight and hands it to BattleResultAlert as
 * its layout. The constructor stores the fighting layer and the outcome first, because setBack
 * branches on isWin. It then fills one Group with a title, a message and a bar, and adds replay
 * and confirm buttons. Images are looked up in atlases that BattleAssetMangerFac already holds;
 * nothing is loaded here.
 */
package com.syritix.dianjiang.ui.arena;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.DataConstant;
import com.syritix.dianjiang.battle.BattleAssetMangerFac;
import com.syritix.dianjiang.battle.BattleResultAlert;
import com.syritix.dianjiang.ui.battleselection.BattleSelectionScreen;
import com.syritix.dianjiang.ui.queue.TextLineButton;
import com.syritix.dianjiang.util.JackTextButton;
import com.syritix.dianjiang.util.SuperImage;

public class BaseBattleResultLayer extends BattleResultAlert {

    /**
     * Every widget goes into this group, which becomes the alert's layout only at the end of the
     * constructor, once it is filled.
     */
    private Group layoutGroup = new Group();
    private Image TitleImage;
    private Label TextLabel;
    private JackTextButton replaySuperImage;
    private JackTextButton confirmSuperImage;
    private Image bar;
    private ArenaFightingLayer fightingLayer;
    private TextLineButton toFormationButton;
    private TextLineButton toBuildButton;
    private TextLineButton toCardButton;
    private boolean isWin;

    public BaseBattleResultLayer(ArenaFightingLayer fightingLayer, boolean isWin) {
        this.fightingLayer=fightingLayer;
        this.isWin=isWin;
        setBack();
        setButtons();
        setLabel();
        setLayout(layoutGroup);
    }

    private void setBack() {
      
        // Win and loss differ only in the title region and the message text; the bar and every
        // position are the same.
        if (isWin) {
            TitleImage = new Image(BattleAssetMangerFac.getInstance()
                    .get("msgdata/data/fighting/fight.txt",
                            TextureAtlas.class).findRegion("winTitle"));
            TitleImage.x = 270;
            TitleImage.y = 375;
            layoutGroup.addActor(TitleImage);
            TextLabel = new Label("您獲得了勝利！", new Label.LabelStyle(Assets.liFont, new Color(
                    1, 1, 1, 1)));
            TextLabel.x = 120;
            TextLabel.y = 180;
            TextLabel.scaleY=1f;
            layoutGroup.addActor(TextLabel);
            bar = new Image(BattleAssetMangerFac.getInstance().get(
                    "msgdata/data/beforebattle/beforebattle.txt",
                    TextureAtlas.class).findRegion("mainbar"));
            bar.x = 20;
            bar.y = 350;
            layoutGroup.addActor(bar);

        } else {
            TitleImage = new Image(BattleAssetMangerFac.getInstance()
                    .get("msgdata/data/fighting/fight.txt",
                            TextureAtlas.class).findRegion("failureTitle"));
            TitleImage.x = 270;
            TitleImage.y = 375;
            layoutGroup.addActor(TitleImage);
            TextLabel = new Label("勝敗乃兵家常事......\n      不要氣餒,請再接再勵！", new Label.LabelStyle(Assets.liFont,
                    new Color(1, 1, 1, 1)));
            TextLabel.x = 120;
            TextLabel.y = 180;
            TextLabel.scaleY=1f;
            layoutGroup.addActor(TextLabel);
            bar = new Image(BattleAssetMangerFac.getInstance().get(
                    "msgdata/data/beforebattle/beforebattle.txt",
                    TextureAtlas.class).findRegion("mainbar"));
            bar.x = 20;
            bar.y = 350;
            layoutGroup.addActor(bar);

        }
    }

    private void setButtons () {
        replaySuperImage = new JackTextButton(
                "replay",Assets.liFont);
        replaySuperImage.setText("回放");
        replaySuperImage.setClickListener(new SuperImage.SuperListener() {
            
            @Override
            public void go(SuperImage superImage) {
                // Restarts the fight on the fighting layer first, then hides this panel.
                fightingLayer.replayFight();
                hide(1);
            }
        });
        // Both buttons share the baseline y = 23, with replay at x = 387 and confirm at x = 553.
        replaySuperImage.x = 387;
        replaySuperImage.y = 23;
        
        confirmSuperImage = new JackTextButton(
                "confirm",Assets.liFont);
        confirmSuperImage.setText("確認");
        confirmSuperImage.setClickListener(new SuperImage.SuperListener() {
            
            @Override
            public void go(SuperImage superImage) {
               // Replaces the whole screen with battle selection in its default entry state, with
               // no rival argument, and does not hide the panel first.
               Assets.game.screenReplace(new BattleSelectionScreen(DataConstant.EnterState.DEFAULT, null));              
            }
        });
        confirmSuperImage.x = 553;
        confirmSuperImage.y = 23;
        
        layoutGroup.addActor(replaySuperImage);
        layoutGroup.addActor(confirmSuperImage);
        
    }
    
    private void setLabel() {
    }
    
}

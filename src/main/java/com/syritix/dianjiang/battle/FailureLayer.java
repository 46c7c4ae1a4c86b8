/*
 * Shows the battle-lost panel: a title image, a message, a row of share, retry and exit buttons,
 * and optional links to the formation, equipment and card screens. The constructor builds every
 * widget into one group in a fixed order, then passes the group to the parent's setLayout. Click
 * handlers read the owning FightingLayer: its fight report feeds the share message and the retry
 * screen, its sub picks the stage to reload, and its screen's fightType picks where exit leads.
 * Exit and retry both replace the current screen; exit also tears down battle audio and assets and
 * clears the user's in-fight flag.
 */
package com.syritix.dianjiang.battle;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.syritix.dianjiang.DJActivity;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.DataConstant;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.app.SoundManager;
import com.syritix.dianjiang.beforebattle.BeforeBattleScreen;
import com.syritix.dianjiang.entity.Chat;
import com.syritix.dianjiang.net.RequestManagerHttpUtil;
import com.syritix.dianjiang.screenmanager.TransitionScreenLoading;
import com.syritix.dianjiang.tw.R;
import com.syritix.dianjiang.ui.ability.abilitynewnew.OptimizeEquipScreen;
import com.syritix.dianjiang.ui.battleselection.BattleSelectionScreen;
import com.syritix.dianjiang.ui.maincity.MainCityScreen;
import com.syritix.dianjiang.ui.newcard.CardEquipAndInfoScreen;
import com.syritix.dianjiang.ui.queue.CompiledHeroScreen;
import com.syritix.dianjiang.ui.queue.TextLineButton;
import com.syritix.dianjiang.util.JackHint;
import com.syritix.dianjiang.util.JackTextButton;
import com.syritix.dianjiang.util.SuperImage;

//战斗失败时显示的图层
public class FailureLayer extends BattleResultAlert2
{
    private Image failTitleImage;//显示战败的图片 
    private JackTextButton fightAgTextButton;//重战此关按钮
    private SuperImage toFormationSuperImage;//去阵型页面按钮
    private TextLineButton toFormationButton;//去阵型页面文字按钮

    private SuperImage toBuildSuperImage;//去打造页面按钮
    private TextLineButton toBuildButton;//去打造页面文字按钮

    private SuperImage toCardSuperImage;//去卡牌页面按钮
    private TextLineButton toCardButton;//去卡牌页面 文字按钮

//退出按钮
    private JackTextButton confirmSuperImage;
//分享按钮

    private JackTextButton shareSuperImage;

    /**
     * Bar region from the before-battle atlas, placed at y=284, just below the title image at
     * y=298.
     */
    private Image bar;
    private Label failTextLabel;
    /**
     * Owning battle layer, kept so click handlers can read m_fightReport, sub and screen.fightType
     * after the battle ends.
     */
    private FightingLayer fightingLayer;
    /**
     * Every widget goes into this group, not straight into the alert, so the whole panel is handed
     * to setLayout at once.
     */
    private Group layoutGroup=new Group();//承载所有控件的群组
    public FailureLayer(FightingLayer fightingLayer)
    {
        this.fightingLayer=fightingLayer;
        // Backdrop first, then buttons, then the optional links, so later actors draw above
        // earlier ones; setLayout comes last so the group is complete when handed over.
        setBack();
        setButtons();
        setLabel();
        setLayout(layoutGroup);
    }
    private void setBack()
    {   failTitleImage=new Image(BattleAssetMangerFac.getInstance().get("msgdata/data/fighting/fight.txt",TextureAtlas.class).findRegion("failureTitle"));//显示战败的图片
        failTitleImage.x=220;
        failTitleImage.y=298;
        failTitleImage.scaleX=0.7f;
        failTitleImage.scaleY=0.7f;
        layoutGroup.addActor(failTitleImage);
        // Gdx.app is cast to DJActivity to read localized text from R.string; the same cast is
        // used for every label and button caption below.
        failTextLabel=new Label(((DJActivity)Gdx.app).getString(R.string.failtext)
                , new Label.LabelStyle(Assets.liFont, new Color(1f,1f,1f,1f)));
        failTextLabel.x=80;
        failTextLabel.y=190;
        failTextLabel.setScale(1.3f, 1.3f);
        layoutGroup.addActor(failTextLabel);
        bar=new Image(BattleAssetMangerFac.getInstance().get("msgdata/data/beforebattle/beforebattle.txt",TextureAtlas.class).findRegion("mainbar"));
        bar.x=10;
        bar.y=284;
        layoutGroup.addActor(bar);
    }
    /**
     * Builds the three bottom buttons on one row at y=23: share at x=47, retry at x=300, exit at
     * x=420.
     */
    private void setButtons()
    {
        shareSuperImage=new JackTextButton("replay", Assets.liFont);
        shareSuperImage.setText(((DJActivity)Gdx.app).getString(R.string.share));
        shareSuperImage.setClickListener(new SuperImage.SuperListener()
        {

            @Override
            public void go(SuperImage img)
            {
                // Builds a public chat message from the current user and the fight report: the
                // share title is both the content and the report title, with report index 0.
                Chat chat=new Chat();
                chat.setUid(DataSource.getInstance().getUid());
                chat.setSname(DataSource.getInstance().getCurrentUser().getUserHeroName());//这里是英雄名字
                chat.setContent(fightingLayer.m_fightReport.getShareTitle());
                chat.setType(DataConstant.ChatType.PUBLIC);
                chat.setKind(DataConstant.ChatKind.PUBLIC);
                chat.setFightReportUrl(fightingLayer.m_fightReport.getShare());
                chat.setFightReportTitle(fightingLayer.m_fightReport.getShareTitle());
                chat.setFightReportIndex(0);
                RequestManagerHttpUtil.getInstance().sendChatMsg(chat);
                // Once the message is sent the share button is hidden, so one failure screen can
                // post the report only once.
                shareSuperImage.visible=false;
                // The hint text is read through the same R.string path as the button captions, and
                // the hint is shown with 3 on this alert's stage.
                JackHint.getInstance(((DJActivity)Gdx.app).getString(R.string.sharesuccess)).show(3,stage);

            }

        });
        shareSuperImage.x=47;
        shareSuperImage.y=23;
        confirmSuperImage=new JackTextButton("confirm", Assets.liFont);
        confirmSuperImage.setText(((DJActivity)Gdx.app).getString(R.string.exit));
        confirmSuperImage.setClickListener(new SuperImage.SuperListener()
        {
            @Override
            public void go(SuperImage spiImage)
            {   if(fightingLayer.screen.fightType==DataConstant.FightType.RAID){
                Assets.game.screenReplace(new MainCityScreen(DataConstant.MainCityType.NONE));
                // Cleanup runs after the replacement screen is set: battle assets are disposed,
                // music stopped, sound resources freed and the user marked as out of fight.
                BattleAssetMangerFac.dispose();
                SoundManager.stopAllPlayingMusic();
                SoundManager.disposeAllRes();
                DataSource.getInstance().getCurrentUser().setInFight(false);
            	}else{
            	  Assets.game.screenReplace(new BattleSelectionScreen(DataConstant.EnterState.DEFAULT,
                          null));
                  BattleAssetMangerFac.dispose();
                  SoundManager.stopAllPlayingMusic();
                  SoundManager.disposeAllRes();
                  DataSource.getInstance().getCurrentUser().setInFight(false);
            	}
            }
        });
        confirmSuperImage.x=420;
        confirmSuperImage.y=23;
        //重战此关
        fightAgTextButton=new JackTextButton("confirm", Assets.liFont);
        fightAgTextButton.setText(((DJActivity)Gdx.app).getString(R.string.fightagain));
        fightAgTextButton.setClickListener(new SuperImage.SuperListener()
        {
            @Override
            public void go(SuperImage spiImage)
            {
                // Queues the chosen stage's resources and waits with finishLoading before building
                // the before-battle screen, so that screen's constructor can use them at once.
                BeforeBattleScreen.loadResource(fightingLayer.sub);
                BattleAssetMangerFac.getInstance().finishLoading();

                // The before-battle screen gets the same stage and the previous fight report;
                // unlike exit, nothing is disposed or reset here.
                Assets.game.screenReplace(new BeforeBattleScreen(fightingLayer.sub,fightingLayer.m_fightReport));
            }
        });
        fightAgTextButton.x=300;
        fightAgTextButton.y=23;

        layoutGroup.addActor(fightAgTextButton);
        layoutGroup.addActor(shareSuperImage);
        layoutGroup.addActor(confirmSuperImage);

    }
    //提示文字及已开放功能(阵型、打造、卡牌)的跳转按钮
    private void setLabel()
    {
        // Adds the hint line, then up to three link pairs; each pair appears only when the user's
        // FunctionOpenInfo says that feature is open, so the matching fields stay null otherwise.
        Label label=new Label(((DJActivity)Gdx.app).getString(R.string.youcantry)
                , new Label.LabelStyle(Assets.font, Color.WHITE));
        label.x=40;
        label.y=140;
        layoutGroup.addActor(label);
        // The icons for all three links come from the main-city button atlas, fetched once here.
        TextureAtlas atlas=BattleAssetMangerFac.getInstance().get("msgdata/data/maincity/buttons.txt",TextureAtlas.class);
        if(DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().isFormationOpen())
        {
            //去阵型页面
            toFormationButton=new TextLineButton(((DJActivity) Gdx.app).getString(R.string.changehero), new Color((float) 0x07/255,(float) 0x99/255,(float) 0x00/255,1f), TextLineButton.ButtonType.TEXTLINE);
            // The formation text sits at x=142 and its icon at x=70 a little lower (y=60 against
            // y=80); the other pairs follow the same pattern at x=302/230 and x=460/390.
            toFormationButton.x=142;
            toFormationButton.y=80;
            toFormationButton.setClickListener(new TextLineButton.ClickListener() {

                @Override
                public void click(TextLineButton button) {
                    // Both the text link and the icon push the same one-second transition into the
                    // formation screen; this panel is not disposed here.
                    TransitionScreenLoading ts=new TransitionScreenLoading(1.0f, new CompiledHeroScreen());
                    Assets.game.screenPush(ts);
                }
            });
            layoutGroup.addActor(toFormationButton);

            toFormationSuperImage=new SuperImage(atlas.findRegion("Formation"));
            toFormationSuperImage.x=70;
            toFormationSuperImage.y=60;
            toFormationSuperImage.setDownColor(Color.DARK_GRAY);
            toFormationSuperImage.setClickListener(new SuperImage.SuperListener() {

                @Override
                public void go(SuperImage sprimg) {
                    TransitionScreenLoading ts=new TransitionScreenLoading(1.0f, new CompiledHeroScreen());
                    Assets.game.screenPush(ts);
                }
            });
            layoutGroup.addActor(toFormationSuperImage);
        }
        if(DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().isEquipOpen())
        {
            // Same green as the formation link: RGB (7,153,0), each divided by 255 to get the
            // float channels.
            toBuildButton=new TextLineButton(((DJActivity) Gdx.app).getString(R.string.upgradearmor), new Color((float) 0x07/255,(float) 0x99/255,(float) 0x00/255,1f), TextLineButton.ButtonType.TEXTLINE);
            toBuildButton.x=302;
            toBuildButton.y=80;
            toBuildButton.setClickListener(new TextLineButton.ClickListener() {

                @Override
                public void click(TextLineButton button) {
                    // Equipment link; its text and icon both lead to OptimizeEquipScreen.
                    TransitionScreenLoading ts=new TransitionScreenLoading(1.0f, new OptimizeEquipScreen());
                    Assets.game.screenPush(ts);
                }
            });
            layoutGroup.addActor(toBuildButton);


            toBuildSuperImage=new SuperImage(atlas.findRegion("qiang"));
            toBuildSuperImage.x=230;
            toBuildSuperImage.y=60;
            toBuildSuperImage.setDownColor(Color.DARK_GRAY);
            toBuildSuperImage.setClickListener(new SuperImage.SuperListener() {

                @Override
                public void go(SuperImage sprimg) {
                    TransitionScreenLoading ts=new TransitionScreenLoading(1.0f, new OptimizeEquipScreen());
                    Assets.game.screenPush(ts);
                }
            });
            layoutGroup.addActor(toBuildSuperImage);

        }
        if(DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().isCardOpen())
        {

            toCardButton=new TextLineButton(((DJActivity) Gdx.app).getString(R.string.changecard), new Color((float) 0x07/255,(float) 0x99/255,(float) 0x00/255,1f), TextLineButton.ButtonType.TEXTLINE);
            toCardButton.x=460;
            toCardButton.y=80;

            toCardButton.setClickListener(new TextLineButton.ClickListener() {

                @Override
                public void click(TextLineButton button) {
                    TransitionScreenLoading ts=new TransitionScreenLoading(1.0f, new CardEquipAndInfoScreen());
                    Assets.game.screenPush(ts);

                }
            });
            layoutGroup.addActor(toCardButton);


            // The card icon gets its dark-grey pressed colour after the listener is set, unlike
            // the other two icons; the result is the same.
            toCardSuperImage=new SuperImage(atlas.findRegion("Ghost"));
            toCardSuperImage.x=390;
            toCardSuperImage.y=60;
            toCardSuperImage.setClickListener(new SuperImage.SuperListener() {

                @Override
                public void go(SuperImage sprimg) {
                    TransitionScreenLoading ts=new TransitionScreenLoading(1.0f, new CardEquipAndInfoScreen());

                    Assets.game.screenPush(ts);
                }
            });
            toCardSuperImage.setDownColor(Color.DARK_GRAY);
            layoutGroup.addActor(toCardSuperImage);

        }

    }


}

/*
 * Fills a JackAlert with the summary shown before auto-fighting a battle: a title banner with the
 * battle name, the enemy king hero's animated wait pose and name, and the experience and money
 * rewards. The constructor styles the alert's background and exit button, then initActor builds
 * the widgets and calls loadEnemy for the hero part. It expects the running screen to be a
 * BattleSelectionScreen and the AssetManager to already hold the battle-selection atlas. The
 * widgets and colour are protected, so subclasses can reach them.
 */
package com.syritix.dianjiang.ui.battleselection;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.GameResourceName;
import com.syritix.dianjiang.entity.BattleConfig;
import com.syritix.dianjiang.net.SQLiteDataBaseHelper;
import com.syritix.dianjiang.screenmanager.GameDirector;
import com.syritix.dianjiang.ui.queue.SpriteWaitImage;
import com.syritix.dianjiang.util.GivMeTxturesNShakeUrBody;
import com.syritix.dianjiang.util.JackAlert;
import com.syritix.dianjiang.util.JackTextureFactory;
import com.syritix.dianjiang.util.SuperImage;

import java.util.List;

public class AutoFightAlertBase extends Group {

    protected AssetManager manager;
    protected TextureAtlas battleAtlas;

    protected Label battleName;
    protected SuperImage titleCutter;

    protected SuperImage expImage;
    protected Label expText;

    protected SuperImage moneyImg;
    protected Label moneyText;

    protected Label object;
    protected Label objectText;

    protected Label gift;

    /**
     * Dark brown text colour shared by the gift, experience and money labels.
     */
    protected Color tempColor = new Color(0.27f, 0.078f, 0.035f, 1);

    private JackAlert alert;
    private BattleConfig battle;


    public AutoFightAlertBase(BattleConfig battle, JackAlert alert,String name,AssetManager manager) {
        super(name);

        this.battle = battle;
        this.alert = alert;
        this.manager = manager;
        // Background must be set and sized before initActor, which centres the title and the
        // battle name against its width.
        alert.setBG(Assets.getAlertBg(4));
        alert.setBgSize(205, 75, 390, 330);
        alert.setShadowOn(true);
        initActor();
    }

    private void initActor(){
        // This cast fails unless the running screen is a BattleSelectionScreen.
        BattleSelectionScreen screen = (BattleSelectionScreen)GameDirector.getShareDirector().getRunningScreen();
        // A new exit region and button are set up only when the stage has no actor named
        // jackAlertExt.
        SuperImage exitImage = (SuperImage)screen.currentStage.findActor("jackAlertExt");
        if(exitImage == null){
            alert.setNewExitRegion();
            alert.setExitBtn(543, 353);
        }
        // AssetManager.get throws if this atlas was not loaded beforehand.
        battleAtlas = manager.get(GameResourceName.BATTLESELECTION, TextureAtlas.class);

        titleCutter = new SuperImage(Assets.getNewDlgAtlas().findRegion("titlebg"));
        // Centred horizontally: a 390-wide background with a 200-wide banner gives x = 95.
        titleCutter.x = (alert.getBG().width - titleCutter.width)/2.0f;
        titleCutter.y = 290;

        Label.LabelStyle style = new Label.LabelStyle(Assets.liFont, new Color(1.0f,0.9098039f,0.5411765f,1));
        battleName = new Label(battle.getName(),style);
        battleName.x = (alert.getBG().width - battleName.width)/2.0f;
        battleName.y = 312;

        loadEnemy();
        Label.LabelStyle giftStyle = new Label.LabelStyle(Assets.font,tempColor);
        gift = new Label("掃蕩可獲得:",giftStyle);
        // Gift and reward labels are drawn at 90 percent scale.
        gift.setScale(0.9f,0.9f);
        gift.x = 140;
        gift.y = 92;

        expImage = new SuperImage(battleAtlas.findRegion("exp"));
        expImage.x = 140;
        expImage.y = 70;

        Label.LabelStyle expTextStyle = new Label.LabelStyle(Assets.font,tempColor);
        expText = new Label(battle.getGiftExp()+"",expTextStyle);
        expText.setScale(0.9f,0.9f);
        // Each reward number sits 5 pixels right of its icon, on the icon's y.
        expText.x = expImage.x + expImage.width + 5;
        expText.y = expImage.y;

        moneyImg = new SuperImage(battleAtlas.findRegion("coin"));
        moneyImg.x = 240;
        moneyImg.y = 70;

        Label.LabelStyle moneyTextStyle = new Label.LabelStyle(Assets.font,tempColor);
        moneyText = new Label(battle.getGiftMoney()+"",moneyTextStyle);
        moneyText.setScale(0.9f,0.9f);
        moneyText.x = moneyImg.x + moneyImg.width + 5;
        moneyText.y = moneyImg.y;






        addActor(titleCutter);
        addActor(battleName);
        addActor(gift);
        addActor(expImage);
        addActor(expText);
        addActor(moneyImg);
        addActor(moneyText);
    }

    private void loadEnemy(){
        // Hero record is fetched by the battle's king hero id, and its texture name without suffix
        // selects the atlas.
        TextureAtlas textureAtlas = JackTextureFactory.getTextureAtlas(SQLiteDataBaseHelper.getInstance().getBattleHeroWithHid(battle.getKingHeroID()).getHeroInfo().getTextureNameWithoutSuffix());
        // Frame index 1 of the wait animation serves as the starting sprite.
        Sprite st = textureAtlas.createSprite("wait", 1);
        SpriteWaitImage swi = new SpriteWaitImage(st, SQLiteDataBaseHelper.getInstance().getBattleHeroWithHid(battle.getKingHeroID()).getHid() + "");
        swi.scaleX = 1.2f;
        swi.scaleY = 1.2f;
        // Not touchable, so touches pass through the hero image.
        swi.touchable = false;
        List<Sprite> frames = textureAtlas.createSprites("wait");

        // Every wait frame is flipped horizontally to mirror the hero; createSprites returns new
        // Sprite objects, so the atlas regions themselves stay unflipped.
        for (int j = 0; j < frames.size(); j++) {
            frames.get(j).flip(true,false);
        }



        GivMeTxturesNShakeUrBody animate = GivMeTxturesNShakeUrBody.$(frames.toArray(new Sprite[0]), 0, 0.2f);
        swi.action(animate);
        swi.x = -30;
        swi.y = 62;

        Label enemy = new Label("敵大將:",new Label.LabelStyle(Assets.font,new Color(1.0f,0.8980392f,0.5411765f,1)));
        enemy.x = 35;
        enemy.y = 221;

        Label enemyName = new Label(SQLiteDataBaseHelper.getInstance().getBattleHeroWithHid(battle.getKingHeroID()).getHeroInfo().getName(),new Label.LabelStyle(Assets.font,new Color(0.27f, 0.078f, 0.035f, 1)));
        enemyName.x = 35;
        enemyName.y = 200;

        addActor(swi);
        addActor(enemy);
        addActor(enemyName);
    }



}

/*
 * Builds a modal panel for one equipment node of a hero. It shows the node's name, whether the
 * hero wears it and up to three attribute bonuses. When the user's deify function is open it also
 * shows the current deify attribute, the required goods, the silver cost, an optional pay-instead
 * checkbox and a strength button. Everything is laid out once in the constructor through
 * setUpGdxSprites, which runs initTitleLabels before initButtons. All readings come from the
 * DataSource current user. As an AlertReloadListener it is then driven from outside:
 * renderCdTimeLabel refreshes the two cooldown countdowns, and reloadData hides the clear buttons
 * and rebuilds the buttons after a clear-cooldown response.
 */
package com.syritix.dianjiang.ui.alert;

import java.util.List;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.DataConstant.CDType;
import com.syritix.dianjiang.app.DataConstant.EnterState;
import com.syritix.dianjiang.app.DataConstant.PoetryStatus;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.entity.AbilityNode;
import com.syritix.dianjiang.entity.Attribute;
import com.syritix.dianjiang.entity.BattleConfig;
import com.syritix.dianjiang.entity.EquipmentNode;
import com.syritix.dianjiang.entity.Good;
import com.syritix.dianjiang.entity.Hero;
import com.syritix.dianjiang.entity.Poetry;
import com.syritix.dianjiang.net.RequestManagerHttpUtil;
import com.syritix.dianjiang.net.RequestType;
import com.syritix.dianjiang.net.SQLiteDataBaseHelper;
import com.syritix.dianjiang.ui.ability.AbilityNodeSprite;
import com.syritix.dianjiang.ui.ability.VipWarn;
import com.syritix.dianjiang.ui.battleselection.BattleSelectionScreen;
import com.syritix.dianjiang.ui.queue.TextLineButton;
import com.syritix.dianjiang.ui.queue.TextLineButton.ClickListener;
import com.syritix.dianjiang.util.JackAlert;
import com.syritix.dianjiang.util.JackHint;
import com.syritix.dianjiang.util.JackTextureFactory;
import com.syritix.dianjiang.util.JackWarn;
import com.syritix.dianjiang.util.SuperImage;
import com.syritix.dianjiang.util.SuperImage.SuperListener;

/**
 * Holds each label and button as a field so listener callbacks, the countdown refresh and
 * refreshButtons can reach, hide or replace them after construction.
 */
public class StrengthEquipmentAlert extends JackAlert implements AlertReloadListener{

    /**
     * Used only to decide whether the node is already worn, by matching the hero's armor or weapon
     * ID.
     */
    private Hero currentHero;
    /**
     * Supplies the config (name, attributes, required goods) plus the level, required money and
     * required time shown here; also returned by getAbilityNode.
     */
    private EquipmentNode equipmentNode;
    /**
     * Sprite the panel was opened from; its choose image is cleared whenever the panel closes
     * through the equip or strength buttons.
     */
    private AbilityNodeSprite choosedSprite;
    /**
     * Alert atlas for the button regions (normal, pressed and grey).
     */
    private TextureAtlas atlas;
    /**
     * Equipment screen atlas for the clock, clear-cooldown, ingot and checkbox regions.
     */
    private TextureAtlas screenAtlas;
    private Label nameLabel,isEquipLabel,equipLabel,learnlabel;
    private Label currentStrengthTitleLabel ,currentStrengthLabel,goodTitleLabel,neededCoinTitleLabel,neededCoinLabel,coolTimeTitleLabel,coolTimeLabel,coolTimeDetailLabel,coolTimeExtDetailLabel;
    /**
     * The clear buttons are visible only while their queue has time left; checkButton is created
     * only when some required good is short.
     */
    private SuperImage equipButton,cancleButton,strenghButton,clearCdButton,checkButton,clearExtCdButton;
    private Image clockImage,extClockImage;
    /**
     * True while the pay-instead checkbox is ticked; it makes checkEnableOfButton use the check
     * that ignores missing goods.
     */
    private boolean isStrongStrength = false;
    /**
     * Set by checkEnableOfButton and read on each strength click; deifyString keeps the last
     * failure message, shown as a hint while the button is grey.
     */
    private boolean isCanDeify;
    private String deifyString;


    /**
     * Reassigned in the attribute loop, so after construction these point at the last attribute
     * pair drawn.
     */
    private Label attributeTitleLabel,attributeLabel,canleLabel;

    //强化/升级界面
    public StrengthEquipmentAlert(AssetManager manager,Hero currentHero,EquipmentNode equipmentNode,AbilityNodeSprite choosedSprite) {
        // This atlas is the shared alert atlas, while the screen atlas comes from the shared
        // AssetManager and must already be loaded there.
        atlas = Assets.getAlertAtlas();
        screenAtlas = manager.get("msgdata/data/ability/equipment/equipmentresource.txt",TextureAtlas.class);
        this.currentHero = currentHero;
        this.equipmentNode = equipmentNode;
        this.choosedSprite = choosedSprite;
        // Layout reads the hero, node and sprite, so they must be stored before this call.
        setUpGdxSprites();
    }

    /**
     * Adds the title row and divider, then initTitleLabels and initButtons in that order;
     * checkButton's listener, made in the first, refers to strenghButton, which the second creates
     * before any click can arrive.
     */
    private void setUpGdxSprites(){
        String name;
        // With deify open the name gets a fixed prefix marking the deified form; otherwise the
        // plain config name is used.
        if(!DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().isDeifyOpen()){
            name = equipmentNode.getEquipmentNodeCfg().getName();
        }else{
            name = "卓越的" + equipmentNode.getEquipmentNodeCfg().getName();
        }
        nameLabel = new Label(name,new LabelStyle(Assets.font,Color.WHITE));
        // Centres the name in a 725-wide panel: a name 100 wide lands at layout.x + 312.5.
        nameLabel.x = layout.x + (725- nameLabel.getTextBounds().width)/2;
        nameLabel.y = layout.y + 430;
        layout.addActor(nameLabel);
        //画分割线
        Image line = new Image(JackTextureFactory.getTexture("msgdata/data/public/screenbg/title_cutter.png"));
        line.x = layout.x+21;
        line.y = layout.y+400;
        layout.addActor(line);


        if(checkWhetherEquiped()){
            isEquipLabel = new Label("(已裝備)",new LabelStyle(Assets.font,Color.WHITE));
            isEquipLabel.x = nameLabel.x + nameLabel.getTextBounds().width + 5;
            isEquipLabel.y = layout.y + 430;
            layout.addActor(isEquipLabel);

            // Re-centres name and tag together once the tag width is known: name 100 and tag 80
            // give (725 - 180) / 2 = 272.5, and the tag then sits at name.x + 105.
            nameLabel.x = layout.x + (725- nameLabel.getTextBounds().width - isEquipLabel.getTextBounds().width)/2;
            isEquipLabel.x = nameLabel.x + nameLabel.getTextBounds().width + 5;
        }

        initTitleLabels();
        initButtons();

    }




    /**
     * Lays out the information rows from top to bottom at fixed offsets above layout.y, advancing
     * a running x (ox) along each row and resetting it to 68 for the next.
     */
    private void initTitleLabels() {
        //属性区域
        float ox = 68 ;
        // The level row appears only while deify is closed; ox is pushed past title and value so
        // the attributes follow on the same line.
        if(!DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().isDeifyOpen()){
            Label levelTitleLabel = new Label("當前等級",new LabelStyle(Assets.font,Color.YELLOW));
            levelTitleLabel.x = ox;
            levelTitleLabel.y = layout.y + 354;
            layout.addActor(levelTitleLabel);

            ox += levelTitleLabel.getTextBounds().width + 15;

            Label levelLabel = new Label("Lv " + equipmentNode.getLevel(),new LabelStyle(Assets.font,Color.WHITE));
            levelLabel.x = levelTitleLabel.x + levelTitleLabel.getTextBounds().width+ 10;
            levelLabel.y = levelTitleLabel.y;
            layout.addActor(levelLabel);

            ox += levelLabel.getTextBounds().width + 15;
        }
        int tempCount = 0;
        // Shows at most three config attributes, even if the config lists more; each pair advances
        // ox by name width + 10 and value width + 16.
        for(int i=0;i<equipmentNode.getEquipmentNodeCfg().getAttributes().size() && tempCount<3;i++){
            Attribute attr = equipmentNode.getEquipmentNodeCfg().getAttributes().get(i) ;
            attributeTitleLabel = new Label(attr.getName(),new LabelStyle(Assets.font,Color.WHITE));
            attributeTitleLabel.x = ox ;
            attributeTitleLabel.y = layout.y + 354;
            layout.addActor(attributeTitleLabel);

            ox += attributeTitleLabel.getTextBounds().width + 10;

            // The amount is asked of the node with the config attribute as key and shown with a
            // leading plus.
            attributeLabel = new Label("+"+equipmentNode.getAttributeValue(attr),new LabelStyle(Assets.font,Color.WHITE));
            attributeLabel.x = ox ;
            attributeLabel.y = layout.y + 354;
            attributeLabel.setColor(255, 48, 7, 1);
            layout.addActor(attributeLabel);

            ox += attributeLabel.getTextBounds().width + 16;

            tempCount++;
        }


        //当前强化属性
        ox = 68;
        // With deify open the goods row sits at 250, the cooldown row 70 lower at 180 and the coin
        // row 150 lower at 100.
        float fixedY = 250; //装备需要道具的Y坐标
        if(DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().isDeifyOpen()){
            currentStrengthTitleLabel = new Label("當前卓越屬性",new LabelStyle(Assets.font,Color.YELLOW));
            currentStrengthTitleLabel.x = layout.x + ox;
            currentStrengthTitleLabel.y = layout.y + 320;
            layout.addActor(currentStrengthTitleLabel);
            String description;
            // No deify attribute shows the none text, a zero value shows the name alone, otherwise
            // name and value, e.g. a value of 12 gives "name +12".
            if(equipmentNode.getAttribute() == null){
                description = "無";
            }else{
                if(equipmentNode.getAttribute().getValue() != 0){
                    description = equipmentNode.getAttribute().getName() + " +" +equipmentNode.getAttribute().getValue();
                }else{
                    description = equipmentNode.getAttribute().getName();
                }
            }

            currentStrengthLabel = new Label(description,new LabelStyle(Assets.font,Color.WHITE));
            // getActorXY places the value 20 pixels after the end of the title text.
            currentStrengthLabel.x = this.getActorXY(currentStrengthTitleLabel).x;
            currentStrengthLabel.y = layout.y + 320;
            currentStrengthLabel.setColor(255, 48, 7, 1);
            layout.addActor(currentStrengthLabel);

            goodTitleLabel = new Label("需求道具",new LabelStyle(Assets.font,Color.WHITE));
            goodTitleLabel.x = layout.x + ox;
            goodTitleLabel.y = layout.y + 280;
            layout.addActor(goodTitleLabel);

            //所需物品消耗
            for(int i=0;i<equipmentNode.getEquipmentNodeCfg().getStrongGoods().size();i++){
                Good tempGood = equipmentNode.getEquipmentNodeCfg().getStrongGoods().get(i);
                // User goods are looked up by gid; a missing entry means none held and is shown as
                // 0/needed.
                Good currentGood = DataSource.getInstance().getCurrentUser().getGoods().get(tempGood.getGid());
                String goodNameString = tempGood.getGoodCfg().getName();
                String goodCountString;

                if(currentGood != null){
                    goodCountString = currentGood.getCount() + "/" + tempGood.getCount();
                }else{
                    goodCountString = "0" + "/" + tempGood.getCount();
                }

                // Short goods are drawn red and fully held goods white; both branches build the
                // same button, whose name holds the gid as text for clickListener to parse back.
                if(currentGood == null || currentGood.getCount() < tempGood.getCount()){
                    TextLineButton goodLabel = new TextLineButton(goodNameString, Color.RED, tempGood.getGid()+"", TextLineButton.ButtonType.TEXTLINE);
                    goodLabel.x = layout.x + ox ;
                    goodLabel.y = layout.y + fixedY;
                    goodLabel.setClickListener(clickListener);

                    Label goodCountLabel = new Label(goodCountString,new LabelStyle(Assets.font,Color.RED));
                    goodCountLabel.x = goodLabel.x + goodLabel.getTextLabel().getTextBounds().width+ 15;
                    goodCountLabel.y = layout.y + fixedY ;

                    layout.addActor(goodLabel);
                    layout.addActor(goodCountLabel);
                    ox += goodLabel.getTextLabel().getTextBounds().width + 70;
                }else{
                    TextLineButton goodLabel = new TextLineButton(goodNameString, Color.WHITE, tempGood.getGid()+"", TextLineButton.ButtonType.TEXTLINE);
                    goodLabel.x = layout.x + ox ;
                    goodLabel.y = layout.y + fixedY;
                    goodLabel.setClickListener(clickListener);
                    Label goodCountLabel = new Label(goodCountString,new LabelStyle(Assets.font,Color.WHITE));
                    goodCountLabel.x = goodLabel.x + goodLabel.getTextLabel().getTextBounds().width+ 15;
                    goodCountLabel.y = layout.y + fixedY ;

                    layout.addActor(goodLabel);
                    layout.addActor(goodCountLabel);
                    ox += goodLabel.getTextLabel().getTextBounds().width + 70;
                }
            }

            //游戏币消耗
            neededCoinTitleLabel = new Label("銀兩消耗",new LabelStyle(Assets.font,Color.WHITE));
            neededCoinTitleLabel.x = layout.x + 68;
            neededCoinTitleLabel.y = layout.y + fixedY - 150;
            layout.addActor(neededCoinTitleLabel);

            // The node's required money, coloured just below against the user's coin: red when
            // coin is lower.
            neededCoinLabel = new Label(equipmentNode.getRequireMoney()+"",new LabelStyle(Assets.font,Color.WHITE));
            neededCoinLabel.x = this.getActorXY(neededCoinTitleLabel).x;
            neededCoinLabel.y = layout.y + fixedY - 150;
            layout.addActor(neededCoinLabel);
            if(DataSource.getInstance().getCurrentUser().getCoin()>= equipmentNode.getRequireMoney()){
                neededCoinLabel.setColor(Color.WHITE);
            }else{
                neededCoinLabel.setColor(Color.RED);
            }

            // The pay-instead row appears only when checkWhetherShowStrong finds some required
            // good short.
            if(this.checkWhetherShowStrong()){
                Label desLabel = new Label("直接卓越化",new LabelStyle(Assets.font,Color.YELLOW));
                desLabel.x = layout.x+68;
                desLabel.y = layout.y+40;
                layout.addActor(desLabel);

                Image giftImage = new Image(screenAtlas.findRegion("yuanbao"));
                giftImage.x=desLabel.x+desLabel.getTextBounds().width+5;
                giftImage.y=this.layout.y+40;
                layout.addActor(giftImage);

                // The shown price is the summed shortfall cost from getMoneyOfStrongStrength.
                Label needMoneyLabel=new Label(""+this.getMoneyOfStrongStrength(),new LabelStyle(Assets.font,Color.YELLOW));

                needMoneyLabel.x = giftImage.x+giftImage.width+10;
                needMoneyLabel.y = this.layout.y+40;
                layout.addActor(needMoneyLabel);

                // Starts on the unticked image, matching the initial false of isStrongStrength.
                checkButton=new SuperImage(screenAtlas.findRegion("choose"),screenAtlas.findRegion("choosed"));
                checkButton.setClickListener(new SuperListener() {
                    @Override
                    public void go(SuperImage image) {
                        // Switches the tick image and isStrongStrength together, then re-runs the
                        // enablement check so the strength button greys or lights at once.
                        if(!isStrongStrength){
                            checkButton.setRegion(screenAtlas.findRegion("choosed"));
                            isStrongStrength=true;
                            checkEnableOfButton();
                        }
                        else{
                            checkButton.setRegion(screenAtlas.findRegion("choose"));
                            isStrongStrength=false;
                            checkEnableOfButton();
                        }
                    }
                });
                checkButton.x = needMoneyLabel.x+needMoneyLabel.getTextBounds().width+10;
                checkButton.y = this.layout.y+35;
                layout.addActor(checkButton);
            }

        }else{
            // Without the deify rows the cooldown row moves up by 100, to layout.y + 280.
            fixedY += 100;
        }


        //强化冷却
        coolTimeTitleLabel = new Label("卓越冷卻",new LabelStyle(Assets.font,Color.YELLOW));
        coolTimeTitleLabel.x = layout.x + 68;
        coolTimeTitleLabel.y = layout.y + fixedY - 70;
        layout.addActor(coolTimeTitleLabel);

        StringBuilder stb = new StringBuilder();
        // A zero requirement leaves the text empty; otherwise seconds become HH:MM:SS with
        // two-digit padding, e.g. 3725 gives 01:02:05; hours of 100 or more print every digit.
        if(equipmentNode.getRequireTime() !=0){
            // The cast binds to the getter result before the division, so any fraction is dropped
            // first: 3725 / 3600 = 1 hour.
            int tempValue =(int)equipmentNode.getRequireTime()/3600;
            if(tempValue == 0){
                stb.append("00:");
            }else if(tempValue<10){
                stb.append("0"+tempValue+":");
            }else{
                stb.append(tempValue+":");
            }

            // Minutes from what is left after whole hours: 3725 % 3600 = 125, and 125 / 60 = 2.
            tempValue = (int)equipmentNode.getRequireTime()%3600/60;
            if(tempValue == 0){
                stb.append("00:");
            }else if(tempValue<10){
                stb.append("0"+tempValue+":");
            }else{
                stb.append(tempValue+":");
            }

            // Seconds left after hours and minutes: 125 % 60 = 5.
            tempValue = (int)equipmentNode.getRequireTime()%3600%60;
            if(tempValue == 0){
                stb.append("00");
            }else if(tempValue<10){
                stb.append("0"+tempValue);
            }else{
                stb.append(tempValue);
            }
        }


        coolTimeLabel = new Label(stb.toString(),new LabelStyle(Assets.font,Color.WHITE));
        coolTimeLabel.x = this.getActorXY(coolTimeTitleLabel).x;
        coolTimeLabel.y = layout.y + fixedY - 70;
        layout.addActor(coolTimeLabel);

        // Clock and clear button belong to the main armor queue; the detail label starts empty and
        // is filled by renderCdTimeLabel.
        clockImage = new SuperImage(screenAtlas.findRegion("clock"));
        clockImage.x = coolTimeLabel.x + coolTimeLabel.getTextBounds().width+30;
        clockImage.y = layout.y+fixedY-80;
        layout.addActor(clockImage);

        coolTimeDetailLabel = new Label("",new LabelStyle(Assets.font,Color.WHITE));
        coolTimeDetailLabel.x = clockImage.x + clockImage.width + 20;
        coolTimeDetailLabel.y = layout.y + fixedY-63;
        layout.addActor(coolTimeDetailLabel);

        // Its x is set later, in renderCdTimeLabel, right after the countdown text.
        clearCdButton = new SuperImage(screenAtlas.findRegion("clearcd"), null, "clearcd");
        clearCdButton.y = coolTimeDetailLabel.y-15;
        clearCdButton.setDownColor(Color.DARK_GRAY);
        // Opens a confirmation: confirm calls show(1) on it and sends a clear-cooldown request for
        // the ARMOR queue with the user's current money; cancel only calls show(1).
        clearCdButton.setClickListener(new SuperListener() {
            @Override
            public void go(SuperImage image) {
                final JackWarn warn = new JackWarn();
                warn.getConfirm().setClickListener(new SuperListener() {
                    @Override
                    public void go(SuperImage image) {
                        warn.show(1);
                        RequestManagerHttpUtil.getInstance().clearCD(CDType.ARMOR, DataSource.getInstance().getCurrentUser().getMoney());
                    }
                });
                warn.getCancel().setClickListener(new SuperListener() {
                    @Override
                    public void go(SuperImage image) {
                        warn.show(1);
                    }
                });
                // Price is two per remaining minute, rounded up: 90 seconds gives ceil(1.5 * 2) =
                // 3, and 61 seconds gives ceil(2.03) = 3.
                int needVIP = (int)Math.ceil(DataSource.getInstance().getCurrentUser().getArmorRemainTime()/60.0*2);

                warn.setContent("清除cd需要消耗" + needVIP + "元寶,是否清除?");
                warn.show(0, stage);

            }
        });
        layout.addActor(clearCdButton);

        // Initial visibility comes from the remaining time now; later changes come from
        // renderCdTimeLabel and reloadData.
        if(DataSource.getInstance().getCurrentUser().getArmorRemainTime()>0){
            clockImage.visible = true;
            clearCdButton.visible = true;
        }else{
            clockImage.visible = false;
            clearCdButton.visible = false;
        }

        // Must run after clockImage and coolTimeTitleLabel exist, since the extra queue aligns to
        // them.
        this.drawExtArmorQueue();
    }

    /**
     * Adds the second armor queue's clock, countdown and clear button only when that queue is
     * open; otherwise all three fields stay null, which is why reloadData and renderCdTimeLabel
     * test coolTimeExtDetailLabel first.
     */
    private void drawExtArmorQueue(){
        if(!DataSource.getInstance().getCurrentUser().isArmorExtOpen())return;
        extClockImage = new Image(screenAtlas.findRegion("clock"));
        // Fixed x of 400 and the main clock's y, so both queues share one row.
        extClockImage.x = 400;
        extClockImage.y = clockImage.y;
        layout.addActor(extClockImage);

        coolTimeExtDetailLabel = new Label("",new LabelStyle(Assets.font,Color.WHITE));
        coolTimeExtDetailLabel.x = extClockImage.x + extClockImage.width + 20;
        coolTimeExtDetailLabel.y = coolTimeTitleLabel.y+7;
        layout.addActor(coolTimeExtDetailLabel);

        clearExtCdButton = new SuperImage(screenAtlas.findRegion("clearcd"), null, "clearcd");
        clearExtCdButton.y = coolTimeExtDetailLabel.y-15;
        clearExtCdButton.setDownColor(Color.DARK_GRAY);

        // Same confirm flow as the main clear button, but the request names the ARMOREXT queue and
        // the price uses that queue's remaining time.
        clearExtCdButton.setClickListener(new SuperListener() {
            @Override
            public void go(SuperImage image) {
                final JackWarn warn = new JackWarn();
                warn.getConfirm().setClickListener(new SuperListener() {
                    @Override
                    public void go(SuperImage image) {
                        warn.show(1);
                        RequestManagerHttpUtil.getInstance().clearCD(CDType.ARMOREXT, DataSource.getInstance().getCurrentUser().getMoney());
                    }
                });
                warn.getCancel().setClickListener(new SuperListener() {
                    @Override
                    public void go(SuperImage image) {
                        warn.show(1);
                    }
                });
                int needVIP = (int)Math.ceil(DataSource.getInstance().getCurrentUser().getArmorExtRemainTime()/60.0*2);

                warn.setContent("清除cd需要消耗" + needVIP + "元寶,是否清除?");
                warn.show(0, stage);

            }
        });
        layout.addActor(clearExtCdButton);

        if(DataSource.getInstance().getCurrentUser().getArmorExtRemainTime()>0){
            extClockImage.visible = true;
            clearExtCdButton.visible = true;
        }else{
            extClockImage.visible = false;
            clearExtCdButton.visible = false;
        }
    }

    /**
     * Picks the check that matches the checkbox. An empty result lights the button with normal and
     * pressed images; any message greys it, drops the pressed image and is kept in deifyString.
     * Needs strenghButton, so it may only run after initButtons has built it.
     */
    private void checkEnableOfButton(){
        String s = this.checkStrengthEnable();
        if(isStrongStrength){
            s = this.checkStrongStrengthEnable();
        }
        if(s.equals("")){
            isCanDeify = true;
            strenghButton.setRegion(atlas.findRegion("btn_out"));
            strenghButton.setUpRegion(atlas.findRegion("btn_out"));
            strenghButton.setDownRegion(atlas.findRegion("btn_out_pressed"));
        }else{
            deifyString = s;
            isCanDeify = false;
            strenghButton.setRegion(atlas.findRegion("btn_out_grey"));
            strenghButton.setUpRegion(atlas.findRegion("btn_out_grey"));
            strenghButton.setDownRegion(null);
        }
    }

    /**
     * Builds the action buttons right to left from x = 700, each 158 left of the last: with deify
     * open the strength button sits at 542 and equip at 384, otherwise equip alone at 542. Labels
     * sit 30 right of their button at y 40.
     */
    private void initButtons(){
        float ox = 700;
        if(DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().isDeifyOpen()){
            strenghButton = new SuperImage(atlas.findRegion("btn_out"), atlas.findRegion("btn_out_pressed"),"");
            // When allowed, a plain click closes the panel and clears the sprite's selection; with
            // the checkbox ticked a VIP warning showing the ingot total must be confirmed first.
            // When not allowed, the stored failure message is shown as a hint.
            strenghButton.setClickListener(new SuperListener() {
                @Override
                public void go(SuperImage image) {
                    if(isCanDeify){
                        if(!isStrongStrength){
                            remove();
                            choosedSprite.removeChooseImage();
                        }
                        else{
                            final String operateString="直接卓越化將消耗";
                            final int totalMoney;
                            totalMoney=getMoneyOfStrongStrength();

                            final VipWarn vs=new VipWarn(operateString,totalMoney);
                            vs.getConfirm().setClickListener(new SuperListener(){
                                @Override
                                public void go(SuperImage image) {
                                    vs.remove();
                                    remove();
                                    choosedSprite.removeChooseImage();
                                }
                            });
                            vs.getCancel().setClickListener(new SuperListener(){
                                @Override
                                public void go(SuperImage image) {
                                    vs.show(1);
                                }
                            });
                            vs.show(0, stage);
                        }
                    }else{
                        JackHint.getInstance(deifyString).show(3, stage);
                    }

                }
            });
            strenghButton.x = ox-158;
            strenghButton.y = 20;
            layout.addActor(strenghButton);

            learnlabel = new Label("卓越",new LabelStyle(Assets.font,Color.WHITE));
            learnlabel.x = ox -158+30;
            learnlabel.y = 40;
            ox = ox -158;
            // The label takes the button image's size.
            learnlabel.width = strenghButton.getImageWidth();
            learnlabel.height = strenghButton.getImageHeight();
            layout.addActor(learnlabel);
        }

        equipButton = new SuperImage(atlas.findRegion("btn_out"), atlas.findRegion("btn_out_pressed"));
        equipButton.x = ox -158;
        equipButton.y = 20;
        // Closes the panel and clears the sprite's selection whether or not the node is worn.
        equipButton.setClickListener(new SuperListener() {
            @Override
            public void go(SuperImage image) {
                if(!checkWhetherEquiped()){
                    remove();
                }else{
                    remove();
                }
                choosedSprite.removeChooseImage();
            }
        });
        layout.addActor(equipButton);
        equipLabel = new Label("",new LabelStyle(Assets.font,Color.WHITE));
        // The label reads unequip when the hero already wears this node, equip otherwise.
        if(checkWhetherEquiped()){
            equipLabel.setText("卸 下");
        }else{
            equipLabel.setText("裝 備");
        }
        equipLabel.x = ox -158+30;
        equipLabel.y = 40;
        ox = ox -158;
        layout.addActor(equipLabel);

        // The strength button exists only with deify open, so the enablement check runs only then.
        if(DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().isDeifyOpen()){
            checkEnableOfButton();
        }
    }

    /**
     * True as soon as any required good is unheld or held below the needed count; a config with no
     * required goods gives false.
     */
    private boolean checkWhetherShowStrong(){
        boolean flag=false;
        for(int i=0;i<equipmentNode.getEquipmentNodeCfg().getStrongGoods().size();i++){
            Good tempGood = equipmentNode.getEquipmentNodeCfg().getStrongGoods().get(i);
            Good currentGood = DataSource.getInstance().getCurrentUser().getGoods().get(tempGood.getGid());
            if(currentGood == null || currentGood.getCount() < tempGood.getCount()){
                flag=true;
                break;
            }
        }
        return flag;
    }

    /**
     * Sums the gift price of every missing unit: needing 5 of a good priced 10 while holding 2
     * adds 30, and needing 3 of an unheld good priced 4 adds 12, for 42. Goods held in full add
     * nothing.
     */
    private int getMoneyOfStrongStrength(){
        int money=0;
        for(int i=0;i<equipmentNode.getEquipmentNodeCfg().getStrongGoods().size();i++){
            Good tempGood = equipmentNode.getEquipmentNodeCfg().getStrongGoods().get(i);
            Good currentGood = DataSource.getInstance().getCurrentUser().getGoods().get(tempGood.getGid());
            if(currentGood == null){
                money+=tempGood.getCount()*tempGood.getGoodCfg().getGiftPrice();
            }else{
                if(currentGood.getCount()<tempGood.getCount()){
                    money+=(tempGood.getCount()-currentGood.getCount())*tempGood.getGoodCfg().getGiftPrice();
                }
            }
        }
        return money;
    }

    /**
     * Returns an empty string when strengthening is possible, else the first failing reason,
     * tested in the order goods, cooldown, coin.
     */
    private String checkStrengthEnable(){
        String s="";
        for(int i=0;i<equipmentNode.getEquipmentNodeCfg().getStrongGoods().size();i++){
            Good tempGood = equipmentNode.getEquipmentNodeCfg().getStrongGoods().get(i);
            Good currentGood = DataSource.getInstance().getCurrentUser().getGoods().get(tempGood.getGid());
            if(currentGood == null || currentGood.getCount() < tempGood.getCount()){
                s = "物品不足";
                return s;
            }
        }
        // Cooling down blocks only when every open queue is busy: the main queue must be full with
        // time left, and the extra queue either closed or also full with time left; one free queue
        // lets this pass.
        if(DataSource.getInstance().getCurrentUser().isArmorCoolTimeFull() && DataSource.getInstance().getCurrentUser().getArmorRemainTime()>0 &&
                (!DataSource.getInstance().getCurrentUser().isArmorExtOpen() ||
                        (DataSource.getInstance().getCurrentUser().isArmorExtCoolTimeFull() &&
                        DataSource.getInstance().getCurrentUser().getArmorExtRemainTime()>0))){
            s = "正在冷卻";
            return s;
        }
        if(DataSource.getInstance().getCurrentUser().getCoin() < equipmentNode.getRequireMoney()){
            s = "銀兩不足";
            return s;
        }
        return s;
    }

    /**
     * Same tests as checkStrengthEnable minus the goods test, for the pay-instead path.
     */
    private String checkStrongStrengthEnable(){
        String s="";
        if(DataSource.getInstance().getCurrentUser().isArmorCoolTimeFull() && DataSource.getInstance().getCurrentUser().getArmorRemainTime()>0 &&
                (!DataSource.getInstance().getCurrentUser().isArmorExtOpen() ||
                        (DataSource.getInstance().getCurrentUser().isArmorExtCoolTimeFull() &&
                        DataSource.getInstance().getCurrentUser().getArmorExtRemainTime()>0))){
            s = "正在冷卻";
            return s;
        }
        //金币不够
        if(DataSource.getInstance().getCurrentUser().getCoin() < equipmentNode.getRequireMoney()){
            s="銀兩不足";
            return s;
        }
        return s;
    }

    private boolean checkWhetherEquiped(){
        // Worn if the node's ID matches either the hero's armor or weapon ID.
        if(currentHero.getArmorID() == equipmentNode.getEquipmentNodeCfg().getEquipmentNodeID() || currentHero.getWeaponID() == equipmentNode.getEquipmentNodeCfg().getEquipmentNodeID()){
            return true;
        }else{
            return false;
        }
    }

    public static StrengthEquipmentAlert getStrengthAlert(AssetManager manager, Hero currentHero,EquipmentNode equipmentNode,AbilityNodeSprite choosedSprite){
        // Each call builds a new panel.
        return new StrengthEquipmentAlert(manager, currentHero, equipmentNode,choosedSprite);
    }

    /**
     * 刷新按钮
     */
    private void refreshButtons() {
        // Each button on the layout is detached with its label and its fields are nulled;
        // initButtons then recreates them, so the equip text and the strength button state are
        // recomputed from current data.
        if(layout.getActors().contains(cancleButton)){
            cancleButton.remove();
            canleLabel.remove();
            cancleButton = null;
            canleLabel=null;
        }
        if(layout.getActors().contains(equipButton)){
            equipButton.remove();
            equipLabel.remove();
            equipButton = null;
            equipLabel=null;
        }
        if(layout.getActors().contains(strenghButton)){
            strenghButton.remove();
            learnlabel.remove();
            strenghButton = null;
            learnlabel =null;
        }
        initButtons();
    }

    @Override
    public void reloadData(RequestType requestType) {
        // Both end times are read first; a zero end time is taken to mean that queue was cleared.
        long cdTime = DataSource.getInstance().getCurrentUser().getArmorEndTime();
        long cdExtTime = DataSource.getInstance().getCurrentUser().getArmorExtEndTime();
        // Only clear-cooldown responses are handled; other request types change nothing.
        if(requestType == RequestType.kRequestTypeClearCD){
            if(cdTime == 0){
                coolTimeDetailLabel.setText("");
                clearCdButton.visible = false;
            }
            // The extra queue is touched only if drawExtArmorQueue built it.
            if(cdExtTime == 0 && coolTimeExtDetailLabel != null){
                coolTimeExtDetailLabel.setText("");
                clearExtCdButton.visible = false;
            }
            // Rebuilding makes the strength button re-run its check against the freed cooldown.
            refreshButtons();
        }
    }

    @Override
    public AbilityNode getAbilityNode() {
        // Exposes the node this panel shows, as the AlertReloadListener interface requires.
        return equipmentNode;
    }


    private Vector2 getActorXY(Label referenceLabel){
        // Point 20 pixels past the end of the label's text on the same line: a label at x 68 with
        // text 80 wide gives x 168.
        Vector2 position = new Vector2(referenceLabel.x + referenceLabel.getTextBounds().width + 20, referenceLabel.y);
        return position;
    }

    /**
     * 给CD时间赋值(倒计时)
     */
    @Override
    public void renderCdTimeLabel(){
        // Remaining seconds are read fresh on each call; each queue is formatted as HH:MM:SS like
        // the static cooldown row, e.g. 45 seconds gives 00:00:45, and zero empties its text and
        // hides its clock and clear button.
        long cdRemainTime = DataSource.getInstance().getCurrentUser().getArmorRemainTime();
        long cdExtRemainTime = DataSource.getInstance().getCurrentUser().getArmorExtRemainTime();

        if(cdRemainTime != 0){
            StringBuilder stb = new StringBuilder();

            int hour = (int)cdRemainTime/3600; //小时数
            if(hour == 0){
                stb.append("00:");
            }else if(hour < 10){
                stb.append("0"+hour+":");
            }else{
                stb.append(hour+":");
            }

            int min = (int)cdRemainTime%3600/60; //分钟数
            if(min == 0){
                stb.append("00:");
            }else if(min < 10){
                stb.append("0"+min+":");
            }else{
                stb.append(min+":");
            }

            int sec = (int)cdRemainTime%3600%60; //秒数
            if(sec == 0){
                stb.append("00");
            }else if(sec < 10){
                stb.append("0"+sec);
            }else{
                stb.append(sec);
            }

            coolTimeDetailLabel.setText(stb.toString());
            clockImage.visible = true;
            clearCdButton.visible = true;
            // The clear button follows the countdown text each time, 20 past its end less 10, so
            // it moves as the text width changes.
            clearCdButton.x = getActorXY(coolTimeDetailLabel).x-10;
        }else{
            coolTimeDetailLabel.setText("");
            clockImage.visible = false;
            clearCdButton.visible = false;
        }

        if(cdExtRemainTime != 0){
            StringBuilder stb = new StringBuilder();

            int hour = (int)cdExtRemainTime/3600; //小时数
            if(hour == 0){
                stb.append("00:");
            }else if(hour < 10){
                stb.append("0"+hour+":");
            }else{
                stb.append(hour+":");
            }

            int min = (int)cdExtRemainTime%3600/60; //分钟数
            if(min == 0){
                stb.append("00:");
            }else if(min < 10){
                stb.append("0"+min+":");
            }else{
                stb.append(min+":");
            }

            int sec = (int)cdExtRemainTime%3600%60; //秒数
            if(sec == 0){
                stb.append("00");
            }else if(sec < 10){
                stb.append("0"+sec);
            }else{
                stb.append(sec);
            }

            // The extra labels exist only when the extra queue is open; otherwise the text is
            // built but not shown.
            if(coolTimeExtDetailLabel != null){
                coolTimeExtDetailLabel.setText(stb.toString());
                extClockImage.visible = true;
                clearExtCdButton.visible = true;
                clearExtCdButton.x = getActorXY(coolTimeExtDetailLabel).x-10;
            }
        }else{
            if(coolTimeExtDetailLabel != null){
                coolTimeExtDetailLabel.setText("");
                extClockImage.visible = false;
                clearExtCdButton.visible = false;
            }
        }
    }


    //点击道具名跳转到掉落该道具的关卡
    private ClickListener clickListener = new ClickListener() {

        @Override
        public void click(TextLineButton button) {
            // The button name holds the good's gid as text; it is parsed back to find the battles
            // that drop the good, and the first is used, so at least one must exist or get(0)
            // throws.
            List<BattleConfig> battleConfigs = SQLiteDataBaseHelper.getInstance().getBattleConfigsWithGoodID(Integer.parseInt(button.name));
            BattleConfig battleConfig = battleConfigs.get(0);
            int pid = battleConfig.getPoetryID();
            // The battle's poetry ID picks the user's script entry, whose status decides whether
            // the jump is allowed.
            Poetry poetry = DataSource.getInstance().getCurrentUser().poetryWithPoetryID(pid);

            // Sweeping is checked before normal fighting; either state blocks the jump with a
            // hint.
            if(DataSource.getInstance().getCurrentUser().isInAutoFight()){
                JackHint.getInstance("當前正在掃蕩中").show(3, stage);
            }else if(DataSource.getInstance().getCurrentUser().isInFight()){
                JackHint.getInstance("當前正在戰鬥").show(3, stage);
            }else{
                // An unlocked script replaces the screen with battle selection in TRACK mode at
                // that battle; a locked one gets a hint, and any other status does nothing.
                if(poetry.getStatus() == PoetryStatus.UNLOCK){
                    Assets.game.screenReplace(new BattleSelectionScreen(EnterState.TRACK, battleConfig.getBattleID()));
                }else if(poetry.getStatus() == PoetryStatus.LOCK){
                    JackHint.getInstance("當前劇本未開啟").show(3, stage);
                }
            }
        }

    };
}

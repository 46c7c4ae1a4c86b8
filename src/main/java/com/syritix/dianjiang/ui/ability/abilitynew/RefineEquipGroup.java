/*
 * Builds a scene2d panel for raising an armor piece to its next tier. It shows the current and
 * next-tier attributes side by side, the required materials with owned/required counts, the coin
 * cost and an upgrade button. The constructor and updateGroup both lead into initGroup, or into
 * initGoodItems followed by initAttrItems. Those two methods first remove the actors they added
 * last time, which they track in goodImages, goodLabels and attrLabels, and then rebuild them.
 * initGoodItems ends by deciding whether to offer the forced option and then calls
 * checkEnableOfButton, which sets the isCanBuild and buildString fields that the button's click
 * handler reads.
 */
package com.syritix.dianjiang.ui.ability.abilitynew;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.DataConstant;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.entity.Armor;
import com.syritix.dianjiang.entity.Attribute;
import com.syritix.dianjiang.entity.BattleConfig;
import com.syritix.dianjiang.entity.BoxGood;
import com.syritix.dianjiang.entity.Good;
import com.syritix.dianjiang.entity.Poetry;
import com.syritix.dianjiang.net.RequestManagerHttpUtil;
import com.syritix.dianjiang.net.RequestType;
import com.syritix.dianjiang.net.SQLiteDataBaseHelper;
import com.syritix.dianjiang.screenmanager.GameDirector;
import com.syritix.dianjiang.ui.ability.StrongGroupListener;
import com.syritix.dianjiang.ui.ability.VipWarn;
import com.syritix.dianjiang.ui.battleselection.BattleSelectionScreen;
import com.syritix.dianjiang.util.JackCircle;
import com.syritix.dianjiang.util.JackHint;
import com.syritix.dianjiang.util.JackWarn;
import com.syritix.dianjiang.util.SuperImage;

import java.util.ArrayList;
import java.util.List;

public class RefineEquipGroup extends Group implements StrongGroupListener
{
    private Image leftAttrBg;
    private Image rightAttrBg;
    private TextureAtlas atlas;
    private Armor armor;
    private AssetManager manager;
    /**
     * Actors added by initGoodItems and initForceBuildStatus, kept so the next rebuild can remove
     * them from the group before adding new ones.
     */
    private List<SuperImage> goodImages;
    private List<Label> goodLabels;
    private SuperImage buildImage;
    /**
     * Actors added by initAttrItems, removed and refilled on each attribute rebuild.
     */
    private List<Label> attrLabels;
    /**
     * True while the forced-upgrade checkbox is ticked; it picks refine mode 1 over 0 and switches
     * which check checkEnableOfButton runs.
     */
    private boolean isStrongForce;

    /**
     * Set only by checkEnableOfButton; when false, a click shows buildString instead of sending a
     * request.
     */
    private boolean isCanBuild;
    private String buildString;
    /**
     * Spinner shown after a refine request is sent; doActionForRequest removes it and clears the
     * field.
     */
    private JackCircle jackCircle;
    private Color downColor;
    private Color textColor;
    private Color greenColor;
    private Color redColor;

    public RefineEquipGroup(TextureAtlas atlas, Armor armor, AssetManager manager)
    {
        super();
        // Sizes are assigned straight to the actor's public fields; the child coordinates below
        // are laid out inside this 406 by 317 area.
        width=406;
        height=317;
        this.atlas=atlas;
        this.armor=armor;
        this.manager = manager;
        goodImages=new ArrayList<SuperImage>();
        goodLabels=new ArrayList<Label>();
        attrLabels=new ArrayList<Label>();
        downColor=new Color((float) 128/255, (float) 138/255, (float) 135/255, 1);
        textColor = new Color((float) 54/255, (float) 24/255, 0, 1);
        greenColor = new Color((float) 55/255, (float) 150/255, (float) 32/255, 1);
        redColor = new Color(1, 0, 0, 1);
        // With a null armor nothing is built and buildImage stays null, which is how updateGroup
        // later knows a full initGroup is still needed.
        initGroup();
    }

    /**
     * Builds everything once: the static captions, the button, the two attribute backgrounds, then
     * the material row and the attribute lists. initAttrItems positions its labels from leftAttrBg
     * and rightAttrBg, so the backgrounds must exist before it runs.
     */
    private void initGroup() {
        if(armor==null)
        {
            return;
        }
        initLabels();
        initButton();
        // Both backgrounds use the same region and differ only in x: 20 for current stats and 218
        // for next-tier stats.
        leftAttrBg=new Image(atlas.findRegion("refine_bg"));
        rightAttrBg=new Image(atlas.findRegion("refine_bg"));
        leftAttrBg.x=20;
        leftAttrBg.y=184;
        rightAttrBg.x=218;
        rightAttrBg.y=184;

        addActor(leftAttrBg);
        addActor(rightAttrBg);
        initGoodItems();
        initAttrItems();
    }

    /**
     * Adds the fixed captions, the arrow between the two attribute panels and two divider lines.
     * None of these are tracked in a list, so they are added once and never rebuilt.
     */
    private void initLabels()
    {
        //需要的材料
        Label.LabelStyle labelStyle=new Label.LabelStyle(Assets.liFont,textColor);
        Label goodLabel=new Label("所需素材(單擊自動尋路)",labelStyle);
        goodLabel.x=20;
        goodLabel.y=150;
        goodLabel.setScale(0.85f,0.85f);
        addActor(goodLabel);

        Label attrLabel=new Label("當前屬性",labelStyle);
        attrLabel.setScale(0.85f,0.85f);
        attrLabel.x=20;
        attrLabel.y=293;
        addActor(attrLabel);

        Image arrowImage=new Image(atlas.findRegion("arrow"));
        arrowImage.scaleX=0.8f;
        arrowImage.scaleY=0.8f;
        arrowImage.x=165;
        arrowImage.y=215;
        addActor(arrowImage);

        Label buildLabel=new Label("升階屬性",labelStyle);
        buildLabel.setScale(0.85f,0.85f);
        buildLabel.x=218;
        buildLabel.y=293;
        addActor(buildLabel);


        //加两根线
        Image apartImage;
        apartImage=new Image(atlas.findRegion("right_apart_line"));
        apartImage.x=8;
        apartImage.y=173;
        addActor(apartImage);
        apartImage=new Image(atlas.findRegion("right_apart_line"));
        apartImage.x=8;
        apartImage.y=53;
        addActor(apartImage);
    }

    private void initButton()
    {
        // The button takes an up region and a pressed region; checkEnableOfButton later swaps
        // these for the grey region when the upgrade is not allowed.
        buildImage=new SuperImage(atlas.findRegion("btn_out_up"),atlas.findRegion("btn_out_pressed"));
        buildImage.x=282;
        buildImage.y=15;
        addActor(buildImage);

        Label buildLabel=new Label("升  階",new Label.LabelStyle(Assets.liFont,Color.WHITE));
        buildLabel.setScale(0.9f,0.9f);
        // Centres the caption on the button: for example, a 120 px button with 50 px of text gives
        // x = 282 + 35. The y value is centred the same way and then nudged down by 3.
        buildLabel.x=buildImage.x+(buildImage.width-buildLabel.getTextBounds().width)/2;
        buildLabel.y=buildImage.y+(buildImage.height-buildLabel.getTextBounds().height)/2-3;
        addActor(buildLabel);
        // The listener reads isCanBuild and isStrongForce when the click happens, so later calls
        // to checkEnableOfButton change what the same listener does.
        doClickListener();
    }

    private void doClickListener()
    {
        buildImage.setClickListener(new SuperImage.SuperListener() {
            @Override
            public void go(SuperImage superImage) {
                if(isCanBuild)
                {
                    if(!isStrongForce)
                    {
                        // Mode 0 is the normal upgrade; the spinner stays on stage until
                        // doActionForRequest is called.
                        RequestManagerHttpUtil.getInstance().refineArmor(armor, 0);
                        jackCircle=new JackCircle(320,200,0.7f);
                        getStage().addActor(jackCircle);
                    }
                    else
                    {
                        // The cost is computed again at click time from the user's current goods,
                        // so it matches the stock at that moment rather than when the panel was
                        // built.
                        int totalMoney=getMoneyOfStrongForce();
                        String oprateString="強制升階將消耗"+totalMoney+"元寶";
                        final JackWarn warn=new VipWarn(oprateString);
                        warn.getConfirm().setClickListener(new SuperImage.SuperListener() {
                            @Override
                            public void go(SuperImage superImage) {
                                //去强制升阶
                                warn.remove();
                                // Mode 1 is sent only after the user confirms the dialog;
                                // cancelling just removes the dialog and sends nothing.
                                RequestManagerHttpUtil.getInstance().refineArmor(armor, 1);
                                jackCircle=new JackCircle(320,200,0.7f);
                                getStage().addActor(jackCircle);
                            }
                        });
                        warn.getCancel().setClickListener(new SuperImage.SuperListener() {
                            @Override
                            public void go(SuperImage superImage) {
                                warn.remove();
                            }
                        });
                        warn.show(0, getStage());
                    }
                }
                else {
                    // buildString holds the last reason checkEnableOfButton found, such as a
                    // shortage message or the max-tier message.
                    JackHint.getInstance(buildString).show(3, getStage());
                }
            }
        });
    }

    /**
     * Rebuilds the material row: one slot per GOOD entry, then one extra slot with the coin cost.
     * It ends by re-evaluating the forced option and the button state. Clearing the tracked lists
     * first lets updateGroup call it again for another armor.
     */
    private void initGoodItems()
    {
        for (int i=0;i<goodImages.size();i++)
        {
            goodImages.get(i).remove();
        }
        for (int i=0;i<goodLabels.size();i++)
        {
            goodLabels.get(i).remove();
        }
        goodImages.clear();
        goodLabels.clear();
        if(armor==null)
            return;
        List<BoxGood> goods=armor.getRefineGoods();
        Label.LabelStyle labelStyle=new Label.LabelStyle(Assets.font,textColor);
        // The slot index is i over every BoxGood, so a non-GOOD entry leaves an empty slot
        // position rather than shifting later items left.
        for (int i=0;i<goods.size();i++)
        {
            switch (goods.get(i).getType())
            {
                case GOOD:
                {
                    final Good good=goods.get(i).getGood();
                    manager.load("msgdata/data/goods/"+good.getGoodCfg().getGoodIconFrameName()+".png",Texture.class);
                    // finishLoading blocks until the queued texture is loaded, so the manager.get
                    // call just below can return it at once.
                    manager.finishLoading();
                    Image outImage=new Image(atlas.findRegion("deify_attr_bg"));
                    // Slot k sits at x = 30 + k*82; the frame is offset by 2 px left and down to
                    // border the icon. For example, k = 2 puts the icon at 194 and the frame at
                    // 192.
                    outImage.x=30+i*82-2;
                    outImage.y=84;
                    addActor(outImage);
                    // The goods id is stored as the image name so the click handler can parse it
                    // back with Integer.parseInt. Only the 72x72 top-left region of the texture is
                    // used.
                    final SuperImage goodImage=new SuperImage(new TextureRegion(manager.get("msgdata/data/goods/" + good.getGoodCfg().getGoodIconFrameName() + ".png", Texture.class), 0, 0, 72, 72),null,goods.get(i).getGid()+"");
                    // Scales the 72 px icon down to 58 px to fit the 82 px slot pitch.
                    goodImage.scaleX=58f/72;
                    goodImage.scaleY=58f/72;
                    goodImage.setClickListener(new SuperImage.SuperListener() {
                        @Override
                        public void go(SuperImage superImage) {
                            // Only the first battle config that drops this good is used as the
                            // tracking target; an empty result means the good cannot be tracked.
                            List<BattleConfig> battleConfigs = SQLiteDataBaseHelper.getInstance().getBattleConfigsWithGoodID(Integer.parseInt(superImage.name));
                            if (battleConfigs.size() == 0) {
                                JackHint.getInstance("非戰鬥掉落道具,不可追蹤").show(3, getStage());
                                return;
                            }
                            BattleConfig battleConfig = battleConfigs.get(0);
                            int pid = battleConfig.getPoetryID();
                            Poetry poetry = DataSource.getInstance().getCurrentUser().poetryWithPoetryID(pid);
                            // The auto-fight and in-fight checks come before the poetry status, so
                            // tracking is refused in either state even when the script is
                            // unlocked.
                            if (DataSource.getInstance().getCurrentUser().isInAutoFight())
                            {
                                JackHint.getInstance("當前正在掃蕩中").show(3, getStage());
                            } else if (DataSource.getInstance().getCurrentUser().isInFight())
                            {
                                JackHint.getInstance("當前正在戰鬥").show(3, getStage());
                            } else if (poetry.getStatus() == DataConstant.PoetryStatus.UNLOCK)
                            {
                                // Only an unlocked script leaves this screen: the director pops
                                // screens for tracking and then the battle selection screen opens
                                // in TRACK mode on the found battle. Statuses other than UNLOCK
                                // and LOCK do nothing.
                                GameDirector.getShareDirector().popScreenByTrack();
                                Assets.game.screenReplace(new BattleSelectionScreen(DataConstant.EnterState.TRACK, battleConfig.getBattleID()));
                            } else if (poetry.getStatus() == DataConstant.PoetryStatus.LOCK)
                            {
                                JackHint.getInstance("當前劇本未開啟").show(3, getStage());
                            }
                        }
                    });
                    goodImage.setDownColor(new Color((float) 128/255, (float) 138/255, (float) 135/255, 1));
                    goodImage.x=30+i*82;
                    goodImage.y=86;
                    this.addActor(goodImage);
                    //名称
                    Label nameLabel=new Label(good.getGoodCfg().getName(),labelStyle);
                    nameLabel.setScale(0.6f,0.6f);
                    nameLabel.setColor(Color.WHITE);
                    nameLabel.x=goodImage.x+5;
                    // goodImage.height is the unscaled height, so it is multiplied by 58/72 to
                    // place the name along the top edge of the shrunk icon.
                    nameLabel.y=goodImage.y+goodImage.height*58F/72-nameLabel.height;

                    this.addActor(nameLabel);

                    //拥有的数量
                    String countString;
                    // The user's goods map is keyed by goods id; a missing entry is shown as
                    // owning 0.
                    Good userGood=DataSource.getInstance().getCurrentUser().getGoods().get(good.getGid());
                    if(userGood!=null)
                    {
                        countString=userGood.getCount()+"/"+good.getCount();
                    }
                    else
                    {
                        countString="0/"+good.getCount();
                    }
                    Label countLabel=new Label(countString,labelStyle);
                    // Green only when the user owns at least the required count; a missing entry
                    // or any shortfall shows red. For example, 3/5 is red and 5/5 is green.
                    if(userGood!=null&&userGood.getCount()>=good.getCount())
                    {
                        countLabel.setColor(greenColor);
                    }
                    else
                    {
                        countLabel.setColor(redColor);
                    }
                    countLabel.setScale(0.6f,0.6f);
                    countLabel.x=goodImage.x+(goodImage.width*58f/72-countLabel.getTextBounds().width)/2;
                    countLabel.y=goodImage.y-countLabel.getTextBounds().height-10;
                    this.addActor(countLabel);
                    goodImages.add(goodImage);
                    goodLabels.add(nameLabel);
                    goodLabels.add(countLabel);
                    break;
                }
                default:
                {
                    break;
                }
            }
        }

        // The extra slot after the goods shows a fixed goods texture above the coin icon and the
        // refine coin cost, placed at index goods.size().
        manager.load("msgdata/data/goods/" + 4520 + ".png", Texture.class);
        manager.finishLoading();
        Image outImage=new Image(atlas.findRegion("deify_attr_bg"));
        outImage.x=30+goods.size()*82-2;
        outImage.y=84;
        this.addActor(outImage);
        final SuperImage goodImage=new SuperImage(new TextureRegion(manager.get("msgdata/data/goods/" + 4520 + ".png", Texture.class)));
        goodImage.scaleX=58f/72;
        goodImage.scaleY=58f/72;
        goodImage.x=30+goods.size()*82;
        goodImage.y=86;
        this.addActor(goodImage);
        //银两
        SuperImage coinImage=new SuperImage(atlas.findRegion("coin"));
        coinImage.x=goodImage.x;
        coinImage.y=goodImage.y-coinImage.height;
        addActor(coinImage);
        //钱数量
        Label coinLabel=new Label(armor.getRefineNeedMoney()+"",labelStyle);
        coinLabel.setScale(0.6f,0.6f);
        coinLabel.x=coinImage.x+coinImage.width+2;
        coinLabel.y=coinImage.y+(coinImage.height-coinLabel.getTextBounds().height)/2-3;
        addActor(coinLabel);


        // The frame images created in this method are added to the group but not to these lists.
        goodImages.add(goodImage);
        goodImages.add(coinImage);
        goodLabels.add(coinLabel);
        // This runs after the goods are counted so that the force option and the button state
        // match the counts just shown. checkEnableOfButton reads isStrongForce, which keeps its
        // value across updateGroup calls while the force option is shown.
        initForceStatus();
        checkEnableOfButton();
    }

    /**
     * The checkbox row is shown only when some material is short. Otherwise isStrongForce is reset
     * so that the normal material check applies again.
     */
    private void initForceStatus()
    {
        if(checkShowForceBuild())
        {
            initForceBuildStatus();
        }
        else
        {
            isStrongForce=false;
        }
    }

    private void initForceBuildStatus() {
        Label.LabelStyle labelStyle = new Label.LabelStyle(Assets.font, textColor);
        // The checkbox starts ticked if isStrongForce is still true from an earlier build, which
        // keeps the display in step with the kept flag.
        SuperImage superImage=new SuperImage(atlas.findRegion(isStrongForce?"choosed":"choose"));
        superImage.setDownColor(downColor);
        superImage.setClickListener(new SuperImage.SuperListener() {
            @Override
            public void go(SuperImage superImage) {
                // Each click flips the flag and the region together, then re-runs
                // checkEnableOfButton so the button's grey or normal state follows at once.
                if(!isStrongForce)
                {
                    superImage.setRegion(atlas.findRegion("choosed"));
                    isStrongForce=true;
                    checkEnableOfButton();
                }
                else
                {
                    superImage.setRegion(atlas.findRegion("choose"));
                    isStrongForce=false;
                    checkEnableOfButton();
                }
            }
        });
        //勾选框
        superImage.x = 20;
        superImage.y = 20;
        addActor(superImage);
        goodImages.add(superImage);
        //消费
        Label label = new Label("消費", labelStyle);
        label.setScale(0.8f,0.8f);
        label.x = superImage.x + superImage.width+10;
        label.y = superImage.y + (superImage.height - label.getTextBounds().height) / 2 - 3;
        addActor(label);
        goodLabels.add(label);
        //钱数字图片
        SuperImage superImage2=new SuperImage(atlas.findRegion("money"));
        superImage2.x=label.x+label.getTextBounds().width+10;
        superImage2.y=label.y+(label.getTextBounds().height-superImage2.height)/2+5;
        addActor(superImage2);
        goodImages.add(superImage2);
        //钱数
        Label label1=new Label(""+getMoneyOfStrongForce(),labelStyle);
        label1.setScale(0.8f,0.8f);
        label1.setColor(new Color(1, (float) 151/255,0 ,1));
        label1.x=superImage2.x+superImage2.width+10;
        label1.y=label.y;
        addActor(label1);
        //强制升阶
        Label label2=new Label("強制升階",labelStyle);
        label2.setScale(0.8f,0.8f);
        label2.x=label1.x+label1.getTextBounds().width+5;
        label2.y=label1.y;
        addActor(label2);
        goodLabels.add(label1);
        goodLabels.add(label2);
    }

    /**
     * Adds, for each required good, the shortfall times its gift price, and counts a missing entry
     * as owning zero. For example, needing 5 while owning 2 at price 10 adds 30. Goods owned in
     * full add nothing, and an empty list gives 0.
     */
    private int getMoneyOfStrongForce() {
        int totalMoney=0;
        //去算缺少的道具要消耗多少元宝
        for (int i=0;i<armor.getRefineGoods().size();i++)
        {
            Good takeGood=armor.getRefineGoods().get(i).getGood();
            Good user=DataSource.getInstance().getCurrentUser().getGoods().get(takeGood.getGid());
            if(user==null)
            {
                //首先算元宝
                totalMoney+=takeGood.getCount()*takeGood.getGoodCfg().getGiftPrice();
            }
            else if(user.getCount()<takeGood.getCount())
            {
                //算元宝
                totalMoney+=(takeGood.getCount()-user.getCount())*takeGood.getGoodCfg().getGiftPrice();
            }
        }
        return totalMoney;
    }

    /**
     * Runs the check for the current mode, where an empty string means allowed, and sets
     * isCanBuild, buildString and the button regions to match. The tier rule at the end runs last,
     * so it overrides either result.
     */
    private void checkEnableOfButton()
    {
        String errorString="";
        if(!isStrongForce)
        {
            errorString=checkWhetherCanForce();
        }
        else
        {
            errorString=checkWhetherCanStrongForce();
        }
        // The error string starts empty and each check returns "" when all is well, so equality
        // with "" is the success test.
        if(errorString.equals(""))
        {
            isCanBuild=true;
            buildImage.setRegion(atlas.findRegion("btn_out_up"));
            buildImage.setUpRegion(atlas.findRegion("btn_out_up"));
            buildImage.setDownRegion(atlas.findRegion("btn_out_pressed"));
        }
        else
        {
            buildString=errorString;
            isCanBuild=false;
            buildImage.setRegion(atlas.findRegion("btn_out_grey"));
            buildImage.setUpRegion(atlas.findRegion("btn_out_grey"));
            // A null down region removes the pressed look while the button is grey.
            buildImage.setDownRegion(null);
        }

        // Blocks any further tier when the armor's color ordinal is 3, or above 1 for armor that
        // is not private. For example, ordinal 2 is blocked unless private, and ordinal 3 is
        // always blocked.
        if((armor.getArmorColor().ordinal()>1&&!armor.isPrivate())||armor.getArmorColor().ordinal()==3)
        {
            buildString="不可再升階";
            isCanBuild=false;
            buildImage.setRegion(atlas.findRegion("btn_out_grey"));
            buildImage.setUpRegion(atlas.findRegion("btn_out_grey"));
            buildImage.setDownRegion(null);
        }
    }

    /**
     * In forced mode the material shortfall is not checked; only the user's coin is compared
     * against the refine coin cost.
     */
    private String checkWhetherCanStrongForce() {
        String errorString = "";
        if (DataSource.getInstance().getCurrentUser().getCoin() < armor.getRefineNeedMoney()) {
            errorString = "銀兩不足";
        }
        return errorString;
    }

    /**
     * Returns the shortage message at the first missing or short good. Coin is checked only when
     * every good is covered, so a material shortage is reported ahead of a coin shortage.
     */
    private String checkWhetherCanForce() {
        String errorString = "";
        for (int i = 0; i < armor.getRefineGoods().size(); i++) {
            Good good = armor.getRefineGoods().get(i).getGood();
            Good userGood = DataSource.getInstance().getCurrentUser().getGoods().get(good.getGid());
            if (userGood == null) {
                errorString = "物品不足";
                break;
            } else if (userGood.getCount() < good.getCount()) {
                errorString = "物品不足";
                break;
            }
        }
        if (errorString.equals("")) {
            if (DataSource.getInstance().getCurrentUser().getCoin() < armor.getRefineNeedMoney()) {
                errorString = "銀兩不足";
            }
        }
        return errorString;
    }

    /**
     * Returns true at the first missing or short good; an empty goods list returns false, so no
     * checkbox is shown.
     */
    private boolean checkShowForceBuild()
    {
        for (int i=0;i<armor.getRefineGoods().size();i++)
        {
            Good good=armor.getRefineGoods().get(i).getGood();
            Good userGood=DataSource.getInstance().getCurrentUser().getGoods().get(good.getGid());
            if(userGood==null)
            {
                return true;
            }
            else if(userGood.getCount()<good.getCount())
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Rebuilds the name and attribute rows for both panels. The right panel with the next-tier
     * name and gains is filled only when the armor can still be raised under the color test below.
     */
    private void initAttrItems() {
        for (int i=0;i<attrLabels.size();i++)
        {
            attrLabels.get(i).remove();
        }
        attrLabels.clear();
        Label.LabelStyle labelStyle=new Label.LabelStyle(Assets.font,greenColor);
        //名字
        Label nameLabel=new Label(armor.getName(),new Label.LabelStyle(Assets.liFont,greenColor));
        nameLabel.setScale(0.9f,0.9f);
        nameLabel.x=leftAttrBg.x+5;
        // Puts the name at the top of the background: its bottom is placed one label height below
        // the background's top edge, minus 2 px.
        nameLabel.y=leftAttrBg.y+(leftAttrBg.height-nameLabel.height)-2;
        addActor(nameLabel);
        doNameColor(armor,nameLabel);
        attrLabels.add(nameLabel);

        // && binds tighter than ||, so this reads (color < 2 and armorColor < 2) or (color == 2
        // and armorColor < 3), using ordinals of the two color enums.
        if(armor.getColor().ordinal()<2&&armor.getArmorColor().ordinal()<2||
                armor.getColor().ordinal()==2&&armor.getArmorColor().ordinal()<3)
        {
            Label nextNameLabel=new Label(armor.getNextRefineName(),new Label.LabelStyle(Assets.liFont,greenColor));
            nextNameLabel.setScale(0.9f,0.9f);
            nextNameLabel.x=rightAttrBg.x+5;
            nextNameLabel.y=rightAttrBg.y+(rightAttrBg.height-nextNameLabel.height)-2;
            addActor(nextNameLabel);

            // A copy gets the next armor color so doNameColor can colour the next-tier name. If no
            // EquipmentColor has the next ordinal, the copy keeps the current color.
            Armor refineArmor=armor.copyArmor();
            for(DataConstant.EquipmentColor color: DataConstant.EquipmentColor.values())
            {
                if(color.ordinal()==armor.getArmorColor().ordinal()+1)
                {
                    refineArmor.setArmorColor(color);
                    break;
                }
            }
            doNameColor(refineArmor,nextNameLabel);
            attrLabels.add(nextNameLabel);
        }

        //属性
        List<Attribute> attributes=armor.getAttributes();
        // index counts the rows shown on the left; rows step down 20 px from bg.y + 60, and
        // right-side rows use the same index so they line up with the left rows.
        int index = 0;
        for (int i=0;i<attributes.size();i++)
        {
            if(armor.getColor().ordinal()<2&&armor.getArmorColor().ordinal()<2||
                    armor.getColor().ordinal()==2&&armor.getArmorColor().ordinal()<3)
            {
                //右边的
                Label dynamicLabel=new Label(attributes.get(i).getName(),labelStyle);
                // The gain is floored to an int before display, and a gain that floors to 0 leaves
                // the right row blank.
                Label attrLabel=new Label("+"+(int)Math.floor(armor.getRefineValueWithAttribute(attributes.get(i), armor.getLevel())),labelStyle);
                dynamicLabel.setScale(0.8f,0.8f);
                if((int)Math.floor(armor.getRefineValueWithAttribute(attributes.get(i), armor.getLevel()))!=0)
                {
                    dynamicLabel.x=rightAttrBg.x+5;
                    dynamicLabel.y= rightAttrBg.y + 60 - index*20;
                    attrLabel.setScale(0.8f,0.8f);
                    attrLabel.x=dynamicLabel.x+dynamicLabel.getTextBounds().width+10;
                    attrLabel.y=dynamicLabel.y;
                    addActor(dynamicLabel);
                    addActor(attrLabel);
                    attrLabels.add(dynamicLabel);
                    attrLabels.add(attrLabel);
                }
            }

            //左边的
            Label dynamicLabel=new Label(attributes.get(i).getName(),labelStyle);
            Label attrLabel=new Label("+"+(int)Math.floor(armor.getAttrValueWithAttribute(attributes.get(i),armor.getLevel())),labelStyle);
            dynamicLabel.setScale(0.8f,0.8f);
            // The skip test uses the value at level 1, while the shown value uses the armor's
            // current level.
            if((int)Math.floor(armor.getAttrValueWithAttribute(attributes.get(i),1))==0)
            {
                continue;
            }
            dynamicLabel.x=leftAttrBg.x+5;
            dynamicLabel.y= leftAttrBg.y + 60 - index*20;

            attrLabel.setScale(0.8f,0.8f);
            attrLabel.x=dynamicLabel.x+dynamicLabel.getTextBounds().width+10;
            attrLabel.y=dynamicLabel.y;

            addActor(dynamicLabel);
            addActor(attrLabel);

            attrLabels.add(dynamicLabel);
            attrLabels.add(attrLabel);
            index++;
        }
    }

    /**
     * Sets the label color from the armor color of the given armor: BLUE, PURPLE and RED each have
     * their own color, and every other value gives white.
     */
    private void doNameColor(Armor armor,Label label)
    {
        switch (armor.getArmorColor())
        {
            case BLUE:
            {
                label.setColor(new Color(8f/255,77f/255,231f/255,1));
                break;
            }
            case PURPLE:
            {
                label.setColor(new Color(160f/255,32f/255,240f/255,1));
                break;
            }
            case RED:
            {
                label.setColor(new Color(255f/255,0,0,1));
                break;
            }
            default:
            {
                label.setColor(new Color(1, 1, 1, 1));
                break;
            }
        }
    }

    @Override
    public void updateGroup(Armor armor) {
        this.armor=armor;
        if(armor!=null)
        {
            if(buildImage==null)
            {
                initGroup();
            }
            else
            {
                initGoodItems();
                initAttrItems();
            }
        }
    }

    @Override
    public void doActionForRequest(RequestType type) {
        if(jackCircle!=null)
        {
            jackCircle.remove();
            jackCircle=null;
        }
    }
}

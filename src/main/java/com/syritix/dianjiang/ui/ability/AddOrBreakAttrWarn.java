/*
 * Builds a modal libGDX scene2d dialog that raises a hero's current attribute or its upper limit
 * using pills, or currency when the player has none. The constructor lays out a blocking backdrop,
 * a panel, two item icons with counts from numbers, and two buttons. checkEnableOfButton enables
 * or greys the buttons from the VIP level and those counts. A click records the chosen action in
 * status, which getGoodId and getGoodName read to pick the item. The request goes out through
 * RequestManagerHttpUtil, and doActionForRequest must then be called with the new counts to
 * refresh the labels, buttons and hint.
 */
package com.syritix.dianjiang.ui.ability;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.entity.Hero;
import com.syritix.dianjiang.net.RequestManagerHttpUtil;
import com.syritix.dianjiang.ui.business.BusinessScreen;
import com.syritix.dianjiang.util.JackCircle;
import com.syritix.dianjiang.util.JackHint;
import com.syritix.dianjiang.util.JackWarn;
import com.syritix.dianjiang.util.SuperImage;

/**
 * 英雄属性加点、提升上限的弹框
 */
public class AddOrBreakAttrWarn extends Group{
    //界面
    private TextureAtlas atlas;
    /**
     * One white style for the titles and the item name and count labels; the button captions build
     * their own styles with a different font.
     */
    private Label.LabelStyle style;
    /**
     * Only cleared here: doActionForRequest removes it from its parent and nulls it if it is set.
     */
    private JackCircle jackCircle;
    //加点、提升上限按钮
    private SuperImage addButton;
    private SuperImage breakButton;
    //按钮可按否
    private boolean isAddEnable;
    private boolean isBreakEnable;
    //信息
    private HeroRightAttrGroup.EatType type;
    private Hero hero;
    /**
     * Index 0 is the count of the regular pill and index 1 the count of the limit pill. It needs
     * at least two elements, and doActionForRequest replaces the whole array.
     */
    private int[] numbers;
    /**
     * A click sets 1 for the add button and 2 for the break button. Any value other than 1,
     * including the initial 0, makes getGoodId return the limit pill id.
     */
    private int status;
    //道具数量
    private Label goodNumLabel;
    private Label tianGoodNumLabel;


    private AssetManager manager;
    /**
     * The equip atlas must already be loaded in manager, because AssetManager.get throws for an
     * asset that has not finished loading.
     */
    public AddOrBreakAttrWarn(Hero hero,AssetManager manager, HeroRightAttrGroup.EatType type,int[] numbers){
        this.manager = manager;
        this.type = type;
        this.numbers = numbers;
        this.hero = hero;
        atlas = manager.get("msgdata/data/ability/equip.txt",TextureAtlas.class);
        style = new Label.LabelStyle(Assets.font, Color.WHITE);
        initGroup();
    }

    private void initGroup(){
        //屏蔽点击
        Pixmap pixmap = new Pixmap(2,2, Pixmap.Format.RGBA8888);
        pixmap.setColor(0,0,0,0);
        pixmap.fill();
        Texture texture = new Texture(pixmap,false);
        pixmap.dispose();
        Image image = new Image(texture);
        image.width = 800;image.height = 480;
        image.x = -240;image.y = -143;
        addActor(image);
        //背景
        NinePatch ninePatch = new NinePatch(atlas.findRegion("alert"), 37, 37, 37, 37);
        Image backImage = new Image(ninePatch);
        backImage.width = 320;
        backImage.height = 194;
        addActor(backImage);
        //通用名称
        Label addTitleLabel = new Label("增加當前值",style);
        addTitleLabel.setScale(0.8f,0.8f);
        addTitleLabel.x = 54;addTitleLabel.y = 146;
        addActor(addTitleLabel);
        Label breakTitlelabel = new Label("增加上限值",style);
        breakTitlelabel.setScale(0.8f,0.8f);
        breakTitlelabel.x = 178;breakTitlelabel.y = 146;
        addActor(breakTitlelabel);
        //退出键
        SuperImage exitButton = new SuperImage(atlas.findRegion("exit_up"),atlas.findRegion("exit_down"));
        exitButton.x = 272;exitButton.y = 147;
        addActor(exitButton);
        exitButton.setClickListener(new SuperImage.SuperListener() {
            @Override
            public void go(SuperImage target) {
                // Removes the whole dialog, including the backdrop, from its parent.
                AddOrBreakAttrWarn.this.remove();
            }
        });

        //材料
        initGoodIcon();
        initButton();
    }

    @Override
    public boolean touchDown(float x, float y, int pointer) {
        super.touchDown(x, y, pointer);
        //吞掉点击
        return true;
    }

    /**
     * 初始化道具图片、名称、数量
     */
    private void initGoodIcon(){
        //边框颜色
        manager.load("msgdata/data/goods/color/4.png", Texture.class);
        manager.load("msgdata/data/goods/color/5.png",Texture.class);
        manager.finishLoading();
        Image borderColorImage = new Image(manager.get("msgdata/data/goods/color/4.png", Texture.class));
        borderColorImage.x = 51;borderColorImage.y = 57;
        addActor(borderColorImage);

        Image borderTianColorImage = new Image(manager.get("msgdata/data/goods/color/5.png", Texture.class));
        borderTianColorImage.x = 175;borderTianColorImage.y = 57;
        addActor(borderTianColorImage);
        //材料名称、数量
        Label goodNameLabel = new Label("",style);
        Label tianGoodNameLabel = new Label("",style);
        // The count labels are kept as fields so that doActionForRequest can rewrite their text
        // after a request.
        goodNumLabel = new Label("" + numbers[0],style);
        tianGoodNumLabel = new Label("" + numbers[1],style);
        goodNameLabel.setScale(0.7f,0.7f);
        tianGoodNameLabel.setScale(0.7f,0.7f);
        goodNumLabel.setScale(0.7f,0.7f);
        tianGoodNumLabel.setScale(0.7f,0.7f);

        Image image;
        Image tianImage;
        // The type selects the icon pair: BRAVE uses 2001/2004, WISDOM 2002/2005 and BODY
        // 2003/2006. These match the ids getGoodId returns for status 1 and status 2.
        switch (type){
            case BRAVE://武力丹
                manager.load("msgdata/data/goods/2001.png", Texture.class);
                manager.load("msgdata/data/goods/2004.png", Texture.class);
                manager.finishLoading();
                image = new Image(manager.get("msgdata/data/goods/2001.png", Texture.class));
                tianImage = new Image(manager.get("msgdata/data/goods/2004.png", Texture.class));
                goodNameLabel.setText("武力丹");
                tianGoodNameLabel.setText("天武丹");
                break;
            case WISDOM://智力丹
                manager.load("msgdata/data/goods/2002.png", Texture.class);
                manager.load("msgdata/data/goods/2005.png", Texture.class);
                manager.finishLoading();
                image = new Image(manager.get("msgdata/data/goods/2002.png", Texture.class));
                tianImage = new Image(manager.get("msgdata/data/goods/2005.png", Texture.class));
                goodNameLabel.setText("智力丹");
                tianGoodNameLabel.setText("天智丹");
                break;
            case BODY://體力丹
                manager.load("msgdata/data/goods/2003.png", Texture.class);
                manager.load("msgdata/data/goods/2006.png", Texture.class);
                manager.finishLoading();
                image = new Image(manager.get("msgdata/data/goods/2003.png", Texture.class));
                tianImage = new Image(manager.get("msgdata/data/goods/2006.png", Texture.class));
                goodNameLabel.setText("體力丹");
                tianGoodNameLabel.setText("天體丹");
                break;
            // For any other type no icons or labels are added. The count labels still exist, so
            // doActionForRequest can set their text without a null error.
            default:
                image = null;
                tianImage = null;
                break;
        }
        if(image != null && tianImage != null){
            image.x = 56;image.y = 62;
            tianImage.x = 180;tianImage.y = 62;
            // Each name sits 5px in from the icon's left and 3px below its top. Each count is
            // right-aligned 3px in and sits 2px above the bottom; for a 60px-wide icon and a
            // 10px-wide count, x = 56+60-10-3 = 103.
            goodNameLabel.x = image.x + 5;
            goodNameLabel.y = image.y + image.height - goodNameLabel.getTextBounds().height - 3;
            goodNumLabel.x = image.x + image.width - goodNumLabel.getTextBounds().width - 3;
            goodNumLabel.y = image.y + 2;
            tianGoodNameLabel.x = tianImage.x + 5;
            tianGoodNameLabel.y = tianImage.y + tianImage.height - tianGoodNameLabel.getTextBounds().height - 3;
            tianGoodNumLabel.x = tianImage.x + tianImage.width - tianGoodNumLabel.getTextBounds().width - 3;
            tianGoodNumLabel.y = tianImage.y + 2;

            addActor(image);
            addActor(goodNumLabel);
            addActor(goodNameLabel);
            addActor(tianImage);
            addActor(tianGoodNameLabel);
            addActor(tianGoodNumLabel);
        }
    }

    /**
     * 初始化按钮
     */
    private void initButton(){
        //加点按钮
        addButton = new SuperImage(atlas.findRegion("btn_up"),atlas.findRegion("btn_down"));
        addButton.x = 50;addButton.y = 16;
        breakButton = new SuperImage(atlas.findRegion("btn_up"),atlas.findRegion("btn_down"));
        breakButton.x = 178;breakButton.y = 16;
        addActor(addButton);
        addActor(breakButton);
        //添加按钮显示
        Label addLabel = new Label("",new Label.LabelStyle(Assets.liFont, Color.WHITE));
        addLabel.setScale(0.9f,0.9f);
        Label breakLabel = new Label("",new Label.LabelStyle(Assets.liFont, Color.WHITE));
        breakLabel.setScale(0.9f,0.9f);
        switch (type){
            case BRAVE:addLabel.setText("增加武力");break;
            case WISDOM:addLabel.setText("增加智力");break;
            case BODY:addLabel.setText("增加體力");break;
            default:break;
        }
        breakLabel.setText("增加上限");
        // Centres each caption on its button: x = button.x + (button.width - textWidth)/2, with y
        // moved down a further 2px.
        addLabel.x = addButton.x + (addButton.width - addLabel.getTextBounds().width)/2f;
        addLabel.y = addButton.y + (addButton.height - addLabel.getTextBounds().height)/2f - 2;
        breakLabel.x = breakButton.x + (breakButton.width - breakLabel.getTextBounds().width)/2f;
        breakLabel.y = breakButton.y + (breakButton.height - breakLabel.getTextBounds().height)/2f - 2;
        addActor(addLabel);
        addActor(breakLabel);
        //是否达到vip，是否转变外观
        checkEnableOfButton();
        //监听
        doClickListener();
    }

    /**
     * 检测是否可按
     */
    private void checkEnableOfButton(){
        // Add is enabled at VIP 5 or above or with at least one regular pill; break is enabled at
        // VIP 6 or above or with at least one limit pill. For VIP 3 with counts {0,2}, add turns
        // grey and break stays enabled. A disabled button gets the grey region and a null down
        // region, so it shows no press state.
        if(DataSource.getInstance().getCurrentUser().getVipInfo().getVipLevel() >= 5 || numbers[0] >= 1){
            addButton.setRegion(atlas.findRegion("btn_up"));
            addButton.setDownRegion(atlas.findRegion("btn_down"));
            isAddEnable = true;
        }else {
            addButton.setRegion(atlas.findRegion("btn_gray"));
            addButton.setDownRegion(null);
            isAddEnable = false;
        }
        if(DataSource.getInstance().getCurrentUser().getVipInfo().getVipLevel() >= 6 || numbers[1] >= 1){
            breakButton.setRegion(atlas.findRegion("btn_up"));
            breakButton.setDownRegion(atlas.findRegion("btn_down"));
            isBreakEnable = true;
        }else {
            breakButton.setRegion(atlas.findRegion("btn_gray"));
            breakButton.setDownRegion(null);
            isBreakEnable = false;
        }
    }

    /**
     * 获取道具ID
     */
    private int getGoodId(){
        // The item follows status and type; for a type outside the three cases, 0 is returned.
        int goodId = 0;
        switch (type){
            case BRAVE:
                if(status == 1){goodId = 2001;}
                else {goodId = 2004;}
                break;
            case WISDOM:
                if(status == 1){goodId = 2002;}
                else {goodId = 2005;}
                break;
            case BODY:
                if(status == 1){goodId = 2003;}
                else {goodId = 2006;}
                break;
            default:break;
        }
        return goodId;
    }


    private void doClickListener(){
        addButton.setClickListener(new SuperImage.SuperListener() {
            @Override
            public void go(SuperImage target) {
                // An enabled button with a zero count can only come from the VIP rule, so that
                // case offers the currency upgrade instead of using a pill.
                if(isAddEnable){
                    // This must be set before getGoodId is called, whether in the request or in
                    // showStrongAddWarn.
                    status = 1;
                    if(numbers[0] > 0){
                        //发送请求:使用道具增加属性
                        RequestManagerHttpUtil.getInstance().useGood(getGoodId(),hero.getHid());
                    }else {//道具数量为零
                        showStrongAddWarn();
                    }
                }else {
                    // When add is disabled, a recharge prompt is shown. Both of its buttons close
                    // it and re-run checkEnableOfButton; confirm also pushes a BusinessScreen
                    // opened on its PAY page.
                    final JackWarn warn = new JackWarn();
                    warn.getConfirm().setClickListener(new SuperImage.SuperListener() {
                        @Override
                        public void go(SuperImage target) {
                            warn.remove();
                            //检测
                            checkEnableOfButton();
                            //充值
                            BusinessScreen businessScreen = new BusinessScreen();
                            businessScreen.setPageType(BusinessScreen.PageType.PAY);
                            Assets.game.screenPush(businessScreen);
                        }
                    });
                    warn.getCancel().setClickListener(new SuperImage.SuperListener() {
                        @Override
                        public void go(SuperImage target) {
                            warn.remove();
                            //检测按钮
                            checkEnableOfButton();
                        }
                    });
                    warn.setContent("達到VIP5,即可直接使用元寶提升\n當前屬性,是否前往充值");
                    warn.show(0,getStage());
                }
            }
        });

        // Mirrors the add button with status 2, numbers[1] and the VIP 6 threshold.
        breakButton.setClickListener(new SuperImage.SuperListener() {
            @Override
            public void go(SuperImage target) {
                if(isBreakEnable){
                    status = 2;
                    if(numbers[1] > 0){//发送请求：使用道具增加上限
                        RequestManagerHttpUtil.getInstance().useGood(getGoodId(),hero.getHid());
                    }else {
                        showStrongAddWarn();
                    }
                }else {
                    final JackWarn warn = new JackWarn();
                    warn.getConfirm().setClickListener(new SuperImage.SuperListener() {
                        @Override
                        public void go(SuperImage target) {
                            warn.remove();
                            //检测
                            checkEnableOfButton();
                            //充值
                            BusinessScreen businessScreen = new BusinessScreen();
                            businessScreen.setPageType(BusinessScreen.PageType.PAY);
                            Assets.game.screenPush(businessScreen);
                        }
                    });
                    warn.getCancel().setClickListener(new SuperImage.SuperListener() {
                        @Override
                        public void go(SuperImage target) {
                            warn.remove();
                            //检测按钮
                            checkEnableOfButton();
                        }
                    });
                    warn.setContent("達到VIP6,即可直接使用元寶提升\n當前屬性最大值,是否前往充值");
                    warn.show(0,getStage());
                }
            }
        });
    }

    private void showStrongAddWarn(){
        //弹框：是否强制使用元宝升级
        final StrongAddWarn warn = new StrongAddWarn(getGoodId(),hero.getPriceAddAttr(getGoodId()),atlas);
        warn.getConfirm().setClickListener(new SuperImage.SuperListener() {
            @Override
            public void go(SuperImage target) {
                warn.remove();
                //发送请求
                RequestManagerHttpUtil.getInstance().useTianGood(getGoodId(),hero.getHid(),hero.getPriceAddAttr(getGoodId()));
            }
        });
        warn.getCancel().setClickListener(new SuperImage.SuperListener() {
            @Override
            public void go(SuperImage target) {
                warn.remove();
            }
        });
        warn.show(0,getStage());
    }

    /**
     * 处理请求返回值
     */
    public void doActionForRequest(int[] numbers){
        if(jackCircle != null){
            jackCircle.remove();
            jackCircle = null;
        }
        this.numbers = numbers;
        goodNumLabel.setText("" + numbers[0]);
        tianGoodNumLabel.setText("" + numbers[1]);
        checkEnableOfButton();
        //显示提示信息:"【英雄名】成功使用武力丹,提升了【1點武力】"
        if(JackHint.getInstance("【" + hero.getHeroInfo().getName() + "】成功使用" + getGoodName()[0] + ",\n提升了【" + getGoodName()[1] + "】") != null){
            JackHint.getInstance("【" + hero.getHeroInfo().getName() + "】成功使用" + getGoodName()[0] + ",\n提升了【" +getGoodName()[1] + "】").remove();
            JackHint.getInstance("【" + hero.getHeroInfo().getName() + "】成功使用" + getGoodName()[0] + ",\n提升了【" +getGoodName()[1] + "】").show(3,getStage());
        }
    }

    /**
     * Returns the item name and the gain text for the current item id. For id 0 both entries stay
     * null, and the hint then contains "null".
     */
    private String[] getGoodName(){
        String[] name = new String[2];
        switch (getGoodId()){
            case 2001: name[0] = "武力丹";name[1] = "1點武力";break;
            case 2002:name[0] = "智力丹";name[1] = "1點智力";break;
            case 2003:name[0] = "體力丹";name[1] = "1點體力";break;
            case 2004:name[0] = "天武丹";name[1] = "1點武力上限";break;
            case 2005:name[0] = "天智丹";name[1] = "1點智力上限";break;
            case 2006:name[0] = "天體丹";name[1] = "1點體力上限";break;
            default:break;
        }
        return name;
    }
}

/*
 * Builds a screen group where the player combines card fragments into cards, one country tab at a
 * time. Each tab loads a card-config dictionary from SQLite, and loadCardMenuList rebuilds fifteen
 * CardGroup slots from it. Slots the player can complete from the card lists in userCards get a
 * frame, and each slot shows how many of that card the player holds. Clicking one of the top nine
 * slots stores it in chooseGroup and frames its fragment slots; doActionOfComboCard then animates
 * each fragment into chooseGroup, plays a combine animation and rebuilds the list.
 * updateCDTimeLabel shows the combine cooldown and a paid clear button.
 */
package com.syritix.dianjiang.ui.card;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.OnActionCompleted;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.FadeIn;
import com.badlogic.gdx.scenes.scene2d.actions.FadeOut;
import com.badlogic.gdx.scenes.scene2d.actions.Forever;
import com.badlogic.gdx.scenes.scene2d.actions.MoveTo;
import com.badlogic.gdx.scenes.scene2d.actions.Sequence;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.DataConstant;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.entity.Card;
import com.syritix.dianjiang.entity.CardCfg;
import com.syritix.dianjiang.entity.CardStuffCfg;
import com.syritix.dianjiang.net.RequestManagerHttpUtil;
import com.syritix.dianjiang.net.SQLiteDataBaseHelper;
import com.syritix.dianjiang.ui.ability.VipWarn;
import com.syritix.dianjiang.util.GivMeTxturesNShakeUrBody;
import com.syritix.dianjiang.util.JackHint;
import com.syritix.dianjiang.util.JackTextureFactory;
import com.syritix.dianjiang.util.JackWarn;
import com.syritix.dianjiang.util.SuperImage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Owns every actor on the combine screen. The menu list, highlight frames and chooseGroup are its
 * shared state, and loadCardMenuList rebuilds them together.
 */
public class CardCompoundGroup extends Group {

    /**
     * Supplies the combine and animation atlases, which must already be loaded.
     */
    private AssetManager manager;
    /**
     * Stage used to show the clear-cooldown dialog and the success hint.
     */
    private Stage stage;
    private TextureAtlas atlas;

    private SuperImage weiCountryButton;
    private SuperImage shuCountryButton;
    private SuperImage wuCountryButton;
    private SuperImage allCountryButton;
    private SuperImage clearCDButton;
    private Label timeTitleLabel;
    private Label timeLabel;
    /**
     * Selected tab: 1 to 3 are the three countries and 4 is all. It is set to 1 during
     * construction, so the value 0 is never seen by a listener.
     */
    private int checkedCountry = 0;

    /**
     * Keyed by card ID. The size of each list is how many of that card the player holds, and both
     * the enable check and the count labels read it.
     */
    private Map<Integer, List<Card>> userCards = new HashMap<Integer, List<Card>>();  //玩家有的武魂卡；

    /**
     * Keyed by card ID so fragment configs can look up the slot that shows that card.
     */
    private Map<Integer, CardGroup> cardItems = new HashMap<Integer, CardGroup>();  //卡牌的组件
    /**
     * Frames around slots that can be combined right now; cleared on every rebuild.
     */
    private List<SuperImage> enableIamges = new ArrayList<SuperImage>(); //显示可以被合成武魂卡所在的images
    /**
     * Frames around the fragments of the clicked card; cleared on rebuild or by
     * doActionOfAlertExit.
     */
    private List<SuperImage> toComboEnableImage = new ArrayList<SuperImage>();  //显示点击可合成武魂卡所用的所有武魂的images

    /**
     * Only keys 4, 3 and 2 are read, and they need at least 4, 5 and 6 entries, which fill the
     * top, middle and bottom rows.
     */
    private Map<Integer, List<CardCfg>> cardStuffDic; //卡牌碎片的字典


    /*
     * 武魂合成器
     */
    public CardCompoundGroup(AssetManager manager, Stage stage) {
        // The group spans the whole screen so its absolute child coordinates map to screen pixels.
        this.width = Gdx.graphics.getWidth();
        this.height = Gdx.graphics.getHeight();
        this.manager = manager;
        this.stage = stage;
        // AssetManager.get fails if the atlas is not loaded yet, so the caller must finish loading
        // before constructing.
        atlas = manager.get(CardResourcePath.CARDCOMPOUND, TextureAtlas.class);
        initGroup();
    }

    private void initGroup() {
        createBackImage();
        setUpGdxSprites();
    }

    private void createBackImage() {

        /*创建背景框*/
        Pixmap pixMap = new Pixmap(2, 2, Pixmap.Format.RGBA8888);
        // Every pixel gets the same translucent colour, so the small texture can be stretched to
        // any size.
        pixMap.setColor(1, 241 / 255f, 211 / 255f, 0.4f);
        pixMap.fill();

        Texture backTexture = new Texture(pixMap);
        // Texture has already uploaded the pixel data, so the pixmap is no longer needed.
        pixMap.dispose();

        // The 722 by 354 region over the uniform 2 by 2 texture draws one flat panel with its
        // lower-left corner at (39, 65).
        Image backImage = new Image(new TextureRegion(backTexture, 722, 354));
        backImage.x = 39;
        backImage.y = 65;
        this.addActor(backImage);

        Texture texture = JackTextureFactory.getTexture("msgdata/data/card/footornaments.png");
        // Four separate regions share one texture so each corner can be flipped on its own.
        TextureRegion leftUpRegion = new TextureRegion(texture);
        TextureRegion rightUpRegion = new TextureRegion(texture);
        TextureRegion leftBottomRegion = new TextureRegion(texture);
        TextureRegion rightBottomRegion = new TextureRegion(texture);

        Image leftUpImage = new Image(leftUpRegion);
        leftUpImage.x = backImage.x;
        // Aligns the ornament's top edge with the panel's top edge.
        leftUpImage.y = backImage.y + backImage.height - leftUpImage.height;
        addActor(leftUpImage);

        Image rightUpImage = new Image(rightUpRegion);
        // Math.abs keeps the offset positive when computing the right edge from the image width.
        rightUpImage.x = backImage.x + backImage.width - Math.abs(rightUpImage.width);
        rightUpImage.y = backImage.y + backImage.height - rightUpImage.height;
        addActor(rightUpImage);
        // Flipping the region after it is attached still changes what the image draws; a
        // horizontal flip mirrors the ornament for the right corner.
        rightUpRegion.flip(true, false);

        Image leftBottomImage = new Image(leftBottomRegion);
        leftBottomImage.x = backImage.x;
        leftBottomImage.y = backImage.y;
        addActor(leftBottomImage);
        // A vertical flip turns the ornament upside down for the bottom-left corner.
        leftBottomRegion.flip(false, true);

        Image rightBottomImage = new Image(rightBottomRegion);
        rightBottomImage.x = backImage.x + backImage.width - Math.abs(rightBottomImage.width);
        rightBottomImage.y = backImage.y;
        addActor(rightBottomImage);
        // A flip on both axes mirrors the ornament for the bottom-right corner.
        rightBottomRegion.flip(true, true);
    }

    private void setUpGdxSprites() {
        //加载各个模块的按钮
        initMenuButtons();

        //冷却时间且初始状态下不可见
        timeTitleLabel = new Label("冷却中", new Label.LabelStyle(Assets.font, new Color(54f / 255f, 24f / 255f, 0f, 1f)));
        timeTitleLabel.x = 463;
        timeTitleLabel.y = 427;
        timeTitleLabel.setScale(0.8f, 0.8f);
        // Stays hidden until updateCDTimeLabel sees a non-zero cooldown.
        timeTitleLabel.visible = false;
        addActor(timeTitleLabel);

        // Its position is set in updateCDTimeLabel, just right of the title's text width.
        timeLabel = new Label("", new Label.LabelStyle(Assets.font, new Color(54f / 255f, 24f / 255f, 0f, 1f)));
        timeLabel.setScale(0.8f, 0.8f);
        timeLabel.visible = false;
        addActor(timeLabel);


        // Positioned later by updateCDTimeLabel, after the time text, so it follows the text
        // length.
        clearCDButton = new SuperImage(new TextureRegion(atlas.findRegion("clearcd")));
        clearCDButton.setClickListener(new SuperImage.SuperListener() {

            @Override
            public void go(SuperImage superImage) {
                // 弹出框提示消耗多少元宝
                final String oprateString = "清楚冷卻時間將消耗";
                // The price is read at click time, so it reflects the current user's latest value.
                int totalMoney = DataSource.getInstance().getCurrentUser().getClearComboCardMoney();

                final JackWarn warn = new VipWarn(oprateString + totalMoney + "元寶");
                warn.getConfirm().setClickListener(new SuperImage.SuperListener() {

                    @Override
                    public void go(SuperImage superImage) {
                        // 确定
                        warn.remove();
                        // 服务器处理请求
                        RequestManagerHttpUtil.getInstance().clearCD(
                                DataConstant.CDType.COMBO,
                                DataSource.getInstance().getCurrentUser().getMoney());
                    }
                });
                warn.getCancel().setClickListener(new SuperImage.SuperListener() {

                    @Override
                    public void go(SuperImage superImage) {
                        // 取消
                        warn.remove();
                    }
                });

                // Builds a new dialog and listeners on every click.
                warn.show(0, stage);
            }
        });
        clearCDButton.setDownColor(Color.GRAY);
        clearCDButton.visible = false;
        addActor(clearCDButton);

        //离开武将合成器
        SuperImage leaveButton = new SuperImage(atlas.findRegion("leaveup"), atlas.findRegion("leavedown"));
        leaveButton.x = 714;
        leaveButton.y = 10;
        // These scale factors are reused for every tab button so they share one size.
        leaveButton.scaleX = 0.68367344f;
        leaveButton.scaleY = 0.67676765f;
        leaveButton.setClickListener(new SuperImage.SuperListener() {
            @Override
            public void go(SuperImage superImage) {
                // Requests battle info before popping back to the previous screen.
                RequestManagerHttpUtil.getInstance().loadBattleSimpleInfoes(2);
                Assets.game.screenPop();
            }
        });
        addActor(leaveButton);


        SuperImage equipRightImage = new SuperImage(new TextureRegion(atlas.findRegion("cardextractright")));
        equipRightImage.x = 714;
        equipRightImage.y = 212;
        addActor(equipRightImage);
        // Fades out and back in, 1.5 seconds each way, a 3-second loop that never ends.
        equipRightImage.action(Forever.$(Sequence.$(FadeOut.$(1.5f), FadeIn.$(1.5f))));


        SuperImage extractLeftImage = new SuperImage(new TextureRegion(atlas.findRegion("cardequipleft")));
        extractLeftImage.x = 15;
        extractLeftImage.y = 212;
        addActor(extractLeftImage);
        extractLeftImage.action(Forever.$(Sequence.$(FadeOut.$(1.5f), FadeIn.$(1.5f))));

    }

    private void initMenuButtons() {

        //魏国
        weiCountryButton = new SuperImage(atlas.findRegion("weiup"), atlas.findRegion("weidown"));
        weiCountryButton.x = 42;
        weiCountryButton.y = 423;
        weiCountryButton.scaleX = 0.68367344f;
        weiCountryButton.scaleY = 0.67676765f;
        weiCountryButton.setRegion(atlas.findRegion("weiup"));
        // Wei starts as the selected tab, so a later click on Wei only redraws its button.
        checkedCountry = 1;
        // Only the dictionary loads here; the slots appear when loadCardMenuList is called.
        cardStuffDic = SQLiteDataBaseHelper.getInstance().getCardCfgsWithCountryID(1);  //初始默认读取魏国的武魂卡
        addActor(weiCountryButton);

        //蜀国
        shuCountryButton = new SuperImage(atlas.findRegion("shuup"), atlas.findRegion("shudown"));
        shuCountryButton.x = 125;
        shuCountryButton.y = 423;
        shuCountryButton.scaleX = 0.68367344f;
        shuCountryButton.scaleY = 0.67676765f;
        addActor(shuCountryButton);

        //吴国
        wuCountryButton = new SuperImage(atlas.findRegion("wuup"), atlas.findRegion("wudown"));
        wuCountryButton.x = 208;
        wuCountryButton.y = 423;
        wuCountryButton.scaleX = 0.68367344f;
        wuCountryButton.scaleY = 0.67676765f;
        addActor(wuCountryButton);

        //所有国家
        allCountryButton = new SuperImage(atlas.findRegion("allheroup"), atlas.findRegion("allherodown"));
        allCountryButton.x = 291;
        allCountryButton.y = 423;
        allCountryButton.scaleX = 0.68367344f;
        allCountryButton.scaleY = 0.67676765f;
        addActor(allCountryButton);

        // Listeners are attached after all four buttons exist because each one changes the regions
        // of the others.
        doMenuButtonClickAction();
    }

    private void doMenuButtonClickAction() {
        // In each tab listener, clicking the selected tab only redraws its pressed image. Any
        // other tab swaps the button images, updates checkedCountry, loads that tab's dictionary
        // with the same ID and rebuilds the list.
        weiCountryButton.setClickListener(new SuperImage.SuperListener() {

            @Override
            public void go(SuperImage superImage) {
                // 魏国
                if (checkedCountry == 1) {
                    weiCountryButton.setRegion(atlas.findRegion("weidown"));
                } else {
                    checkedCountry = 1;
                    weiCountryButton.setRegion(atlas.findRegion("weidown"));
                    shuCountryButton.setRegion(atlas.findRegion("shuup"));
                    wuCountryButton.setRegion(atlas.findRegion("wuup"));
                    allCountryButton.setRegion(atlas.findRegion("allheroup"));

                    //获取魏国的武魂卡或碎片
                    cardStuffDic = SQLiteDataBaseHelper.getInstance().getCardCfgsWithCountryID(1);
                    loadCardMenuList();
                }
            }
        });

        shuCountryButton.setClickListener(new SuperImage.SuperListener() {

            @Override
            public void go(SuperImage superImage) {
                // 蜀国
                if (checkedCountry == 2) {
                    shuCountryButton.setRegion(atlas.findRegion("shudown"));
                } else {
                    checkedCountry = 2;
                    weiCountryButton.setRegion(atlas.findRegion("weiup"));
                    shuCountryButton.setRegion(atlas.findRegion("shudown"));
                    wuCountryButton.setRegion(atlas.findRegion("wuup"));
                    allCountryButton.setRegion(atlas.findRegion("allheroup"));

                    // 获取蜀国的武魂卡或碎片
                    cardStuffDic = SQLiteDataBaseHelper.getInstance().getCardCfgsWithCountryID(2);
                    loadCardMenuList();
                }
            }
        });

        wuCountryButton.setClickListener(new SuperImage.SuperListener() {

            @Override
            public void go(SuperImage superImage) {
                // 吴国
                if (checkedCountry == 3) {
                    wuCountryButton.setRegion(atlas.findRegion("wudown"));
                } else {
                    checkedCountry = 3;
                    weiCountryButton.setRegion(atlas.findRegion("weiup"));
                    shuCountryButton.setRegion(atlas.findRegion("shuup"));
                    wuCountryButton.setRegion(atlas.findRegion("wudown"));
                    allCountryButton.setRegion(atlas.findRegion("allheroup"));

                    //获取吴国的武魂卡或者碎片
                    cardStuffDic = SQLiteDataBaseHelper.getInstance().getCardCfgsWithCountryID(3);
                    loadCardMenuList();
                }
            }
        });

        allCountryButton.setClickListener(new SuperImage.SuperListener() {
            @Override
            public void go(SuperImage superImage) {
                // 所有国家
                if (checkedCountry == 4) {
                    allCountryButton.setRegion(atlas.findRegion("allherodown"));
                } else {
                    checkedCountry = 4;
                    weiCountryButton.setRegion(atlas.findRegion("weiup"));
                    shuCountryButton.setRegion(atlas.findRegion("shuup"));
                    wuCountryButton.setRegion(atlas.findRegion("wuup"));
                    allCountryButton.setRegion(atlas.findRegion("allheroup"));

                    //获取全国的武魂卡或者碎片
                    cardStuffDic = SQLiteDataBaseHelper.getInstance().getCardCfgsWithCountryID(4);
                    loadCardMenuList();
                }
            }
        });
    }


    /**
     * 加载武魂列表
     */
    public void loadCardMenuList() {

        // Clears out old slots and frames before rebuilding, so stale actors don't stack on each
        // other.
        if (cardItems.size() != 0) {
            Iterator<CardGroup> iterator = cardItems.values().iterator();
            while (iterator.hasNext()) {
                CardGroup group = iterator.next();
                // The contains check skips actors already detached from this group.
                if (this.getActors().contains(group)) {
                    group.remove();
                }
            }
            cardItems.clear();
            // A fresh map replaces the cleared one; nothing else keeps the old reference.
            cardItems = new HashMap<Integer, CardGroup>();
        }

        if (enableIamges.size() != 0) {
            Iterator<SuperImage> iterator = enableIamges.iterator();
            while (iterator.hasNext()) {
                SuperImage image = iterator.next();
                if (this.getActors().contains(image)) {
                    image.remove();
                }
            }
            enableIamges.clear();
            enableIamges = new ArrayList<SuperImage>();
        }

        if (toComboEnableImage.size() != 0) {
            Iterator<SuperImage> iterator = toComboEnableImage.iterator();
            while (iterator.hasNext()) {
                SuperImage image = iterator.next();
                if (this.getActors().contains(image)) {
                    image.remove();
                }
            }
            toComboEnableImage.clear();
            toComboEnableImage = new ArrayList<SuperImage>();
        }

        // Fifteen slots in three rows 105 px apart: 4 at y=302, 5 at y=190 and 6 at y=78, each
        // lower row starting further left. For example, i=6 lands at (157+2*105, 190) = (367,
        // 190), and i=10 at (208, 78).
        for (int i = 0; i < 15; i++) {
            Vector2 point = new Vector2();
            if (i < 4) {
                point = new Vector2(207 + i * 105, 302);
            } else if (i < 9) {
                point = new Vector2(157 + (i - 4) * 105, 190);
            } else {
                point = new Vector2(103 + (i - 9) * 105, 78);
            }

            // The top row takes key 4, the middle key 3 and the bottom key 2. For example, i=12
            // reads cardStuffDic.get(2).get(3).
            CardCfg cardCfg;
            if (i < 4) {
                cardCfg = cardStuffDic.get(4).get(i);
            } else if (i < 9) {
                cardCfg = cardStuffDic.get(3).get(i - 4);
            } else {
                cardCfg = cardStuffDic.get(2).get(i - 9);
            }

            Card card = new Card();
            card.setCardCfg(cardCfg);
            // Passes the card ID as a string; loadUserCards later parses each group's name back to
            // an integer to find the held count.
            CardGroup cardItem = CardGroup.getGroupWithCardCount(manager, null, card, 0, cardCfg.getCardID() + "",
                    DataConstant.CardAlertType.COMPOUND, userCards);
            cardItem.setCardCompoundGroup(this);
            cardItem.x = point.x;
            cardItem.y = point.y;
            addActor(cardItem);
            // Keyed by card ID so fragment configs can find their slot when framing or animating.
            cardItems.put(cardCfg.getCardID(), cardItem);

            // Only the top nine slots respond to clicks; the bottom six are only shown as
            // fragments.
            if (i < 9) {
                cardItem.setClickListener(new CardGroup.CardListener() {

                    @Override
                    public void click(CardGroup cardGroup) {
                        //点击可被合成的卡牌
                        chooseGroup = cardGroup;
                        Card card = cardGroup.getCard();
                        doActionOfClickCardItem(card.getCardCfg());
                    }
                });
            }

            // Frames a top-nine slot only when the player holds enough of every fragment it needs.
            if (i < 9 && checkEnableOfComCard(cardCfg)) {
                SuperImage enableImage = new SuperImage(atlas.findRegion("cardchoosed"));
                enableImage.x = cardItem.x - 6;
                enableImage.y = cardItem.y - 7;
                addActor(enableImage);
                enableIamges.add(enableImage);
            }

        }

        //加载用户的碎片数量
        loadUserCards();
    }

    private CardGroup chooseGroup;  //点击可合成的卡牌组件

    /**
     * 点击开始合成
     */
    public void doActionOfComboCard() {
        // Requires chooseGroup to be set by a slot click first; it is dereferenced at once.
        System.out.println("------------------------" +
                chooseGroup.getCard().getCardCfg().getName() + ": " +
                chooseGroup.getCard().getCardCfg().getCardID());


        //获取所有碎片的cardID
        List<CardStuffCfg> cardStuffCfgs = SQLiteDataBaseHelper.getInstance().getCardStuffCfgWithCardID(
                chooseGroup.getCard().getCardCfg().getCardID()
        );

        for (int i = 0; i < cardStuffCfgs.size(); i++) {
            System.out.println("========================");

            CardStuffCfg cardStuffCfg = cardStuffCfgs.get(i);
            // Looks up the fragment's slot on screen, by the same card ID used as the key in
            // loadCardMenuList.
            CardGroup cardGroup = cardItems.get(cardStuffCfg.getStuffCard().getCardID());
            doToBeComboAnimation(cardGroup);
        }

    }

    //碎片被合成的动画效果
    private void doToBeComboAnimation(CardGroup cardGroup) {

        // Blocks input to the whole group during the animation; doComboAnimation's completion
        // turns it back on.
        touchable = false;

        final Image image;

        TextureAtlas textureAtlas = manager.get(CardResourcePath.CARDANIMATION, TextureAtlas.class);
        // Starts on frame 1 of the "tocard" sequence, placed over the fragment slot.
        image = new Image(textureAtlas.findRegion("tocard", 1));
        image.x = cardGroup.x;
        image.y = cardGroup.y;
        addActor(image);
        // The frame animation plays first; its completion listener chains the move.
        Action action = GivMeTxturesNShakeUrBody.$(textureAtlas.findRegions("tocard"), 1, 0.1f);
        image.action(action.setCompletionListener(new OnActionCompleted() {
            @Override
            public void completed(Action action) {
                // 移动到待玩家点击合成的组下边，隐藏
                image.action(MoveTo.$(
                        chooseGroup.x,
                        chooseGroup.y,
                        1.0f).setCompletionListener(new OnActionCompleted() {
                    @Override
                    public void completed(Action action) {
                        // The fly-in image is removed before the combine effect starts at the
                        // chosen slot.
                        image.remove();
                        doComboAnimation(image);
                    }
                }));
            }
        }));

    }

    //点击“合成”后，待合成武魂卡的动画
    private void doComboAnimation(Image actor) {

        final Image image;
        TextureAtlas textureAtlas = manager.get(CardResourcePath.CARDANIMATION, TextureAtlas.class);
        image = new Image(textureAtlas.findRegion("card", 1));
        // Offset (15, 30) sets the effect inside the chosen slot.
        image.x = chooseGroup.x + 15;
        image.y = chooseGroup.y + 30;
        addActor(image);
        Action action = GivMeTxturesNShakeUrBody.$(textureAtlas.findRegions("card"), 1, 0.1f);
        image.action(action.setCompletionListener(new OnActionCompleted() {

            @Override
            public void completed(Action action) {
                // Shows the success hint with the value 3 passed to show.
                JackHint.getInstance("合成武魂卡成功").show(3, stage);
                image.remove();
                // Cleared so a new click must choose a card before the next combine.
                chooseGroup = null;
                // Rebuilds slots, counts and frames from the current userCards and dictionary.
                loadCardMenuList();
                // Turns input back on; it was disabled in doToBeComboAnimation.
                touchable = true;
            }
        }));
    }


    /**
     * 点击可以被合成的武魂卡，则出现闪闪的框
     */
    private void doActionOfClickCardItem(CardCfg cardCfg) {

        /*
         *获取此张卡能合成的所有碎片的cardID卡牌的闪烁
         */
        List<CardStuffCfg> cardStuffCfgs = SQLiteDataBaseHelper.getInstance().getCardStuffCfgWithCardID(
                cardCfg.getCardID()
        );

        // Adds one frame per fragment config. Frames accumulate across clicks until
        // doActionOfAlertExit or a rebuild removes them.
        for (int i = 0; i < cardStuffCfgs.size(); i++) {
            CardStuffCfg cardStuffCfg = cardStuffCfgs.get(i);
            CardGroup cardItem = cardItems.get(cardStuffCfg.getStuffCard().getCardID());

            SuperImage enableImage = new SuperImage(atlas.findRegion("cardchoosed"));
            // A -10 offset sets this frame slightly apart from the -6/-7 frame for combinable
            // cards.
            enableImage.x = cardItem.x - 10;
            enableImage.y = cardItem.y - 10;
            addActor(enableImage);
            toComboEnableImage.add(enableImage);
        }

    }


    /**
     * 退出可被合成的武魂卡的闪烁框
     */
    public void doActionOfAlertExit() {

        // Removes only the fragment frames; the combinable-card frames stay.
        if (toComboEnableImage.size() != 0) {
            Iterator<SuperImage> iterator = toComboEnableImage.iterator();
            while (iterator.hasNext()) {
                SuperImage image = iterator.next();
                if (this.getActors().contains(image)) {
                    image.remove();
                }
            }
            toComboEnableImage.clear();
            toComboEnableImage = new ArrayList<SuperImage>();
        }
    }


    //判断当前的武魂卡能否被合成
    private boolean checkEnableOfComCard(CardCfg cardCfg) {
        // Starts true, so a card with no fragment configs counts as combinable.
        boolean enable = true;

        //获取此张卡能合成的所有碎片
        List<CardStuffCfg> cardStuffCfgs = SQLiteDataBaseHelper.getInstance().getCardStuffCfgWithCardID(
                cardCfg.getCardID()
        );

        for (int i = 0; i < cardStuffCfgs.size(); i++) {
            CardStuffCfg cardStuffCfg = cardStuffCfgs.get(i);
            List<Card> cards = userCards.get(cardStuffCfg.getStuffCard().getCardID());
            // Fails on the first fragment held too few times or not at all. For example, with a
            // count of 3 and 2 held it returns false.
            if (cards == null || cards.size() < cardStuffCfg.getCount()) {
                enable = false;
                break;
            }
        }
        return enable;
    }


    /**
     * 加载武魂卡碎片的数量
     */
    private void loadUserCards() {

        // Walks every current slot and sets its count from the size of the matching list in
        // userCards.
        Iterator<Integer> iterator = cardItems.keySet().iterator();
        while (iterator.hasNext()) {
            Integer key = iterator.next();
            CardGroup cardGroup = cardItems.get(key);
            int cardID = Integer.parseInt(cardGroup.name);
            List<Card> cards = userCards.get(cardID);
            // A missing or empty list shows 0.
            if (cards != null && cards.size() > 0) {
                cardGroup.setCardCount(cards.size());
            } else {
                cardGroup.setCardCount(0);
            }
        }

    }

    /**
     * 更新冷却时间的Label
     */
    public void updateCDTimeLabel() {

        // Remaining cooldown in seconds; 0 means none, so everything is hidden.
        long cdTime = DataSource.getInstance().getCurrentUser().getCombineCardRemianTime();

        if (cdTime != 0l) {
            timeTitleLabel.visible = true;
            StringBuilder stb = new StringBuilder();

            // Each part is padded to two digits. For example, 3725 gives hour 1, min 125/60 = 2
            // and sec 125%60 = 5, shown as "01:02:05". Hours of 100 or more print in full.
            int hour = (int) cdTime / 3600;
            if (hour == 0) {
                stb.append("00:");
            } else if (hour < 10) {
                stb.append("0" + hour + ":");
            } else {
                stb.append(hour + ":");
            }

            int min = (int) cdTime % 3600 / 60;
            if (min == 0) {
                stb.append("00:");
            } else if (min < 10) {
                stb.append("0" + min + ":");
            } else {
                stb.append(min + ":");
            }

            int sec = (int) cdTime % 3600 % 60;
            if (sec == 0) {
                stb.append("00");
            } else if (sec < 10) {
                stb.append("0" + sec);
            } else {
                stb.append(sec);
            }

            timeLabel.setText(stb.toString());
            // Layout chains left to right: the time sits 20 px after the title text, and the clear
            // button 5 px after the time text.
            timeLabel.x = timeTitleLabel.x + timeTitleLabel.getTextBounds().width + 20;
            timeLabel.y = timeTitleLabel.y;
            timeLabel.visible = true;

            clearCDButton.x = timeLabel.x + timeLabel.getTextBounds().width + 5;
            clearCDButton.y = timeTitleLabel.y - 5;
            clearCDButton.visible = true;

        } else {
            // Hides the cooldown row and empties the time text.
            timeTitleLabel.visible = false;
            timeLabel.setText("");
            timeLabel.visible = false;
            clearCDButton.visible = false;
        }

    }

    /**
     * Returns the live map, so changes by the caller show on the next rebuild.
     */
    public Map<Integer, List<Card>> getUserCards() {
        return userCards;
    }

    //外部调此方法，给组件赋值，目的为了让界面显示我有多少碎片；
    public void setUserCards(Map<Integer, List<Card>> userCards) {
        // Replaces the map. The counts and frames change only when loadCardMenuList runs next.
        this.userCards = userCards;
    }

}

/*
 * Builds and runs a lottery dialog panel. It shows one card per ticket from the LottoryInfo, each
 * with a give-up button, plus a cost line and a start button. Discarding a card marks its ticket
 * state 1, records it for the request and doubles the shown price, and cancelling the confirmation
 * undoes all discards. Pressing start works out the charge, may ask for confirmation, sends
 * pickLottory with the discarded tickets' sids, hides the cards and starts a looping shuffle of
 * card backs. The loop keeps running until refreshData supplies the result ticket, and then
 * finishAni replaces the alert's layout with the result group.
 */
package com.syritix.dianjiang.ui.maincity.dialog;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.OnActionCompleted;
import com.badlogic.gdx.scenes.scene2d.actions.Delay;
import com.badlogic.gdx.scenes.scene2d.actions.MoveTo;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.DataConstant.LottoryType;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.entity.Armor;
import com.syritix.dianjiang.entity.CardCfg;
import com.syritix.dianjiang.entity.CfgHero;
import com.syritix.dianjiang.entity.GoodCfg;
import com.syritix.dianjiang.entity.LottoryInfo;
import com.syritix.dianjiang.entity.Ticket;
import com.syritix.dianjiang.net.RequestManagerHttpUtil;
import com.syritix.dianjiang.net.SQLiteDataBaseHelper;
import com.syritix.dianjiang.ui.ability.VipWarn;
import com.syritix.dianjiang.util.JackAlert;
import com.syritix.dianjiang.util.JackHint;
import com.syritix.dianjiang.util.JackTextureFactory;
import com.syritix.dianjiang.util.JackWarn;
import com.syritix.dianjiang.util.SuperImage;
import com.syritix.dianjiang.util.SuperImage.SuperListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 抽奖提示
 */
public class DialogLottoryGroup extends Group {

    /**
     * Shared asset manager; every load here is followed by finishLoading, so assets are ready
     * before use, and the manager is handed on to the result group.
     */
    private AssetManager manager;
    private TextureAtlas atlas;
    /**
     * Only passed through to the result group in finishAni.
     */
    private Group layer;
    private JackAlert lottoryAlert;
    /**
     * Supplies the tickets and the free and ticket counts that initButtons reads.
     */
    private LottoryInfo lottoryInfo;

    private Label titleLabel;
    /**
     * The list returned by lottoryInfo; setState calls write into those Ticket objects.
     */
    private List<Ticket> tickets;
    /**
     * Indices of discarded cards, including ones already in state 1 when the dialog opened; its
     * size drives the cap of three and the price shown, and its entries decide which card backs
     * are grayed and held in place.
     */
    private List<Integer> giveUpCards;
    /**
     * Every per-card SuperImage (frame, icon, color frame, give-up button), each named with its
     * card index so doGiveUpAction can find a card's actors by name.
     */
    private List<SuperImage> ticketImages;
    private List<Label> ticketLabels;
    /**
     * Only the tickets discarded in this dialog; their sids are sent and their count sets the
     * charge.
     */
    private List<Ticket> giftTickets;

    private int giveUpIndex;
    private LottoryType lottoryType;
    /**
     * Result ticket from refreshData; while null, the shuffle loop keeps going.
     */
    private Ticket ticket;

    private Image image;
    /**
     * Overwritten for each GOOD ticket, so it ends up holding the last one.
     */
    private GoodCfg good;
    private Label countLabel;
    private Label descriptionLabel;
    /**
     * Computed on each start press and read again inside the confirm listener.
     */
    private int giftTicketsMoney;
    private SuperImage lottoryButton;

    /**
     * Shuffle rounds still guaranteed before the result is checked.
     */
    private int aniCount;

    public DialogLottoryGroup(AssetManager manager, JackAlert lottoryAlert,
                              LottoryInfo lottoryInfo, LottoryType type, Group layer) {
        this.manager = manager;
        // The lottery atlas is loaded synchronously because setUpGdxSprites needs its regions
        // right away.
        this.manager.load("msgdata/data/maincity/lottory/lottory.txt", TextureAtlas.class);
        this.manager.finishLoading();
        atlas = this.manager.get("msgdata/data/maincity/lottory/lottory.txt", TextureAtlas.class);

        this.layer = layer;
        this.lottoryAlert = lottoryAlert;
        this.lottoryInfo = lottoryInfo;
        this.lottoryType = type;
        giveUpCards = new ArrayList<Integer>();
        ticketImages = new ArrayList<SuperImage>();
        ticketLabels = new ArrayList<Label>();
        giftTickets = new ArrayList<Ticket>();

        // This must run before doClickActions, which attaches the listener to lottoryButton,
        // created in initButtons.
        this.setUpGdxSprites();
        this.doClickActions();
    }

    private void setUpGdxSprites() {
        titleLabel = new Label("抽  獎", new LabelStyle(Assets.liFont, new Color(1.0f, 0.8980392f, 0.5411765f, 1.0f)));
        // Centers the title across a 546-pixel width; for example, text 100 wide gives x = 223.
        titleLabel.x = (546 - titleLabel.getTextBounds().width) / 2;
        titleLabel.y = 293;
        this.addActor(titleLabel);

        Image line = new Image(
                JackTextureFactory
                        .getTexture("msgdata/data/public/screenbg/title_cutter.png"));
        line.y = 288;
        line.scaleX = 0.8005865f;
        this.addActor(line);

        initLottoryItems();

        initButtons();
    }

    private void initLottoryItems() {
        tickets = lottoryInfo.getTickets();

        // With no tickets nothing else here runs, so descriptionLabel, image and countLabel stay
        // null, though the buttons are still built.
        if (tickets.size() == 0) {
            return;
        }

        for (int i = 0; i < tickets.size(); i++) {
            SuperImage ticketImage = null;
            SuperImage goodImage = null;
            SuperImage colorImage = null;
            Label ticketNumLabel = null;

            // The button's name is the card index as a string, the same name every other image of
            // this card gets, which is what links them in doGiveUpAction.
            SuperImage giveUpImage = new SuperImage(atlas.findRegion("givecard"), null, i + "");
            giveUpImage.setDownColor(Color.GRAY);
            giveUpImage.setClickListener(new SuperListener() {

                @Override
                public void go(SuperImage superImage) {
                    // The cap counts giveUpCards, so cards that arrived already discarded count
                    // toward the three.
                    if (giveUpCards.size() == 3) {
                        JackHint.getInstance("不能放棄3張以上的牌").show(3, stage);
                        return;
                    }

                    // The index comes back from the button's name, not from the loop variable.
                    giveUpIndex = Integer.parseInt(superImage.name);
                    giveUpImage.visible = false;

                    // State, giftTickets and giveUpCards are updated before doGiveUpAction,
                    // because it prices the next discard from giveUpCards.size().
                    tickets.get(giveUpIndex).setState(1);
                    giftTickets.add(tickets.get(giveUpIndex));
                    giveUpCards.add(giveUpIndex);
                    doGiveUpAction(giveUpIndex + "");
                }
            });

            Ticket ticket = tickets.get(i);
            // Every branch uses the lottory_null card frame; USER tickets with gid 1 to 6 get an
            // atlas icon and a prefixed amount (gid 3 shows the bare number), while CARD, HERO and
            // ARMOR get only a label.
            switch (ticket.getType()) {
                case USER:
                    switch (ticket.getGid()) {
                        case 1:
                            ticketImage = new SuperImage(atlas
                                    .findRegion("lottory_null"), null, i + "");
                            goodImage = new SuperImage(atlas.findRegion(
                                    "gift"), null, i + "");
                            ticketNumLabel = new Label("元寶"
                                    + ticket.getNumber(), new LabelStyle(
                                    Assets.font, Color.WHITE));
                            break;
                        case 2:
                            ticketImage = new SuperImage(atlas
                                    .findRegion("lottory_null"), null, i + "");
                            goodImage = new SuperImage(atlas.findRegion(
                                    "coin"), null, i + "");
                            ticketNumLabel = new Label("銀兩"
                                    + ticket.getNumber(), new LabelStyle(
                                    Assets.font, Color.WHITE));
                            break;
                        case 3:
                            ticketImage = new SuperImage(atlas
                                    .findRegion("lottory_null"), null, i + "");
                            goodImage = new SuperImage(atlas.findRegion(
                                    "energy"), null, i + "");
                            ticketNumLabel = new Label(ticket.getNumber() + "",
                                    new LabelStyle(Assets.font, Color.WHITE));
                            break;
                        case 4:
                            ticketImage = new SuperImage(atlas
                                    .findRegion("lottory_null"), null, i + "");
                            goodImage = new SuperImage(atlas.findRegion(
                                    "medal"), null, i + "");
                            ticketNumLabel = new Label("武勳"
                                    + ticket.getNumber(), new LabelStyle(
                                    Assets.font, Color.WHITE));
                            break;
                        case 5:
                            ticketImage = new SuperImage(atlas
                                    .findRegion("lottory_null"), null, i + "");
                            goodImage = new SuperImage(atlas.findRegion(
                                    "honour"), null, i + "");
                            ticketNumLabel = new Label("榮譽"
                                    + ticket.getNumber(), new LabelStyle(
                                    Assets.font, Color.WHITE));
                            break;
                        case 6:
                            ticketImage = new SuperImage(atlas
                                    .findRegion("lottory_null"), null, i + "");
                            goodImage = new SuperImage(atlas.findRegion(
                                    "prestige"), null, i + "");
                            ticketNumLabel = new Label("聲望"
                                    + ticket.getNumber(), new LabelStyle(
                                    Assets.font, Color.WHITE));
                            break;
                        default:
                            break;
                    }
                    break;

                case GOOD:
                    // GOOD tickets load their icon texture synchronously by the good's frame name
                    // and add a color frame taken from the good's color image.
                    good = SQLiteDataBaseHelper.getInstance().getCfgGoodWithGoodID(ticket.getGid());
                    ticketImage = new SuperImage(atlas.findRegion(
                            "lottory_null"), null, i + "");

                    manager.load("msgdata/data/goods/"
                            + good.getGoodIconFrameName() + ".png", Texture.class);
                    manager.finishLoading();

                    goodImage = new SuperImage(new TextureRegion(manager.get("msgdata/data/goods/"
                            + good.getGoodIconFrameName() + ".png", Texture.class)), null, i + "");
                    colorImage = new SuperImage(good.getGoodColorImage()
                            .getRegion(), null, i + "");
                    ticketNumLabel = new Label(good.getName()
                            + ticket.getNumber(), new LabelStyle(Assets.font,
                            Color.WHITE));
                    break;

                case CARD:
                    CardCfg card = SQLiteDataBaseHelper.getInstance().getCardCfgWithID(ticket.getGid());
                    ticketImage = new SuperImage(atlas.findRegion(
                            "lottory_null"), null, i + "");
                    ticketNumLabel = new Label("武魂" + card.getName()
                            + ticket.getNumber(), new LabelStyle(Assets.font,
                            Color.WHITE));
                    break;

                case HERO:
                    CfgHero hero = SQLiteDataBaseHelper.getInstance().getCfgHeroWithNpcID(ticket.getGid());
                    ticketImage = new SuperImage(atlas.findRegion(
                            "lottory_null"), null, i + "");
                    ticketNumLabel = new Label(hero.getHeroInfo().getName()
                            + ticket.getNumber(), new LabelStyle(Assets.font,
                            Color.WHITE));
                    break;

                case ARMOR:
                    Armor armor = SQLiteDataBaseHelper.getInstance().getArmorWithArmorID(ticket.getGid());
                    ticketImage = new SuperImage(atlas.findRegion(
                            "lottory_null"), null, i + "");
                    ticketNumLabel = new Label(armor.getName()
                            + ticket.getNumber(), new LabelStyle(Assets.font,
                            Color.WHITE));
                    break;

                default:
                    break;
            }

            // 设置卡牌图片的坐标
            ticketImage.setPosition(new Vector2(i * 104 + 23, 144));

            // Cards sit 104 pixels apart from x = 23 at y = 144 (i = 2 gives x = 231); the color
            // frame sits 25 above the card origin and the icon at offset 5, 30.
            if (goodImage != null) {
                if (colorImage != null) {
                    colorImage.x = ticketImage.x;
                    colorImage.y = ticketImage.y + 25;
                }
                goodImage.x = ticketImage.x + 5;
                goodImage.y = ticketImage.y + 30;
            }

            // 设置卡牌下面的数字的坐标
            if (ticketNumLabel != null) {
                // The label is scaled to 0.8 and centered under the card's width at a fixed y of
                // 154.
                ticketNumLabel.setScale(0.8f, 0.8f);
                ticketNumLabel.x = ticketImage.x
                        + (ticketImage.width - ticketNumLabel.getTextBounds().width)
                        / 2;
                ticketNumLabel.y = 154;
            }

            // 设置放弃按钮
            giveUpImage.setPosition(new Vector2(ticketImage.x + 5, 103));

            // Tickets already in state 1 count as discarded and their button is hidden, but they
            // are not added to giftTickets, so they are neither re-sent nor charged.
            if (ticket.getState() == 1) {
                giveUpCards.add(i);
                giveUpImage.visible = false;
            }


            // Adding in this order draws the frame first, then the icon, with the color frame on
            // top.
            addActor(ticketImage);
            if (goodImage != null) {
                addActor(goodImage);
                if (colorImage != null) {
                    addActor(colorImage);
                }
            }
            addActor(ticketNumLabel);
            addActor(giveUpImage);

            // The label goes into ticketLabels instead, since ticketImages holds only SuperImage
            // actors.
            ticketImages.add(ticketImage);
            if (goodImage != null) {
                ticketImages.add(goodImage);
                if (colorImage != null) {
                    ticketImages.add(colorImage);
                }
            }
            ticketImages.add(giveUpImage);
            ticketLabels.add(ticketNumLabel);
        }


        descriptionLabel = new Label("", new LabelStyle(Assets.font, Color.WHITE));
        descriptionLabel.setScale(0.8f, 0.8f);
        descriptionLabel.setText("棄牌將花費");
        descriptionLabel.x = 30;
        descriptionLabel.y = 30;
        addActor(descriptionLabel);

        image = new Image(atlas.findRegion("money"));
        image.x = descriptionLabel.x + descriptionLabel.getTextBounds().width + 5;
        image.y = 30;
        addActor(image);

        countLabel = new Label("", new LabelStyle(Assets.font, Color.WHITE));
        // The price of the next discard is 5 × 2^n, where n is the number of discards so far: 0
        // gives 5, 1 gives 10 and 2 gives 20.
        countLabel.setText((5 * (int) Math.pow(2, giveUpCards.size())) + "");
        countLabel.x = image.x + image.width + 5;
        countLabel.y = 30;
        addActor(countLabel);

        if (giveUpCards.size() == 3) {
            image.visible = false;
            descriptionLabel.setText("不能放棄3張以上的牌");
            countLabel.visible = false;
        }

        // This runs after the cap check, so when the user holds the extended good with buffer id 6
        // its free-first-discard text wins even at three discards.
        if (DataSource.getInstance().getCurrentUser().getExtendGoodWithBufferID(6) != null) {
            image.visible = false;
            descriptionLabel.setText("抽獎可以免費棄第一張牌");
            countLabel.visible = false;
        }
    }

    /**
     * Grays every SuperImage whose name is the card index (frame, icon, color frame and the hidden
     * button), then updates the cost line.
     */
    private void doGiveUpAction(String name) {
        for (int i = 0; i < ticketImages.size(); i++) {
            if (ticketImages.get(i).name.equals(name)) {
                ticketImages.get(i).color.set(Color.GRAY);
            }
        }
        // giveUpCards already includes the new discard here.
        countLabel.setText((5 * (int) Math.pow(2, giveUpCards.size())) + "");

        if (giveUpCards.size() == 3) {
            image.visible = false;
            descriptionLabel.setText("不能放棄3張以上的牌");
            countLabel.visible = false;
        }

        // With buffer id 6 the first discard is free, so the shown price moves back one step:
        // after one discard 5 × 2^0 = 5, after two 10.
        if (DataSource.getInstance().getCurrentUser().getExtendGoodWithBufferID(6) != null) {
            image.visible = true;
            descriptionLabel.setText("棄牌將花費");
            countLabel.setText((5 * (int) Math.pow(2, (giveUpCards.size() - 1))) + "");
            countLabel.visible = true;

            if (giveUpCards.size() == 3) {
                image.visible = false;
                descriptionLabel.setText("不能放棄3張以上的牌");
                countLabel.visible = false;
            }
        }
    }

    /**
     * Undoes every discard, including ones present when the dialog opened: all images turn white
     * and visible again, every ticket goes back to state 0 and both lists are cleared.
     */
    private void doCancleAction() {
        for (int i = 0; i < ticketImages.size(); i++) {
            ticketImages.get(i).color.set(Color.WHITE);
            ticketImages.get(i).visible = true;
        }

        for (int i = 0; i < tickets.size(); i++) {
            tickets.get(i).setState(0);
        }

        giveUpCards.clear();
        giveUpIndex = 0;
        giftTickets.clear();

        image.visible = true;
        // The size is now 0, so the label shows 5.
        countLabel.setText((5 * (int) Math.pow(2, giveUpCards.size())) + "");
        descriptionLabel.setText("棄牌將花費");
        countLabel.visible = true;

        // This is the same buffer id 6 override as at load time.
        if (DataSource.getInstance().getCurrentUser().getExtendGoodWithBufferID(6) != null) {
            image.visible = false;
            descriptionLabel.setText("抽獎可以免費棄第一張牌");
            countLabel.visible = false;
        }
    }

    private void initButtons() {
        TextureRegion upRegion = Assets.getAlertAtlas().findRegion("btn_out");
        TextureRegion downRegion = Assets.getAlertAtlas()
                .findRegion("btn_out_pressed");
        TextureRegion grayRegion = Assets.getAlertAtlas().findRegion("btn_out_grey");

        lottoryButton = new SuperImage(upRegion, downRegion);
        lottoryButton.x = 400;
        lottoryButton.y = 20;
        addActor(lottoryButton);

        Label lottoryLabel = new Label("開始抽獎", new LabelStyle(Assets.liFont,
                Color.WHITE));
        lottoryLabel.setScale(0.8f, 0.8f);
        // Centers the label on the button; the extra -2 nudges it down.
        lottoryLabel.x = lottoryButton.x
                + (lottoryButton.width - lottoryLabel.getTextBounds().width)
                / 2;
        lottoryLabel.y = lottoryButton.y
                + (lottoryButton.height - lottoryLabel.getTextBounds().height)
                / 2 - 2;
        addActor(lottoryLabel);

        // For LOGIN draws the button is grayed and made untouchable when all free draws are used
        // (used equals the free count) and the lottery ticket count is 0.
        if (lottoryType == LottoryType.LOGIN && (lottoryInfo.getLottoryFree() == lottoryInfo.getLottortFreeUsed())
                && lottoryInfo.getLottoryTicket() == 0) {
            lottoryButton.setRegion(grayRegion);
            lottoryButton.touchable = false;
        }
    }

    private void doClickActions() {
        lottoryButton.setClickListener(new SuperListener() {

            @Override
            public void go(SuperImage superImage) {
                // Only giftTickets contribute sids, so cards that arrived already discarded are
                // not sent.
                Object[] sids = new Object[giftTickets.size()];

                for (int i = 0; i < giftTickets.size(); i++) {
                    sids[i] = giftTickets.get(i).getSid();
                }

                // The charge is the running sum of the doubling prices: 5, 5+10 = 15, 5+10+20 =
                // 35; with buffer id 6 the first is free, giving 0, 5 and 15. Other sizes keep the
                // previous value.
                switch (giftTickets.size()) {
                    case 0:
                        giftTicketsMoney = 0;
                        break;
                    case 1:
                        giftTicketsMoney = 5;
                        if (DataSource.getInstance().getCurrentUser().getExtendGoodWithBufferID(6) != null) {
                            giftTicketsMoney = 0;
                        }
                        break;
                    case 2:
                        giftTicketsMoney = 15;
                        if (DataSource.getInstance().getCurrentUser().getExtendGoodWithBufferID(6) != null) {
                            giftTicketsMoney = 5;
                        }
                        break;
                    case 3:
                        giftTicketsMoney = 35;
                        if (DataSource.getInstance().getCurrentUser().getExtendGoodWithBufferID(6) != null) {
                            giftTicketsMoney = 15;
                        }
                        break;
                    default:
                        break;
                }

                // With no discards or a zero charge there is no confirmation, and the request goes
                // out at once.
                if (giftTickets.size() == 0 || giftTicketsMoney == 0) {
                    RequestManagerHttpUtil.getInstance().pickLottory(lottoryType,
                            sids,
                            giftTicketsMoney);
                    // Hiding the cards and disabling the button before the shuffle stops the
                    // button from sending a second request.
                    changeActorEnables();
                    doMenuAction();
                    return;
                }

                int totalMoney = giftTicketsMoney;
                String oprateString = "棄掉"
                        + giftTickets.size()
                        + "張牌將消耗" + totalMoney + "元寶";
                final JackWarn warn = new VipWarn(oprateString);
                warn.getConfirm().setClickListener(new SuperListener() {
                    @Override
                    public void go(SuperImage superImage) {
                        warn.remove();
                        // The balance is checked only on confirm, against getMoney; if it is too
                        // low a hint shows and every discard is reset without sending anything.
                        if (DataSource.getInstance().getCurrentUser().getMoney() < giftTicketsMoney) {
                            JackHint.getInstance("元寶不足").show(3, getStage());
                            doCancleAction();
                            return;
                        }

                        //发送抽奖请求
                        RequestManagerHttpUtil.getInstance().pickLottory(lottoryType,
                                sids,
                                giftTicketsMoney);

                        changeActorEnables();

                        //执行菜单转场动画
                        doMenuAction();
                    }
                });
                // Declining also resets every discard, so the player starts choosing again.
                warn.getCancel().setClickListener(new SuperListener() {
                    @Override
                    public void go(SuperImage superImage) {
                        warn.remove();
                        doCancleAction();
                    }
                });
                warn.show(0, stage);
            }
        });
    }

    public SuperImage getLottoryButton() {
        return lottoryButton;
    }

    public void setLottoryButton(SuperImage lottoryButton) {
        this.lottoryButton = lottoryButton;
    }

    /**
     * Hides every card actor and label and turns the button grey and untouchable; the card backs
     * from doMenuAction take their place.
     */
    private void changeActorEnables() {
        for (int i = 0; i < ticketImages.size(); i++) {
            ticketImages.get(i).visible = false;
        }
        for (int i = 0; i < ticketLabels.size(); i++) {
            ticketLabels.get(i).visible = false;
        }

        lottoryButton.setRegion(Assets.getAlertAtlas().findRegion("btn_out_grey"));
        lottoryButton.touchable = false;
    }

    private void doMenuAction() {
        // One card back per ticket at x = i × 105 + 25, y = 145, spaced 105 apart, not the 104
        // used for the cards.
        int cardCount = lottoryInfo.getTickets().size();
        final List<Image> list = new ArrayList<Image>();

        for (int i = 0; i < cardCount; i++) {
            final Image image = new Image(atlas.findRegion("cardback"));
            image.setPosition(new Vector2(i * 105 + 25, 145));
            addActor(image);

            list.add(image);

            // Discarded positions are grayed; getOrder keeps them in their own slots.
            if (giveUpCards.contains(i)) {
                image.color.set(Color.GRAY);
            }
        }

        // Completions run with aniCount 9 down to 1, each rescheduling and decrementing, then one
        // more with 0, so there are ten shuffles (about 3 s of delays) before the result is first
        // checked.
        aniCount = 9;

        // This delay is only a template and is never run itself; each round runs a copy carrying
        // the same completion listener.
        final Delay delay = Delay.$(0.3f);
        delay.setCompletionListener(new OnActionCompleted() {
            @Override
            public void completed(Action action) {
                int[] index = getOrder();

                for (int i = 0; i < list.size(); i++) {
                    final Image image = list.get(i);

                    // Card i slides to slot index[i] over 0.15 s; for example, index[0] = 3 moves
                    // it to x = 235.
                    image.action(MoveTo.$((index[i] - 1) * 105 + 25,
                            145, 0.15f));
                }

                if (aniCount > 0) {
                    Delay action2 = (Delay) delay.copy();
                    action2.setCompletionListener(delay.getCompletionListener());

                    action(action2);

                    aniCount--;
                } else if (ticket != null) {
                    finishAni();
                } else {
                    Delay action2 = (Delay) delay.copy();
                    action2.setCompletionListener(delay.getCompletionListener());

                    action(action2);
                }
            }

        });

        // Starts the first round.
        Delay action = (Delay) delay.copy();
        action.setCompletionListener(delay.getCompletionListener());

        action(action);
    }

    /**
     * Casts to Ticket, so any other type throws ClassCastException; the stored value is what the
     * shuffle loop waits for.
     */
    public void refreshData(Object object) {
        ticket = (Ticket) object;
    }

    /**
     * Hands the manager, alert, atlas, result ticket, type and layer to the result group, hides
     * this group and makes the result the alert's layout.
     */
    public void finishAni() {
        DialogLottoryResultGroup lottoryResultGroup = new DialogLottoryResultGroup(
                manager, lottoryAlert,
                atlas, ticket, lottoryType, layer);
        this.visible = false;
        lottoryAlert.setLayout(lottoryResultGroup);
    }

    /**
     * Returns a permutation of 1 to 5 over five slots in which each discarded index k keeps the
     * value k + 1, and the remaining values are placed at random from left to right.
     */
    private int[] getOrder() {
        int[] temp = {1, 2, 3, 4, 5};
        int[] out = new int[5];

        int j = 0;

        // Discarded values are removed from the pool and fixed in their own slots first.
        for (int i = 0; i < giveUpCards.size(); i++) {
            temp[giveUpCards.get(i)] = 0;
            out[giveUpCards.get(i)] = giveUpCards.get(i) + 1;
        }

        boolean isfinish = false;

        while (!isfinish) {
            // Math.random() × 10 truncated gives 0 to 9, and i % 5 picks each pool slot with equal
            // odds; a value already used is simply drawn again.
            int i = (int) (Math.random() * 10);

            if (temp[i % 5] == 0) {
                continue;
            }

            // A slot holding a fixed discarded card is skipped, and the draw is spent. Example:
            // with giveUpCards [1], temp is {1,0,3,4,5} and out is {0,2,0,0,0}, so draws fill
            // out[0], skip out[1], then fill out[2] to out[4], giving something like {4,2,1,5,3}.
            if (out[j] != 0) {
                j++;
                continue;
            }

            out[j] = temp[i % 5];
            temp[i % 5] = 0;
            j++;
            isfinish = true;

            // The loop ends only when out contains no zero.
            for (int k = 0; k < out.length; k++) {
                if (out[k] == 0) {
                    isfinish = false;
                    break;
                }
            }
        }

        return out;
    }
}

/*
 * Builds a dialog that raises one hero attribute (brave, wisdom or body) by using a matching pill
 * item, either on its current value or on its cap. The constructor lays out a transparent
 * touch-catching backdrop, a panel, both pill icons with their owned counts, and two buttons. Each
 * button's enabled state comes from those counts and the user's VIP level. A click records the
 * chosen action in status, then sends a use-good request, opens a paid-use confirmation, or offers
 * a jump to the recharge page. doActionForRequest later takes the new counts, refreshes labels and
 * buttons, and shows a success hint whose wording is derived from that same status.
 */
package com.syritix.dianjiang.ui.ability.abilitynew;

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

public class AddOrBreakAttrWarn extends Group {

    private TextureAtlas atlas;

    /**
     * Last action chosen: 0 until the first click, 1 after the add button, 2 after the break
     * button. getGoodId and getGoodName read it, so the request and the success hint both refer to
     * the pill picked by the most recent click.
     */
    private int status;

    private HeroLeftAttrGroup.EatType type;

    private SuperImage addButton;
    private SuperImage breakButton;

    private AssetManager manager;

    /**
     * Results of checkEnableOfButton, read by the click listeners to choose between using the pill
     * and showing the recharge prompt.
     */
    private boolean isAddEnable;
    private boolean isBreakEnable;

    private Label.LabelStyle style;
    private Hero hero;

    /**
     * Owned counts: index 0 is the ordinary pill on the left and index 1 the tian pill on the
     * right. Both indexes are read unguarded, so the array needs at least two entries.
     */
    private int[] numbers;

    private Label goodNumLabel;
    private Label tianGoodNumLabel;

    /**
     * Removed and cleared by doActionForRequest whenever one is present.
     */
    private JackCircle jackCircle;

    public AddOrBreakAttrWarn(Hero hero, AssetManager manager, HeroLeftAttrGroup.EatType type, int[] numbers) {
        this.manager = manager;
        this.type = type;
        this.numbers = numbers;
        this.hero = hero;
        // Fetched with get and no prior load, so the atlas must already be loaded in this manager
        // or AssetManager throws.
        this.atlas = manager.get("msgdata/data/ability/newequip.txt", TextureAtlas.class);
        style = new Label.LabelStyle(Assets.font, Color.WHITE);
        initGroup();
    }

    private void initGroup() {
        // A 2x2 fully transparent pixmap is stretched into an invisible backdrop. The texture is
        // built from it first, which is why the pixmap can be disposed right after.
        Pixmap pixmap = new Pixmap(2, 2, Pixmap.Format.RGBA8888);
        pixmap.setColor(0, 0, 0, 0);
        pixmap.fill();
        Texture bg =new Texture(pixmap, false);
        pixmap.dispose();
        Image image = new Image(bg);
        // The 800x480 backdrop is centred on the 320x194 panel: its centre is -240+400 = 160 and
        // -143+240 = 97, exactly half the panel size. Together with touchDown returning true, it
        // keeps taps from reaching what lies behind the dialog.
        image.width = 800;
        image.height = 480;
        image.x = -240;
        image.y = -143;
        addActor(image);

        // 37-pixel borders on each side keep the alert frame's corners unscaled while the middle
        // stretches to 320x194.
        NinePatch np_b = new NinePatch(atlas.findRegion("alert"), 37, 37, 37, 37);
        Image backImage = new Image(np_b);
        backImage.width = 320;
        backImage.height = 194;
        addActor(backImage);

        Label addTitleLabel = new Label("增加當前值", style);
        addTitleLabel.setScale(0.8f, 0.8f);
        addTitleLabel.x = 54;
        addTitleLabel.y = 146;
        addActor(addTitleLabel);

        Label breakTitlelabel = new Label("增加上限值", style);
        breakTitlelabel.setScale(0.8f, 0.8f);
        breakTitlelabel.x = 178;
        breakTitlelabel.y = 146;
        addActor(breakTitlelabel);

        SuperImage exitImage = new SuperImage(atlas.findRegion("exit_up"), atlas.findRegion("exit_down"));
        exitImage.x = 272;
        exitImage.y = 147;
        addActor(exitImage);
        exitImage.setClickListener(new SuperImage.SuperListener() {
            @Override
            public void go(SuperImage superImage) {
                // Removing the group takes every child, including the buttons, labels and
                // backdrop, off the stage at once.
                AddOrBreakAttrWarn.this.remove();
            }
        });

        // Icons are added before buttons, so buttons draw above them. The count labels created
        // here are also what doActionForRequest updates later.
        initGoodIcon();

        initButton();

    }

    // Always consume the touch so nothing beneath the dialog reacts
    @Override
    public boolean touchDown(float x, float y, int pointer) {
        super.touchDown(x, y, pointer);
        return true;
    }

    private void initGoodIcon() {
        manager.load("msgdata/data/goods/color/4.png", Texture.class);
        manager.load("msgdata/data/goods/color/5.png", Texture.class);
        // finishLoading blocks until both queued textures are loaded; without it the following get
        // calls would throw.
        manager.finishLoading();
        Texture colorTexturePurple = manager.get("msgdata/data/goods/color/4.png", Texture.class);
        // The frames sit at x 51 and 175, y 57, exactly 5 pixels left of and below the icons
        // placed later at 56/180 and 62, so each icon appears inset in its frame.
        Image goodColorImage = new Image(colorTexturePurple);
        goodColorImage.x = 51;
        goodColorImage.y = 57;
        addActor(goodColorImage);

        Texture tianColorTexturePurple = manager.get("msgdata/data/goods/color/5.png", Texture.class);
        Image tianGoodColorImage = new Image(tianColorTexturePurple);
        tianGoodColorImage.x = 175;
        tianGoodColorImage.y = 57;
        addActor(tianGoodColorImage);

        Label goodLabel = new Label("", style);
        Label tianGoodLabel = new Label("", style);

        // The count labels are assigned before the type switch and its early return, so these
        // fields are non-null even when no icon is shown, which doActionForRequest relies on.
        goodNumLabel = new Label("" + numbers[0], style);
        tianGoodNumLabel = new Label("" + numbers[1], style);

        goodLabel.setScale(0.7f, 0.7f);
        tianGoodLabel.setScale(0.7f,0.7f);
        goodNumLabel.setScale(0.7f, 0.7f);
        tianGoodNumLabel.setScale(0.7f, 0.7f);

        Image goodImage, tianGoodImage;
        // Each type loads its ordinary icon (2001 to 2003) and tian icon (2004 to 2006), the same
        // ids getGoodId returns for the two actions.
        switch (type) {
            case BRAVE:
                manager.load("msgdata/data/goods/2001.png", Texture.class);
                manager.load("msgdata/data/goods/2004.png", Texture.class);
                manager.finishLoading();
                goodImage = new Image(manager.get("msgdata/data/goods/2001.png", Texture.class));
                tianGoodImage = new Image(manager.get("msgdata/data/goods/2004.png", Texture.class));
                goodLabel.setText("武力丹");
                tianGoodLabel.setText("天武丹");
                break;
            case WISDOM:
                manager.load("msgdata/data/goods/2002.png", Texture.class);
                manager.load("msgdata/data/goods/2005.png", Texture.class);
                manager.finishLoading();
                goodImage = new Image(manager.get("msgdata/data/goods/2002.png", Texture.class));
                tianGoodImage = new Image(manager.get("msgdata/data/goods/2005.png", Texture.class));
                goodLabel.setText("智力丹");
                tianGoodLabel.setText("天智丹");
                break;
            case BODY:
                manager.load("msgdata/data/goods/2003.png", Texture.class);
                manager.load("msgdata/data/goods/2006.png", Texture.class);
                manager.finishLoading();
                goodImage = new Image(manager.get("msgdata/data/goods/2003.png", Texture.class));
                tianGoodImage = new Image(manager.get("msgdata/data/goods/2006.png", Texture.class));
                goodLabel.setText("體力丹");
                tianGoodLabel.setText("天體丹");
                break;
            default:
                goodImage = null;
                tianGoodImage = null;
                break;
        }

        // For any other type, only the two frames remain and no icon, name or count is added.
        if (goodImage == null || tianGoodImage == null) {
            return;
        }

        goodImage.x = 56;
        goodImage.y = 62;

        tianGoodImage.x = 180;
        tianGoodImage.y = 62;

        // The name sits 5 pixels in from the icon's left edge and 3 below its top. For an icon 60
        // high and text 14 high: y = 62 + 60 - 14 - 3 = 105.
        goodLabel.x = goodImage.x + 5;
        goodLabel.y = goodImage.y + goodImage.height - goodLabel.getTextBounds().height - 3;

        // The count is right-aligned 3 pixels inside the icon's right edge and 2 above its bottom.
        // For an icon 60 wide and text 10 wide: x = 56 + 60 - 10 - 3 = 103.
        goodNumLabel.x = goodImage.x + goodImage.width - goodNumLabel.getTextBounds().width - 3;
        goodNumLabel.y = goodImage.y + 2;

        tianGoodLabel.x = tianGoodImage.x + 5;
        tianGoodLabel.y = tianGoodImage.y + tianGoodImage.height - tianGoodLabel.getTextBounds().height - 3;

        tianGoodNumLabel.x = tianGoodImage.x + tianGoodImage.width - tianGoodNumLabel.getTextBounds().width - 3;
        tianGoodNumLabel.y = tianGoodImage.y + 2;

        addActor(goodImage);
        addActor(goodNumLabel);
        addActor(goodLabel);

        addActor(tianGoodImage);
        addActor(tianGoodLabel);
        addActor(tianGoodNumLabel);
    }

    private void initButton() {
        // Both buttons start with the same up and down regions; only the labels on top tell them
        // apart.
        addButton = new SuperImage(atlas.findRegion("btn_up"), atlas.findRegion("btn_down"));
        addButton.x = 50;
        addButton.y = 16;

        breakButton = new SuperImage(atlas.findRegion("btn_up"), atlas.findRegion("btn_down"));
        breakButton.x = 178;
        breakButton.y = 16;
        addActor(addButton);
        addActor(breakButton);

        Label addLabel = new Label("", new Label.LabelStyle(Assets.liFont, Color.WHITE));
        addLabel.setScale(0.9f, 0.9f);
        Label breakLabel = new Label("", new Label.LabelStyle(Assets.liFont, Color.WHITE));
        breakLabel.setScale(0.9f, 0.9f);

        // Only the add label depends on the type and stays empty for any other type. The break
        // label gets the same text for every type.
        switch (type) {
            case BRAVE:
                addLabel.setText("增加武力");
                break;
            case WISDOM:
                addLabel.setText("增加智力");
                break;
            case BODY:
                addLabel.setText("增加體力");
                break;
        }

        breakLabel.setText("增加上限");

        // Centres the text on the button. For a button 100 wide and text 60 wide: x = 50 + (100 -
        // 60) / 2 = 70. The -2 lowers the text slightly.
        addLabel.x = addButton.x + (addButton.width - addLabel.getTextBounds().width)/2;
        addLabel.y = addButton.y + (addButton.height - addLabel.getTextBounds().height)/2 - 2;

        breakLabel.x = breakButton.x + (breakButton.width - breakLabel.getTextBounds().width)/2;
        breakLabel.y = breakButton.y + (breakButton.height - breakLabel.getTextBounds().height)/2 - 2;

        addActor(addLabel);
        addActor(breakLabel);

        // Must run after both buttons exist, since it changes their regions. The listeners are
        // attached last.
        checkEnableOfButton();

        doClickListener();
    }

    private void checkEnableOfButton() {
        // Add is enabled with VIP 5 or higher, or with at least one ordinary pill. VIP 3 with
        // count 0 is gray, VIP 3 with count 2 is enabled, and VIP 5 with count 0 is enabled for
        // the paid path. A gray button gets a null down region, so pressing it shows no pressed
        // frame.
        if (DataSource.getInstance().getCurrentUser().getVipInfo().getVipLevel() < 5 && numbers[0] < 1) {
            addButton.setRegion(atlas.findRegion("btn_gray"));
            addButton.setUpRegion(atlas.findRegion("btn_gray"));
            addButton.setDownRegion(null);
            isAddEnable = false;
        } else {
            addButton.setRegion(atlas.findRegion("btn_up"));
            addButton.setDownRegion(atlas.findRegion("btn_down"));
            isAddEnable = true;
        }

        // Break follows the same rule with a VIP 6 threshold and the tian pill count.
        if (DataSource.getInstance().getCurrentUser().getVipInfo().getVipLevel() < 6 && numbers[1] < 1) {
            breakButton.setRegion(atlas.findRegion("btn_gray"));
            breakButton.setUpRegion(atlas.findRegion("btn_gray"));
            breakButton.setDownRegion(null);
            isBreakEnable = false;
        } else {
            breakButton.setRegion(atlas.findRegion("btn_up"));
            breakButton.setDownRegion(atlas.findRegion("btn_down"));
            isBreakEnable = true;
        }
    }

    /**
     * Status 1 yields the ordinary pill id, and any other status, including 0 before any click,
     * yields the tian id. WISDOM with status 2 gives 2005, and a type outside the three gives 0.
     */
    private int getGoodId() {
        int goodID = 0;
        switch (type) {
            case BRAVE:
                goodID = status == 1 ? 2001 : 2004;
                break;
            case WISDOM:
                goodID = status == 1 ? 2002 : 2005;
                break;
            case BODY:
                goodID = status == 1 ? 2003 : 2006;
                break;
        }

        return goodID;
    }

    private void doClickListener() {

        addButton.setClickListener(new SuperImage.SuperListener() {
            @Override
            public void go(SuperImage superImage) {
                if (isAddEnable) {
                    // Status is set before getGoodId runs and before any response arrives, so the
                    // later success hint names this ordinary pill.
                    status = 1;
                    if (numbers[0] > 0) {
                        RequestManagerHttpUtil.getInstance().useGood(getGoodId(), hero.getHid());
                    } else {
                        // An enabled add button with no pill left is only possible at VIP 5 or
                        // higher, so this is the paid-use path.
                        showStrongAddWarn();
                    }
                } else {
                    // Disabled case: a prompt offers recharging. Both of its buttons re-run
                    // checkEnableOfButton, and confirming also pushes the business screen on its
                    // pay page while this dialog stays in place.
                    final JackWarn warn = new JackWarn();
                    warn.getConfirm().setClickListener(new SuperImage.SuperListener() {
                        @Override
                        public void go(SuperImage superImage) {
                            warn.remove();
                            checkEnableOfButton();
                            BusinessScreen screen = new BusinessScreen();
                            screen.setPageType(BusinessScreen.PageType.PAY);
                            Assets.game.screenPush(screen);
                        }
                    });
                    warn.getCancel().setClickListener(new SuperImage.SuperListener() {
                        @Override
                        public void go(SuperImage superImage) {
                            warn.remove();
                            checkEnableOfButton();
                        }
                    });
                    warn.setContent("達到VIP5,即可直接使用元寶提升\n當前屬性,是否前往充值");
                    warn.show(0, getStage());
                }
            }
        });

        breakButton.setClickListener(new SuperImage.SuperListener() {
            @Override
            public void go(SuperImage superImage) {
                if (isBreakEnable) {
                    // Status 2 makes getGoodId pick the tian id for both the request and the hint.
                    status = 2;
                    if (numbers[1] > 0) {
                        RequestManagerHttpUtil.getInstance().useGood(getGoodId(), hero.getHid());
                    } else {
                        showStrongAddWarn();
                    }
                } else {
                    final JackWarn warn = new JackWarn();
                    warn.getConfirm().setClickListener(new SuperImage.SuperListener() {
                        @Override
                        public void go(SuperImage superImage) {
                            warn.remove();
                            checkEnableOfButton();
                            BusinessScreen screen = new BusinessScreen();
                            screen.setPageType(BusinessScreen.PageType.PAY);
                            Assets.game.screenPush(screen);
                        }
                    });
                    warn.getCancel().setClickListener(new SuperImage.SuperListener() {
                        @Override
                        public void go(SuperImage superImage) {
                            warn.remove();
                            checkEnableOfButton();
                        }
                    });
                    warn.setContent("達到VIP6,即可直接使用元寶提升\n當前屬性最大值,是否前往充值");
                    warn.show(0, getStage());
                }
            }
        });
    }

    private void showStrongAddWarn() {
        // The price comes from the hero for the current pill id; it is shown in the confirmation
        // and sent again with useTianGood. getGoodId is evaluated again at confirm time, so it
        // uses status as it stands then.
        final StrongAddWarn warn = new StrongAddWarn(getGoodId(), hero.getPriceAddAttr(getGoodId()), atlas);
        warn.getConfirm().setClickListener(new SuperImage.SuperListener() {
            @Override
            public void go(SuperImage superImage) {
                warn.remove();
                RequestManagerHttpUtil.getInstance().useTianGood(getGoodId(), hero.getHid(), hero.getPriceAddAttr(getGoodId()));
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

    /**
     * Replaces the counts array with the one passed, refreshes both count labels and button
     * states, and shows the hint. Status is left unchanged, so the hint describes the last click.
     */
    public void doActionForRequest(int[] numbers) {
        if (jackCircle != null) {
            jackCircle.remove();
            jackCircle = null;
        }
        this.numbers = numbers;
        goodNumLabel.setText("" +numbers[0]);
        tianGoodNumLabel.setText("" + numbers[1]);
        checkEnableOfButton();
        // The same hint text is built for each call. When an instance is returned, it is removed
        // before being shown again with 3 on this dialog's stage.
        if (JackHint.getInstance("【" + hero.getHeroInfo().getName() + "】成功使用" + getGoodName()[0] + ",\n提升了【" + getGoodName()[1] + "】") != null) {
            JackHint.getInstance("【" + hero.getHeroInfo().getName() + "】成功使用" + getGoodName()[0] + ",\n提升了【" + getGoodName()[1] + "】").remove();
            JackHint.getInstance("【" + hero.getHeroInfo().getName() + "】成功使用" + getGoodName()[0] + ",\n提升了【" + getGoodName()[1] + "】").show(3, getStage());
        }
    }

    /**
     * Returns the pill name and the gain text for the current pill id. BODY with status 2 gives
     * 2006, the tian body pill, and a one-point body cap gain. For id 0 both entries stay null.
     */
    private String[] getGoodName() {
        String[] name = new String[2];
        switch (getGoodId()) {
            case 2001:
                name[0] = "武力丹";
                name[1] = "1點武力";
                break;
            case 2002:
                name[0] = "智力丹";
                name[1] = "1點智力";
                break;
            case 2003:
                name[0] = "體力丹";
                name[1] = "1點體力";
                break;
            case 2004:
                name[0] = "天武丹";
                name[1] = "1點武力上限";
                break;
            case 2005:
                name[0] = "天智丹";
                name[1] = "1點智力上限";
                break;
            case 2006:
                name[0] = "天體丹";
                name[1] = "1點體力上限";
                break;
        }

        return name;
    }
}

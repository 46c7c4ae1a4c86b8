/*
 * Builds a formation-upgrade panel as a scene2d Group. The constructor loads the atlas, lays out
 * labels comparing the current and next level and the hero-level and fragment requirements, then
 * creates the upgrade button and wires the click handlers. setUpGdxSprites must run before
 * initButton, because doClickListener attaches a listener to the fragment-count button created
 * there. Upgrading is enabled when the hero level reaches five times the formation level and the
 * owned fragments cover the need. With too few fragments and a VIP level above 5, a checkbox
 * switches on a paid upgrade priced per missing fragment.
 */
package com.syritix.dianjiang.ui.alert;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.entity.Formation;
import com.syritix.dianjiang.entity.GoodCfg;
import com.syritix.dianjiang.net.RequestManagerHttpUtil;
import com.syritix.dianjiang.net.SQLiteDataBaseHelper;
import com.syritix.dianjiang.ui.ability.VipWarn;
import com.syritix.dianjiang.ui.queue.TextLineButton;
import com.syritix.dianjiang.ui.queue.TextLineButton.ButtonType;
import com.syritix.dianjiang.util.JackAlert;
import com.syritix.dianjiang.util.JackHint;
import com.syritix.dianjiang.util.JackTextureFactory;
import com.syritix.dianjiang.util.JackWarn;
import com.syritix.dianjiang.util.SuperImage;
import com.syritix.dianjiang.util.SuperImage.SuperListener;

public class FormationUpgradeAlert extends Group {
    private TextLineButton button;
    /**
     * True while the fragment hint opened by the fragment-count button is showing; each click of
     * that button flips it.
     */
    private boolean isAlertShow = false;
    /**
     * Set only by the paid-upgrade checkbox; it decides whether an upgrade click asks for
     * confirmation and pays, or upgrades directly.
     */
    private boolean isStrongUpgrade = false;
    private Formation formation; // 当前阵法
    private Label titleLabel;
    private SuperImage upgradeButton;
    /**
     * Removed just before the upgrade request is sent, on both the normal and the paid path.
     */
    private JackAlert upgradeAlert; // 升级弹框

    private Color textColor;
    private Color greenColor;
    private Color redColor;

    private int total;// 拥有天书残卷个数
    private int needNum;// 需要天书残卷个数
    /**
     * Flag passed to upgradeFormation: it stays 0 for a normal upgrade and is set to 1 when the
     * upgrade button is clicked with the paid option on.
     */
    private int goodFull;//消耗品 默认0
    private TextureRegion iconRegion;//图标背景

    /**
     * Same atlas that iconRegion is taken from; it supplies the button, checkbox and coin regions.
     */
    private TextureAtlas atlas;

    public FormationUpgradeAlert(Formation formation, JackAlert upgradeAlert, int total,
                                 int needNum, AssetManager assetManager) {
        this.formation = formation;
        this.upgradeAlert = upgradeAlert;
        this.total = total;
        this.needNum = needNum;
        textColor = new Color(1f, 229 / 255f, 138 / 255f, 1f);
        greenColor = new Color(0, 1f, 0, 1f);
        redColor = new Color(1f, 0, 0, 1f);

        // Both lookups read the same atlas; the icon background comes from its iconbg region.
        iconRegion = assetManager.get("msgdata/data/compiledhero/compiledhero.txt", TextureAtlas.class).findRegion("iconbg");
        atlas = assetManager.get("msgdata/data/compiledhero/compiledhero.txt", TextureAtlas.class);

        // Order matters: initButton's listener setup uses the fragment-count button created in
        // setUpGdxSprites.
        setUpGdxSprites();
        initButton();
    }

    private void setUpGdxSprites() {
        titleLabel = new Label("陣法升級", new LabelStyle(Assets.liFont, textColor));
        // Centres the title horizontally in a 543-wide panel.
        titleLabel.x = (543 - titleLabel.getTextBounds().width) / 2;
        titleLabel.y = 300;
        addActor(titleLabel);

        Image line = new Image(JackTextureFactory
                .getTexture("msgdata/data/public/screenbg/title_cutter.png"));
        line.originX = line.width / 2;
        line.originY = line.height / 2;
        line.scaleX = 0.8f;
        line.x = -50;
        line.y = 293;
        addActor(line);


        Image bgImage = new Image(iconRegion);
        bgImage.x = 69;
        bgImage.y = 196;
        addActor(bgImage);
        //图标
        Image formationImage = new Image(new TextureRegion(
                JackTextureFactory.getTexture("msgdata/data/goods/formation_" + formation.getFormationID() + ".png"), 0, 0, 96, 96));
        // The 96x96 icon is scaled to 72x72 and inset 2 pixels inside the background frame.
        formationImage.scaleX = 0.75f;
        formationImage.scaleY = 0.75f;
        formationImage.x = bgImage.x + 2;
        formationImage.y = bgImage.y + 2;
        addActor(formationImage);

        Label nameLabel = new Label(formation.getFormationCfg().getName(), new LabelStyle(Assets.font, textColor));
        nameLabel.x = 159;
        nameLabel.y = 246;
        nameLabel.setScale(0.8f, 0.8f);
        addActor(nameLabel);

        //前等级
        Label preLevelLabel = new Label("Lv " + formation.getLevel(), new LabelStyle(Assets.font, greenColor));
        preLevelLabel.x = 159;
        preLevelLabel.y = 207;
        preLevelLabel.setScale(0.8f, 0.8f);
        addActor(preLevelLabel);
        //后等级
        Label toLabel = new Label("->", new LabelStyle(Assets.font, Color.WHITE));
        // The arrow starts 15 pixels right of the unscaled width of the current-level text.
        toLabel.x = 159 + preLevelLabel.getTextBounds().width + 15;
        toLabel.y = 207;
        toLabel.setScale(0.8f, 0.8f);
        addActor(toLabel);

        Label toLevelLabel = new Label("Lv " + (formation.getLevel() + 1), new LabelStyle(Assets.font, greenColor));
        // Placed after the arrow using the next-level label's own width scaled by 0.8, plus 5.
        toLevelLabel.x = toLabel.x + toLevelLabel.getTextBounds().width * 0.8f + 5;
        toLevelLabel.y = 207;
        toLevelLabel.setScale(0.8f, 0.8f);
        addActor(toLevelLabel);

        Label needLevelTitleLabel = new Label("等級需求:", new LabelStyle(Assets.font, textColor));
        needLevelTitleLabel.x = 69;
        needLevelTitleLabel.y = 158;
        needLevelTitleLabel.setScale(0.8f, 0.8f);
        addActor(needLevelTitleLabel);
        //当前英雄等级
        Label curHeroLevelLabel = new Label(DataSource.getInstance()
                .getCurrentUser().getHeroUser().getLevel() + "", new LabelStyle(
                Assets.font, greenColor));
        // The required hero level is five times the current formation level; for example,
        // formation Lv3 needs hero level 15. Below that, the current level, the slash and the
        // requirement all turn red.
        if (DataSource.getInstance().getCurrentUser().getHeroUser().getLevel() < formation
                .getLevel() * 5) {
            curHeroLevelLabel.setColor(redColor);
        }
        curHeroLevelLabel.x = needLevelTitleLabel.x
                + needLevelTitleLabel.getTextBounds().width + 5;
        curHeroLevelLabel.y = 158;
        curHeroLevelLabel.setScale(0.8f, 0.8f);
        addActor(curHeroLevelLabel);
        // 分隔符
        Label apartlabel = new Label("/", new LabelStyle(Assets.font, greenColor));
        if (DataSource.getInstance().getCurrentUser().getHeroUser().getLevel() < formation
                .getLevel() * 5) {
            apartlabel.setColor(redColor);
        }
        apartlabel.x = curHeroLevelLabel.x
                + curHeroLevelLabel.getTextBounds().width + 2;
        apartlabel.y = 158;
        apartlabel.setScale(0.8f, 0.8f);
        addActor(apartlabel);
        //需要的英雄等级
        Label needHeroLevelLabel = new Label(formation.getLevel() * 5 + "",
                new LabelStyle(Assets.font, greenColor));
        if (DataSource.getInstance().getCurrentUser().getHeroUser()
                .getLevel() < formation.getLevel() * 5) {
            needHeroLevelLabel.setColor(redColor);
        }
        needHeroLevelLabel.x = apartlabel.x
                + apartlabel.getTextBounds().width + 2;
        needHeroLevelLabel.y = 158;
        needHeroLevelLabel.setScale(0.8f, 0.8f);
        addActor(needHeroLevelLabel);

        button = new TextLineButton("天書殘卷:", textColor, ButtonType.TEXTLINE);
        button.x = 357;
        button.y = 158;
        addActor(button);

        Label totalLabel = new Label(total + "", new LabelStyle(Assets.font,
                greenColor));
        // The owned and needed fragment counts turn red when owned is fewer than needed, for
        // example 2/5.
        if (total < needNum) {
            totalLabel.setColor(redColor);
        }
        // Positioned after the button's inner text label width, not after the button's own width.
        totalLabel.x = button.x + button.getTextLabel().getTextBounds().width
                + 5;
        totalLabel.y = 158;
        totalLabel.setScale(0.8f, 0.8f);
        addActor(totalLabel);

        Label apartedlabel = new Label("/", new LabelStyle(Assets.font,
                greenColor));
        if (total < needNum) {
            apartedlabel.setColor(redColor);
        }
        apartedlabel.x = totalLabel.x + totalLabel.getTextBounds().width + 2;
        apartedlabel.y = 158;
        apartedlabel.setScale(0.8f, 0.8f);
        addActor(apartedlabel);

        Label needNumLabel = new Label(needNum + "", new LabelStyle(Assets.font,
                greenColor));
        if (total < needNum) {
            needNumLabel.setColor(redColor);
        }
        needNumLabel.x = apartedlabel.x + apartedlabel.getTextBounds().width
                + 2;
        needNumLabel.y = 158;
        needNumLabel.setScale(0.8f, 0.8f);
        addActor(needNumLabel);

        Label desLabel = new Label("升級後,在此陣法下"
                + formation.getFormationCfg().getDescription(), new LabelStyle(
                Assets.font, Color.WHITE));
        desLabel.x = 69;
        desLabel.y = 120;
        desLabel.setScale(0.8f, 0.8f);
        addActor(desLabel);

        Label nextConditionTitleLabel = new Label("下個站位開啟條件：", new LabelStyle(
                Assets.font, textColor));
        nextConditionTitleLabel.x = 69;
        nextConditionTitleLabel.y = 86;
        nextConditionTitleLabel.setScale(0.8f, 0.8f);
        addActor(nextConditionTitleLabel);

        String conditionStr = "";
        // Next-slot threshold: formation level 0–1 shows Lv2, 2–3 shows Lv4, 4–6 shows Lv7 and 7–9
        // shows Lv10; level 10 or more leaves the label empty.
        if (formation.getLevel() < 2) {
            conditionStr = "Lv2";
        } else if (formation.getLevel() < 4) {
            conditionStr = "Lv4";
        } else if (formation.getLevel() < 7) {
            conditionStr = "Lv7";
        } else if (formation.getLevel() < 10) {
            conditionStr = "Lv10";
        }
        Label conditionLabel = new Label(conditionStr, new LabelStyle(Assets.font, greenColor));
        conditionLabel.x = nextConditionTitleLabel.x + nextConditionTitleLabel.getTextBounds().width + 2;
        conditionLabel.y = 86;
        conditionLabel.setScale(0.8f, 0.8f);
        addActor(conditionLabel);

        //表示天书残卷不足
        if (total < needNum) {
            // The paid-upgrade row appears only when fragments are short and the VIP level exceeds
            // 5. Otherwise isStrongUpgrade stays false, and the button keeps the grey state set in
            // initButton.
            if (DataSource.getInstance().getCurrentUser().getVipInfo().getVipLevel() > 5) {
                Label strongUpgradeLabel = new Label("元寶直接升級", new LabelStyle(Assets.font, textColor));
                strongUpgradeLabel.x = 69;
                strongUpgradeLabel.y = 40;
                strongUpgradeLabel.setScale(0.8f, 0.8f);
                addActor(strongUpgradeLabel);

                Image moneyImage = new Image(atlas.findRegion("money"));
                moneyImage.x = strongUpgradeLabel.x + strongUpgradeLabel.getTextBounds().width + 5;
                moneyImage.y = 40;
                addActor(moneyImage);

                // The price is computed once, at build time, from the current shortfall.
                Label moneyLabel = new Label("" + getStrongNeedMoney(), new LabelStyle(Assets.font, textColor));
                moneyLabel.x = moneyImage.x + moneyImage.width + 5;
                moneyLabel.y = 40;
                moneyLabel.setScale(0.8f, 0.8f);
                addActor(moneyLabel);

                final SuperImage checkButton = new SuperImage(atlas.findRegion("unchoose"));
                // Each tap swaps the checkbox image, flips isStrongUpgrade, then re-evaluates the
                // upgrade button.
                checkButton.setClickListener(new SuperListener() {
                    @Override
                    public void go(SuperImage superImage) {
                        if (!isStrongUpgrade) {
                            checkButton.setRegion(atlas.findRegion("choosed"));
                            isStrongUpgrade = true;
                            checkEnableOfButton();
                        } else {
                            checkButton.setRegion(atlas.findRegion("unchoose"));
                            isStrongUpgrade = false;
                            checkEnableOfButton();
                        }
                    }
                });
                checkButton.x = moneyLabel.x + moneyLabel.getTextBounds().width + 5;
                checkButton.y = 36;
                addActor(checkButton);

            }
        }


    }

    /**
     * Acts only when the hero-level requirement is met; the checkbox then alone decides whether
     * the button is grey and untouchable or active. When the level is too low, it leaves the grey
     * state from initButton untouched.
     */
    private void checkEnableOfButton() {
        if (checkWhetherLevelEnough()) {
            if (!isStrongUpgrade) {
                upgradeButton.setRegion(atlas.findRegion("btn_out_grey"));
                upgradeButton.touchable = false;
            } else {
                upgradeButton.setRegion(atlas.findRegion("btn_out"));
                upgradeButton.touchable = true;
            }
        }
    }

    /**
     * 判断等级是否符合要求
     */
    private boolean checkWhetherLevelEnough() {
        // Same five-times rule that colours the level labels red.
        if (DataSource.getInstance().getCurrentUser().getHeroUser().getLevel() < formation.getLevel()
                * 5) {
            return false;
        }

        return true;
    }

    /**
     * 强制升级需要花费的元宝
     */
    private int getStrongNeedMoney() {
        // The cost is the gift price of the good with ID 7001 times the missing fragments; for
        // example, price 10, need 5 and own 2 gives 30.
        GoodCfg good = SQLiteDataBaseHelper.getInstance().getCfgGoodWithGoodID(
                7001);
        return good.getGiftPrice() * (needNum - total);
    }

    private void initButton() {
        // Three button states from the atlas: normal, pressed and grey.
        TextureRegion upRegion = new TextureRegion(atlas.findRegion("btn_out"));

        TextureRegion downRegion = new TextureRegion(atlas.findRegion("btn_out_pressed"));

        TextureRegion grayRegion = new TextureRegion(atlas.findRegion("btn_out_grey"));


        upgradeButton = new SuperImage(upRegion, downRegion);
        upgradeButton.x = 400;
        upgradeButton.y = 20;
        addActor(upgradeButton);

        Label upgradeLabel = new Label("升  級",
                new LabelStyle(Assets.liFont, new Color(44 / 255f, 14 / 255f, 9 / 255f, 1)));
        // Centres the caption on the button, with a 2-pixel nudge to the right.
        upgradeLabel.x = upgradeButton.x
                + (upgradeButton.width - upgradeLabel.getTextBounds().width) / 2 + 2;
        upgradeLabel.y = upgradeButton.y
                + (upgradeButton.height - upgradeLabel.getTextBounds().height) / 2;
        upgradeLabel.setScale(0.9f, 0.9f);
        addActor(upgradeLabel);
        /*
        判断是否可以升级
         */
        if (wheatherCanUpgrade() == false) {
            upgradeButton.setRegion(grayRegion);
            upgradeButton.touchable = false;
        } else {
            upgradeButton.setRegion(upRegion);
            upgradeButton.touchable = true;
        }
        doClickListener();
    }

    /**
     * Returns false when the hero level is below five times the formation level or owned fragments
     * are fewer than needed. For example, at formation Lv2, hero level 9 fails, while hero level
     * 10 with 5/5 fragments passes.
     */
    private boolean wheatherCanUpgrade() {
        if (DataSource.getInstance().getCurrentUser().getHeroUser().getLevel() < formation.getLevel()
                * 5) {
            return false;
        }

        if (total < needNum) {
            return false;
        }

        return true;
    }

    private void doClickListener() {
        upgradeButton.setClickListener(new SuperListener() {

            @Override
            public void go(SuperImage superImage) {
                // Paid path: the user confirms first, with the computed price; cancel only closes
                // the warning and leaves the upgrade alert open.
                if (isStrongUpgrade) {
                    goodFull = 1;    //消耗品
                    final int totalMoney = getStrongNeedMoney();
                    String oprateString = "強制升級將消耗" + totalMoney + "元寶,確認升級?";
                    final JackWarn warn = new VipWarn(oprateString);
                    warn.getConfirm().setClickListener(new SuperListener() {

                        @Override
                        public void go(SuperImage superImage) {
                            // Confirm closes both the warning and the upgrade alert before sending
                            // the request, with goodFull already set to 1.
                            warn.remove();
                            upgradeAlert.remove();
                            RequestManagerHttpUtil.getInstance().upgradeFormation(formation.getFormationID(), goodFull); //发送请求
                        }
                    });
                    warn.getCancel().setClickListener(new SuperListener() {

                        @Override
                        public void go(SuperImage superImage) {
                            warn.remove();

                        }
                    });
                    // The warning is shown on the current input processor, which must be a Stage
                    // for the cast to succeed.
                    warn.show(0, (Stage) Gdx.input.getInputProcessor());
                } else {
                    // Normal path: there is no confirmation; the alert closes and the request goes
                    // out with goodFull as it stands, 0 unless the paid path was clicked earlier.
                    upgradeAlert.remove();
                    RequestManagerHttpUtil.getInstance().upgradeFormation(formation.getFormationID(), goodFull);
                }
            }
        });
        // Toggles the fragment-source hint; isAlertShow records whether the hint was last shown,
        // so the next click removes it instead.
        button.setClickListener(new TextLineButton.ClickListener() {

            @Override
            public void click(TextLineButton button) {

                if (!isAlertShow) {
                    JackHint hint = JackHint.getInstance("天書殘卷：第一次通關劇本\n并獲得三星評價可獲得");
                    // Anchored to the button in the parent's coordinates, 15 to the right of it
                    // and 95 below, sized 250x88.
                    hint.setBgSize(x + button.x + 15, y + button.y - 95, 250, 88);
                    hint.show(0, getStage());
                    isAlertShow = true;
                } else {
                    JackHint.getInstance("天書殘卷：第一次通關劇本\n并獲得三星評價可獲得").remove();
                    isAlertShow = false;
                }

            }
        });
    }

    /**
     * Reacts only to level 10 by showing a maximum-level hint; any other level does nothing.
     */
    public void reloadData(int level) {
        if (level == 10) {
            JackHint.getInstance("當前陣型已經達到最高等級").show(3, getStage());
        }
    }

    public TextLineButton getButton() {
        return button;
    }

    public boolean isAlertShow() {
        return isAlertShow;
    }

    /**
     * Callers that remove the hint themselves should reset this flag, so the next click shows the
     * hint again rather than removing it.
     */
    public void setAlertShow(boolean isAlertShow) {
        this.isAlertShow = isAlertShow;
    }

    public SuperImage getUpgradeButton() {
        return upgradeButton;
    }

    /**
     * Replacing the button neither adds it to this group nor attaches the upgrade listener, yet
     * checkEnableOfButton acts on whatever is set here.
     */
    public void setUpgradeButton(SuperImage upgradeButton) {
        this.upgradeButton = upgradeButton;
    }


}

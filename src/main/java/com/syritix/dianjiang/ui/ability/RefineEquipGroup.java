/*
 * Builds a fixed 425 by 317 panel for refining one armor piece. It has two attribute boxes: the
 * left shows the current name and stats, and the right shows the next name and refine gains when
 * the armor qualifies. A build button sits at the bottom right. The constructor runs initGroup
 * only for a non-null armor, and updateGroup later swaps the armor and rebuilds the labels and
 * button state. checkEnableOfButton keeps isCanBuild and buildString in step, and the click
 * handler reads them to either send a refine request or show the stored reason. A JackCircle stays
 * on the stage until doActionForRequest removes it.
 */
package com.syritix.dianjiang.ui.ability;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.DataConstant;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.entity.Armor;
import com.syritix.dianjiang.entity.Attribute;
import com.syritix.dianjiang.net.RequestManagerHttpUtil;
import com.syritix.dianjiang.net.RequestType;
import com.syritix.dianjiang.util.JackCircle;
import com.syritix.dianjiang.util.JackHint;
import com.syritix.dianjiang.util.JackWarn;
import com.syritix.dianjiang.util.SuperImage;

import java.util.ArrayList;
import java.util.List;

public class RefineEquipGroup extends Group implements StrongGroupListener {

    private TextureAtlas atlas;
    private Armor armor;
    private SuperImage buildImage;
    /**
     * Widgets of the force-build row are collected here by initForceBuildStatus.
     */
    private List<SuperImage> goodImages;
    private List<Label> goodLabels;
    /**
     * Every label made by initAttrItems is kept here so the next call can remove them from the
     * group before rebuilding.
     */
    private List<Label> attrLabels;
    /**
     * Flipped by the check box from initForceBuildStatus. When true, checkEnableOfButton uses the
     * strong-force check, and a click asks for confirmation before sending refineArmor with 1
     * instead of 0.
     */
    private boolean isStrongForce;
    private AssetManager manager;

    /**
     * Written only by checkEnableOfButton. It keeps the last failure text and is not cleared when
     * the button becomes enabled, because it is read only while isCanBuild is false.
     */
    private String buildString;
    private boolean isCanBuild;

    /**
     * Busy indicator added to the stage after a refine request is sent; doActionForRequest removes
     * it.
     */
    private JackCircle jackCircle;

    private Image leftAttrBg;
    private Image rightAttrBg;

    /**
     * downColor tints the force-build check box while it is pressed.
     */
    private Color downColor, textColor, greenColor, redColor;

    /**
     * The colors are set before initGroup because initLabels reads textColor. With a null armor
     * nothing is built and buildImage stays null, which updateGroup uses to decide on a full build
     * later.
     */
    public RefineEquipGroup(TextureAtlas atlas, Armor armor, AssetManager manager) {
        this.width = 425;
        this.height = 317;
        this.atlas = atlas;
        this.armor = armor;
        this.manager = manager;
        this.goodImages = new ArrayList<SuperImage>();
        this.goodLabels = new ArrayList<Label>();
        this.attrLabels = new ArrayList<Label>();
        downColor = new Color(128f / 255, 138f / 255, 135f / 255, 1);
        textColor = new Color(54f / 255, 24f / 255, 0, 1);
        greenColor = new Color(55f / 255, 150f / 255, 32f / 255, 1);
        redColor = new Color(1, 0, 0, 1);

        initGroup();
    }

    /**
     * The order matters here: initButton must create buildImage before checkEnableOfButton sets
     * its regions. The backgrounds must also be placed before initAttrItems positions labels
     * relative to their x, y and height.
     */
    private void initGroup() {
        if (armor == null) {
            return;
        }
        initLabels();
        initButton();

        leftAttrBg = new Image(atlas.findRegion("refine_bg"));
        rightAttrBg = new Image(atlas.findRegion("refine_bg"));

        Image arrowImage = new Image(atlas.findRegion("arrow"));

        // The left box sits at x 32 and the right box at x 200, both at y 60, with the arrow at x
        // 155 between them.
        leftAttrBg.x = 32;
        leftAttrBg.y = 60;

        arrowImage.x = 155;
        arrowImage.y = 100;

        rightAttrBg.x = 200;
        rightAttrBg.y = 60;

        addActor(leftAttrBg);
        addActor(arrowImage);
        addActor(rightAttrBg);

        initAttrItems();
        checkEnableOfButton();
    }

    private void initLabels() {
        Label.LabelStyle style = new Label.LabelStyle(Assets.liFont,
                textColor);
        // The section headings sit at y 290 and y 172 in the group's own coordinates.
        Label goodTitleLabel = new Label("所需素材", style);
        goodTitleLabel.x = 20;
        goodTitleLabel.y = 290;
        goodTitleLabel.setScale(0.9f, 0.9f);
        addActor(goodTitleLabel);

        Label attrLabel = new Label("裝備屬性", style);
        attrLabel.x = 20;
        attrLabel.y = 172;
        attrLabel.setScale(0.9f, 0.9f);
        addActor(attrLabel);

    }

    private void initButton() {
        buildImage = new SuperImage(atlas.findRegion("btn_out"),
                atlas.findRegion("btn_out_pressed"));
        buildImage.x = 315;
        buildImage.y = 15;
        addActor(buildImage);

        Label buildLabel = new Label("升  階",
                new Label.LabelStyle(Assets.liFont, Color.WHITE));

        buildLabel.setScale(0.9f, 0.9f);
        // Centers the label on the button horizontally. For example, a 100-wide button with
        // 40-wide text gives x = 315 + 30 = 345; the vertical center is then lowered by a further
        // 3.
        buildLabel.x = buildImage.x
                + (buildImage.width - buildLabel.getTextBounds().width) / 2;
        buildLabel.y = buildImage.y
                + (buildImage.height - buildLabel.getTextBounds().height) / 2 - 3;
        addActor(buildLabel);

        doClickListener();
    }

    private void doClickListener() {
        buildImage.setClickListener(new SuperImage.SuperListener() {
            @Override
            public void go(SuperImage superImage) {
                // isCanBuild and buildString are only set by checkEnableOfButton.
                if (isCanBuild) {
                    // A normal refine sends mode 0 at once. Strong force first shows a
                    // confirmation dialog and sends mode 1 only when its confirm button is
                    // pressed.
                    if (!isStrongForce) {
                        RequestManagerHttpUtil.getInstance().refineArmor(armor, 0);
                        jackCircle = new JackCircle(320, 200, 0.7f);
                        getStage().addActor(jackCircle);
                    } else {
                        // The cost in the dialog text is read from getMoneyOfStrongForce at click
                        // time, not when the panel is built.
                        final int totalMoney = getMoneyOfStrongForce();
                        String oprateString = "強制升階將消耗" + totalMoney
                                + "元寶";
                        final JackWarn warn = new VipWarn(oprateString);
                        warn.getConfirm().setClickListener(
                                new SuperImage.SuperListener() {
                                    @Override
                                    public void go(SuperImage superImage) {
                                        // Both dialog buttons remove the dialog; only confirm also
                                        // sends the request and adds the busy circle.
                                        warn.remove();
                                        RequestManagerHttpUtil.getInstance().refineArmor(armor, 1);
                                        jackCircle = new JackCircle(320, 200, 0.7f);
                                        getStage().addActor(jackCircle);
                                    }
                                });
                        warn.getCancel().setClickListener(
                                new SuperImage.SuperListener() {
                                    @Override
                                    public void go(SuperImage superImage) {
                                        warn.remove();
                                    }
                                });
                        warn.show(0, getStage());
                    }
                } else {
                    // When the button is disabled, nothing is sent and the reason saved by
                    // checkEnableOfButton is shown as a hint.
                    JackHint.getInstance(buildString).show(3, getStage());
                }
            }
        });
    }

    /**
     * The force-build row is added only when checkShowForceBuild returns true.
     */
    private void initForceStatus() {
        if (checkShowForceBuild()) {
            initForceBuildStatus();
        }
    }

    /**
     * Lays out one row at y 20 from left to right: check box, cost label, money icon, amount, and
     * trailing text. Each x is the previous widget's x plus its width plus a gap of 10, or 5
     * before the last label.
     */
    private void initForceBuildStatus() {
        Label.LabelStyle style = new Label.LabelStyle(Assets.font,
                textColor);
        final SuperImage checkButton = new SuperImage(
                atlas.findRegion("choose"));
        checkButton.setDownColor(downColor);
        checkButton.setClickListener(new SuperImage.SuperListener() {
            @Override
            public void go(SuperImage superImage) {
                // Each tap flips isStrongForce, swaps the check box image, and rechecks the button
                // so the enabled state follows the chosen mode.
                if (!isStrongForce) {
                    superImage.setRegion(atlas.findRegion("choosed"));
                    isStrongForce = true;
                    checkEnableOfButton();
                } else {
                    superImage.setRegion(atlas.findRegion("choose"));
                    isStrongForce = false;
                    checkEnableOfButton();
                }
            }
        });

        checkButton.x = 20;
        checkButton.y = 20;
        addActor(checkButton);
        goodImages.add(checkButton);

        /** label */
        Label label = new Label("消費", style);
        label.setScale(0.9f, 0.9f);
        label.x = checkButton.x + checkButton.width + 10;
        label.y = checkButton.y
                + (checkButton.height - label.getTextBounds().height) / 2 - 3;
        addActor(label);
        goodLabels.add(label);

        /** money image */
        SuperImage moneyImage = new SuperImage(atlas.findRegion("money"));
        moneyImage.x = label.x + label.getTextBounds().width + 10;
        moneyImage.y = label.y + (label.getTextBounds().height - moneyImage.height)
                / 2 + 5;
        addActor(moneyImage);

        goodImages.add(moneyImage);

        /** number */
        Label moneyLabel = new Label(getMoneyOfStrongForce() + "", style);
        moneyLabel.setScale(0.9f, 0.9f);
        moneyLabel.setColor(new Color(255f / 255, 151f / 255, 0, 1));
        moneyLabel.x = moneyImage.x + moneyImage.width + 10;
        moneyLabel.y = label.y;

        addActor(moneyLabel);
        Label endLabel = new Label("強制元寶升階", style);
        endLabel.setScale(0.9f, 0.9f);
        endLabel.x = moneyLabel.x + moneyLabel.getTextBounds().width + 5;
        endLabel.y = moneyLabel.y;

        addActor(endLabel);

        goodLabels.add(moneyLabel);
        goodLabels.add(endLabel);
    }

    private int getMoneyOfStrongForce() {
        return 0;
    }

    /**
     * An empty string from the coin check means enabled; otherwise the message goes into
     * buildString and the button turns grey with no pressed image. The color rule below runs last
     * and overrides either result, so an armor that meets it is always disabled with the
     * no-further-refine message even if the coins suffice.
     */
    private void checkEnableOfButton() {
        String s = checkWhetherCanForce();
        if (isStrongForce) {
            s = checkWhetherCanStrongForce();
        }

        if (s.equals("")) {
            isCanBuild = true;
            buildImage.setRegion(atlas.findRegion("btn_out"));
            buildImage.setUpRegion(atlas.findRegion("btn_out"));
            buildImage.setDownRegion(atlas.findRegion("btn_out_pressed"));
        } else {
            buildString = s;
            isCanBuild = false;
            buildImage.setRegion(atlas.findRegion("btn_out_grey"));
            buildImage.setUpRegion(atlas.findRegion("btn_out_grey"));
            buildImage.setDownRegion(null);
        }

        // Blocks when the color ordinal is above 1 on a non-private armor, or equals 3 in any
        // case. For example, ordinal 2 blocks unless isPrivate is true, while ordinal 3 blocks
        // even for a private armor.
        if ((armor.getArmorColor().ordinal() > 1 && !armor.isPrivate()) || armor.getArmorColor().ordinal() == 3) {
            buildString = "不可再升階";
            isCanBuild = false;
            buildImage.setRegion(atlas.findRegion("btn_out_grey"));
            buildImage.setUpRegion(atlas.findRegion("btn_out_grey"));
            buildImage.setDownRegion(null);
        }
    }

    /**
     * Both checks compare the current user's coin with getRefineNeedMoney and return the shortage
     * message, or an empty string when coin is at least the cost. For example, coin 500 against
     * cost 800 fails, while coin 800 passes.
     */
    private String checkWhetherCanStrongForce() {
        return DataSource.getInstance().getCurrentUser().getCoin() < armor.getRefineNeedMoney() ? "銀兩不足"
                : "";
    }

    private String checkWhetherCanForce() {
        return DataSource.getInstance().getCurrentUser().getCoin() < armor.getRefineNeedMoney() ? "銀兩不足"
                : "";
    }

    private boolean checkShowForceBuild() {
        return false;
    }

    /**
     * Rebuilds all attribute text from scratch. Earlier labels are removed from the group and the
     * list is cleared, so repeated updateGroup calls do not stack labels.
     */
    private void initAttrItems() {
        for (int i = 0; i < attrLabels.size(); i++) {
            attrLabels.get(i).remove();
        }

        attrLabels.clear();

        String name = armor.getName();

        Label.LabelStyle style = new Label.LabelStyle(Assets.font, greenColor);
        Label nameLabel = new Label(name, new Label.LabelStyle(Assets.liFont,
                greenColor));
        nameLabel.setScale(0.9f, 0.9f);
        nameLabel.x = leftAttrBg.x + 5;
        // Puts the name at the top of the box, 2 below its upper edge.
        nameLabel.y = leftAttrBg.y + (leftAttrBg.height - nameLabel.height) - 2;
        addActor(nameLabel);

        doNameColor(armor, nameLabel);

        attrLabels.add(nameLabel);

        // The next-level column is built only when getColor and getArmorColor ordinals are both
        // below 2, or when getColor is exactly 2 and the armor color is below 3. For example, 0
        // and 1 show it, 0 and 2 hide it, 2 and 2 show it, and 2 and 3 hide it.
        if (!((armor.getColor().ordinal() >= 2 || armor.getArmorColor().ordinal() >= 2) && (armor.getColor().ordinal() != 2 || armor
                .getArmorColor().ordinal() >= 3))) {
            Label nextNameLabel = new Label(armor.getNextRefineName(),
                    new Label.LabelStyle(Assets.liFont, greenColor));

            nextNameLabel.setScale(0.9f, 0.9f);
            nextNameLabel.x = rightAttrBg.x + 5;
            nextNameLabel.y = rightAttrBg.y
                    + (rightAttrBg.height - nextNameLabel.height) - 2;

            addActor(nextNameLabel);

            // copy with the next colour up, so the name shows in the refined colour
            Armor a = armor.copyArmor();
            // Looks for the constant whose ordinal is one above the current armor color. If there
            // is none, the copy keeps the current color.
            DataConstant.EquipmentColor[] colors = DataConstant.EquipmentColor.values();
            for (int j = 0; j < colors.length; j++) {
                if (colors[j].ordinal() == armor.getArmorColor().ordinal() + 1) {
                    a.setArmorColor(colors[j]);
                    break;
                }
            }
            doNameColor(a, nextNameLabel);

            attrLabels.add(nextNameLabel);
        }

        // index counts only the attributes whose left row is shown, so the rows step down by 20
        // from box y + 60, giving 60, 40, 20. A right row uses the same index as the left row of
        // its attribute, so the pair lines up.
        List<Attribute> attrs = armor.getAttributes();
        int index = 0;
        for (int i = 0; i < attrs.size(); i++) {
            if (!((armor.getColor().ordinal() >= 2 || armor.getArmorColor().ordinal() >= 2) && (armor.getColor().ordinal() != 2 || armor
                    .getArmorColor().ordinal() >= 3))) {
                // The refine gain is floored to an int, so 12.7 reads +12, and a gain that floors
                // to 0 gets no row.
                Label nextTitleLabel = new Label(attrs.get(i).getName(), style);
                Label nextAttrValueLabel = new Label("+"
                        + (int) Math.floor(armor.getRefineValueWithAttribute(
                        attrs.get(i), armor.getLevel())), style);
                nextTitleLabel.setScale(0.8f, 0.8f);

                if ((int) Math.floor(armor.getRefineValueWithAttribute(
                        attrs.get(i), armor.getLevel())) != 0) {
                    nextTitleLabel.x = rightAttrBg.x + 5;
                    nextTitleLabel.y = rightAttrBg.y + 60 - index * 20;

                    nextAttrValueLabel.setScale(0.8f, 0.8f);
                    nextAttrValueLabel.x = nextTitleLabel.x
                            + nextTitleLabel.getTextBounds().width + 10;
                    nextAttrValueLabel.y = nextTitleLabel.y;

                    addActor(nextTitleLabel);
                    addActor(nextAttrValueLabel);

                    attrLabels.add(nextTitleLabel);
                    attrLabels.add(nextAttrValueLabel);
                }
            }

            Label curTitleLabel = new Label(attrs.get(i).getName(), style);
            Label curAttrValueLabel = new Label("+"
                    + (int) Math.floor(armor.getAttrValueWithAttribute(
                    attrs.get(i), armor.getLevel())), style);
            curTitleLabel.setScale(0.8f, 0.8f);

            // Whether the left row appears depends on the value at level 1, while its text shows
            // the value at the armor's own level.
            if ((int) Math.floor(armor.getAttrValueWithAttribute(attrs.get(i),
                    1)) != 0) {
                curTitleLabel.x = leftAttrBg.x + 5;
                curTitleLabel.y = leftAttrBg.y + 60 - index * 20;

                curAttrValueLabel.setScale(0.8f, 0.8f);
                curAttrValueLabel.x = curTitleLabel.x
                        + curTitleLabel.getTextBounds().width + 10;
                curAttrValueLabel.y = curTitleLabel.y;

                addActor(curTitleLabel);
                addActor(curAttrValueLabel);

                attrLabels.add(curTitleLabel);
                attrLabels.add(curAttrValueLabel);
                index++;
            }

        }

    }

    /**
     * The three named colors get blue, purple and pure red; any other color, including a next
     * color the enum lacks, gets white. Each call makes a new Color.
     */
    private void doNameColor(Armor a, Label nameLabel) {
        switch (a.getArmorColor()) {
            case BLUE:
                nameLabel.setColor(new Color(8f / 255, 77f / 255, 231f / 255, 1));
                break;
            case PURPLE:
                nameLabel
                        .setColor(new Color(160f / 255, 32f / 255, 240f / 255, 1));
                break;
            case RED:
                nameLabel.setColor(new Color(1, 0, 0, 1));
                break;
            default:
                nameLabel.setColor(new Color(255f / 255, 255f / 255,
                        255f / 255, 1));
        }
    }

    @Override
    public void updateGroup(Armor armor) {
        this.armor = armor;
        if (armor != null) {
            if (buildImage == null) {
                initGroup();
            } else {
                initAttrItems();
                checkEnableOfButton();
            }
        }
    }

    @Override
    public void doActionForRequest(RequestType requestType) {
        if (jackCircle != null) {
            jackCircle.remove();
            jackCircle = null;
        }
    }

}

/*
 * Builds a 546×350 panel in which the user picks one of the armor's deify slots on the left and a
 * replacement effect on the right, then confirms a paid request. The constructor loads the atlas,
 * and initGroup builds the sections in a fixed order so that the labels and the button exist
 * before any listener can touch them. Clicks on slot icons and effect icons update the shared
 * picks checkedPos, checkedDeifyAttribute and toDeifyAttribute. checkEnableOfButton turns those
 * picks into the button's look and the isCanDeify flag. Confirming opens a JackWarn, and accepting
 * it sends specDeifyArmor and removes the alert.
 */
package com.syritix.dianjiang.ui.maincity.dialog;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.FlickScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.tablelayout.Table;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.DataConstant;
import com.syritix.dianjiang.entity.Armor;
import com.syritix.dianjiang.entity.DeifyAttribute;
import com.syritix.dianjiang.net.RequestManagerHttpUtil;
import com.syritix.dianjiang.net.SQLiteDataBaseHelper;
import com.syritix.dianjiang.util.JackAlert;
import com.syritix.dianjiang.util.JackHint;
import com.syritix.dianjiang.util.JackWarn;
import com.syritix.dianjiang.util.SuperImage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DialogSpecDeifyGroup extends Group {

    /**
     * Effects from the database that pass the armor's level, color and equipment-type filter;
     * their order here sets their cell in the right-hand grid, three per row.
     */
    private List<DeifyAttribute> deifyAttributes;
    private AssetManager manager;

    private TextureAtlas atlas;
    /**
     * Pale yellow text color, RGB 255/229/138, shared by titles and hints.
     */
    private Color textColor = new Color(1.0f, 229.0f / 255.0f, 138.0f / 255.0f, 1.0f);
    /**
     * Effect icons in the right grid, keyed by attribute id; refreshRightDeifyItems greys out the
     * one matching the picked slot.
     */
    private Map<Integer, SuperImage> toDeifyImages;
    /**
     * Highlight frames over the right-grid icons, keyed by the same attribute ids;
     * changeToDeifyChoosedImages shows only the one whose name matches.
     */
    private Map<Integer, SuperImage> toDeifyChoosedImage;
    /**
     * Highlight frames over the left slots, keyed by 0-based slot index; only unlocked slots get
     * an entry, and only they have click listeners.
     */
    private Map<Integer, SuperImage> choosedIconImages;
    private Label deifyLabel;
    private Label moneyLabel;
    private Armor armor;
    private SuperImage confirmButton;
    /**
     * Button state computed by checkEnableOfButton; the confirm listener reads it to decide
     * between the warning dialog and a hint.
     */
    private boolean isCanDeify;
    private JackAlert alert;
    /**
     * Replacement effect picked in the right grid; cleared on every slot pick, so an effect must
     * be picked again after choosing a slot.
     */
    private DeifyAttribute toDeifyAttribute;
    /**
     * Effect currently in the picked slot, or null when that slot is unlocked but empty; its id is
     * sent as the old effect, 0 when null.
     */
    private DeifyAttribute checkedDeifyAttribute;
    /**
     * Picked slot as a 1-based number; the default 0 means no slot yet, which the effect icons
     * check before accepting a click.
     */
    private int checkedPos;

    public DialogSpecDeifyGroup(AssetManager manager, JackAlert alert, Armor armor) {
        width = 546;
        height = 350;
        this.manager = manager;
        this.armor = armor;
        this.alert = alert;
        this.deifyAttributes = new ArrayList<DeifyAttribute>();
        this.toDeifyChoosedImage = new HashMap<Integer, SuperImage>();
        this.toDeifyImages = new HashMap<Integer, SuperImage>();
        this.choosedIconImages = new HashMap<Integer, SuperImage>();
        // AssetManager.get throws if this atlas was not loaded before the dialog is built.
        atlas = manager.get("msgdata/data/ability/newstrongequip.txt", TextureAtlas.class);
        initGroup();
    }

    /**
     * initRightDeifyItemsSprites creates deifyLabel and initMoneyLabels creates moneyLabel, both
     * cleared by refreshRightDeifyItems. initButton runs last because it creates confirmButton,
     * which checkEnableOfButton needs.
     */
    private void initGroup() {
        initTitle();
        initLeftDeifyPosSprites();
        initRightDeifyItemsSprites();
        initMoneyLabels();
        initButton();
    }

    private void initTitle() {
        Label titleLabel = new Label("指定效果", new Label.LabelStyle(Assets.liFont, textColor));
        // Centers the title horizontally using the measured text width.
        titleLabel.x = (this.width - titleLabel.getTextBounds().width) / 2;
        titleLabel.y = this.height - 50;
        addActor(titleLabel);

        Image apartLine = new Image(atlas.findRegion("title_line"));
        apartLine.scaleX = 0.8f;
        apartLine.x = 30;
        apartLine.y = this.height - 50;
        addActor(apartLine);
    }

    private void initLeftDeifyPosSprites() {
        Label titleLabel = new Label("選擇卓越化位置", new Label.LabelStyle(Assets.liFont, textColor));
        titleLabel.setScale(0.8f, 0.8f);
        titleLabel.x = 60;
        titleLabel.y = this.height - 74;
        addActor(titleLabel);

        initDeifyAttrs();
    }

    private void initDeifyAttrs() {
        TextureRegion backRegion = atlas.findRegion("item_bg");
        TextureRegion iconBgRegion = atlas.findRegion("icon_bg");
        TextureRegion lockRegion = atlas.findRegion("lock");
        TextureRegion choosedRegion = atlas.findRegion("icon_pressed");

        // Three fixed slots stacked downward: the backgrounds sit at y = 190, 103 and 16.
        for (int i = 0; i < 3; i++) {
            Image backImage = new Image(backRegion);
            backImage.x = 20;
            backImage.y = 190 - i * 87;
            addActor(backImage);

            // The name carries the 0-based slot index as text; the listeners parse it back.
            final SuperImage iconBgImage = new SuperImage(iconBgRegion, null, "" + i);
            iconBgImage.x = backImage.x + 5;
            iconBgImage.y = backImage.y + (backImage.height - iconBgImage.height) / 2;
            addActor(iconBgImage);

            // Slots below the armor's unlocked count become clickable; the rest get a lock icon
            // and explanatory text.
            if (i < armor.getDeify_pos()) {
                iconBgImage.setDownColor(new Color(128.0f / 255.0f, 138.0f / 255.0f, 135.0f / 255.0f, 1.0f));
                iconBgImage.setClickListener(new SuperImage.SuperListener() {
                    @Override
                    public void go(SuperImage superImage) {
                        // checkedPos is 1-based, so the index is compared plus one; clicking the
                        // already picked slot does nothing.
                        if (checkedPos != (Integer.parseInt(superImage.name) + 1)) {
                            changeChoosedImages(Integer.parseInt(superImage.name));
                        }
                    }
                });
                // A slot can be unlocked yet empty when the armor holds fewer attributes than
                // unlocked slots; then only the background and the hidden frame appear.
                if (armor.getDeifyAttributes() != null && armor.getDeifyAttributes().size() > i) {
                    // finishLoading blocks until the texture is loaded, so the get that follows
                    // can succeed.
                    manager.load(armor.getDeifyAttributes().get(i).getDeifyAttrImageName(), Texture.class);
                    manager.finishLoading();
                    SuperImage deifyImage = new SuperImage(new TextureRegion(manager.get(armor.getDeifyAttributes().get(i).getDeifyAttrImageName(), Texture.class)), null, "" + i);
                    // Scales the effect icon to 29/36 of its size, about 0.81.
                    deifyImage.scaleX = 29 / 36.0f;
                    deifyImage.scaleY = 29 / 36.0f;
                    deifyImage.setDownColor(new Color(128.0f / 255.0f, 138.0f / 255.0f, 135.0f / 255.0f, 1.0f));
                    deifyImage.x = iconBgImage.x + 2;
                    deifyImage.y = iconBgImage.y + 2;
                    addActor(deifyImage);
                    // The icon lies over the background image and would catch its clicks, so it
                    // gets the same slot-index listener.
                    deifyImage.setClickListener(new SuperImage.SuperListener() {
                        @Override
                        public void go(SuperImage superImage) {
                            if (checkedPos != (Integer.parseInt(superImage.name) + 1)) {
                                changeChoosedImages(Integer.parseInt(superImage.name));
                            }
                        }
                    });
                    Label nameLabel = new Label(armor.getDeifyAttributes().get(i).getName(), new Label.LabelStyle(Assets.font, Color.WHITE));
                    nameLabel.setScale(0.8f, 0.8f);
                    nameLabel.x = backImage.x + 120;
                    nameLabel.y = backImage.y + 50;
                    addActor(nameLabel);
                    Label descLabel;
                    // wrap the description into short lines
                    StringBuilder stb = new StringBuilder();
                    char[] ch = armor.getDeifyAttributes().get(i).getDescription().toCharArray();
                    // Inserts a newline after indices 8, 16, 24 and so on. A 20-character
                    // description becomes lines of 9, 8 and 3 characters.
                    for (int j = 0; j < ch.length; j++) {
                        stb.append(ch[j]);
                        if (j % 8 == 0 && j != 0) {
                            stb.append("\n");
                        }
                    }
                    descLabel = new Label(stb.toString(), new Label.LabelStyle(Assets.font, Color.WHITE));
                    descLabel.setScale(0.7f, 0.7f);
                    descLabel.x = backImage.x + 94;
                    descLabel.y = backImage.y + 10;
                    addActor(descLabel);

                }
                // Frame drawn 3 pixels left of and below the background and hidden until
                // changeChoosedImages shows it.
                SuperImage chooseImage = new SuperImage(choosedRegion, null, "" + i);
                chooseImage.x = iconBgImage.x - 3;
                chooseImage.y = iconBgImage.y - 3;
                chooseImage.visible = false;
                addActor(chooseImage);
                choosedIconImages.put(i, chooseImage);
            } else {
                Image lockImage = new Image(lockRegion);
                lockImage.x = iconBgImage.x + (iconBgImage.width - lockImage.width) / 2;
                lockImage.y = iconBgImage.y + (iconBgImage.height - lockImage.height) / 2;
                addActor(lockImage);

                Label label = new Label("未解鎖", new Label.LabelStyle(Assets.font, textColor));
                label.setScale(0.8f, 0.8f);
                label.x = backImage.x + 125;
                label.y = backImage.y + 48;
                addActor(label);

                Label sLabel = new Label("", new Label.LabelStyle(Assets.font, textColor));
                sLabel.setScale(0.8f, 0.8f);
                // Slot 1 shows one unlock hint; locked slots 0 and 2 show the other, at a slightly
                // different x.
                if (i == 1) {
                    sLabel.setText("請將裝備升階");
                    sLabel.x = backImage.x + 98;
                    sLabel.y = backImage.y + 28;
                    addActor(sLabel);
                } else {
                    sLabel.setText("神兵專屬卓越位");
                    sLabel.x = backImage.x + 89;
                    sLabel.y = backImage.y + 28;
                    addActor(sLabel);
                }
            }
        }
    }

    /**
     * Resets the right side for a newly picked slot: every icon is re-enabled, every frame hidden,
     * and the description and price cleared. Then the slot's current effect is greyed and made
     * untouchable so it cannot be picked as its own replacement.
     */
    private void refreshRightDeifyItems() {

        for (SuperImage deifyImage : toDeifyImages.values()) {
            deifyImage.color.set(Color.WHITE);
            deifyImage.touchable = true;
        }

        for (SuperImage choosedImage : toDeifyChoosedImage.values()) {
            choosedImage.visible = false;
        }

        deifyLabel.setText("");
        moneyLabel.setText("");

        // Skipped when the slot is empty or when its effect is not in the filtered grid.
        if (checkedDeifyAttribute != null && toDeifyImages.get(checkedDeifyAttribute.getId()) != null) {
            toDeifyImages.get(checkedDeifyAttribute.getId()).color.set(new Color(128.0f / 255.0f, 138.0f / 255.0f, 135.0f / 255.0f, 1.0f));
            toDeifyImages.get(checkedDeifyAttribute.getId()).touchable = false;
        }
    }

    private void initRightDeifyItemsSprites() {
        Label titleLabel = new Label("選擇卓越效果", new Label.LabelStyle(Assets.liFont, textColor));
        titleLabel.setScale(0.8f, 0.8f);
        titleLabel.x = 336;
        titleLabel.y = this.height - 74;
        addActor(titleLabel);

        Image itemBackImage = new Image(atlas.findRegion("right_bg"));
        itemBackImage.x = 268;
        itemBackImage.y = 95;
        addActor(itemBackImage);

        List<DeifyAttribute> attributes = SQLiteDataBaseHelper.getInstance().getAllDeifyAttributes();
        for (DeifyAttribute deifyAttribute : attributes) {
            // The strict comparisons against level±1 and ordinal±1 make the ranges inclusive:
            // levelMin ≤ level ≤ levelMax and colorMin ≤ ordinal ≤ colorMax. For example, with
            // level 10, levelMin 10 and levelMax 10 pass.
            if (deifyAttribute.getLevelMax() > armor.getLevel() - 1 && deifyAttribute.getLevelMin() < armor.getLevel() + 1
                    && deifyAttribute.getColorMax() > armor.getArmorColor().ordinal() - 1 && deifyAttribute.getColorMin() < armor.getArmorColor().ordinal() + 1) {
                // Type 1 effects are kept only for weapons and type 2 only for armor; other types
                // are never listed.
                if (deifyAttribute.getType() == 1 && armor.getTabEquipType() == DataConstant.EquipmentType.WEAPON) {
                    deifyAttributes.add(deifyAttribute);
                } else if (deifyAttribute.getType() == 2 && armor.getTabEquipType() == DataConstant.EquipmentType.ARMOR) {
                    deifyAttributes.add(deifyAttribute);
                }
            }
        }
        // Must run after deifyAttributes is filled, because the row count is derived from its
        // size.
        initTopAttributeItems();

        Image descBackImage = new Image(atlas.findRegion("desc_bg"));
        descBackImage.x = 268;
        descBackImage.y = 57;
        addActor(descBackImage);

        deifyLabel = new Label("", new Label.LabelStyle(Assets.font, textColor));
        deifyLabel.setScale(0.6f, 0.6f);
        deifyLabel.x = descBackImage.x + 5;
        deifyLabel.y = 67;
        addActor(deifyLabel);
    }

    private void initTopAttributeItems() {

        Table container = new Table();
        container.width = 245;
        container.height = 164;
        container.x = 285;
        container.y = 104;
        addActor(container);

        // Turns on debug drawing for the container's table layout.
        container.getTableLayout().debug();

        Table table = new Table();
        table.top();
        table.parse("pad:0 * expand:x space:2");

        // Row count is the ceiling of size/3. Seven effects give 3 rows, and an empty list gives 0
        // rows.
        int count = 0;
        if (deifyAttributes != null) {
            if ((deifyAttributes.size() % 3) == 0) {
                count = (deifyAttributes.size() / 3);
            } else {
                count = (deifyAttributes.size() / 3) + 1;
            }
        }

        FlickScrollPane scroll = new FlickScrollPane(table);
        // Forces overscroll only on the vertical axis.
        scroll.setForceOverscroll(false, true);
        container.add(scroll).expand().fill();

        for (int i = 0; i < count; i++) {
            setUpAttributeItems(count, i, table);
            table.row();
        }
    }

    /**
     * Puts one row of up to three effect cells into a 245×78 group and adds it to the table.
     */
    private void setUpAttributeItems(int count, int index, Table table) {

        Group group = new Group();
        group.width = 245;
        group.height = 78;

        // Rows before the last are always full. The last row stops at the list size; with 7
        // effects, row 2 holds only index 6.
        if (index < count - 1) {

            for (int i = index * 3; i < (index + 1) * 3; i++) {
                createItemGroup(i, group);
            }

        } else {
            for (int i = index * 3; i < deifyAttributes.size(); i++) {
                createItemGroup(i, group);
            }
        }

        table.add(group);
    }

    private void createItemGroup(int i, Group group) {

        Image iconBgImage = new Image(atlas.findRegion("icon_bg"));
        // Column from i % 3, 80 pixels apart. For i = 4 the icon sits at x = 85 and this
        // background at x = 83.
        iconBgImage.x = (i % 3) * 80 + 5 - 2;
        iconBgImage.y = -2;
        group.addActor(iconBgImage);

        // The name carries the attribute id as text, so it can be matched against toDeifyImages
        // keys.
        SuperImage chooseImage = new SuperImage(atlas.findRegion("icon_pressed"), null, deifyAttributes.get(i).getId() + "");
        chooseImage.x = iconBgImage.x - 3;
        chooseImage.y = iconBgImage.y - 3;
        chooseImage.visible = false;
        group.addActor(chooseImage);
        toDeifyChoosedImage.put(deifyAttributes.get(i).getId(), chooseImage);

        // Blocking load of each effect's texture, one at a time, while the grid is built.
        manager.load(deifyAttributes.get(i).getDeifyAttrImageName(), Texture.class);
        manager.finishLoading();
        SuperImage deifyImage = new SuperImage(new TextureRegion(manager.get(deifyAttributes.get(i).getDeifyAttrImageName(), Texture.class)), null, deifyAttributes.get(i).getId() + "");
        deifyImage.scaleX = 29 / 36.0f;
        deifyImage.scaleY = 29 / 36.0f;
        deifyImage.setDownColor(new Color(128.0f / 255.0f, 138.0f / 255.0f, 135.0f / 255.0f, 1.0f));
        deifyImage.setClickListener(new SuperImage.SuperListener() {
            @Override
            public void go(SuperImage superImage) {
                // A slot must be picked first; otherwise a hint is shown instead of selecting the
                // effect.
                if (checkedPos == 0) {
                    // Removes any shown hint with this text before showing it again, passing 3 to
                    // show.
                    if (JackHint.getInstance("請先選擇需要卓越化的位置") != null) {
                        JackHint.getInstance("請先選擇需要卓越化的位置").remove();
                    }
                    JackHint.getInstance("請先選擇需要卓越化的位置").show(3, getStage());
                } else {
                    changeToDeifyChoosedImages(Integer.parseInt(superImage.name));
                }
            }
        });
        deifyImage.x = (i % 3) * 80 + 5;
        deifyImage.y = 0;
        group.addActor(deifyImage);
        toDeifyImages.put(deifyAttributes.get(i).getId(), deifyImage);
        System.out.println("name:" + deifyAttributes.get(i).getName());
    }

    /**
     * Handles a slot click: shows only that slot's frame and records its current effect or null.
     * When the slot differs from the previous one, it also resets the right-hand grid.
     */
    private void changeChoosedImages(int index) {
        for (SuperImage choosedImage : choosedIconImages.values()) {
            choosedImage.visible = false;
        }
        // Safe only for unlocked indices, which are the only ones with listeners calling here.
        choosedIconImages.get(index).visible = true;
        if (armor.getDeifyAttributes() != null && index < armor.getDeifyAttributes().size()) {
            checkedDeifyAttribute = armor.getDeifyAttributes().get(index);
        } else {
            checkedDeifyAttribute = null;
        }
        // The listeners call this method only for a different slot, so in practice this branch
        // always runs.
        if (index + 1 != checkedPos) {
            toDeifyAttribute = null;
            refreshRightDeifyItems();
        }
        checkedPos = index + 1;

        // Cleared after the refresh as well, so the button always turns grey after a slot pick.
        toDeifyAttribute = null;
        checkEnableOfButton();
    }

    /**
     * Handles an effect click: shows only the matching frame, fills the description and price
     * labels, and records the pick.
     */
    private void changeToDeifyChoosedImages(int deifyID) {
        for (SuperImage choosedImage : toDeifyChoosedImage.values()) {
            choosedImage.visible = false;
        }

        for (SuperImage image : toDeifyChoosedImage.values()) {
            if (Integer.parseInt(image.name) == deifyID) {
                image.visible = true;
            }
        }

        // Stops at the first effect with this id; if none matches, the labels and toDeifyAttribute
        // keep their previous values.
        for (DeifyAttribute deifyAttribute : deifyAttributes) {
            if (deifyAttribute.getId() == deifyID) {
                deifyLabel.setText(deifyAttribute.getDescription());
                toDeifyAttribute = deifyAttribute;
                moneyLabel.setText(toDeifyAttribute.getPrice() + "");
                break;
            }
        }
        checkEnableOfButton();
    }

    private void initMoneyLabels() {
        Image markImage = new Image(atlas.findRegion("mark"));
        markImage.x = 268;
        markImage.y = 24;
        addActor(markImage);

        Label label = new Label("消費", new Label.LabelStyle(Assets.font, Color.WHITE));
        label.x = markImage.x + markImage.width + 10;
        label.y = 26;
        label.setScale(0.8f, 0.8f);
        addActor(label);

        Image moneyImage = new Image(atlas.findRegion("money"));
        // The coin icon follows the word's measured width, so the price lines up after it.
        moneyImage.x = label.x + label.getTextBounds().width + 5;
        moneyImage.y = 24;
        addActor(moneyImage);

        moneyLabel = new Label("", new Label.LabelStyle(Assets.font, Color.WHITE));
        moneyLabel.setScale(0.9f, 0.9f);
        moneyLabel.x = moneyImage.x + moneyImage.width + 5;
        moneyLabel.y = label.y - 2;
        addActor(moneyLabel);
    }

    private void initButton() {

        // Button with up and pressed regions; checkEnableOfButton replaces them according to the
        // current picks.
        confirmButton = new SuperImage(atlas.findRegion("btn_out_up"), atlas.findRegion("btn_out_pressed"));
        confirmButton.x = 438;
        confirmButton.y = 20;
        addActor(confirmButton);

        Label confirmLabel = new Label("確  定", new Label.LabelStyle(Assets.liFont, new Color(44.0f / 255.0f, 14.0f / 255.0f, 9.0f / 255.0f, 1.0f)));
        confirmLabel.setScale(0.9f, 0.9f);
        confirmLabel.x = confirmButton.x + (confirmButton.width - confirmLabel.getTextBounds().width) / 2;
        confirmLabel.y = confirmButton.y + (confirmButton.height - confirmLabel.getTextBounds().height) / 2 - 3;
        addActor(confirmLabel);

        // At build time toDeifyAttribute is null, so the button starts grey.
        checkEnableOfButton();

        doClickListener();

    }

    private void checkEnableOfButton() {
        // Enabled only once a replacement effect is picked and checkedPos is not -1.
        if(checkedPos != -1 && toDeifyAttribute != null) {
            confirmButton.setRegion(atlas.findRegion("btn_out_up"));
            confirmButton.setUpRegion(atlas.findRegion("btn_out_up"));
            confirmButton.setDownRegion(atlas.findRegion("btn_out_pressed"));
            isCanDeify = true;
        } else {
            confirmButton.setRegion(atlas.findRegion("btn_out_grey"));
            confirmButton.setUpRegion(atlas.findRegion("btn_out_grey"));
            // A null down region gives the grey button no pressed look.
            confirmButton.setDownRegion(null);
            isCanDeify = false;
        }
    }

    private void doClickListener() {
        confirmButton.setClickListener(new SuperImage.SuperListener() {
            @Override
            public void go(SuperImage superImage) {
                // Asks for confirmation, showing the price, before sending anything.
                if (isCanDeify) {
                    final JackWarn warn = new JackWarn();
                    warn.getConfirm().setClickListener(new SuperImage.SuperListener() {
                        @Override
                        public void go(SuperImage superImage) {
                            warn.remove();
                            if (checkedDeifyAttribute != null) {
                                // Sends the slot's current effect id and the chosen replacement
                                // id.
                                RequestManagerHttpUtil.getInstance().specDeifyArmor(armor, checkedDeifyAttribute.getId(), toDeifyAttribute.getId());
                            } else {
                                // An empty slot is sent with 0 as the current effect id.
                                RequestManagerHttpUtil.getInstance().specDeifyArmor(armor, 0, toDeifyAttribute.getId());
                            }
                            // After sending the request, removes the JackAlert passed to the
                            // constructor.
                            alert.remove();
                        }
                    });
                    warn.getCancel().setClickListener(new SuperImage.SuperListener() {
                        @Override
                        public void go(SuperImage superImage) {
                            warn.remove();
                        }
                    });
                    warn.setContent("確定花費" + toDeifyAttribute.getPrice() + "元寶進行指定卓越化?");
                    warn.show(0, getStage());
                } else if (checkedPos == -1) {
                    if (JackHint.getInstance("請選擇卓越化位置") != null) {
                        JackHint.getInstance("請選擇卓越化位置").remove();
                    }
                    JackHint.getInstance("請選擇卓越化位置").show(3, getStage());
                } else if (toDeifyAttribute == null) {
                    if (JackHint.getInstance("請選擇卓越化效果") != null) {
                        JackHint.getInstance("請選擇卓越化效果").remove();
                    }
                    JackHint.getInstance("請選擇卓越化效果").show(3, getStage());
                }
            }
        });
    }
}

/*
 * Builds a scene2d panel that lists armor pieces in a scrolling three-column grid for one hero,
 * with a detail strip at the bottom for the selected piece. Tapping an icon selects that piece,
 * shows its equip button and calls getArmorInfo. Tapping the equip button calls takeArmor and
 * shows a spinner that blocks touches on this group. Request replies come back through updateUI,
 * which unlinks heroes from entries in the shared armors list and rebuilds the grid and strip. The
 * icon, button and reply handlers all share choosedArmor, toRemovedArmor, equipImages and
 * jackCircle.
 */
package com.syritix.dianjiang.ui.ability;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.FlickScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.tablelayout.Table;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.entity.Armor;
import com.syritix.dianjiang.entity.DeifyAttribute;
import com.syritix.dianjiang.entity.Hero;
import com.syritix.dianjiang.net.RequestManagerHttpUtil;
import com.syritix.dianjiang.net.RequestType;
import com.syritix.dianjiang.util.JackCircle;
import com.syritix.dianjiang.util.JackHint;
import com.syritix.dianjiang.util.JackTextureFactory;
import com.syritix.dianjiang.util.SuperImage;
import com.syritix.dianjiang.util.SuperImage.SuperListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class HeroEquipsGroup extends Group {

    private Table container;
    private List<Armor> armors;
    /**
     * Set by an icon tap. It is cleared by a second tap on the same icon, by a vertical drag of
     * more than 20 units, and by the equip and take-off replies.
     */
    private Armor choosedArmor; // the equipment that will be equiped
    /**
     * Captured when the equip button is pressed. It holds the piece the hero already wears in the
     * chosen piece's slot, and updateUI compares it by sid.
     */
    private Armor toRemovedArmor; // the equipment that will be takeoff
    private JackCircle jackCircle;
    private Hero choosedHero;
    private List<SuperImage> armorIcons;
    /**
     * Keyed by index into armors. Only pieces not worn by choosedHero get a button, so a lookup
     * can return null.
     */
    private Map<Integer, SuperImage> equipImages;
    private Group group;
    private SuperImage armorIcon;
    private Color downColor;
    private TextureAtlas atlas;
    private TextureRegion upRegion;  //按钮图片-装备的按钮状态
    private Label deifyOneLabel, deifyTwoLabel, deifyThreeLabel, devourLabel;

	private AssetManager manager;

    public HeroEquipsGroup(AssetManager manager, TextureAtlas atlas, List<Armor> armors, Hero choosedHero) {
        width = 290;
        height = 316;
        this.atlas = atlas;
        this.armors = armors;
        this.choosedHero = choosedHero;
        this.armorIcons = new ArrayList<SuperImage>();
        this.equipImages = new HashMap<Integer, SuperImage>();
        // Pressed-state tint for both the armor icons and the equip buttons.
        this.downColor = new Color(128f / 255, 138f / 255, 135f / 255, 1);
        this.upRegion = atlas.findRegion("equip_btn");
        this.manager=manager;
        // The manager must be assigned before initGroup, because setUpArmorItems loads every icon
        // texture through it.
        initGroup();
    }

    private void initGroup() {
        initTopTable();
        initBottomMsg();
    }

    /**
     * Runs from the constructor and again after equip and take-off replies, so it first discards
     * any grid left from an earlier build.
     */
    private void initTopTable() {
        //先清除

        for (SuperImage image : equipImages.values()) {
            // Detaches old equip buttons from their subgroups before the map is cleared, so stale
            // buttons cannot stay on stage.
            image.remove();
        }
        equipImages.clear();
        if (container != null) {
            container.remove();
            container = null;
        }
        container = new Table();
        container.width = 260;
        container.height = 216;
        container.x = 15;
        // A y of 87 with a height of 216 puts the container's top at 303, inside the group's 316
        // height and above the 100-high detail strip.
        container.y = 315 - 228;
        addActor(container);

        container.getTableLayout().debug();

        final Table table = new Table();
        table.parse("pad:0 * expand:x space:12");

        FlickScrollPane tableContainer = new FlickScrollPane(table) {
            // The y of the last touchDown that hit an actor; touchDragged measures drag distance
            // from it.
            float downY;

            @Override
            public boolean touchDown(float x, float y, int pointer) {

                Actor hit = this.hit(x, y);
                if (hit != null) {
                    downY = y;

                }
                return super.touchDown(x, y, pointer);
            }

            @Override
            public void touchDragged(float x, float y, int pointer) {
                // A vertical drag of more than 20 units counts as a scroll rather than a tap. For
                // example, down at 100 and dragged to 125 gives 25, so every equip button is
                // hidden and both selections are dropped.
                if (y - downY > 20 || y - downY < -20) {

                    if (equipImages.size() != 0) {
                        for (Iterator<SuperImage> it = equipImages.values().iterator(); it.hasNext(); ) {
                            SuperImage image = it.next();
                            image.visible = false;

                        }
                    }

                    choosedArmor = null;
                    toRemovedArmor = null;
                }
                super.touchDragged(x, y, pointer);
            }

        };

        // Overscroll is forced only on the vertical axis.
        tableContainer.setForceOverscroll(false, true);

        container.add(tableContainer).expand().fill();
        if (armors != null) {
            for (int i = 0; i < armors.size(); i++) {

                // Starts a new row before each third item: indices 0 to 2 fill the first row and
                // index 3 opens the second.
                if (i != 0 && i % 3 == 0) {
                    table.row();
                }

                setUpArmorItems(table, armors.get(i), i);
            }
        }
        container.getTableLayout().row();
    }

    private void setUpArmorItems(Table table, Armor armor, int index) {
        LabelStyle labelStyle = new LabelStyle(Assets.font, Color.WHITE);
        Group subGroup = new Group();
        if (armors.size() < 7) {
            // With fewer than 7 pieces each cell is shifted down by row. Index 0 gets 165 - 2*72 =
            // 21 and index 3 gets 165 - 3*72 = -51.
            subGroup.y = 165 - (index / 3 + 2) * 72;
        }
        manager.load("msgdata/data/equipmenticon/icons/" + armor.getImage() + ".png", Texture.class);
        // Blocks until the queued texture is loaded, so the get call on the next line can return
        // it.
        manager.finishLoading();

        // The image name is the list index as text. Both listeners parse it back to find the piece
        // and its button, so armors must keep its order between the build and a tap.
        SuperImage icon = new SuperImage(new TextureRegion(manager.get("msgdata/data/equipmenticon/icons/" + armor.getImage() + ".png", Texture.class)), null, "" + index);
        icon.setDownColor(downColor);
        icon.setClickListener(new SuperListener() {
            @Override
            public void go(SuperImage scrollForeImage) {

                // Tapping a new piece hides every button, shows only this piece's button and
                // requests its info. Tapping the selected piece again hides its button and
                // deselects it.
                if (choosedArmor == null || choosedArmor != armors.get(Integer.parseInt(scrollForeImage.name))) {
                    choosedArmor = armors.get(Integer.parseInt(scrollForeImage.name));
                    for (Iterator<Integer> it = equipImages.keySet().iterator(); it.hasNext(); ) {
                        int key = (int) it.next();
                        equipImages.get(key).visible = false;
                    }
                    if (equipImages.get(Integer.parseInt(scrollForeImage.name)) != null) {
                        equipImages.get(Integer.parseInt(scrollForeImage.name)).visible = true;
                    }

                    RequestManagerHttpUtil.getInstance().getArmorInfo(choosedArmor);

                } else {
                    if (equipImages.get(Integer.parseInt(scrollForeImage.name)) != null) {
                        equipImages.get(Integer.parseInt(scrollForeImage.name)).visible = false;
                    }

                    choosedArmor = null;
                }
            }
        });
        icon.width = 72;
        icon.height = 72;

        // Horizontal offsets only for small lists. One piece sits at -85. With two pieces, index 0
        // sits at -20 and index 1 at -70. Three pieces keep the default x, and four use
        // subGroup.x.
        if (armors.size() < 5) {
            if (armors.size() == 1) {
                icon.x = subGroup.x - 85;
            } else if (armors.size() == 2) {
                if (index == 1) {
                    icon.x = subGroup.x - 70;
                } else {
                    icon.x = subGroup.x - 20;
                }
            } else if (armors.size() == 3) {
            } else {
                icon.x = subGroup.x;
            }
        }
        icon.y = subGroup.y;
        subGroup.width = icon.width;
        if (armors.size() > 6) {
            subGroup.height = icon.height;
        }

        Label armorName = new Label(armor.getName(), labelStyle);
        armorName.setScale(0.6f, 0.6f);
        armorName.x = icon.x + 5;
        // Places the name near the icon's top-left, 5 units in from the left and top edges.
        armorName.y = icon.y + icon.height - armorName.getTextBounds().height - 5;
        subGroup.addActor(icon);
        subGroup.addActor(armorName);
        // An equip button is added only when the piece is unworn or worn by a hero whose hid
        // differs from choosedHero's.
        if (armor.getHero() == null || armor.getHero().getHid() != choosedHero.getHid()) {
            SuperImage equipImage = new SuperImage(upRegion, null, "" + index);
            equipImage.setDownColor(downColor);

            equipImage.setClickListener(new SuperListener() {
                @Override
                public void go(SuperImage scrollForeImage) {
                    if (choosedArmor != null) {
                        // The hero's current piece for the same part is looked up by the chosen
                        // type's ordinal, so updateUI can detach it if the swap succeeds.
                        toRemovedArmor = choosedHero.getArmorIDWithPart(choosedArmor.getType().ordinal());
                    }

                    // The button hides itself on every press, even when no piece is chosen and no
                    // request is sent.
                    scrollForeImage.visible = false;
                    if (choosedArmor != null) {

                        // The spinner is created only once. touchable false blocks input on this
                        // group until updateUI or removeCircle restores it.
                        if (jackCircle == null) {
                            jackCircle = new JackCircle(320, 200, 0.7f);
                            getStage().addActor(jackCircle);

                            touchable = false;

                        }

                        RequestManagerHttpUtil.getInstance().takeArmor(choosedHero, choosedArmor);
                    }
                }
            });
            equipImage.x = icon.x;
            equipImage.y = icon.y;
            equipImage.visible = false;
            subGroup.addActor(equipImage);
            equipImages.put(index, equipImage);
        }
        if (armor.getHero() != null) { //如果装备有被武将装备 贴标

            StringBuilder sb = new StringBuilder();
            sb.append(armor.getHero().getHeroInfo().getName());
            sb.append("(");
            sb.append("E");
            sb.append(")");
            Label levelLabel = new Label(sb.toString(), labelStyle);
            levelLabel.setScale(0.6f, 0.6f);
            // Centres the worn-by label at the icon's bottom. For example, a 72-wide icon and
            // 40-wide text give an x offset of 16.
            levelLabel.x = icon.x + (icon.width - levelLabel.getTextBounds().width) / 2;
            levelLabel.y = icon.y + 5;
            subGroup.addActor(levelLabel);
        }
        armorIcons.add(icon);
        table.add(subGroup);
    }

    public Map<Integer, SuperImage> getEquipImages() {
        return equipImages;
    }

    public List<SuperImage> getArmorIcons() {
        return armorIcons;
    }

    /**
     * Does nothing when no piece is selected, so an earlier strip stays on screen unless a caller
     * removes it, as the take-off reply does.
     */
    public void initBottomMsg() {
        if (choosedArmor != null) {

            if (group != null) {
                group.remove();
                group = null;
            }

            group = new Group();
            group.width = 290;
            group.height = 100;
            group.x = 0;
            group.y = 0;

            armorIcon = new SuperImage(new TextureRegion(JackTextureFactory.getTexture(
                    "msgdata/data/equipmenticon/icons/" + choosedArmor.getImage() + ".png")));
            // Shrinks the 72-unit icon to 64. Later positions multiply width and height by 64/72
            // because those fields stay unscaled.
            armorIcon.scaleX = 64f / 72;
            armorIcon.scaleY = 64f / 72;
            armorIcon.x = group.x + 20;
            armorIcon.y = group.y + 13;
            group.addActor(armorIcon);

            LabelStyle labelStyle = new LabelStyle(Assets.font, Color.GREEN);
            Label armorName = new Label(choosedArmor.getName(), labelStyle);
            armorName.setScale(0.6f, 0.6f);
            armorName.x = armorIcon.x + 5;
            armorName.y = armorIcon.y + armorIcon.height * 64 / 72 - armorName.getTextBounds().height - 5;
            group.addActor(armorName);
            // The name turns red when the piece's required user level is above the hero's level.
            // The prefix label below applies the same rule.
            if (choosedArmor.getUser_level() > choosedHero.getLevel()) {
                armorName.setColor(Color.RED);
            }

            Label levelLabel = new Label(choosedArmor.getArmorPreName(), new LabelStyle(Assets.font, Color.GREEN));
            levelLabel.setScale(0.6f, 0.6f);
            levelLabel.x = armorIcon.x + armorIcon.width * 64 / 72 - levelLabel.getTextBounds().width - 5;
            levelLabel.y = armorIcon.y + 5;
            group.addActor(levelLabel);

            if (choosedArmor.getUser_level() > choosedHero.getLevel()) {
                levelLabel.setColor(Color.RED);
            }

            TextureRegion region = atlas.findRegion("armorbg");
            // Four background bars at y offsets 65, 45, 25 and 5, one behind each attribute line.
            for (int i = 0; i < 4; i++) {
                Image armorbg = new Image(region);
                armorbg.x = group.x + 90;
                armorbg.y = group.y + 65 - i * 20;
                group.addActor(armorbg);
            }
            LabelStyle labelStyle1 = new LabelStyle(Assets.font, Color.WHITE);
            // Runs only when the piece has attributes. Rows 0 to 2 show attribute i or a
            // placeholder once the list runs out, and row 3 shows the devour placeholder. For
            // example, one attribute gives the attribute in row 0 and placeholders in rows 1 and
            // 2.
            for (int i = 0; i < 4; i++) {
                // 卓越属性

                if (choosedArmor.getDeifyAttributes() != null && choosedArmor.getDeifyAttributes().size() != 0) {
                    if (i < 3) {
                        if (i < choosedArmor.getDeifyAttributes().size()) {
                            DeifyAttribute deifyAttribute = choosedArmor.getDeifyAttributes().get(i);

                            Label deifyone = new Label(deifyAttribute.getName() + ":"
                                    + deifyAttribute.getDescription(), labelStyle1);
                            deifyone.setScale(0.6f, 0.6f);
                            deifyone.x = group.x + 91;
                            deifyone.y = group.y + 66 - i * 20;
                            group.addActor(deifyone);

                        } else {
                            Label deifyone = new Label("未卓越化", labelStyle1);
                            deifyone.setScale(0.6f, 0.6f);
                            deifyone.x = group.x + 91;
                            deifyone.y = group.y + 66 - i * 20;
                            group.addActor(deifyone);
                        }
                    } else {
                        devourLabel = new Label("未吞噬", labelStyle1);
                        devourLabel.setScale(0.6f, 0.6f);
                        devourLabel.x = group.x + 91;
                        devourLabel.y = group.y + 6;
                        group.addActor(devourLabel);
                    }

                }
            }

            // With no attributes, four placeholder labels are built in the same row positions and
            // kept in fields.
            if (choosedArmor.getDeifyAttributes() == null || choosedArmor.getDeifyAttributes().size() == 0) {
                deifyOneLabel = new Label("未卓越化", labelStyle1);
                deifyTwoLabel = new Label("未卓越化", labelStyle1);
                deifyThreeLabel = new Label("未卓越化", labelStyle1);
                devourLabel = new Label("未吞噬", labelStyle1);
                deifyOneLabel.x = group.x + 91;
                deifyOneLabel.y = group.y + 66;
                deifyTwoLabel.x = group.x + 91;
                deifyTwoLabel.y = group.y + 46;
                deifyThreeLabel.x = group.x + 91;
                deifyThreeLabel.y = group.y + 26;
                devourLabel.x = group.x + 91;
                devourLabel.y = group.y + 6;
                deifyOneLabel.setScale(0.6f, 0.6f);
                deifyTwoLabel.setScale(0.6f, 0.6f);
                deifyThreeLabel.setScale(0.6f, 0.6f);
                devourLabel.setScale(0.6f, 0.6f);
                group.addActor(deifyOneLabel);
                group.addActor(deifyTwoLabel);
                group.addActor(deifyThreeLabel);
                group.addActor(devourLabel);
            }
            addActor(group);
        }
    }

    /**
     * Dispatches on the reply type. The info reply redraws the strip, while the equip and take-off
     * replies update the shared list and rebuild.
     */
    public void updateUI(Armor armor, RequestType type) {
        if (type == RequestType.kRequestTypeGetArmorInfo) {// 卓越属性那些
            initBottomMsg();
        } else if (type == RequestType.kRequestTypeEquipEquipment) { //请求装备接口
            // Clears the spinner and re-enables touch before any branch below can rebuild the
            // view.
            if (jackCircle != null) {
                jackCircle.remove();
                jackCircle = null;
                touchable = true;
            }

            // The piece was equipped in place of a different one, so the old piece's hero link is
            // cleared in the local list before the rebuild.
            if (armor != null && toRemovedArmor != null && armor.getSid() != toRemovedArmor.getSid()) { //替换武将身上的装备
                for (int i = 0; i < armors.size(); i++) {
                    if (armors.get(i).getSid() == toRemovedArmor.getSid()) {
                        armors.get(i).setHero(null);
                        break;
                    }
                }

                toRemovedArmor = null;
                choosedArmor = null;

                initGroup();

            } else if (armor != null && toRemovedArmor != null && armor.getSid() == toRemovedArmor.getSid()) { //装备已在武将身上
                JackHint jackHint = JackHint.getInstance("該裝備已在當前武將身上");
                jackHint.show(3, this.getStage());
                choosedArmor = null;
            } else if (armor != null && toRemovedArmor == null) { //给武将上装备
                choosedArmor = null;
                initGroup();
            }

        } else if (type == RequestType.kRequestTypeTakeOffArmor) {
            choosedArmor = null;
            for (int i = 0; i < armors.size(); i++) {
                // armor must be non-null for this reply because it is dereferenced here. Only the
                // first entry with a matching sid is unlinked.
                if (armors.get(i).getSid() == armor.getSid()) {
                    armors.get(i).setHero(null);
                    break;
                }
            }

            initGroup();

            // initGroup keeps the old strip when no piece is selected, so it is removed here
            // explicitly.
            if (group != null) {
                group.remove();
                group = null;
            }
        }
    }

    public AssetManager getManager() {
        return manager;
    }

    public void setManager(AssetManager manager) {
        this.manager = manager;
    }

    /**
     * Does the same spinner cleanup as the equip reply, restoring touch input for callers outside
     * updateUI.
     */
    public void removeCircle() {
        if (jackCircle != null) {
            jackCircle.remove();
            jackCircle = null;
            touchable = true;
        }
    }

}

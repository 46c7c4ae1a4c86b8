/*
 * Builds the compose panel for one fragment cell: it lists each material that the cell's good
 * needs, checks it against the current user's coin, medal, goods and bag armor, and adds a compose
 * button. The constructor loads the atlas and the user's inventory, then calls initGroup, which
 * lays out the materials and clears canCompose and records a ComposeType on any shortage.
 * initButton runs afterwards, so the button's look and its click handler read the final
 * canCompose. A click either sends the compose request or shows a hint for the recorded shortage.
 */
package com.syritix.dianjiang.ui.compose;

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
import com.syritix.dianjiang.entity.BoxGood;
import com.syritix.dianjiang.entity.Career;
import com.syritix.dianjiang.entity.CfgHero;
import com.syritix.dianjiang.entity.Good;
import com.syritix.dianjiang.entity.GoodCfg;
import com.syritix.dianjiang.entity.SkillCfg;
import com.syritix.dianjiang.net.RequestManagerHttpUtil;
import com.syritix.dianjiang.net.SQLiteDataBaseHelper;
import com.syritix.dianjiang.screenmanager.GameDirector;
import com.syritix.dianjiang.util.JackHint;
import com.syritix.dianjiang.util.SuperImage;
import com.syritix.dianjiang.util.Wrap;

import java.util.List;
import java.util.Map;

public class ComposeNeedGoodsGroup extends Group {
    private AssetManager manager;
    private Map<Integer, Good> goods;
    /**
     * Armors in the user's bag, searched linearly when an ARMOR requirement is checked.
     */
    private List<Armor> armors;
    private TextureAtlas atlas;
    private SuperImage composeButton;
    /**
     * Starts true and only ever goes to false: any one unmet requirement blocks the compose.
     */
    private boolean canCompose = true;
    /**
     * Holds the shortage kind of the last unmet requirement in list order, because each later
     * failure overwrites it; null while everything is met.
     */
    private ComposeType type; 
    private FragmentGoodCell cell;
    public ComposeNeedGoodsGroup(AssetManager manager, FragmentGoodCell cell) {
        super();
        this.manager = manager;
        this.cell = cell;
        width = 370;
        height = 370;
        // The atlas must already be loaded in the manager, since get is called without a load; the
        // button regions come from it.
        atlas = manager.get("msgdata/data/compose/compose.txt",TextureAtlas.class);
        goods = DataSource.getInstance().getCurrentUser().getGoods();
        armors = DataSource.getInstance().getCurrentUser().getArmorsInBag();
        // Order matters: initButton reads canCompose, which only initGroup sets.
        initGroup();
        initButton();
    }
    
    private void initGroup () {
        Color yellowColor = new Color(0.21176471f,0.09411765f,0,1);
        Label tip = new Label("所需素材", new Label.LabelStyle(Assets.liFont, yellowColor));
        tip.x = 23;
        tip.y = 340;
        tip.setScale(0.9f,0.9f);
        addActor(tip);
        
        // Each requirement takes a grid slot by its index i, even when its branch builds no icon.
        List<BoxGood> needGoods = cell.getGood().getStuffBoxGoods();
        for (int i = 0; i < needGoods.size();++i) {
            BoxGood g = needGoods.get(i);
            SuperImage icon = null;
            Label name = null;
            Label level = null;
            // Every branch writes the count text into this label, and colors it red when the
            // requirement is not met.
            Label num = new Label("", new Label.LabelStyle(Assets.font, yellowColor));
            num.setScale(0.8f,0.8f);
            switch (g.getType()) {
                // USER entries are currency costs compared against the user's totals. Only gid 2
                // and 4 get an icon and a check; any other gid leaves icon null, so nothing is
                // drawn and canCompose is untouched.
                case USER:
                    num.setText(g.getCount() + "");
                    if ( g.getGid() == 2 ) {//2银两
                        // finishLoading blocks until the texture is loaded, so the following get
                        // finds it; get on an asset that is not loaded throws in libGDX.
                        manager.load("msgdata/data/goods/10000.png",Texture.class);
                        manager.finishLoading();
                        icon = new SuperImage(new TextureRegion(manager.get("msgdata/data/goods/10000.png",Texture.class)));
                        if ( DataSource.getInstance().getCurrentUser().getCoin() < g.getCount() ) {
                            num.setColor(Color.RED);
                            canCompose = false;
                            type = ComposeType.COIN;
                        }
                    } else if ( g.getGid() == 4 ) {//4武勋
                        manager.load("msgdata/data/goods/9995.png",Texture.class);
                        manager.finishLoading();
                        icon = new SuperImage(new TextureRegion(manager.get("msgdata/data/goods/9995.png",Texture.class)));
                        if ( DataSource.getInstance().getCurrentUser().getMedal() < g.getCount() ) {
                            num.setColor(Color.RED);
                            canCompose = false;
                            type = ComposeType.MEDAL;
                        }
                    }
                    break;
                case ARMOR:
                    // A copy is taken so that the color and level set below change only this
                    // display object.
                    Armor armor = SQLiteDataBaseHelper.getInstance().getArmorWithArmorID(g.getGid()).copyArmor();
                    // Maps the stored color index to the enum constant with the same ordinal; if
                    // no ordinal matches, the copy keeps its original color.
                    for (final DataConstant.EquipmentColor color : DataConstant.EquipmentColor.values()) {
                        if (color.ordinal() == (g.getColor())) {
                            armor.setArmorColor(color);
                            break;
                        }
                    }
                    armor.setLevel(g.getExtra());
                    manager.load("msgdata/data/equipmenticon/icons/"+armor.iconFrameName()+".png",Texture.class);
                    manager.finishLoading();
                    icon = new SuperImage(new TextureRegion(manager.get("msgdata/data/equipmenticon/icons/"+armor.iconFrameName()+".png",Texture.class)));
                    icon.setDownColor(Color.GRAY);
                    icon.setClickListener(new SuperImage.SuperListener() {
                        @Override
                        public void go(SuperImage superImage) {
                            JackHint.getInstance(armor.getName() + ":" + armor.getDescription()).show(3, getStage());
                        }
                    });
                    boolean flag = false;
                    for (Armor armor1:armors) {
                        // Compares with > required - 1, so a bag armor qualifies when its color
                        // ordinal and level are each at least the required ones. Example: required
                        // color 2 and level 5; a bag armor of the same id with color 3 and level 5
                        // passes, because 3 > 1 and 5 > 4.
                        if (armor1.getArmorid() == armor.getArmorid() && armor1.getArmorColor().ordinal() > armor.getArmorColor().ordinal() - 1 && armor1.getLevel() > armor.getLevel() - 1) {
                            flag = true;
                            break;
                        }
                    }
                    // One matching piece is enough, so the text is only ever 1/1 or 0/1.
                    if (flag) {
                        num.setText("1/1");
                    } else {
                        num.setText("0/1");
                        num.setColor(Color.RED);
                        canCompose = false;
                        type = ComposeType.NONE;
                    }
                    name = new Label(armor.getName(), new Label.LabelStyle(Assets.font, Color.WHITE));
                    name.setScale(0.7f,0.7f);
                    level = new Label(armor.getArmorPreName(), new Label.LabelStyle(Assets.font, Color.WHITE));
                    level.setScale(0.7f,0.7f);
                    // Below the material grid, the ARMOR branch adds a section at fixed
                    // coordinates listing the heroes tied to the composed good's ID.
                    Label otherTip = new Label("武將限定", new Label.LabelStyle(Assets.liFont, yellowColor));
                    otherTip.setScale(0.9f,0.9f);
                    otherTip.x = tip.x;
                    otherTip.y = 136;
                    addActor(otherTip);
                    List<CfgHero> hs = SQLiteDataBaseHelper.getInstance().getArmorHerosWithID(cell.getGood().getGoodID());
                    for (int j = 0; j < hs.size();++ j) {
                        Career c = hs.get(j).getHeroInfo().getCareer().copyCareer();
                        // A negative npcID marks the player's own hero. Its career icon takes the
                        // equipment career of the armor being composed, matched by ordinal, and
                        // its name label is replaced with a fixed title.
                        if (hs.get(j).getHeroInfo().getNpcID() < 0) {
                            for (final DataConstant.CareerType type : DataConstant.CareerType.values()) {
                                if (type.ordinal() == cell.getGood().getArmor().getEquipmentCareer().ordinal()) {
                                    c.setCareerType(type);
                                    break;
                                }
                            }
                        }
                        Image ii = c.getCareerType().getCareerIcon();
                        // Two-column list: x alternates between 42 and 180, and y drops 30 every
                        // two heroes. Example: j = 3 gives x = 180 and y = 80.
                        ii.x = 42 + 138 * (j % 2);
                        ii.y = 110 - 30 * (j / 2);
                        addActor(ii);
                        
                        Label ll = new Label(hs.get(j).getHeroInfo().getName(), new Label.LabelStyle(Assets.font, yellowColor));
                        ll.setScale(0.8f,0.8f);
                        if (hs.get(j).getHeroInfo().getNpcID() < 0) {
                            ll.setText("主公");
                        }
                        ll.x = ii.x + ii.width + 5;
                        ll.y = ii.y + 5;
                        addActor(ll);
                    }
                    
                    Label sTip = new Label("至 寶 技", new Label.LabelStyle(Assets.liFont, yellowColor));
                    sTip.setScale(0.9f,0.9f);
                    sTip.x = tip.x;
                    sTip.y = 57;
                    addActor(sTip);
                    
                    // Looks up the composed good's armor and shows the skill named by its skill
                    // ID. The text is wrapped by Wrap.wrap with 13 as its argument and drawn in
                    // green.
                    SkillCfg c = SQLiteDataBaseHelper.getInstance().getCfgSkillNodeCfgWithSkillID(SQLiteDataBaseHelper.getInstance().getArmorWithArmorID(cell.getGood().getGoodID()).getSkillID());
                    Label descriptionLabel = new Label(Wrap.wrap(c.getName() + ":" + c.getDescription(),13), new Label.LabelStyle(Assets.font, new Color(0.21568628f,0.5882353f,0.12549020f,1)));
                    descriptionLabel.setScale(0.8f,0.8f);
                    descriptionLabel.x = 42;
                    descriptionLabel.y = 20;
                    addActor(descriptionLabel);
                    break;//装备
                case GOOD:
                    // GOOD entries are checked against the user's goods map, which is keyed by the
                    // good ID.
                    final GoodCfg goodCfg = SQLiteDataBaseHelper.getInstance().getCfgGoodWithGoodID(g.getGid());
                    manager.load("msgdata/data/goods/"+goodCfg.getGoodIconFrameName()+".png",Texture.class);
                    manager.finishLoading();
                    icon = new SuperImage(new TextureRegion(manager.get("msgdata/data/goods/"+goodCfg.getGoodIconFrameName()+".png",Texture.class)));
                    icon.setDownColor(Color.GRAY);
                    icon.setClickListener(new SuperImage.SuperListener() {
                        @Override
                        public void go(SuperImage superImage) {
                            JackHint.getInstance(goodCfg.getName() + ":" + goodCfg.getDescription()).show(3, getStage());
                        }
                    });

                    Good good = goods.get(g.getGid());
                    // A missing map entry counts as owning zero. Either way the label reads
                    // owned/needed, for example 3/5, which is red because 3 < 5.
                    if (good != null) {
                        num.setText(good.getCount() + "/" + g.getCount());
                        if (good.getCount() < g.getCount()) {
                            num.setColor(Color.RED);
                            canCompose = false;
                            type = ComposeType.NONE;
                        }
                    } else {
                        num.setText(0 + "/" + g.getCount());
                        num.setColor(Color.RED);
                        canCompose = false;
                        type = ComposeType.NONE;
                    }
                    name = new Label(goodCfg.getName(), new Label.LabelStyle(Assets.font, Color.WHITE));
                    name.setScale(0.7f,0.7f);
                    break;
            }
            // Entries without an icon are skipped entirely, which leaves their grid slot empty.
            if (icon != null) {
                // Three-column grid with 110 px columns and 90 px rows. Example: i = 4 falls in
                // column 1 and row 1, so x = 150 and y = 177.
                icon.x = 110 * (i%3) + 40;
                icon.y = 267 - 90 * (i/3);
                // The count is centered horizontally under the icon, 2 px below its bottom edge.
                num.x = icon.x + (icon.width - num.getTextBounds().width)/2;
                num.y = icon.y - num.getTextBounds().height - 2;
                addActor(icon);
                addActor(num);
                if (name != null) {
                    name.x = icon.x + 5;
                    // The name sits inside the icon's top-left corner, and the level text sits in
                    // its bottom-right corner.
                    name.y = icon.y + icon.height - name.getTextBounds().height - 10;
                    addActor(name);
                }
                if (level != null) {
                    level.x = icon.x + icon.width - level.getTextBounds().width - 2;
                    level.y = icon.y + 5;
                    addActor(level);
                } 
            }
        }
    }
    /**
     * Builds the button and its centered caption, then applies the enabled or disabled look and
     * the click handler; both depend on canCompose already being final.
     */
    private void initButton () {
        composeButton = new SuperImage(atlas.findRegion("btn_out_up"),atlas.findRegion("btn_out_down"));
        composeButton.x = 257;
        composeButton.y = 20;
        addActor(composeButton);
        
        Label l = new Label("合  成", new Label.LabelStyle(Assets.liFont, Color.WHITE));
        l.setScale(0.9f,0.9f);
        l.x = composeButton.x + (composeButton.width - l.getTextBounds().width)/2;
        l.y = composeButton.y + (composeButton.height - l.getTextBounds().height)/2 - 2;
        addActor(l);
        
        checkEnableOfButton();
        doClickListener();
    }
    
    /**
     * When disabled, the button shows the grey region and its down region is cleared.
     */
    private void checkEnableOfButton () {
        if (canCompose) {
            composeButton.setRegion(atlas.findRegion("btn_out_up"));
            composeButton.setUpRegion(atlas.findRegion("btn_out_up"));
            composeButton.setDownRegion(atlas.findRegion("btn_out_down"));
        } else {
            composeButton.setRegion(atlas.findRegion("btn_out_grey"));
            composeButton.setUpRegion(atlas.findRegion("btn_out_grey"));
            composeButton.setDownRegion(null);
        }
    }
    
    private void doClickListener() {
        composeButton.setClickListener(new SuperImage.SuperListener() {
            @Override
            public void go(SuperImage superImage) {
                if (canCompose) {
                    ((ComposeScreen)GameDirector.getShareDirector().getRunningScreen()).setJackCircle();
                    RequestManagerHttpUtil.getInstance().composeGood(cell.getGood());
                } else {
                    JackHint.getInstance(checkWhetherCanCompose()).show(3, getStage());
                }
            }
        });
    }
    
    /**
     * Maps the recorded shortage to a hint: NONE means materials, MEDAL means medal, and COIN
     * falls through to the last branch. It returns an empty string when composing is allowed, but
     * the click handler only calls it when composing is blocked.
     */
    private String checkWhetherCanCompose () {
        return canCompose?"":type == ComposeType.NONE?"材料不足":type == ComposeType.MEDAL?"武勛不足":"銀兩不足";
    }
    
    /**
     * NONE is used for material shortages (goods or armor), not for the case of no shortage at
     * all.
     */
    public enum ComposeType {
        NONE, MEDAL, COIN
    }
}

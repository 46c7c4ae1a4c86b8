/*
 * Describes one composable item: a compose ID, the ID of the item it produces, and a combine type
 * that decides whether that ID is resolved as an armor or as a goods config. The armor and the
 * goods config are each loaded lazily from the SQLite helper singleton on first access and cached
 * in fields. The icon, name and color methods each branch on combineType to read from the matching
 * object. The material list is queried fresh by compose ID on every call. A combine type other
 * than ARMOR or GOOD yields no icon, an empty name and no color.
 */
package com.syritix.dianjiang.entity;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.syritix.dianjiang.app.DataConstant.CombineType;
import com.syritix.dianjiang.app.DataConstant.FragmentGoodType;
import com.syritix.dianjiang.net.SQLiteDataBaseHelper;

import java.util.List;

/**
 * 碎片物品
 *
 */
public class FragmentGood {
    // 合成ID
    private int composeID;

    // 物品ID
    private int goodID;
    /**
     * Cached goods config, filled by getGoodCfg on first use or injected through setGoodCfg.
     */
    private GoodCfg goodCfg;

    // 装备
    private Armor armor;

    // 物品类型
    private FragmentGoodType type;
    // 合成类型
    private CombineType combineType;

    public int getComposeID() {
        return composeID;
    }

    public void setComposeID(int composeID) {
        this.composeID = composeID;
    }

    public int getGoodID() {
        return goodID;
    }

    public void setGoodID(int goodID) {
        this.goodID = goodID;
    }

    public GoodCfg getGoodCfg() {
        if (null == this.goodCfg) {
            // Only assigned while still null, so a null lookup result means the database is
            // queried again on the next call. A later setGoodID does not reset a value already
            // cached.
            this.goodCfg = SQLiteDataBaseHelper.getInstance().getCfgGoodWithGoodID(this.goodID);
        }

        return this.goodCfg;
    }

    public void setGoodCfg(GoodCfg goodCfg) {
        this.goodCfg = goodCfg;
    }

    public Armor getArmor() {
        if (null == this.armor) {
            // The same goodID field is used as the armor ID, so ARMOR entries must store the
            // armor's ID in goodID.
            this.armor = SQLiteDataBaseHelper.getInstance().getArmorWithArmorID(this.goodID);
        }

        return this.armor;
    }

    public void setArmor(Armor armor) {
        this.armor = armor;
    }

    public FragmentGoodType getType() {
        return this.type;
    }

    public void setType(FragmentGoodType type) {
        this.type = type;
    }

    public CombineType getCombineType() {
        return combineType;
    }

    public void setCombineType(CombineType combineType) {
        this.combineType = combineType;
    }

    /**
     * 根据合成类型获取装备/物品图标
     */
    public Image getIconImage(AssetManager imageAssetManager) {
        // Stays null when combineType is neither ARMOR nor GOOD, including null, so callers must
        // handle a null image.
        Image image = null;

        if (this.combineType == CombineType.ARMOR) {
            // The path is built here and again for get below, and both strings must match exactly
            // or get will not find the loaded texture.
            imageAssetManager.load("msgdata/data/equipmenticon/icons/"
                            + this.getArmor().iconFrameName() + ".png",
                    Texture.class);
            // finishLoading blocks until every queued asset is loaded, so the get call that
            // follows can return the texture synchronously; without it get would fail for a
            // texture not yet loaded.
            imageAssetManager.finishLoading();
            image = new Image(
                    imageAssetManager.get("msgdata/data/equipmenticon/icons/"
                                    + this.getArmor().iconFrameName() + ".png",
                            Texture.class));
        } else if (this.combineType == CombineType.GOOD) {
            imageAssetManager.load("msgdata/data/goods/"
                            + this.getGoodCfg().getGoodIconFrameName() + ".png",
                    Texture.class);
            imageAssetManager.finishLoading();
            image = new Image(imageAssetManager.get("msgdata/data/goods/"
                            + this.getGoodCfg().getGoodIconFrameName() + ".png",
                    Texture.class));
        }

        return image;
    }

    /**
     * 根据合成类型获取装备/物品名字
     */
    public String getName() {
        // An empty string, not null, is returned for any other combine type.
        String name = "";
        if (this.combineType == CombineType.ARMOR) {
            name = this.getArmor().getName();
        } else if (this.combineType == CombineType.GOOD) {
            name = this.getGoodCfg().getName();
        }

        return name;
    }

    /**
     * 根据合成类型获取装备/物品颜色
     */
    public Color getColor() {
        Color color = null;

        // A color value not listed in the switch falls to default and renders white.
        if (this.combineType == CombineType.ARMOR) {
            switch (this.getArmor().getColor()) {
                case WHITE:
                    color = new Color(1, 1, 1, 1);
                    break;
                case GREEN:
                    // Color channels are floats in 0..1, so byte values are divided by 255; for
                    // example 134f / 255f is about 0.525.
                    color = new Color(0, 134f / 255f, 0, 1);
                    break;
                case BLUE:
                    color = new Color(8f / 255f, 77f / 255f, 231f / 255f, 1);
                    break;
                case PURPLE:
                    color = new Color(160f / 255f, 32f / 255f, 240f / 255f, 1);
                    break;
                case RED:
                    color = new Color(1, 0, 0, 1);
                    break;
                default:
                    color = new Color(1, 1, 1, 1);
                    break;
            }
        } else if (this.combineType == CombineType.GOOD) {
            // GOOD entries always get this one fixed color, whatever the goods config's own
            // colorType is.
            color = new Color(54f / 255f, 24f / 255f, 0, 1);
        }

        return color;
    }

    /**
     * 获取合成本物品需要的所有材料物品
     */
    public List<BoxGood> getStuffBoxGoods() {
        // Not cached: each call runs a new database query keyed by composeID, so callers that loop
        // over it pay for the lookup every time.
        List<BoxGood> goods = SQLiteDataBaseHelper.getInstance()
                .getFragmentNeedGoods(this.composeID);
        return goods;
    }
}

/*
 * Carries the static definition of one goods type: trade flags, prices, level requirements, color
 * grade and image index, all filled through setters. Two values are derived here. One is the icon
 * frame name that FragmentGood.getIconImage uses to build its image path. The other is a quality
 * frame image chosen by colorType. The BoxGood list for this goodID is loaded lazily from the
 * SQLite helper and then cached in goodsInBox.
 */
package com.syritix.dianjiang.entity;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.syritix.dianjiang.app.DataConstant.GoodColorType;
import com.syritix.dianjiang.app.DataConstant.GoodType;
import com.syritix.dianjiang.net.SQLiteDataBaseHelper;
import com.syritix.dianjiang.util.JackTextureFactory;
import com.syritix.dianjiang.util.SuperImage;

import java.io.Serializable;
import java.util.List;

/**
 * 物品
 *
 */
public class GoodCfg implements Serializable {
    /**
     * Kept fixed so that serialized instances stay readable across compatible field changes.
     */
    private static final long serialVersionUID = 1L;
    private int goodID;
    private boolean usable;
    private boolean sellable;
    private String name;
    private String description;
    private int shop;
    private GoodColorType colorType;
    private GoodType type;
    private int heroLevel;
    private int armor_level;
    private int price;
    private int giftPrice;
    private int sellPrice;
    /**
     * Image index, used as the icon frame name only when it is positive; see getGoodIconFrameName.
     */
    private int image;
    private int ext;
    private String source;


    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    private int medal;        //勋章点数
    private boolean exchangeable;
    /**
     * Null until getGoodsInBox runs or setGoodsInBox is called, and not transient, so it is part
     * of the serialized state.
     */
    private List<BoxGood> goodsInBox;

    public int getExt() {
        return ext;
    }

    public void setExt(int ext) {
        this.ext = ext;
    }

    public int getGoodID() {
        return goodID;
    }

    public boolean isUsable() {
        return usable;
    }

    public void setUsable(boolean usable) {
        this.usable = usable;
    }

    public boolean isSellable() {
        return sellable;
    }

    public void setSellable(boolean sellable) {
        this.sellable = sellable;
    }

    public void setGoodID(int goodID) {
        this.goodID = goodID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public int getArmor_level() {
        return armor_level;
    }

    public void setArmor_level(int amor_level) {
        this.armor_level = amor_level;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public GoodColorType getColorType() {
        return colorType;
    }

    public void setColorType(GoodColorType colorType) {
        this.colorType = colorType;
    }

    public int getShop() {
        return shop;
    }

    public void setShop(int shop) {
        this.shop = shop;
    }

    public GoodType getType() {
        return type;
    }

    public void setType(GoodType type) {
        this.type = type;
    }

    public int getImage() {
        return image;
    }

    public void setImage(int image) {
        this.image = image;
    }

    public int getMedal() {
        return medal;
    }

    public void setMedal(int medal) {
        this.medal = medal;
    }

    public boolean isExchangeable() {
        return exchangeable;
    }

    public void setExchangeable(boolean exchangeable) {
        this.exchangeable = exchangeable;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getGiftPrice() {
        return giftPrice;
    }

    public void setGiftPrice(int giftPrice) {
        this.giftPrice = giftPrice;
    }

    public int getSellPrice() {
        return sellPrice;
    }

    public void setSellPrice(int sellPrice) {
        this.sellPrice = sellPrice;
    }

    public int getHeroLevel() {
        return heroLevel;
    }

    public void setHeroLevel(int heroLevel) {
        this.heroLevel = heroLevel;
    }

    public List<BoxGood> getGoodsInBox() {
        if (null != goodsInBox) {
            return goodsInBox;
        } else {
            // A null result is not cached, so the query repeats on each call until it returns a
            // list.
            goodsInBox = SQLiteDataBaseHelper.getInstance().getBoxGoodsWithGoodID(this.goodID);
        }
        return goodsInBox;
    }

    public void setGoodsInBox(List<BoxGood> goodsInBox) {
        this.goodsInBox = goodsInBox;
    }

    public String getGoodIconFrameName() {
        // The first rule that holds wins: a positive image index, else a positive goodID, else the
        // negated goodID. For example, image 0 with goodID -37 gives "37", and image 0 with goodID
        // 0 gives "0".
        return image > 0 ? image + "" : goodID > 0 ? goodID + "" : (goodID * -1) + "";
    }

    public SuperImage getGoodColorImage() {
        SuperImage goodColorImage = null;
        // Switching on a null enum throws NullPointerException, so colorType must be set before
        // this is called.
        switch (colorType) {
            case WHITE:
                // Each grade loads its own frame file, numbered 1 to 6 in switch order, and crops
                // an 82 by 82 region starting at texture coordinate (0, 0).
                goodColorImage = new SuperImage(new TextureRegion(JackTextureFactory.getTexture("msgdata/data/goods/color/1.png"), 0, 0, 82, 82));
                break;
            case GREEN:
                goodColorImage = new SuperImage(new TextureRegion(JackTextureFactory.getTexture("msgdata/data/goods/color/2.png"), 0, 0, 82, 82));
                break;
            case BLUE:
                goodColorImage = new SuperImage(new TextureRegion(JackTextureFactory.getTexture("msgdata/data/goods/color/3.png"), 0, 0, 82, 82));
                break;
            case PURPLE:
                goodColorImage = new SuperImage(new TextureRegion(JackTextureFactory.getTexture("msgdata/data/goods/color/4.png"), 0, 0, 82, 82));
                break;
            case ORGANGE:
                goodColorImage = new SuperImage(new TextureRegion(JackTextureFactory.getTexture("msgdata/data/goods/color/5.png"), 0, 0, 82, 82));
                break;
            case RED:
                goodColorImage = new SuperImage(new TextureRegion(JackTextureFactory.getTexture("msgdata/data/goods/color/6.png"), 0, 0, 82, 82));
                break;
            // Any other grade leaves the result null.
            default:
                break;
        }
        return goodColorImage;
    }
}

/*
 * Config record for an extended good offered in the VIP store, carrying its display text, price,
 * time value, store type, market flag, part type, two gift good IDs and a reward buff ID. Its two
 * string helpers turn the store type and the numeric image ID into an icon file name and a
 * resource path, so both results change when either type or image changes.
 */
package com.syritix.dianjiang.entity;

import com.syritix.dianjiang.app.DataConstant.PartType;
import com.syritix.dianjiang.app.DataConstant.VIPStoreGoodType;

public class ExtendGoodCfg {
    /** 扩展物品id */
    private int extendGoodID;
    /** 名称 */
    private String name;
    /** 描述 */
    private String description;
	/** 介绍 */
    private String intro;
    /** 价格 */
    private int price;
    /** 图片ID */
    private int image;
    /** 时间 */
    private long time;
    /** 类型   VIPStoreGoodType */
    private VIPStoreGoodType type;
    /** 是否在市场出售 */
	private boolean market;
    /** 部件类型 {@link PartType}*/
	private PartType partType;
    /** 赠送物品A id */
    private int giftGoodAID;
    /** 赠送物品B id */
    private int giftGoodBID;
    /** 奖励buff ID */
    private int bufferID;
	public int getExtendGoodID() {
		return extendGoodID;
	}
	public void setExtendGoodID(int extendGoodID) {
		this.extendGoodID = extendGoodID;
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
	public void setDescription(String description) {
		this.description = description;
	}
	public String getIntro() {
		return intro;
	}
	public void setIntro(String intro) {
		this.intro = intro;
	}
	public int getPrice() {
		return price;
	}
	public void setPrice(int price) {
		this.price = price;
	}
	public int getImage() {
		return image;
	}
	public void setImage(int image) {
		this.image = image;
	}
	public long getTime() {
		return time;
	}
	public void setTime(long time) {
		this.time = time;
	}
	public VIPStoreGoodType getType() {
		return type;
	}
	public void setType(VIPStoreGoodType type) {
		this.type = type;
	}
	public boolean isMarket() {
		return market;
	}
	public void setMarket(boolean market) {
		this.market = market;
	}
	public PartType getPartType() {
		return partType;
	}
	public void setPartType(PartType partType) {
		this.partType = partType;
	}
	public int getGiftGoodAID() {
		return giftGoodAID;
	}
	public void setGiftGoodAID(int giftGoodAID) {
		this.giftGoodAID = giftGoodAID;
	}
	public int getGiftGoodBID() {
		return giftGoodBID;
	}
	public void setGiftGoodBID(int giftGoodBID) {
		this.giftGoodBID = giftGoodBID;
	}
	/**
	 * The same bufferID keys ExtendGoodBufferRewardCfg, and it is the value ExtendGoodBufferReward
	 * passes to the helper when it loads its good.
	 */
	public int getBufferID() {
		return bufferID;
	}
	public void setBufferID(int bufferID) {
		this.bufferID = bufferID;
	}
	/**
	 * Picks the prefix from the type: WAIGUAN gives fashion_, PET gives pet_ and LIBAO gives
	 * libao_, while any other type, null included, falls through to treasure_; for example PET
	 * with image 12 yields pet_12.png.
	 */
	public String getImageName(){
		return type == VIPStoreGoodType.WAIGUAN ? "fashion_" + image + ".png" : type == VIPStoreGoodType.PET ? "pet_" + image + ".png" : type == VIPStoreGoodType.LIBAO ? "libao_" + image + ".png" : "treasure_" + image + ".png";
	}
	/**
	 * Uses the same branching as getImageName but builds a folder path, so WAIGUAN with image 3
	 * gives fashion/icon/3.png, LIBAO gives giftpackage/3.png, and every other type, null
	 * included, lands under treasure/.
	 */
	public String getPath(){
		return type == VIPStoreGoodType.WAIGUAN ? "fashion/icon/" + image + ".png" : type == VIPStoreGoodType.PET ? "pet/icon/" + image + ".png" : type == VIPStoreGoodType.LIBAO ? "giftpackage/" + image + ".png" : "treasure/" + image + ".png";
	}
}

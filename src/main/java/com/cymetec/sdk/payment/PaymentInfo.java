/*
 * Serializable value object that carries one payment request's details: item name, description and
 * code, amount, currency, order id, game, member, MAC and IMEI, plus a stage flag. The four
 * constructors all delegate to the eleven-argument one, which assigns every field except shop id
 * and transaction key. Those two stay null until their setters are called, and order id can also
 * be set later.
 */
package com.cymetec.sdk.payment;

import java.io.Serializable;

public class PaymentInfo implements Serializable{
	/**
	 * Fixed so that serialized instances stay readable after the class is recompiled.
	 */
	private static final long serialVersionUID = 7786636486990559078L;
	private String mPayDesc, mPayName,  mCurrency = "TWD", mOrderID, mMember = "0", mShopId, mTransactionKey, mItemCode, mGame,mMac,mIMEI;
	private float mMoney;
	private boolean mIsStage;

	
	/**
	 * Leaves order id null and sets member to "0".
	 */
	public PaymentInfo (String name, String desc, String itemCode, float money, String currency, boolean isStage, String game, String mac, String imei) {
		this(name, desc, itemCode, money, currency, null, game, "0", mac, imei,isStage);
	}
	/**
	 * Takes an order id and sets member to "0".
	 */
	public PaymentInfo (String name, String desc, String itemCode, float money, String currency, boolean isStage, String orderID, String game, String mac, String imei) {
		this(name, desc, itemCode, money, currency, orderID, game, "0", mac, imei,isStage);
	}
	/**
	 * Takes a member and leaves order id null. It differs from the first constructor only in
	 * argument order, with isStage placed last.
	 */
	public PaymentInfo (String name, String desc, String itemCode, float money, String currency, String game, String member, String mac, String imei, boolean isStage) {
		this(name, desc, itemCode, money, currency, null, game, member, mac, imei,isStage);
	}
	/**
	 * Every other constructor ends here. Currency and member are always taken from the arguments,
	 * so a null argument leaves the field null instead of at its declared initial value.
	 */
	public PaymentInfo (String name, String desc, String itemCode, float money, String currency, String orderID, String game, String member, String mac, String imei, boolean isStage) {
		mPayName = name;
		mPayDesc = desc;
		mItemCode = itemCode;
		mMoney = money;
		mCurrency = currency;
		mOrderID = orderID;
		mIsStage = isStage;
		mGame = game;
		mMember = member;
		mMac = mac;
		mIMEI = imei;
	}
	
	public boolean isStage(){
		return mIsStage;
	}
	
	public String getPayname () {
		return mPayName;
	}

	public float getMoney() {
		return mMoney;
	}
	
	public String getCurrency(){
		return mCurrency;
	}
	
	public String getPaydesc(){
		return mPayDesc;
	}

	public String getOrderID() {
		return mOrderID;
	}
	public void setOrderID (String id) {
		mOrderID = id;
	}
	public void setShopId (String id) {
		mShopId = id;
	}
	public String getShopId() {
		return mShopId;
	}
	
	public String getItemCode() {
		return mItemCode;
	}
	
	public void setTransactionKey (String key) {
		mTransactionKey = key;
	}
	public String getTransactionKey() {
		return mTransactionKey;
	}
	public String getGame() {
		return mGame;
	}
	public String getMember () {
		return mMember;
	}
	public String getMac () {
		return mMac;
	}
	public String getIMEI () {
		return mIMEI;
	}
}

/*
 * Carries one chat message: its channel type and kind, the text, the sender's id and nickname, the
 * send time and the addressee. It also holds context ids for room, guild and others, plus optional
 * extras such as an equipment item to show and a fight report's index, title and link. Nothing
 * links the fields to each other, so unused ones keep their defaults of 0, false or null.
 */
package com.syritix.dianjiang.entity;

import com.syritix.dianjiang.app.DataConstant.ChatKind;
import com.syritix.dianjiang.app.DataConstant.ChatType;

public class Chat{
	private int bid;
	private int uid;
	private ChatType type;
	private ChatKind kind;//聊天种类
	private int subtype;//物品id表情id
	private String content;
	private int suid;//发言者id
	private String sname;//发言者昵称
	private long time;//发言时间
	private String toname;//发言对象
	private int roomID;//聊天室id
	private int cid;//帮派id
	/**
	 * Defaults to false until setHasGexingBuffer is called. Its getter uses a get prefix rather
	 * than is.
	 */
	private boolean hasGexingBuffer;//是否有个性签名
	private int treeInfoUid;
	/**
	 * Optional equipment to display with the message; it stays null when none is set.
	 */
	private Armor showEquipment;
	// 战报位置编号
	private int fightReportIndex;
	//战报标题
	private String fightReportTitle;
	//战报URl
	private String fightReportUrl;


	public String getFightReportUrl() {
		return fightReportUrl;
	}

	public void setFightReportUrl(String fightReportUrl) {
		this.fightReportUrl = fightReportUrl;
	}

	public String getFightReportTitle() {
		return fightReportTitle;
	}

	public void setFightReportTitle(String fightReportTitle) {
		this.fightReportTitle = fightReportTitle;
	}

	public int getFightReportIndex() {
		return fightReportIndex;
	}

	public void setFightReportIndex(int fightReportIndex) {
		this.fightReportIndex = fightReportIndex;
	}

	public int getTreeInfoUid() {
		return treeInfoUid;
	}

	public void setTreeInfoUid(int treeInfoUid) {
		this.treeInfoUid = treeInfoUid;
	}

	public Armor getShowEquipment() {
		return showEquipment;
	}

	public void setShowEquipment(Armor showEquipment) {
		this.showEquipment = showEquipment;
	}

	public int getCid() {
		return cid;
	}

	public void setCid(int cid) {
		this.cid = cid;
	}

	public boolean getHasGexingBuffer() {
		return hasGexingBuffer;
	}

	public void setHasGexingBuffer(boolean hasGexingBuffer) {
		this.hasGexingBuffer = hasGexingBuffer;
	}

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public ChatType getType() {
		return type;
	}

	public void setType(ChatType type) {
		this.type = type;
	}

	public ChatKind getKind() {
		return kind;
	}



	public void setKind(ChatKind kind) {
		this.kind = kind;
	}



	public int getSubtype() {
		return subtype;
	}

	public void setSubtype(int subtype) {
		this.subtype = subtype;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getSuid() {
		return suid;
	}

	public void setSuid(int suid) {
		this.suid = suid;
	}

	public String getSname() {
		return sname;
	}

	public void setSname(String sname) {
		this.sname = sname;
	}



	public long getTime() {
		return time;
	}



	public void setTime(long time) {
		this.time = time;
	}



	public String getToname() {
		return toname;
	}



	public void setToname(String toname) {
		this.toname = toname;
	}



	/**
	 * roomID, cid, treeInfoUid and bid are separate context ids with no checks. Each defaults to 0
	 * when unset, so here 0 cannot be told apart from an unset value.
	 */
	public void setRoomID(int roomID) {
		this.roomID = roomID;
	}



	public int getRoomID() {
		return roomID;
	}



	public void setBid(int bid) {
		this.bid = bid;
	}



	public int getBid() {
		return bid;
	}

}

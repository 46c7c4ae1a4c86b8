package com.syritix.dianjiang.entity;

import com.syritix.dianjiang.app.DataConstant.Aor;
import com.syritix.dianjiang.app.DataConstant.BattleResult;

/**
 * 竞技场战报
 * 
 */
public class ArenaBattleMessage {
	private String messageID;
	private int rivalUid;
	private Aor type;
	private int rank;
	private long time;
	private String rivalName;
	private BattleResult result;

	/**
	 * @return the messageID
	 */
	public String getMessageID() {
		return messageID;
	}

	/**
	 * @param messageID
	 *            the messageID to set
	 */
	public void setMessageID(String messageID) {
		this.messageID = messageID;
	}

	/**
	 * @return the rivalUid
	 */
	public int getRivalUid() {
		return rivalUid;
	}

	/**
	 * @param rivalUid
	 *            the rivalUid to set
	 */
	public void setRivalUid(int rivalUid) {
		this.rivalUid = rivalUid;
	}

	/**
	 * @return the type
	 */
	public Aor getType() {
		return type;
	}

	/**
	 * @param type
	 *            the type to set
	 */
	public void setType(Aor type) {
		this.type = type;
	}

	/**
	 * @return the rank
	 */
	public int getRank() {
		return rank;
	}

	/**
	 * @param rank
	 *            the rank to set
	 */
	public void setRank(int rank) {
		this.rank = rank;
	}

	/**
	 * @return the time
	 */
	public long getTime() {
		return time;
	}

	/**
	 * @param time
	 *            the time to set
	 */
	public void setTime(long time) {
		this.time = time;
	}

	/**
	 * @return the name
	 */
	public String getRivalName() {
		return rivalName;
	}

	/**
	 * @param name
	 *            the name to set
	 */
	public void setRivalName(String name) {
		this.rivalName = name;
	}

	/**
	 * @return the result
	 */
	public BattleResult getResult() {
		return result;
	}

	/**
	 * @param result
	 *            the result to set
	 */
	public void setResult(BattleResult result) {
		this.result = result;
	}

	/**
	 * Appends "位" to the info text so that the sentence ends on a rank position.
	 */
	public String getDescriptionssss() {
		return getInfoText() + "位";
	}

	/**
	 * Both branches pick the same result strings; only the sentence order differs by attacker or
	 * defender. A null or unknown result falls into the defeat wording with "排位不變".
	 */
	private String getInfoText() {
		String info = "";
		String result2 = "";
		String rank2 = "";
		if (type == Aor.ATTACKER) {
			if (result == BattleResult.DEFEAT) {
				result2 = "你戰敗了";
				rank2 = "排名不變";
			} else if (result == BattleResult.WIN) {
				result2 = "你戰勝了";
				// "升至" is followed by the rank field.
				rank2 = "升至" + rank;
			} else {
				result2 = "你戰敗了";
				rank2 = "排位不變";
			}
			info = "你挑戰" + rivalName + "," + result2 + "," + rank2;
		} else {
			if (result == BattleResult.DEFEAT) {
				result2 = "你戰敗了";
				rank2 = "排名不變";
			} else if (result == BattleResult.WIN) {
				result2 = "你戰勝了";
				rank2 = "升至" + rank;
			} else {
				result2 = "你戰敗了";
				rank2 = "排位不變";
			}
			info = rivalName + "挑戰你,"+ result2 + "," + rank2;
		}

		return info;
	}
}

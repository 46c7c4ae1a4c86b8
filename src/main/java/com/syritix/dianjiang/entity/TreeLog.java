/*
 * One entry of the tree activity log. getDateString turns the stored seconds timestamp into a
 * local "yyyy-MM-dd HH:mm" string after removing the current user's delay. getLogDetail maps the
 * action code to a fixed message.
 */
package com.syritix.dianjiang.entity;

import com.syritix.dianjiang.app.DataSource;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TreeLog {

	private int uid;
	private int tuid;
	private String name;
	private int action;
	private int num;
	private String content;
	private long time;

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public int getTuid() {
		return tuid;
	}

	public void setTuid(int tuid) {
		this.tuid = tuid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getAction() {
		return action;
	}

	public void setAction(int action) {
		this.action = action;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public String getDateString(){
		// The delay is subtracted before scaling seconds to the milliseconds Date expects, e.g.
		// time 1000 and delay 10 give 990000 ms. The formatter uses the device's default time
		// zone.
		Date date = new Date((time - DataSource.getInstance().getCurrentUser().getUserInfo().getDelayTime()) * 1000);
		DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		return dateFormat.format(date);
	}

	public String getLogDetail(){
		StringBuilder stb = new StringBuilder();
		// Codes 0 to 6 each give a fixed sentence, and only 2 and 6 embed num. Any other code
		// leaves the builder empty and returns "".
		switch (action){
			case 0: stb.append("您灌溉了自己的許願樹。");break;
			case 1: stb.append("灌溉了您的許願樹。");break;
			case 2: stb.append("對您的許願樹奪靈，很可惜，您戰敗了，被偷去了"+num);break;
			case 3: stb.append("對您的許願樹奪靈，您戰勝了對方，成功的保護了許願樹。");break;
			case 4: stb.append("您的許願樹進入結果期。");break;
			case 5: stb.append("您的許願樹進入成熟期。");break;
			case 6: stb.append("您成功地從您的許願樹上收獲"+num+"靈力。");break;
		}
		return stb.toString();
	}
}

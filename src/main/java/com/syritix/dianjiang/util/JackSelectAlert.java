/*
 * Alert whose title row is built from the given strings; its icons are then wired to listeners,
 * and the first icon is fired.
 */
package com.syritix.dianjiang.util;

/** 图片图标选择框 */
public class JackSelectAlert extends JackAlert {

	String[] strs;

	public JackSelectAlert(float titleX, float titleY,String... strs) {
		super("jackselectalert");
		this.strs = strs;
		setTitle(titleX, titleY, strs);
	}
	
	public void setSelectClick(SuperImage.SuperListener ...listeners) {
		// Wiring stops at whichever runs out first, the listeners or the strings.
		for(int i=0;i<listeners.length&&i!=strs.length;i++){
			jtig.getIcons()[i].setClickListener(listeners[i]);
		}
		// Wiring ends by simulating a release on icon 0, so that icon's listener runs right away.
		touchBtn(0);
	}
	
	/**导致该图标被触发事件监听*/
	public void touchBtn(int index) {
		jtig.getIcons()[index].touchUp(1, 1, 0);
	}

}

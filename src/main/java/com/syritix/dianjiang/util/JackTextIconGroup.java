/*
 * Lays out one JackTextIcon per string in a horizontal row, with every icon sharing the same two
 * regions.
 */
package com.syritix.dianjiang.util;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class JackTextIconGroup extends JackIconGroup{
	private JackTextIcon[] jtis;
	private float dX = 100;
	private TextureRegion first,second;
	public JackTextIconGroup(String[] strs,TextureRegion first,TextureRegion second){
		this.first = first;
		this.second = second;
		// first and second must be assigned before this call, because each icon is built from
		// them.
		initIcons(strs);
	}
	
	private void initIcons(String[] strs){
		int num=strs.length;
		jtis=new JackTextIcon[num];
		for(int i=0;i<num;i++){
			jtis[i] = new JackTextIcon(first, second, strs[i]);
			// Icons are placed dX apart, so with dX = 100 the third icon gets x = 200.
			jtis[i].x=dX*i;
			addActor(jtis[i]);
		}
	}
	
	public JackTextIcon[] getIcons(){
		return jtis;
	}
}

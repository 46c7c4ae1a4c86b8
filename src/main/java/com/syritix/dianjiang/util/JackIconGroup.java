package com.syritix.dianjiang.util;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

import java.util.List;

public class JackIconGroup extends Group {
	
	private IChoose record;
	
	public static interface IChoose{
		/**touch the icon*/
		public void touch();
		/**leave the icon*/
		public void away();
	}
	
	/**
	 * Only one icon is chosen at a time: choosing a new icon calls away() on the previous one
	 * before touch() on the new one, and choosing the same icon again does nothing.
	 */
	public void choose(IChoose icon){
		if(record!=null){
			if(record == icon)return;
			record.away();
		}
		this.record = icon;
		icon.touch();
	}
	
	/**@param dx space between center of each icon's width **/
	public void setGroupPos(float x,float y,float dx){
		this.x = x;
		this.y = y;
		List<Actor> actors = this.getActors();
		int size = this.getActors().size();
		int i = 0;
		for (Actor a:actors) {
			// The first child gets the largest offset, so icons are laid out right to left; with 3
			// icons and dx 50 the x values are 100, 50, 0.
			a.x = (size-1-i)*dx;
			i++;
		}
	}
	
}

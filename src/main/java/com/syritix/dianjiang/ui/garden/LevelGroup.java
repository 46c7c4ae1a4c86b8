/*
 * Shows a level number as a row of digit images, taken from atlas regions named by each digit
 * character, centered in a 35 by 32 box; refreshGroup removes the old digits and builds new ones
 * the same way.
 */
package com.syritix.dianjiang.ui.garden;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import java.util.ArrayList;
import java.util.List;

public class LevelGroup extends Group{
	private TextureAtlas atlas;
	private List<Image> images ;
	public LevelGroup(int level,TextureAtlas atlas) {
		
		this.width = 35;
		this.height = 32;
		this.atlas = atlas;
		images = new ArrayList<Image>();
		
		String str = level+"";
		for(int i=0;i<str.length();i++){
			Image image = new Image(atlas.findRegion(str.charAt(i)+""));
			// Each digit is 11 wide, and integer division centers the row: level 12 gives (35 -
			// 22)/2 = 6, so its digits sit at x 6 and 17.
			image.x = (35-str.length()*11)/2 +i*11;
			image.y = 10;
			addActor(image);
			images.add(image);
		}
	}
	
	public void refreshGroup(int level){
		for(Image image:images){
			image.remove();
		}
		images.clear();
		String str = level+"";
		for(int i=0;i<str.length();i++){
			Image image = new Image(atlas.findRegion(str.charAt(i)+""));
			image.x = (35-str.length()*11)/2 +i*11;
			image.y = 10;
			addActor(image);
			images.add(image);
		}
	}
	
}

/*
 * Turns a signed number string such as "+120" or "-35" into a row of glyph images from the fight
 * atlas, one per character. Digits are placed at the running width, the group's width grows by
 * each glyph, and its height tracks the tallest glyph. A '-' selects the H-suffixed digit regions
 * and a '+' the L-suffixed ones. Digits before any sign use the H set.
 */
package com.syritix.dianjiang.battle;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class HeroValueSprite extends Group {
	
	public HeroValueSprite(String value, AssetManager assetManager){
		// The sign's choice carries over to every digit after it until another sign appears.
		boolean isPlus = false;
		for (int i = 0 ; i < value.length() ; i ++) {
			char tmpChar = value.charAt(i);
			
			switch (tmpChar) {
			case '-':
				Image subImage = new Image(assetManager.get("msgdata/data/fighting/fight.txt", TextureAtlas.class).findRegion("H-"));
				isPlus = false;
				this.width+=subImage.width;
				this.height = Math.max(this.height, subImage.height);
				this.addActor(subImage);
				break;
			case '+':
				Image addImage = new Image(assetManager.get("msgdata/data/fighting/fight.txt", TextureAtlas.class).findRegion("L+"));
				isPlus = true;
				this.width+=addImage.width;
				this.height = Math.max(this.height, addImage.height);
				this.addActor(addImage);
				break;
			default:
				if (isPlus) {
					// The region name is the digit followed by the suffix. For "+12": "L+" is
					// added, then "1L" at the width of "L+", then "2L" after it.
					Image newImage = new Image(assetManager.get("msgdata/data/fighting/fight.txt", TextureAtlas.class).findRegion(tmpChar+"L"));
					newImage.x = this.width;
					this.addActor(newImage);
					this.width+=newImage.width;
					this.height = Math.max(this.height, newImage.height);	
				}else {
					Image newImage =new Image(assetManager.get("msgdata/data/fighting/fight.txt", TextureAtlas.class).findRegion(tmpChar+"H"));
					newImage.x = this.width;
					this.addActor(newImage);
					this.width+=newImage.width;
					this.height = Math.max(this.height, newImage.height);
				}
				break;
			}
		}
	}

	/**
	 * Alpha is set on each child rather than on the group, and it replaces any alpha the glyphs
	 * had before.
	 */
	public void setOpacity(float alpha){
		for (Actor tmpNode : this.children) {
			tmpNode.color.a = alpha;
		}
	}
	
}

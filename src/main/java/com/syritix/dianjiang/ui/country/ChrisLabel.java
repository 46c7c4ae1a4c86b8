package com.syritix.dianjiang.ui.country;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.util.SuperImage;

/**
 * 扩展的label，用于美化，带一个图标
 */
public class ChrisLabel extends Group{
	SuperImage textIon;
	Label textLabel;
	private TextureRegion textureReg;
	private String text;
	public ChrisLabel(TextureRegion textureReg,String text) {
		this.textureReg = textureReg;
		this.text = text;
		if(textureReg != null){
			// The icon is drawn only when a region is given.
			textIon = new SuperImage(textureReg, null, "");
			addActor(textIon);
		}
		// The label needs the icon for its position, so without a region the constructor adds no text. !=
		// compares references, not contents.
		if(textureReg != null && text != ""){
			textLabel = new Label(text,new Label.LabelStyle(Assets.font, CountryConstants.YELLOW));
			textLabel.setScale(0.8f, 0.8f);
			// The text sits 25 pixels right of the icon, at the same height.
			textLabel.x = textIon.x+25;
			textLabel.y = textIon.y;
			addActor(textLabel);
		}
	}
	public void setText(String text){
		this.text = text;
		// Creates the label here when the constructor created none (null region or the "" literal).
		if(textLabel == null){
			textLabel = new Label(text,new Label.LabelStyle(Assets.font, CountryConstants.YELLOW));
			textLabel.setScale(0.8f, 0.8f);
			if(textIon != null){
				textLabel.x = textIon.x+25;
				textLabel.y = textIon.y;
			}
			addActor(textLabel);
		}else{
			textLabel.setText(text);
		}
	}
}

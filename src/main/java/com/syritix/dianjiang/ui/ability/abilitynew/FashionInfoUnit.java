/*
 * Draws one fashion row: a scaled frame, the item icon, its name, the time left and a button that
 * either equips or unequips it. isEquip decides both the button sprite and which request the
 * button sends; refreshSuperImage rebuilds the button from the current isEquip value. The icon
 * texture is loaded synchronously in the constructor.
 */
package com.syritix.dianjiang.ui.ability.abilitynew;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.entity.Fashion;
import com.syritix.dianjiang.net.RequestManagerHttpUtil;
import com.syritix.dianjiang.util.SuperImage;

public class FashionInfoUnit extends Group{
	
	private Image backImage;
	private Fashion fashion;
	private Label nameLabel;
	private Label timeLabel;
	private Image fashionIcon;
	private Label timeTextLabel;
	private SuperImage equipSuperImage;
	//装备是true,没装备是false
	public boolean isEquip;
	private AssetManager assetManager;
	
	public FashionInfoUnit(AssetManager assetManager, Fashion fashion,boolean isEquip) {
		this.assetManager = assetManager;
		this.fashion = fashion;
		this.isEquip = isEquip;
		
		backImage = new Image(assetManager.get("msgdata/data/ability/newequip.txt", TextureAtlas.class).findRegion("fashionframe"));
		
		if(isEquip){
			equipSuperImage = new SuperImage(assetManager.get("msgdata/data/ability/newequip.txt", TextureAtlas.class).findRegion("unequip"));
		}else{
			equipSuperImage = new SuperImage(assetManager.get("msgdata/data/ability/newequip.txt", TextureAtlas.class).findRegion("equip"));
		}
		
		// Blocks until the icon is loaded so the Image on the next line can be built right away.
		assetManager.load(fashion.getIconPath(), Texture.class);
		assetManager.finishLoading();
		
		fashionIcon = new Image(assetManager.get(fashion.getIconPath(), Texture.class));
		
		nameLabel = new Label(fashion.getFashionCfg().getName()+"", new Label.LabelStyle(Assets.liFont, Color.BLACK));
		timeTextLabel = new Label("剩餘時間", new Label.LabelStyle(Assets.font, Color.BLACK));
		//剩余时间
		long  delayS = fashion.getTime() - DataSource.getInstance().getCurrentUser().getUserInfo().getDelayTime() - System.currentTimeMillis()/1000;
		// Whole days and leftover hours are both truncated, for example 90000 seconds gives 1 day
		// and (90000 − 86400) / 3600 = 1 hour.
		int  delayD = (int) (delayS/(24*3600));
		int  delayH = (int) (delayS - delayD*3600*24)/(3600);
		
		// Any remaining time that truncates to zero days and zero hours is shown as 1 hour rather
		// than "0天0小時".
		if(delayD==0&&delayH==0)delayH=1;
		//超过1000天显示为永久
		if(delayD>=1000){
			timeLabel = new Label("永久", new Label.LabelStyle(Assets.font, Color.BLACK));
			}else{
			timeLabel = new Label(delayD+"天"+delayH+"小時", new Label.LabelStyle(Assets.font, Color.BLACK));	
			}
		
		addActor(backImage);
		backImage.scaleX = 0.8f;
		backImage.scaleY = 0.8f;
		
		fashionIcon.x = 10;
		fashionIcon.y = 9;
		addActor(fashionIcon);
		
		nameLabel.x = 75;
		nameLabel.y = 48 ;
		nameLabel.setScale(0.9f, 0.9f);
		addActor(nameLabel);
		
		timeTextLabel.x = 75;
		timeTextLabel.y = 30;
		timeTextLabel.setScale(0.75f,0.75f);
		addActor(timeTextLabel);
		
		timeLabel.x = 75;
		timeLabel.y = 10;
		timeLabel.setScale(0.8f,0.8f);
		addActor(timeLabel);
		
		equipSuperImage.scaleX = 0.8f;
		equipSuperImage.scaleY = 0.8f;
		equipSuperImage.x = 155;
		equipSuperImage.y = 10;
		equipSuperImage.setDownColor(Color.GRAY);
		addActor(equipSuperImage);
		
		// Width is taken from the frame's unscaled width minus 45, and height is fixed at 75
		// units, so table rows size to these values.
		width = backImage.width-45;
		height = 75;
		
		if(isEquip){
			equipSuperImage.setClickListener(new SuperImage.SuperListener() {
				@Override
				public void go(SuperImage superImage) {
					RequestManagerHttpUtil.getInstance().takeOffFashion();
				}
			});
		}else{
			equipSuperImage.setClickListener(new SuperImage.SuperListener() {
				@Override
				public void go(SuperImage superImage) {
					RequestManagerHttpUtil.getInstance().takeFashion(FashionInfoUnit.this.fashion.getFid());//穿装备
				}
			});
		}
	}
	
	/**
	 * Removes the old button before adding a new one with a listener that matches the current
	 * isEquip value; calling it without changing isEquip just rebuilds the same button.
	 */
	public void refreshSuperImage(){
		if(equipSuperImage!=null){
			equipSuperImage.remove();
			equipSuperImage=null;
		}
		
		if(isEquip){
			equipSuperImage = new SuperImage(assetManager.get("msgdata/data/ability/newequip.txt", TextureAtlas.class).findRegion("unequip"));
		}else{
			equipSuperImage = new SuperImage(assetManager.get("msgdata/data/ability/newequip.txt", TextureAtlas.class).findRegion("equip"));
		}
		equipSuperImage.scaleX = 0.7f;
		equipSuperImage.scaleY = 0.7f;
		equipSuperImage.x = 155;
		equipSuperImage.y = 10;
		equipSuperImage.setDownColor(Color.GRAY);
		addActor(equipSuperImage);
		if(isEquip){
			equipSuperImage.setClickListener(new SuperImage.SuperListener() {
				@Override
				public void go(SuperImage superImage) {
					RequestManagerHttpUtil.getInstance().takeOffFashion();
				}
			});
		}else{
			equipSuperImage.setClickListener(new SuperImage.SuperListener() {
				@Override
				public void go(SuperImage superImage) {
					// Reads the fid from the fashion field when clicked, so the request always
					// names this row's item.
					RequestManagerHttpUtil.getInstance().takeFashion(fashion.getFid());//穿装备
				}
			});
		}
	}
}

/*
 * Builds one fixed-layout row for a Fashion, made of a scaled frame, the item's icon, its name,
 * its remaining time and an equip button. The isEquip flag picks the button's "unequip" or "equip"
 * region. It also picks the click action, which asks RequestManagerHttpUtil either to take the
 * fashion off or to put on this fashion's fid. Because isEquip is a public field, a caller can
 * flip it and then call refreshSuperImage to rebuild the button to match.
 */
package com.syritix.dianjiang.ui.ability;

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
	private AssetManager assetManager;
	private Fashion fashion;
	private Image backImage;
	public boolean isEquip;
	private SuperImage equipSuperImage;
	private Image fashionIcon;
	private Label nameLabel;
	private Label timeTextLabel;
	private Label timeLabel;
	
	public FashionInfoUnit(AssetManager assetManager,Fashion fashion,boolean isEquip){
		this.assetManager = assetManager;
		this.fashion = fashion;
		this.isEquip = isEquip;
		backImage = new Image(assetManager.get("msgdata/data/ability/newequip.txt",TextureAtlas.class).findRegion("fashionframe"));
		if(isEquip)
			equipSuperImage = new SuperImage(assetManager.get("msgdata/data/ability/newequip.txt",TextureAtlas.class).findRegion("unequip"));
		else 
			equipSuperImage = new SuperImage(assetManager.get("msgdata/data/ability/newequip.txt",TextureAtlas.class).findRegion("equip"));
		
		// Loads the icon texture synchronously: finishLoading blocks until everything queued in
		// the AssetManager is loaded, so the get below finds the texture ready.
		assetManager.load(fashion.getIconPath(),Texture.class);
		assetManager.finishLoading();
		fashionIcon = new Image(assetManager.get(fashion.getIconPath(),Texture.class));
		nameLabel = new com.badlogic.gdx.scenes.scene2d.ui.Label(""+fashion.getFashionCfg().getName(), new Label.LabelStyle(Assets.liFont, Color.BLACK));
		timeTextLabel = new com.badlogic.gdx.scenes.scene2d.ui.Label("剩餘時間", new Label.LabelStyle(Assets.font, Color.BLACK));
		// Remaining seconds are the fashion's time value minus the user's delay time minus the
		// current epoch second.
		long time = fashion.getTime() - DataSource.getInstance().getCurrentUser().getUserInfo().getDelayTime() - System.currentTimeMillis()/1000;
		// For example, 90061 s gives day 1 and hour 1.
		int day = (int)(time/(60*60*24)) ;
		// Whole hours left once the whole days are taken out.
		int hour = (int)(time - day*3600*24)/3600;
		// With under an hour left, the label reads 0天1小時 rather than 0天0小時.
		if(day == 0 && hour == 0)
			hour = 1;
		// A time of 1000 days or more is shown as 永久 instead of as days and hours.
		if(day >= 1000){
			timeLabel = new com.badlogic.gdx.scenes.scene2d.ui.Label("永久", new Label.LabelStyle(Assets.font, Color.BLACK));
		}else {
			timeLabel = new com.badlogic.gdx.scenes.scene2d.ui.Label(""+day+"天"+hour+"小時", new Label.LabelStyle(Assets.font, Color.BLACK));
		}

		
		
		this.addActor(backImage);
		backImage.scaleX = 0.8f;
		backImage.scaleY = 0.8f;
		fashionIcon.x = 10;
		fashionIcon.y = 9;
		this.addActor(fashionIcon);
		nameLabel.x = 75;
		nameLabel.y = 48;
		nameLabel.setScale(0.9f,0.9f);
		this.addActor(nameLabel);
		timeTextLabel.x = 75;
		timeTextLabel.y = 30;
		timeTextLabel.setScale(0.75f, 0.75f);
		this.addActor(timeTextLabel);
		timeLabel.x = 75;
		timeLabel.y = 10;
		timeLabel.setScale(0.8f, 0.8f);
		this.addActor(timeLabel);
		equipSuperImage.scaleX = 0.7f;
		equipSuperImage.scaleY = 0.7f;
		equipSuperImage.x = 155;
		equipSuperImage.y = 10;
		equipSuperImage.setDownColor(Color.GRAY);
		this.addActor(equipSuperImage);
		
		// The unscaled frame width is used here, even though the frame is drawn at 0.8 scale.
		width = backImage.width - 45;
		height = 75;
		if(isEquip){
			equipSuperImage.setClickListener(new SuperImage.SuperListener() {
				
				@Override
				public void go(SuperImage superImage) {
					RequestManagerHttpUtil.getInstance().takeOffFashion();
				}
			});
		}else {
			equipSuperImage.setClickListener(new SuperImage.SuperListener() {
				
				@Override
				public void go(SuperImage superImage) {
					RequestManagerHttpUtil.getInstance().takeFashion(fashion.getFid());
				}
			});
		}
		
	}
	
	/**
	 * Rebuilds the button from the current isEquip value, with the same placement, tint and
	 * listener choice as the constructor; call it after changing isEquip.
	 */
	public void refreshSuperImage(){
		if(equipSuperImage != null){
			// The old button is detached first so the group holds one button at a time.
			equipSuperImage.remove();
			equipSuperImage = null;
		}
		if(isEquip)
			equipSuperImage = new SuperImage(assetManager.get("msgdata/data/ability/newequip.txt",TextureAtlas.class).findRegion("unequip"));
		else 
			equipSuperImage = new SuperImage(assetManager.get("msgdata/data/ability/newequip.txt",TextureAtlas.class).findRegion("equip"));
		equipSuperImage.scaleX = 0.7f;
		equipSuperImage.scaleY = 0.7f;
		equipSuperImage.x = 155;
		equipSuperImage.y = 10;
		equipSuperImage.setDownColor(Color.GRAY);
		this.addActor(equipSuperImage);
		if(isEquip){
			equipSuperImage.setClickListener(new SuperImage.SuperListener() {
				
				@Override
				public void go(SuperImage superImage) {
					RequestManagerHttpUtil.getInstance().takeOffFashion();
				}
			});
		}else {
			equipSuperImage.setClickListener(new SuperImage.SuperListener() {
				
				@Override
				public void go(SuperImage superImage) {
					RequestManagerHttpUtil.getInstance().takeFashion(fashion.getFid());
				}
			});
		}
	}
}

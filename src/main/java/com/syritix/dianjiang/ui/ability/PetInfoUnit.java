/*
 * Builds one row of the pet list: a framed card with the pet's icon, name and remaining time, plus
 * a button that either unequips the pet or equips it. The constructor places every actor at fixed
 * coordinates and wires the button to the HTTP request manager. refreshSuperImage rebuilds only
 * the button from the current isEquip value, which callers can change because the field is public.
 */
package com.syritix.dianjiang.ui.ability;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.entity.Pet;
import com.syritix.dianjiang.net.RequestManagerHttpUtil;
import com.syritix.dianjiang.util.SuperImage;
import com.syritix.dianjiang.util.SuperImage.SuperListener;

public class PetInfoUnit extends Group {

	private AssetManager assetManager;
	
	private Image backImage;
	private Image petIcon;
	private SuperImage equipSuperImage;
	
	private Label nameLabel;
	private Label timeTextLabel;
	private Label timeLabel;
	
	private Pet pet;
	
	/**
	 * Picks the button's region and action: true gives the relax region bound to takeOffPet, false
	 * gives joinfight bound to takePet with this pet's pid. It is read only in the constructor and
	 * in refreshSuperImage.
	 */
	public boolean isEquip;
	
	public PetInfoUnit(AssetManager assetManager,Pet pet,boolean isEquip){
		this.assetManager=assetManager;
		this.pet=pet;
		this.isEquip=isEquip;
		
		// The newequip atlas must already be loaded in assetManager, because get is called on it
		// without queuing it first.
		backImage=new Image(assetManager.get("msgdata/data/ability/newequip.txt", TextureAtlas.class).findRegion("fashionframe"));
		if(isEquip){
			equipSuperImage=new SuperImage(assetManager.get("msgdata/data/ability/newequip.txt", TextureAtlas.class).findRegion("relax"));
		}else{
			equipSuperImage=new SuperImage(assetManager.get("msgdata/data/ability/newequip.txt", TextureAtlas.class).findRegion("joinfight"));
		}
		
		// The icon texture is queued, and finishLoading blocks until every queued asset is loaded,
		// so the get below finds the texture ready.
		assetManager.load(pet.getIconPath(), Texture.class);
		assetManager.finishLoading();
		
		petIcon=new Image(assetManager.get(pet.getIconPath(), Texture.class));
		
		nameLabel=new Label(""+pet.getPetCfg().getName(), new LabelStyle(Assets.liFont,Color.BLACK));
		timeTextLabel=new Label("剩餘時間", new LabelStyle(Assets.font,Color.BLACK));
		
		// Remaining seconds are the pet's expiry time minus the user's delay time minus the
		// current Unix time in seconds.
		long lastTime=pet.getTime()-DataSource.getInstance().getCurrentUser().getUserInfo().getDelayTime()-System.currentTimeMillis()/1000;
		
		// Divides in long before narrowing to int.
		int day=(int) (lastTime / (24 * 3600));
		// The cast binds to the subtraction, so the division runs on an int; for lastTime 90000
		// this gives day 1 and hour (90000-86400)/3600 = 1.
		int hour=(int) (lastTime-day*3600*24)/3600;
		// With under an hour left (for example lastTime 1800), both values are 0, so the label
		// shows at least one hour instead of 0 days 0 hours.
		if(day==0&&hour==0){
			hour=1;
		}
		
		
		// A remaining time of 1000 days or more is shown as the fixed permanent text instead of
		// days and hours.
		if(day>=1000){
			timeLabel=new Label("永久", new LabelStyle(Assets.font,Color.BLACK));
		}else{
			timeLabel=new Label(day+"天"+hour+"小時", new LabelStyle(Assets.font,Color.BLACK));
		}
		
		addActor(backImage);
		backImage.scaleX=0.8f;
		backImage.scaleY=0.8f;
		
		
		petIcon.x=10;
		petIcon.y=9;
		addActor(petIcon);
		
		nameLabel.x=75;
		nameLabel.y=48;
		nameLabel.setScale(0.9f, 0.9f);
		addActor(nameLabel);
		
		timeTextLabel.x=75;
		timeTextLabel.y=30;
		timeTextLabel.setScale(0.75f, 0.75f);
		addActor(timeTextLabel);
		
		
		timeLabel.x=75;
		timeLabel.y=10;
		timeLabel.setScale(0.8f, 0.8f);
		addActor(timeLabel);
		
		equipSuperImage.scaleX=0.7f;
		equipSuperImage.scaleY=0.7f;
		equipSuperImage.x=155;
		equipSuperImage.y=10;
		equipSuperImage.setDownColor(Color.GRAY);
		addActor(equipSuperImage);
		
		
		
		// The parent Table sizes this row from these values; only the width follows a child, the
		// frame, while the height is fixed.
		this.width=backImage.width-45;
		this.height=75;
		
		
		if(isEquip){
			equipSuperImage.setClickListener(new SuperListener() {
				
				@Override
				public void go(SuperImage superImage) {
					RequestManagerHttpUtil.getInstance().takeOffPet();
				}
			});
		}else{
			equipSuperImage.setClickListener(new SuperListener() {
				
				@Override
				public void go(SuperImage superImage) {
					RequestManagerHttpUtil.getInstance().takePet(pet.getPid());
				}
			});
		}
		
	}
	
	
	/**
	 * Replaces the button so its region and click action match the current isEquip. The old actor
	 * is detached from this group first, so two buttons never overlap. Position, scale and down
	 * color repeat the constructor's values.
	 */
	public void refreshSuperImage(){
		if(equipSuperImage!=null){
			equipSuperImage.remove();
			equipSuperImage=null;
		}
		
		if(isEquip){
			equipSuperImage=new SuperImage(assetManager.get("msgdata/data/ability/newequip.txt", TextureAtlas.class).findRegion("relax"));
		}else{
			equipSuperImage=new SuperImage(assetManager.get("msgdata/data/ability/newequip.txt", TextureAtlas.class).findRegion("joinfight"));
		}
		
		equipSuperImage.scaleX=0.7f;
		equipSuperImage.scaleY=0.7f;
		equipSuperImage.x=155;
		equipSuperImage.y=10;
		equipSuperImage.setDownColor(Color.GRAY);
		addActor(equipSuperImage);
		
		
		if(isEquip){
			equipSuperImage.setClickListener(new SuperListener() {
				
				@Override
				public void go(SuperImage superImage) {
					RequestManagerHttpUtil.getInstance().takeOffPet();
				}
			});
		}else{
			equipSuperImage.setClickListener(new SuperListener() {
				
				@Override
				public void go(SuperImage superImage) {
					RequestManagerHttpUtil.getInstance().takePet(pet.getPid());
				}
			});
		}
	}
}

/*
 * Builds one row of the pet list: a framed card with the pet's icon, name and remaining time, plus
 * a button that either takes off the pet or equips it. The constructor loads the icon texture
 * synchronously, works out days and hours left from the pet's end time, the user's delay time and
 * the clock, then lays out all actors at fixed offsets. The public isEquip flag picks the button
 * art and which request a click sends. refreshSuperImage rebuilds only the button from the current
 * value of isEquip, so callers change isEquip first and then call it.
 */
package com.syritix.dianjiang.ui.ability.abilitynew;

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

public class PetInfoUnit extends Group{
	private Image backImage;
	private Image petIcon;
	
	private Label nameLabel;
	private Label timeTextLabel;
	private Label timeLabel;
	private SuperImage equipSuperImage;
	
	/**
	 * Public so the owner can flip it before calling refreshSuperImage.
	 */
	public boolean isEquip;
	
	private AssetManager assetManager;
	
	private Pet pet;
	
	public PetInfoUnit(AssetManager assetManager, Pet pet, boolean isEquip){
		this.assetManager = assetManager;
		this.pet = pet;
		this.isEquip = isEquip;
		// The frame and both button graphics come from the same atlas, which must already be
		// loaded in the manager.
		backImage = new Image(assetManager.get("msgdata/data/ability/newequip.txt", TextureAtlas.class).findRegion("fashionframe"));
		if (isEquip){
			equipSuperImage = new SuperImage(assetManager.get("msgdata/data/ability/newequip.txt", TextureAtlas.class).findRegion("relax"));
		}else {
			equipSuperImage = new SuperImage(assetManager.get("msgdata/data/ability/newequip.txt", TextureAtlas.class).findRegion("joinfight"));;
		}
		// load queues the icon and finishLoading blocks until it is ready, so the get on the next
		// line cannot fail for an icon that has not loaded yet.
		assetManager.load(pet.getIconPath(), Texture.class);
		assetManager.finishLoading();
		petIcon = new Image(assetManager.get(pet.getIconPath(), Texture.class));
		nameLabel = new Label(pet.getPetCfg().getName() + "", new LabelStyle(Assets.liFont, Color.BLACK));
		timeTextLabel = new Label("剩餘時間", new LabelStyle(Assets.font, Color.BLACK));
		// Seconds left, from getTime minus the user's delay time minus the current Unix time in
		// seconds; this can be negative for an expired pet.
		long second = pet.getTime() - DataSource.getInstance().getCurrentUser().getUserInfo().getDelayTime() - System.currentTimeMillis()/1000;
		int day = (int) (second/(3600*24));
		// The cast applies to the leftover seconds before dividing; for second = 90000, day = 1
		// and hour = (90000 - 86400) / 3600 = 1.
		int hour = (int)(second - day*3600*24)/3600;
		// With under an hour left, for example second = 1800, both parts are 0, so hour is raised
		// to 1 and the label never reads zero.
		if (day == 0 && hour ==0){
			hour = 1;
		}
		// A remaining span of 1000 days or more is shown as permanent instead of a count.
		if (day >= 1000){
			timeLabel = new Label("永久", new LabelStyle(Assets.font, Color.BLACK));
		}else{
			timeLabel = new Label(day + "天" + hour + "小時", new LabelStyle(Assets.font, Color.BLACK));
		}
		addActor(backImage);
		backImage.scaleX = 0.8f;
		backImage.scaleY = 0.8f;
		petIcon.x = 10f;
		petIcon.y = 9f;
		addActor(petIcon);
		nameLabel.x = 75f;
		nameLabel.y = 48f;
		nameLabel.setScale(0.9f, 0.9f);
		addActor(nameLabel);
		timeTextLabel.x = 75f;
		timeTextLabel.y = 30f;
		timeTextLabel.setScale(0.75f, 0.75f);
		addActor(timeTextLabel);
		 
		timeLabel.x = 75f;
		timeLabel.y = 10f;
		timeLabel.setScale(0.8f, 0.8f);
		addActor(timeLabel);
		
		equipSuperImage.scaleX = 0.7f;
		equipSuperImage.scaleY = 0.7f;
		equipSuperImage.x = 155f;
		equipSuperImage.y = 10f;
		equipSuperImage.setDownColor(Color.GRAY);
		addActor(equipSuperImage);
		// The width trims 45 from the frame's unscaled width, and the height is fixed, so the row
		// is laid out from these values and not from the 0.8 scale.
		this.width = backImage.width - 45;
		this.height = 75f;
		if (isEquip){
			// Each listener only sends the request; this card does not change isEquip or the
			// button here.
			equipSuperImage.setClickListener(new SuperListener() {
				@Override
				public void go(SuperImage bg) {
					// 卸下宠物
					RequestManagerHttpUtil.getInstance().takeOffPet();
				}
			});
		}else {
			equipSuperImage.setClickListener(new SuperListener() {
				@Override
				public void go(SuperImage bg) {
					// 装备宠物
					RequestManagerHttpUtil.getInstance().takePet(pet.getPid());
				}
			});
		}
	}
	
	/**
	 * Removes the current button from the group and builds a new one with the art and click action
	 * for the current isEquip, at the same position.
	 */
	public void refreshSuperImage(){
		if (equipSuperImage != null){
			equipSuperImage.remove();
			equipSuperImage = null;
		}
		if (isEquip){
			equipSuperImage = new SuperImage(assetManager.get("msgdata/data/ability/newequip.txt", TextureAtlas.class).findRegion("relax"));
		}else {
			equipSuperImage = new SuperImage(assetManager.get("msgdata/data/ability/newequip.txt", TextureAtlas.class).findRegion("joinfight"));;
		}
		equipSuperImage.scaleX = 0.8f;
		equipSuperImage.scaleY = 0.8f;
		equipSuperImage.x = 155f;
		equipSuperImage.y = 10f;
		equipSuperImage.setDownColor(Color.GRAY);
		addActor(equipSuperImage);
		if (isEquip){
			equipSuperImage.setClickListener(new SuperListener() {
				@Override
				public void go(SuperImage bg) {
					// 卸下宠物
					RequestManagerHttpUtil.getInstance().takeOffPet();
				}
			});
		}else {
			equipSuperImage.setClickListener(new SuperListener() {
				@Override
				public void go(SuperImage bg) {
					// 装备宠物
					RequestManagerHttpUtil.getInstance().takePet(pet.getPid());
				}
			});
		}
	}
}

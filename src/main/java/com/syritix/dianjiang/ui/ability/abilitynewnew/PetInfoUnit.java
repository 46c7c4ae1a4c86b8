/*
 * Builds one row card for a pet: a stretched background, the pet icon with a frame, the pet name,
 * the remaining time, and a button. When isEquip is true the button reads take-off and sends a
 * take-off request. Otherwise it reads equip and sends a request with this pet's pid.
 * refreshSuperImage rebuilds only the button from the current isEquip, so a caller can flip that
 * public field and then call it to swap the button's mode.
 */
package com.syritix.dianjiang.ui.ability.abilitynewnew;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.syritix.dianjiang.DJActivity;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.entity.Pet;
import com.syritix.dianjiang.net.RequestManagerHttpUtil;
import com.syritix.dianjiang.tw.R;
import com.syritix.dianjiang.util.JackTextButton;
import com.syritix.dianjiang.util.SuperImage;

public class PetInfoUnit extends Group {
	  private AssetManager assetManager;
	  private Image  petIcon;
	  private Image  backImage;
	  private Image  colorFrameImage;
	  private Label nameLabel;
	  private Label  timeTextLabel;
	  private Label  timeLabel;
	  private JackTextButton  equipSuperImage;  
	  private Pet pet;
	  public boolean isEquip;
	
	public PetInfoUnit(AssetManager assetManager,Pet pet,boolean isEquip) {
		this.assetManager=assetManager;
		this.pet=pet;
		this.isEquip=isEquip;
		
		// Nine-patch from a 33x33 region with 16-pixel borders, so stretching to 272x94 keeps the
		// corners undistorted.
		backImage = new Image(new NinePatch(new TextureRegion(assetManager.get("msgdata/data/public/meixuanzhong.png", Texture.class),0,0,33,33),16,16,16,16));
		backImage.width=272;
		backImage.height=94;
		
		equipSuperImage=new JackTextButton("", Assets.font,JackTextButton.ButtonBgTpye.buttonBgNewSmall);
		if(isEquip){
			equipSuperImage.setText(((DJActivity)Gdx.app).getString(R.string.takeoff));
		}else {
			equipSuperImage.setText(((DJActivity)Gdx.app).getString(R.string.equip));
		}
		// finishLoading blocks until every queued asset is loaded, so the icon texture can be
		// fetched on the next line.
		assetManager.load(pet.getIconPath(), Texture.class);
		assetManager.finishLoading();
		petIcon=new Image((Texture)assetManager.get(pet.getIconPath(),Texture.class));
		
		colorFrameImage=new Image(assetManager.get("msgdata/data/ability/newnewequip.txt",TextureAtlas.class).findRegion(""+6));
		nameLabel=new Label(""+pet.getPetCfg().getName(), new Label.LabelStyle(Assets.liFont, new Color(81/255f, 1/255f, 2/255f, 1f)));
		timeTextLabel=new Label(((DJActivity)Gdx.app).getString(R.string.timeleave), new Label.LabelStyle(Assets.font, Color.BLACK));
		
		
	   // Remaining lifetime in seconds, with the user's delay time also subtracted. Example: 90000
	   // s gives day=1 and hour=(90000-86400)/3600=1.
	   long time=pet.getTime()-DataSource.getInstance().getCurrentUser().getUserInfo().getDelayTime()-System.currentTimeMillis()/1000;
	   int day=(int) (time/(24*60*60));
	   int hour=(int) (time-day*24*3600)/(3600);
	   
	   // Under an hour left would otherwise show "0 days 0 hours", so it is shown as one hour.
	   if(day==0&&hour==0){
		   hour=1;
	   }
	   
	   // A remaining time of 1000 days or more is shown with the "forever" string instead of days
	   // and hours.
	   if(day>=1000){
		   timeLabel=new Label(((DJActivity)Gdx.app).getString(R.string.forever), new Label.LabelStyle(Assets.font, Color.BLACK));
	   }else {
		timeLabel=new Label(day+((DJActivity)Gdx.app).getString(R.string.day)+hour+((DJActivity)Gdx.app).getString(R.string.hour), new Label.LabelStyle(Assets.font, Color.BLACK));
	}
	   
	   addActor(backImage);
	   backImage.scaleX=0.9f;
	   backImage.scaleY=0.9f;
	   
	   petIcon.x=12;
	   petIcon.y=10.5f;
	   
	   addActor(petIcon);
	   colorFrameImage.x=10;
	   colorFrameImage.y=8;
	   colorFrameImage.scaleX=0.85f;
	   colorFrameImage.scaleY=0.85f;
	   
	   addActor(colorFrameImage);
	   
	   nameLabel.x=85;
	   nameLabel.y=48;
	   nameLabel.setScale(0.9f, 0.9f);
	   addActor(nameLabel);
	   
	   timeTextLabel.x=85;
	   timeTextLabel.y=30;
	   timeTextLabel.setScale(0.7f, 0.7f);
	   addActor(timeTextLabel);
	   
	   timeLabel.x=85;
	   timeLabel.y=11;
	   timeLabel.setScale(0.7f, 0.7f);
	   addActor(timeLabel);
	   
	   equipSuperImage.x=160;
	   equipSuperImage.y=26;
	   addActor(equipSuperImage);
	   
	   // Reported size is smaller than the 272x94 background, which is drawn scaled by 0.9.
	   width=backImage.width-25;
	   height=80;
	   if(isEquip){
		   equipSuperImage.setClickListener(new SuperImage.SuperListener() {
			    @Override
			    public void go(SuperImage image) {
		        RequestManagerHttpUtil.getInstance().takeOffPet();
			    }
		   });
	   }else {
		   equipSuperImage.setClickListener(new SuperImage.SuperListener() {
			    @Override
		    	public void go(SuperImage image) {
			    	RequestManagerHttpUtil.getInstance().takePet(pet.getPid());
			    }
		    });
	   }
	   
	   
	}
	
	/**
	 * Removes the old button, if any, and builds a new one with the same look and position,
	 * choosing its text and request from isEquip at the time of the call.
	 */
	public void refreshSuperImage(){
		if(equipSuperImage!=null){
			equipSuperImage.remove();
			equipSuperImage=null;
		}
		equipSuperImage=new JackTextButton("", Assets.font,JackTextButton.ButtonBgTpye.buttonBgNewSmall);
		if(isEquip){
			equipSuperImage.setText(((DJActivity)Gdx.app).getString(R.string.takeoff));
		}else {
			equipSuperImage.setText(((DJActivity)Gdx.app).getString(R.string.equip));
		}
		equipSuperImage.x=160;
		equipSuperImage.y=26;
		   addActor(equipSuperImage);
		   if(isEquip){
			   equipSuperImage.setClickListener(new SuperImage.SuperListener() {
				    @Override
				    public void go(SuperImage image) {
			        RequestManagerHttpUtil.getInstance().takeOffPet();
				    }
			   });
		   }else {
			   equipSuperImage.setClickListener(new SuperImage.SuperListener() {
				    @Override
				    public void go(SuperImage image) {
				    	RequestManagerHttpUtil.getInstance().takePet(pet.getPid());
				    }
			    });
		   }
	}
	
	

}

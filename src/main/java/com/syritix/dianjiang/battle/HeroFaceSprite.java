/*
 * Shows one hero's portrait in battle. It layers a frame region from the fight atlas, the hero's
 * face texture, the hero's name at 75% scale, and a status badge on top, in that add order. The
 * face texture is queued and loaded through BattleAssetMangerFac, then read from the AssetManager
 * passed in. setHeroStatus swaps the badge region and tints the face.
 */
package com.syritix.dianjiang.battle;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.DataConstant.HeroStatus;
import com.syritix.dianjiang.entity.HeroBase;

public class HeroFaceSprite extends Group {
	/**
	 * Kept so setHeroStatus can look up badge regions in the fight atlas after construction.
	 */
	private AssetManager assetManager;
	
	private Image heroFaceBottomImage;
	private Image heroFaceImage;
	private Label nameLabel;
	private Image statesImage;
	
	public HeroBase hero;
	
	/**
	 * The badge starts on the waitface region, the same one STAY selects.
	 */
	public HeroFaceSprite(AssetManager assetManager,HeroBase hero){
		this.assetManager = assetManager;
		this.hero = hero;
		heroFaceBottomImage = new Image(assetManager.get("msgdata/data/fighting/fight.txt", TextureAtlas.class).findRegion("herofacebottom"));
		statesImage =  new Image(assetManager.get("msgdata/data/fighting/fight.txt", TextureAtlas.class).findRegion("waitface"));
		BattleAssetMangerFac.getInstance().load(hero.getHeroInfo().getFaceImageName(), Texture.class);
		// finishLoading blocks until every queued asset is loaded, so the face texture is ready
		// before the Image is built.
		BattleAssetMangerFac.getInstance().finishLoading();
		heroFaceImage = new Image(assetManager.get(hero.getHeroInfo().getFaceImageName(), Texture.class));
		heroFaceImage.x = 10;
		heroFaceImage.y = 10;
		//初始化名字文字
		nameLabel = new Label(hero.getHeroInfo().getName()+"", new LabelStyle(Assets.font,Color.WHITE));
		nameLabel.x = 5;
		nameLabel.y = 60f;
		nameLabel.setScale(0.75f, 0.75f);
		this.addActor(heroFaceBottomImage);
		this.addActor(heroFaceImage);
		this.addActor(nameLabel);
		this.addActor(statesImage);
	}
	
	/**
	 * Only FAILURE grays the face. WIN, STAY and FIGHTING set it back to white, so a hero shown as
	 * failed is restored by any later status. Any other status leaves the badge and tint
	 * unchanged.
	 */
	public void setHeroStatus(HeroStatus heroStatus){
		
		if (heroStatus == HeroStatus.WIN) {
			statesImage.setRegion(assetManager.get("msgdata/data/fighting/fight.txt", TextureAtlas.class).findRegion("winface"));
			heroFaceImage.color.set(Color.WHITE);
		}
		
		if (heroStatus == HeroStatus.FAILURE) {
			statesImage.setRegion(assetManager.get("msgdata/data/fighting/fight.txt", TextureAtlas.class).findRegion("failface"));
			heroFaceImage.color.set(Color.GRAY);
		}
		
		if (heroStatus == HeroStatus.STAY) {
			statesImage.setRegion(assetManager.get("msgdata/data/fighting/fight.txt", TextureAtlas.class).findRegion("waitface"));
			heroFaceImage.color.set(Color.WHITE);
		}
		
		if (heroStatus == HeroStatus.FIGHTING) {
			statesImage.setRegion(assetManager.get("msgdata/data/fighting/fight.txt", TextureAtlas.class).findRegion("fightface"));
			heroFaceImage.color.set(Color.WHITE);
		}
	}
	
}

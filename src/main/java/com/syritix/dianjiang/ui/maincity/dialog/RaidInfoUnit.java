/*
 * Draws one selectable stage tile in the raid list. The tile shows a backdrop icon, the battle's
 * map icon, its name, and one star per rank point. Tapping the backdrop finds the stage actor
 * named "gameRaidAlert" and makes this tile its selected raid, unless it already is.
 * setIsUnLock(false) swaps in the disabled art and turns off touch, and setSlectImage swaps
 * between highlighted and normal art. The raid atlas and the map atlas must be loaded in the
 * AssetManager passed in.
 */
package com.syritix.dianjiang.ui.maincity.dialog;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.entity.Battle;
import com.syritix.dianjiang.util.SuperImage;

public class RaidInfoUnit extends Group {
	// 关卡的图片
	private SuperImage backImage;
	private Image battleIconImage;
	private Label nameLabel;
	private Battle battle;
	private boolean isUnLock;
	private AssetManager assetManager;
	private int level;
    // 初始化
	public RaidInfoUnit(AssetManager assetManager,Battle battle) {
		super();
		this.assetManager = assetManager;
		this.battle = battle;
		this.isUnLock = true;
		backImage  = new SuperImage(
				assetManager.get("msgdata/data/maincity/raid/raid.txt",TextureAtlas.class).findRegion("raidIcon"));
		backImage.y = 20;
		// The backdrop is shrunk to 90%. The tile's own width and height below are taken from this
		// scaled size plus 20.
		backImage.width = backImage.width * 0.9f;
		backImage.height = backImage.height * 0.9f;
		battleIconImage  = new Image(
				assetManager.get("msgdata/data/battleselection/mapall.txt", TextureAtlas.class).findRegion(battle.getBattleCfg().getBattleSpriteFrameName()));
		
		// Centres the map icon over the scaled backdrop, then raises it 20 to match the backdrop's
		// y of 20.
		battleIconImage.x = (backImage.width - battleIconImage.width) / 2;
		battleIconImage.y = (backImage.height - battleIconImage.height) / 2 +20;
		nameLabel = new Label(battle.getBattleCfg().getName(),
				new Label.LabelStyle(Assets.liFont, new Color(255f / 255f, 229f / 255f, 138f / 255f, 1)));
		nameLabel.x = 0;
		nameLabel.setScale(0.9f, 0.9f);
		// Shifts the name by its character count: 2 characters give x 22, 3 give 12, 5 give -8,
		// and any other length stays at 0.
		if (battle.getBattleCfg().getName().length() == 3) {
			nameLabel.x = 12;
		}
		if (battle.getBattleCfg().getName().length() == 2) {
			nameLabel.x = 22;
		}
		if (battle.getBattleCfg().getName().length() == 5) {
			nameLabel.x = -8;
		}
		addActor(backImage);
		addActor(battleIconImage);
		addActor(nameLabel);
		
		this.width = backImage.width + 20; 
		this.height = backImage.height + 20;
		
		//显示星级
		int rank = battle.getRank();
		int star = 0;
		// Adds one star per rank point, spaced 15 px apart from x=22; for example, rank 3 puts
		// stars at 22, 37 and 52. A rank of 0 or less adds none.
		while(rank > 0) {
				Image rankImage = new Image(new TextureRegion(assetManager.get("msgdata/data/maincity/raid/raid.txt", TextureAtlas.class).findRegion("star")));
				rankImage.x = 22 + star * 15 ;
				rankImage.y = 25;
				addActor(rankImage);
				rank--;
				star++;
		}

		backImage.setClickListener(new SuperImage.SuperListener() {
			
			@Override
			public void go(SuperImage superImage) {
				// stage is null until the tile is on a stage. The early return stops setSelectRaid
				// from being called again for a tile that is already selected.
				if (stage != null) {
					GameRaidAlert gameRaidAction = (GameRaidAlert)stage.findActor("gameRaidAlert");
					if (gameRaidAction != null) {
						if (gameRaidAction.getSelectRaid() == RaidInfoUnit.this) {
							return;
						}
						gameRaidAction.setSelectRaid(RaidInfoUnit.this);
					}
				}
			}
		});
	}

	public void setBattle(Battle battle)
	{
		this.battle = battle;
	}
	
	public Battle getBattle()
	{
		return this.battle;
	}
	
	/**
	 * false swaps in the disabled region and blocks touch. true only re-enables touch and leaves
	 * the current region as it is.
	 */
	public void setIsUnLock(boolean value)
	{
		this.isUnLock = value;
		if (backImage != null) {
			if (value) {
				backImage.touchable = true;
			}else {
				backImage.setRegion(assetManager.get("msgdata/data/maincity/raid/raid.txt",TextureAtlas.class).findRegion("raidIconDisable"));
				backImage.touchable = false;
			}
		}
		
	}
	public boolean getIsUnLock()
	{
		return this.isUnLock;
	}
	
	public void setLevel(int level){
		this.level = level;
	}
	public int getLevel(){
		return this.level;
	}
	/**
	 * Both branches reload the region from the raid atlas, so the backdrop keeps the scaled width
	 * and height set in the constructor.
	 */
	public void setSlectImage(boolean isSlect)
	{
		if (isSlect) {
			backImage.setRegion(assetManager.get("msgdata/data/maincity/raid/raid.txt",TextureAtlas.class).findRegion("raidIconClick"));
		}else {
			backImage.setRegion(assetManager.get("msgdata/data/maincity/raid/raid.txt",TextureAtlas.class).findRegion("raidIcon"));
		}
	}
}

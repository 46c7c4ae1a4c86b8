/*
 * Builds the bottom menu group of the boss screen: a background image with up to four buttons
 * (bag, equipment, formation, cards), each added only if the current user has that function open.
 * Buttons are laid out around a centre at x = 259 as each one is added. Each click is ignored
 * while the boss layer is loading a battle; otherwise it plays a sound, pushes a transition to the
 * target screen and sets the screen's isAnyMenuButtonPressed flag. The boss and main-city button
 * atlases must already be loaded in the given asset manager, and the screen's bossLayer must exist
 * before a button is clicked.
 */
package com.syritix.dianjiang.boss;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.app.SoundManager;
import com.syritix.dianjiang.screenmanager.TransitionScreenLoading;
import com.syritix.dianjiang.ui.ability.abilitynewnew.OptimizeEquipScreen;
import com.syritix.dianjiang.ui.bag.BagScreen;
import com.syritix.dianjiang.ui.newcard.CardEquipAndInfoScreen;
import com.syritix.dianjiang.ui.queue.CompiledHeroScreen;
import com.syritix.dianjiang.util.SuperImage;

import java.util.ArrayList;
import java.util.List;

public class MenuInTheBottom extends Group{
	private BossScreen screen; 
	
	/**
	 * Horizontal spacing between the left edges of neighbouring buttons.
	 */
	private static final float buttonWidth = 88;
	private static final float backWidth = 518;
	
	private AssetManager assetManager;
	
	private List<SuperImage> buttonList;
	private Group buildGroup;
	private Group ghostGroup;
	private Image backBorderImage;
	private SuperImage packageSuperImage;
	private SuperImage forgeSuperImage;
	private SuperImage formationSuperImage;
	private SuperImage soulSuperImage;
	
	public MenuInTheBottom(AssetManager assetManager, BossScreen screen){
		this.screen = screen;
		
		this.assetManager = assetManager;
		buttonList = new ArrayList<SuperImage>();
		
		backBorderImage = new Image(assetManager.get("msgdata/data/boss/boss.txt", TextureAtlas.class).findRegion("buttonback"));
		
		packageSuperImage = new SuperImage(assetManager.get("msgdata/data/maincity/buttons.txt", TextureAtlas.class).findRegion("Bag"));
		packageSuperImage.setDownColor(Color.DARK_GRAY);
		
		
		forgeSuperImage = new SuperImage(assetManager.get("msgdata/data/maincity/buttons.txt", TextureAtlas.class).findRegion("qiang"));
		forgeSuperImage.setDownColor(Color.DARK_GRAY);
		
		formationSuperImage = new SuperImage(assetManager.get("msgdata/data/maincity/buttons.txt", TextureAtlas.class).findRegion("Formation"));
		formationSuperImage.setDownColor(Color.DARK_GRAY);
		
		soulSuperImage = new SuperImage(assetManager.get("msgdata/data/maincity/buttons.txt", TextureAtlas.class).findRegion("Ghost"));
		soulSuperImage.setDownColor(Color.DARK_GRAY);
		
		addActor(backBorderImage);
		
		if(DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().isBagOpen()){
			addButtonCen(packageSuperImage);
		}
		
		if(DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().isEquipOpen()){
			addButtonCen(forgeSuperImage);
		}
		
		if(DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().isFormationOpen()){
			addButtonCen(formationSuperImage);
		}
		
		if(DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().isCardOpen()){
			addButtonCen(soulSuperImage);
		}
		
		setButtonsListener();
	}
	
	/**
	 * Each call repositions every button in the list and adds each to the group again, so the row
	 * stays centred as it grows. With four buttons, j = 2 and x = 259 - (2-i)*88 gives 83, 171,
	 * 259 and 347, which puts the row's centre at 259.
	 */
	public void addButtonCen(SuperImage si){
		buttonList.add(si);
		float j = buttonList.size()/2f;
		for(int i=0;i<buttonList.size();i++){
			SuperImage s = buttonList.get(i);
			s.x = 259 - (j-i)*buttonWidth;
			// Every button sits at y = -30 relative to the group.
			s.y = -30;
			addActor(s);
		}
	}
	
	private void setButtonsListener(){
		packageSuperImage.setClickListener(new SuperImage.SuperListener() {
			@Override
			public void go(SuperImage image) {
				// The bag and formation buttons wrap their action in a check, while the other two
				// return early; both forms skip the click while a battle is loading.
				if(!screen.bossLayer.isLoadingBattle){
					SoundManager.playSound("msgdata/data/music/effect/normaleffect/1.wav");
					TransitionScreenLoading ta1 = new TransitionScreenLoading(1, new BagScreen());
					Assets.game.screenPush(ta1);
					
					screen.isAnyMenuButtonPressed = true;
				}
			}
		});
		
		forgeSuperImage.setClickListener(new SuperImage.SuperListener() {
			@Override
			public void go(SuperImage image) {
				if(screen.bossLayer.isLoadingBattle) return;
				SoundManager.playSound("msgdata/data/music/effect/normaleffect/1.wav");
				TransitionScreenLoading ta1 = new TransitionScreenLoading(1, new OptimizeEquipScreen());
				Assets.game.screenPush(ta1);
				
				screen.isAnyMenuButtonPressed = true;
			}
		});
		
		formationSuperImage.setClickListener(new SuperImage.SuperListener() {
			@Override
			public void go(SuperImage image) {
				if(!screen.bossLayer.isLoadingBattle){
					SoundManager.playSound("msgdata/data/music/effect/normaleffect/1.wav");
					TransitionScreenLoading ta1 = new TransitionScreenLoading(1, new CompiledHeroScreen());
					Assets.game.screenPush(ta1);
					
					screen.isAnyMenuButtonPressed = true;
				}
			}
		});
		
		soulSuperImage.setClickListener(new SuperImage.SuperListener() {
			@Override
			public void go(SuperImage image) {
				if(screen.bossLayer.isLoadingBattle) return;
				SoundManager.playSound("msgdata/data/music/effect/normaleffect/1.wav");
				TransitionScreenLoading ta1 = new TransitionScreenLoading(1, new CardEquipAndInfoScreen());
				Assets.game.screenPush(ta1);
				
				screen.isAnyMenuButtonPressed = true;
			}
		});
	}
}

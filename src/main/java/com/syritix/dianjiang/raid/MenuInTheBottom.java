/*
 * Builds the raid screen's bottom menu as a scene2d Group: a back board plus up to four image
 * buttons (bag, equipment, formation, ghost). Which buttons appear depends on the current user's
 * function-open flags. The constructor loads the atlas regions, passes each enabled button to
 * addButtonCen, which re-centres the whole row, and then attaches the click listeners. Bag and
 * formation push a loading transition to another screen and set the screen's
 * isAnyMenuButtonPressed flag. Equipment and ghost instead toggle popup groups above themselves,
 * and the null-ness of buildGroup and ghostGroup records whether each popup is open.
 */
package com.syritix.dianjiang.raid;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.app.SoundManager;
import com.syritix.dianjiang.battle.BattleAssetMangerFac;
import com.syritix.dianjiang.screenmanager.TransitionScreenLoading;
import com.syritix.dianjiang.ui.ability.BuildEquipScreen;
import com.syritix.dianjiang.ui.ability.EquipAndMsgScreen;
import com.syritix.dianjiang.ui.ability.StrongEquipScreen;
import com.syritix.dianjiang.ui.bag.BagScreen;
import com.syritix.dianjiang.ui.queue.CompiledHeroScreen;
import com.syritix.dianjiang.util.EquipGroup;
import com.syritix.dianjiang.util.GhostGroup;
import com.syritix.dianjiang.util.SuperImage;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部菜单：背包、武器、阵法、将魂
 */
public class MenuInTheBottom extends Group
{
	/**
	 * Horizontal step between the left edges of neighbouring buttons; addButtonCen also treats it
	 * as a button's width when centring the row.
	 */
	private static final float buttonWidth = 68;
	/**
	 * Width of the back board; the button row is centred on its midpoint, backWidth/2 = 259.
	 */
	private static final float backWidth = 518;
	private RaidScreen screen;
	private AssetManager assetManager;
	/**
	 * The open ghost popup, or null when closed; the ghost listener toggles on this and the
	 * equipment listener checks it before opening its own popup.
	 */
	private Group ghostGroup;
	/**
	 * The open equipment popup, or null when closed; setBuildGroup also assigns it, so any
	 * non-null value here counts as open for the equipment listener.
	 */
	private Group buildGroup;
	private Image backBorderImage;
	private SuperImage packageSuperImage,forgeSuperImage,formationSuperImage,soulSuperImage;
	/**
	 * Buttons in insertion order; a button's index decides its slot from left to right.
	 */
	private List<SuperImage> buttonList;
	public MenuInTheBottom(AssetManager assetManager,RaidScreen screen)
	{
		this.screen = screen;
		this.assetManager = assetManager;
		buttonList = new ArrayList<SuperImage>();
		// AssetManager.get throws if the atlas is not already loaded, so both atlas files must be
		// loaded before this menu is built.
		backBorderImage = new Image(assetManager.get("msgdata/data/beforebattle/beforebattle.txt",TextureAtlas.class).findRegion("buttonback"));
		packageSuperImage = new SuperImage(assetManager.get("msgdata/data/button/controllbutton.txt",TextureAtlas.class).findRegion("Bag"));//背包
		packageSuperImage.setDownColor(Color.DARK_GRAY);
		forgeSuperImage = new SuperImage(assetManager.get("msgdata/data/button/controllbutton.txt",TextureAtlas.class).findRegion("WuJu"));//武器
		forgeSuperImage.setDownColor(Color.DARK_GRAY);
		formationSuperImage = new SuperImage(assetManager.get("msgdata/data/button/controllbutton.txt",TextureAtlas.class).findRegion("Formation"));//阵法
		formationSuperImage.setDownColor(Color.DARK_GRAY);

		soulSuperImage = new SuperImage(assetManager.get("msgdata/data/button/controllbutton.txt",TextureAtlas.class).findRegion("Ghost"));//将魂
		soulSuperImage.setDownColor(Color.DARK_GRAY);
		
		//背包
		if(DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().isBagOpen()){//背包
			// The back board is only added when the bag is open, and it is added before the first
			// button, so it is drawn under the buttons.
			addActor(backBorderImage);
			addButtonCen(packageSuperImage);
		}
		//武器
		if(DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().isEquipOpen()){//装备
			// A button whose flag is off is never added, so every later button takes the next free
			// slot; with the bag closed, for example, the equipment button becomes index 0.
			addButtonCen(forgeSuperImage);
		}
		//阵法
		if(DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().isFormationOpen()){//阵法
			addButtonCen(formationSuperImage);
		}
		//将魂
		if(DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().isCardOpen()){//将魂
			addButtonCen(soulSuperImage);
		} 
		
		
		// Listeners are attached to all four buttons, including those not added to the group.
		setButtonsListener();
	}
	/**
	 * Appends the button and then repositions every button in the list, so the row stays centred
	 * however many have been added.
	 */
	public void addButtonCen(SuperImage button){
		buttonList.add(button);
		// Half the button count; for example with 3 buttons this is 1.5, giving x = 259-102 = 157,
		// 225 and 293, so the row spans 157 to 361 and is centred on 259.
		float centerIndex = buttonList.size()/2f;
		// 按钮以底板中心为基准居中排列
		for (int i = 0; i < buttonList.size(); i++) {
			SuperImage temp = buttonList.get(i);
			// With 4 buttons centerIndex is 2, giving x = 123, 191, 259 and 327.
			temp.x = backWidth/2f-(centerIndex-i)*buttonWidth;
			temp.y = -30;
			addActor(temp);
		}
	}
	/**
	 * Builds a hidden group holding a background and up to three buttons (equip, strengthen,
	 * build), chosen by how far the equipment features are opened.
	 */
	private void setBuildGroup(){
		buildGroup = new Group();
		SuperImage iconBg = new SuperImage(BattleAssetMangerFac.getInstance().get("msgdata/data/beforebattle/beforebattle.txt",TextureAtlas.class).findRegion("BuildBg"));
		buildGroup.addActor(iconBg);
		// Stretches the background vertically by 20 percent; its horizontal scale is left alone.
		iconBg.scaleY = 1.2f;
		int offsetX = 65;
		// Slot x positions are 3, 68 and 133, each 65 apart, all at y = 18.
		int zhuangX = 3;
		int qiangX = zhuangX+offsetX;
		int duanX = zhuangX+2*offsetX;
		int offsetY = 18;
		//	装备分栏
		if(DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().isEquipOpen() 
				&& !DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().isEquipUpgradeOpen()){
			SuperImage zhuang = new SuperImage(assetManager.get("msgdata/data/button/controllbutton.txt",TextureAtlas.class).findRegion("zhuang"));
			zhuang.setDownColor(new Color(128f/255f,138f/255f,135f/255f,1));
			zhuang.setClickListener(new SuperImage.SuperListener(){
				@Override
				public void go(SuperImage superImage) {
					if(!screen.raidLayer.isLoadingBattle){
						SoundManager.playSound("msgdata/data/music/effect/normaleffect/1.wav");
						TransitionScreenLoading ts = new TransitionScreenLoading(1.0F, new EquipAndMsgScreen(EquipAndMsgScreen.EnterType.EQUIP));
						Assets.game.screenPush(ts);
						screen.isAnyMenuButtonPressed = true;
					}
				}
			});
			zhuang.x = zhuangX;
			zhuang.y = offsetY;
			buildGroup.addActor(zhuang);
		} 
		// The three conditions exclude one another, so at most one branch runs; when equipment is
		// closed, no branch runs and the group holds only the background.
		if(DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().isEquipOpen() 
				&& DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().isEquipUpgradeOpen()
				&& !DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().isEquipBuildOpen()){
			SuperImage zhuang = new SuperImage(assetManager.get("msgdata/data/button/controllbutton.txt",TextureAtlas.class).findRegion("zhuang"));
			zhuang.setDownColor(new Color(128f/255f,138f/255f,135f/255f,1));
			zhuang.setClickListener(new SuperImage.SuperListener(){
				@Override
				public void go(SuperImage superImage) {
					if(!screen.raidLayer.isLoadingBattle){
						TransitionScreenLoading ts = new TransitionScreenLoading(1.0F, new EquipAndMsgScreen(EquipAndMsgScreen.EnterType.EQUIP));
						Assets.game.screenPush(ts);
						screen.isAnyMenuButtonPressed = true;
					}
				}
			});
			zhuang.x = zhuangX;
			zhuang.y = offsetY;
			SuperImage qiang = new SuperImage(assetManager.get("msgdata/data/button/controllbutton.txt",TextureAtlas.class).findRegion("qiang"));
			qiang.setDownColor(new Color(128f/255f,138f/255f,135f/255f,1));
			qiang.x = qiangX;
			qiang.y = offsetY;
			qiang.setClickListener(new SuperImage.SuperListener(){
				@Override
				public void go(SuperImage superImage) {
					if(!screen.raidLayer.isLoadingBattle){
						TransitionScreenLoading ts = new TransitionScreenLoading(1.0F, new StrongEquipScreen());
						Assets.game.screenPush(ts);
						screen.isAnyMenuButtonPressed = true;
					}
				}
			});
			buildGroup.addActor(zhuang);
			buildGroup.addActor(qiang);
		} 
		if(DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().isEquipOpen() 
				&& DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().isEquipUpgradeOpen()
				&& DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().isEquipBuildOpen()){
			SuperImage zhuang = new SuperImage(assetManager.get("msgdata/data/button/controllbutton.txt",TextureAtlas.class).findRegion("zhuang"));
			zhuang.setDownColor(new Color(128f/255f,138f/255f,135f/255f,1));
			zhuang.setClickListener(new SuperImage.SuperListener(){
				@Override
				public void go(SuperImage superImage) {
					if(!screen.raidLayer.isLoadingBattle){
						TransitionScreenLoading ts = new TransitionScreenLoading(1.0F, new EquipAndMsgScreen(EquipAndMsgScreen.EnterType.EQUIP));
						Assets.game.screenPush(ts);
						screen.isAnyMenuButtonPressed = true;
					}
				}
			});
			zhuang.x = zhuangX;
			zhuang.y = offsetY;
			SuperImage qiang = new SuperImage(assetManager.get("msgdata/data/button/controllbutton.txt",TextureAtlas.class).findRegion("qiang"));
			qiang.setDownColor(new Color(128f/255f,138f/255f,135f/255f,1));
			qiang.x = qiangX;
			qiang.y = offsetY;
			qiang.setClickListener(new SuperImage.SuperListener(){
				@Override
				public void go(SuperImage superImage) {
					if(!screen.raidLayer.isLoadingBattle){
						TransitionScreenLoading ts = new TransitionScreenLoading(1.0F, new StrongEquipScreen());
						Assets.game.screenPush(ts);
						screen.isAnyMenuButtonPressed = true;
					}
				}
			});
			SuperImage duan = new SuperImage(assetManager.get("msgdata/data/button/controllbutton.txt",TextureAtlas.class).findRegion("duan"),null,"duan");
			duan.setDownColor(new Color(128f/255f,138f/255f,135f/255f,1));
			duan.x = duanX;
			duan.y = offsetY;
			duan.setClickListener(new SuperImage.SuperListener(){
				@Override
				public void go(SuperImage superImage) {
					if(!screen.raidLayer.isLoadingBattle){
						TransitionScreenLoading ts = new TransitionScreenLoading(1.0F, new BuildEquipScreen());
						Assets.game.screenPush(ts);
						screen.isAnyMenuButtonPressed = true;
					}
				}
			});
			buildGroup.addActor(zhuang);
			buildGroup.addActor(qiang);
			buildGroup.addActor(duan);
		} 
		// After this call buildGroup is non-null even though hidden, so the next equipment click
		// takes the remove branch.
		addActor(buildGroup);
		buildGroup.visible = false;
	}
	private void setButtonsListener(){
		packageSuperImage.setClickListener(new SuperImage.SuperListener(){
			@Override
			public void go(SuperImage superImage) {
				// While the raid layer is loading a battle the click is ignored entirely, with no
				// sound and no screen change.
				if(!screen.raidLayer.isLoadingBattle){
					SoundManager.playSound("msgdata/data/music/effect/normaleffect/1.wav");
					TransitionScreenLoading ts = new TransitionScreenLoading(1.0F, new BagScreen());
					Assets.game.screenPush(ts);
					// Set after the push, this marks on RaidScreen that a menu button handled the
					// input.
					screen.isAnyMenuButtonPressed = true;
				}
			}
		});
		forgeSuperImage.setClickListener(new SuperImage.SuperListener(){
			@Override
			public void go(SuperImage superImage) {
				// This listener has no loading-battle guard; it only toggles a popup inside this
				// group and pushes no screen.
				SoundManager.playSound("msgdata/data/music/effect/normaleffect/1.wav");
				if(buildGroup!=null){
					buildGroup.remove();
					// Clearing the field marks the popup closed, so the next click builds a fresh
					// EquipGroup instead of reusing this one.
					buildGroup=null;
				} else {
					if(ghostGroup!=null){
						// When the ghost popup is open, the soul button receives a synthetic
						// touchUp at (1,1) before the equipment popup is created.
						soulSuperImage.touchUp(1, 1, 0);
					}
					// The popup is anchored 66 left of and 76 above the button; a button at x =
					// 191, y = -30 gives an anchor of (125, 46).
					buildGroup = new EquipGroup(assetManager,new Vector2(forgeSuperImage.x-66,forgeSuperImage.y+76));
					addActor(buildGroup);
				}
			}
		});
		formationSuperImage.setClickListener(new SuperImage.SuperListener(){
			@Override
			public void go(SuperImage superImage) {
				if(!screen.raidLayer.isLoadingBattle){
					SoundManager.playSound("msgdata/data/music/effect/normaleffect/1.wav");
					TransitionScreenLoading ts = new TransitionScreenLoading(1.0F, new CompiledHeroScreen());
					Assets.game.screenPush(ts);
					screen.isAnyMenuButtonPressed = true;
				}
			}
		});
		soulSuperImage.setClickListener(new SuperImage.SuperListener(){
			@Override
			public void go(SuperImage superImage) {
				SoundManager.playSound("msgdata/data/music/effect/normaleffect/1.wav");
				if(ghostGroup!=null){
					ghostGroup.remove();
					// Null marks the ghost popup closed, and the equipment listener reads it that
					// way.
					ghostGroup=null;
				} else {
					if(buildGroup!=null){
						// Mirror of the equipment listener: the forge button receives a synthetic
						// touchUp when its popup is open, before the ghost popup is built.
						forgeSuperImage.touchUp(1, 1, 0);
					}
					// Uses the same offsets as the equipment popup, placing it relative to the
					// soul button's current slot.
					ghostGroup = new GhostGroup(assetManager,new Vector2(soulSuperImage.x-66,soulSuperImage.y+76));
					addActor(ghostGroup);
				}
			}
		});
	}
}

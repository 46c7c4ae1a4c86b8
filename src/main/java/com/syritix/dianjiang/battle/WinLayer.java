/*
 * Builds the victory panel shown after a battle and hands it to the base alert through setLayout
 * as one Group. Both constructors first fold an optional extra reward into the main reward. They
 * then add, in order, the title, the reward area (two item slots, or a limited-time hero when the
 * reward carries one), the two buttons, the rubbish-sale line and the experience breakdown, and
 * finally play a sound. The multi-fight constructor also adds a tile per hero. Only one of
 * fightingLayer or multiFightingLayer is set, and the button handlers test which is non-null to
 * choose the report to share and the screen to go to next.
 */
package com.syritix.dianjiang.battle;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.FadeIn;
import com.badlogic.gdx.scenes.scene2d.actions.MoveBy;
import com.badlogic.gdx.scenes.scene2d.actions.Parallel;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.syritix.dianjiang.DJActivity;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.DataConstant;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.app.SoundManager;
import com.syritix.dianjiang.beforebattle.BeforeBattleScreen;
import com.syritix.dianjiang.entity.Chat;
import com.syritix.dianjiang.entity.FightReward;
import com.syritix.dianjiang.entity.Good;
import com.syritix.dianjiang.entity.Hero;
import com.syritix.dianjiang.net.RequestManagerHttpUtil;
import com.syritix.dianjiang.net.SQLiteDataBaseHelper;
import com.syritix.dianjiang.raid.RaidScreen;
import com.syritix.dianjiang.screenmanager.TransitionScreenLoading;
import com.syritix.dianjiang.tw.R;
import com.syritix.dianjiang.ui.battleselection.BattleSelectionScreen;
import com.syritix.dianjiang.ui.business.BusinessScreen;
import com.syritix.dianjiang.ui.maincity.MainCityScreen;
import com.syritix.dianjiang.util.JackHint;
import com.syritix.dianjiang.util.JackTextButton;
import com.syritix.dianjiang.util.SpriteIcon;
import com.syritix.dianjiang.util.SuperImage;

import java.util.ArrayList;
import java.util.List;

/**
 * 战斗胜利界面
 * 
 */
public class WinLayer extends BattleResultAlert {

	private Image winTitleImage;
	private JackTextButton confirmSuperImage;
	private JackTextButton shareSuperImage;
	private List<Hero> heros;
	private FightReward fightReward;

	private Group layoutGroup;
	/**
	 * Set only by the multi-fight constructor; stays null otherwise, which is how the button
	 * handlers tell the two cases apart.
	 */
	private MultiFightingLayer multiFightingLayer;
	/**
	 * Set only by the single-fight constructor; null when this layer was built for a multi fight.
	 */
	private FightingLayer fightingLayer;
	private Image bar;
	private Image verticalBarImage;

	private final static float backWidth = 727;
	/**
	 * Used as the spacing of hero tiles in both directions, so tiles sit 90 units apart
	 * horizontally and vertically.
	 */
	private final static float heroFaceWidth = 90;
	
	/**
	 * Filled only by setHeroFaces, which only the multi-fight constructor calls; in the
	 * single-fight case it stays empty.
	 */
	private ArrayList<Group> heroFaceGroups;
	
	private Label expLabel;
	private Label baseExpLabel;
	private Label practiceExpLabel;
	private Label buffExpLabel;
	private Label vipExpLabel;
	private Label moneyLabel;
	private Label rewardTextLabel;

	/**
	 * The reward object passed in is changed in place: extra exp, medal and money are added to it,
	 * and extra goods are merged by gid. For example, with reward goods {gid 7 ×2} and extra goods
	 * {gid 7 ×3, gid 9 ×1}, the result is {gid 7 ×5, gid 9 ×1}. The gid 9 entry is the same Good
	 * object taken from the extra reward's list.
	 */
	public WinLayer(List<Hero> _heros, FightReward reward, int rank, FightReward extraReward, FightingLayer fightingLayer) {
		this.heros = _heros;
		this.fightReward = reward;
		this.fightingLayer = fightingLayer;
		
		if(extraReward != null){
			fightReward.setExp(reward.getExp() + extraReward.getExp());
			fightReward.setMedal(reward.getMedal() + extraReward.getMedal());
			fightReward.setMoney(reward.getMoney() + extraReward.getMoney());
			
			// For each extra good, a linear scan looks for a good with the same gid; a match gets
			// the counts added, and the first match ends the scan.
			for(int i = 0; i < extraReward.getGoods().size(); ++i){
				int extraGid = extraReward.getGoods().get(i).getGid();
				boolean isNotExist = true;
				for(int j = 0; j < fightReward.getGoods().size(); ++j){
					if(fightReward.getGoods().get(j).getGid() == extraGid){
						fightReward.getGoods().get(j).setCount(fightReward.getGoods().get(j).getCount() + extraReward.getGoods().get(i).getCount());
						isNotExist = false;
						break;
					}
				}
				// No good with this gid was found, so the extra good is appended as a new entry.
				if(isNotExist){
					fightReward.getGoods().add(extraReward.getGoods().get(i));
				}
			}
		}
		
		// The group and the list must exist before the builder calls below, because every builder
		// adds its actors straight into layoutGroup.
		layoutGroup = new Group();

		heroFaceGroups = new ArrayList<Group>();
		
		setBack();
		
		// A reward that carries an extra hero shows that hero in place of the two item slots.
		if (fightReward.getExtHero() == null) {
			addItemIcon();
		} else {
			addLimitHero();
		}
		setButton();
		
		setMoneyLabel();
		setExpLabel();
		
		// Everything built above is placed inside this one group, so the calls before this line
		// decide the whole content of the alert.
		setLayout(layoutGroup);

		SoundManager.playSound("msgdata/data/music/effect/normaleffect/7.wav");
	}

	/**
	 * <pre>
	 * 功能说明:战斗胜利界面
	 */
	public WinLayer(List<Hero> _heros, FightReward reward, int rank, FightReward extraReward, MultiFightingLayer fightingLayer) {
		this.heros = _heros;
		this.fightReward = reward;
		this.multiFightingLayer = fightingLayer;
		
		if(extraReward != null){
			fightReward.setExp(reward.getExp() + extraReward.getExp());
			fightReward.setMedal(reward.getMedal() + extraReward.getMedal());
			fightReward.setMoney(reward.getMoney() + extraReward.getMoney());
			
			for(int i = 0; i < extraReward.getGoods().size(); ++i){
				int extraGid = extraReward.getGoods().get(i).getGid();
				boolean isNotExist = true;
				for(int j = 0; j < fightReward.getGoods().size(); ++j){
					if(fightReward.getGoods().get(j).getGid() == extraGid){
						fightReward.getGoods().get(j).setCount(fightReward.getGoods().get(j).getCount() + extraReward.getGoods().get(i).getCount());
						isNotExist = false;
						break;
					}
				}
				if(isNotExist){
					fightReward.getGoods().add(extraReward.getGoods().get(i));
				}
			}
		}
		
		layoutGroup = new Group();

		heroFaceGroups = new ArrayList<Group>();
		
		setBack();
		// Runs before the reward area is added, so the tiles sit beneath any reward actors that
		// overlap them.
		setHeroFaces();
		if (fightReward.getExtHero() == null) {
			addItemIcon();
		} else {
			addLimitHero();
		}
		setButton();
		
		setMoneyLabel();
		setExpLabel();
		
		setLayout(layoutGroup);

		SoundManager.playSound("msgdata/data/music/effect/normaleffect/7.wav");
	}

	/**
	 * 增加label
	 */
	private void setExpLabel() {
		// The total exp label is followed by four breakdown lines at scale 0.85: base, offline
		// practice, buff and VIP. They are stacked at x 45 from y 199 down to y 139 in steps of 20
		// under the total at y 225.
		expLabel =  new Label(((DJActivity) Gdx.app).getString(R.string.exp)+fightReward.getExp(), new Label.LabelStyle(
				Assets.font,Color.BLACK));
		
		baseExpLabel = new Label(((DJActivity) Gdx.app).getString(R.string.normalget)+fightReward.getBaseExp(), new Label.LabelStyle(
				Assets.font,new Color(180.0f/255.0f,56.0f/255.0f,88.0f/255.0f,1)));
		
		// When exp was gained but the practice part is zero, a fixed message is shown with no
		// number. Otherwise the bonus text is followed by its value, so a fight with zero total
		// exp shows a practice bonus of 0.
		if(fightReward.getExp() != 0 && fightReward.getPracticeExp() == 0){
			practiceExpLabel =  new Label(((DJActivity) Gdx.app).getString(R.string.offlineused), new Label.LabelStyle(
					Assets.font,new Color(180.0f/255.0f,56.0f/255.0f,88.0f/255.0f,1)));
		}else{
			practiceExpLabel =  new Label(((DJActivity) Gdx.app).getString(R.string.offlinebonus)+fightReward.getPracticeExp(), new Label.LabelStyle(
					Assets.font,new Color(180.0f/255.0f,56.0f/255.0f,88.0f/255.0f,1)));
		}
		
		// Same rule for the buff line. In the no-buff case a buy image is also placed at x 125 on
		// the buff row (y 159), and tapping it opens the business screen.
		if(fightReward.getExp() != 0 && fightReward.getBuffExp() == 0){
			buffExpLabel =  new Label(((DJActivity) Gdx.app).getString(R.string.buffbonus), new Label.LabelStyle(
					Assets.font,new Color(180.0f/255.0f,56.0f/255.0f,88.0f/255.0f,1)));
			@SuppressWarnings("deprecation")
			SuperImage buySuperImage = new SuperImage(BattleAssetMangerFac.getInstance().get("msgdata/data/fighting/fight.txt", TextureAtlas.class).findRegion("buy"));
			buySuperImage.setDownColor(Color.GRAY);
			buySuperImage.setClickListener(new SuperImage.SuperListener() {
				
				@Override
				public void go(SuperImage superImage) {
					// Pushes rather than replaces, so this screen stays beneath the business
					// screen.
					Assets.game.screenPush(new TransitionScreenLoading(1,(new BusinessScreen())));
				}
			});
			buySuperImage.x = 125;
			buySuperImage.y = 159;
			layoutGroup.addActor(buySuperImage);
		}else{
			buffExpLabel =  new Label(((DJActivity) Gdx.app).getString(R.string.buffbonus)+fightReward.getBuffExp(), new Label.LabelStyle(
					Assets.font,new Color(180.0f/255.0f,56.0f/255.0f,88.0f/255.0f,1)));
		}
		
		vipExpLabel =  new Label((((DJActivity) Gdx.app).getString(R.string.vipbonus)+fightReward.getVipExp()), new Label.LabelStyle(
				Assets.font,new Color(180.0f/255.0f,56.0f/255.0f,88.0f/255.0f,1)));
		
		expLabel.x = 45;
		expLabel.y = 225;
		
		baseExpLabel.x = 45;
		baseExpLabel.y = 199;
		baseExpLabel.setScale(0.85f, 0.85f);
		
		practiceExpLabel.x = 45;
		practiceExpLabel.y = 179;
		practiceExpLabel.setScale(0.85f, 0.85f);
		
		buffExpLabel.x = 45;
		buffExpLabel.y = 159;
		buffExpLabel.setScale(0.85f, 0.85f);
		
		vipExpLabel.x = 45;
		vipExpLabel.y = 139;
		vipExpLabel.setScale(0.85f, 0.85f);
		
		layoutGroup.addActor(expLabel);
		layoutGroup.addActor(baseExpLabel);
		layoutGroup.addActor(practiceExpLabel);
		layoutGroup.addActor(buffExpLabel);
		layoutGroup.addActor(vipExpLabel);
	}

	/**
	 * <pre>
	 * 功能说明:显示出售垃圾物品所得
	 */
	private void setMoneyLabel() {
		
		// For each good of the rubbish type, and only when the sale amount is nonzero, a label
		// with that good's name and the sale amount is added at (59, 94). With two such goods,
		// both labels land at the same spot, and moneyLabel keeps the last one.
		for(int i = 0; i < fightReward.getGoods().size(); ++i){
			Good good = fightReward.getGoods().get(i);
			
			if(good.getGoodCfg().getType() == DataConstant.GoodType.RUBBISH && fightReward.getSell() != 0){
				moneyLabel =  new Label(((DJActivity) Gdx.app).getString(R.string.sellget1) + good.getGoodCfg().getName() + ((DJActivity) Gdx.app).getString(R.string.sellget2)
						+ fightReward.getSell(), new Label.LabelStyle(
						Assets.font,Color.BLACK));
				moneyLabel.x = 59;
				moneyLabel.y = 94;
				moneyLabel.setScale(0.8f, 0.8f);
				layoutGroup.addActor(moneyLabel);
			}
		}
	}

	/**
	 * <pre>
	 * 功能说明:加入背景
	 */
	private void setBack() {
		// The title comes from the shared fight atlas, which must already be loaded in the battle
		// asset manager.
		winTitleImage = new Image(BattleAssetMangerFac.getInstance().get("msgdata/data/fighting/fight.txt", TextureAtlas.class).findRegion("winTitle"));
		winTitleImage.x = 58;
		winTitleImage.y = 258;

		layoutGroup.addActor(winTitleImage);
	}

	/**
	 * <pre>
	 * 功能说明:设置主角们的图标
	 */
	private void setHeroFaces() {
		// Each hero gets a group holding a frame, the face texture offset by (10, 10), and a
		// "+exp" label. The label shows the reward's total exp, so every tile shows the same
		// number.
		for (int i = 0; i < heros.size(); i++) {
			Hero hero = heros.get(i);

			Image faceTop = new Image(BattleAssetMangerFac.getInstance().get("msgdata/data/beforebattle/beforebattle.txt", TextureAtlas.class).findRegion("herofacebottom"));
			Image heroFaceImage = new Image(new TextureRegion(BattleAssetMangerFac.getInstance().get(hero.getHeroInfo().getFaceImageName(), Texture.class)));
			heroFaceImage.x = 10;
			heroFaceImage.y = 10;
			Label expLabel = new Label("+"+fightReward.getExp(),
					new Label.LabelStyle(Assets.font,Color.WHITE));
			expLabel.x = 10;
			expLabel.y = 0;
			// Alpha starts at 0 so the fade-in below begins from invisible; the label also rises 5
			// units over the same 0.8 seconds.
			expLabel.color.a = 0;
			expLabel.action(Parallel.$(FadeIn.$(0.8f), MoveBy.$(0, 5, 0.8f)));
			Group group = new Group();
			group.addActor(faceTop);
			group.addActor(heroFaceImage);
			group.addActor(expLabel);
			
			heroFaceGroups.add(group);
		}
		addHeroFaceCen();
	}
	
	/**
	 * 主角图标排版,每行三个
	 */
	private void addHeroFaceCen(){
		// Three tiles per row, each later row lower down. For example, index 4 gives column 4 % 3
		// = 1 and row 4 / 3 = 1, so x = 20 + 90 = 110 and y = 180 − 90 = 90.
		for(int i = 0; i < heroFaceGroups.size(); i++){
			heroFaceGroups.get(i).x = 20f + heroFaceWidth * (i % 3);
			heroFaceGroups.get(i).y = 180 - heroFaceWidth  * (i/3);
			
			layoutGroup.addActor(heroFaceGroups.get(i));
		}
	}

	/**
	 * <pre>
	 * 功能说明:加入道具Icon
	 */
	private void addItemIcon() {
		
		// Shows at most two goods side by side under the reward caption, then fills any empty slot
		// with a blank item background, so two slots always appear.
		rewardTextLabel =  new Label(((DJActivity) Gdx.app).getString(R.string.goods), new Label.LabelStyle(
				Assets.font,Color.BLACK));
		rewardTextLabel.x = 195;
		rewardTextLabel.y = 225;
		rewardTextLabel.scaleY = 1;
		
		layoutGroup.addActor(rewardTextLabel);
		
		int realCount = 0;
		
		for (int i = 0; i < fightReward.getGoods().size(); i++) {
			
			final Good good = fightReward.getGoods().get(i);
			
			SpriteIcon gicon = new SpriteIcon(SpriteIcon.IconType.GOOD, fightReward.getGoods().get(i).getGid(), fightReward.getGoods().get(i).getCount(), "");

			// Slot 0 lands at (195, 145) and slot 1 at (270, 145). Because the loop stops after
			// two icons, the row term is always 0.
			gicon.x = (realCount % 2) * 75 + 195;
			gicon.y = (realCount / 2) * (-75) + 145;
			gicon.scaleX = 0.9f;
			gicon.scaleY = 0.9f;
			gicon.setClickListener(new SpriteIcon.ClickListener() {

				@Override
				public void click(SpriteIcon icon) {
					// Shows the good's description as a hint on this alert's stage; the final
					// variable good is captured for that purpose.
					JackHint.getInstance(good.getGoodCfg().getDescription()).show(3, WinLayer.this.stage);
				}
			});
			
			layoutGroup.addActor(gicon);
			
			realCount++;
			// Stops after the second icon, so any further goods in the reward are not shown here.
			if(realCount >= 2){
				break;
			}
		}
		
		// With no goods, both slots get the background image, at x 195 and x 271.
		if(realCount == 0){
			Image itemBack = new Image(BattleAssetMangerFac.getInstance().get("msgdata/data/fighting/fight.txt", TextureAtlas.class).findRegion("itemback"));
			itemBack.x = 195;
			itemBack.y = 147;
			
			Image itemBack2 = new Image(BattleAssetMangerFac.getInstance().get("msgdata/data/fighting/fight.txt", TextureAtlas.class).findRegion("itemback"));
			itemBack2.x = 271;
			itemBack2.y = 147;
			
			layoutGroup.addActor(itemBack);
			layoutGroup.addActor(itemBack2);
		}
		
		// With one good, only the right-hand slot (x 271) gets a background.
		if(realCount == 1)
		{
			Image itemBack2 = new Image(BattleAssetMangerFac.getInstance().get("msgdata/data/fighting/fight.txt", TextureAtlas.class).findRegion("itemback"));
			itemBack2.x = 271;
			itemBack2.y = 147;
			
			layoutGroup.addActor(itemBack2);
		}
	}

	/**
	 * <pre>
	 * 功能说明:加入限时属性英雄
	 */
	private void addLimitHero() {
		// Shows a caption, the extra hero's picture, a time-limited badge and the hero's name, all
		// in the right part of the panel.
		rewardTextLabel =  new Label(((DJActivity) Gdx.app).getString(R.string.herojoin), new Label.LabelStyle(
				Assets.liFont,new Color(255.f/255.f,229.f/255.f,138.f/255.f,1)));
		rewardTextLabel.x = 360;
		rewardTextLabel.y = 260;
		rewardTextLabel.scaleX = 0.8f;
		rewardTextLabel.scaleY = 0.8f;

		layoutGroup.addActor(rewardTextLabel);

		// Uses the first region of the hero's picture atlas, drawn at 0.4 scale; the badge sits
		// 140 units to its right at the same height.
		Image heroIcon = new Image((TextureRegion) BattleAssetMangerFac.getInstance().get(fightReward.getExtHero().getHeroInfo().getPictureImageName(), TextureAtlas.class).getRegions().get(0));

		heroIcon.x = 340;
		heroIcon.y = 100;
		heroIcon.scaleX = 0.4f;
		heroIcon.scaleY = 0.4f;

		Image timerLimit = new Image(BattleAssetMangerFac.getInstance().get("msgdata/data/fighting/fight.txt", TextureAtlas.class).findRegion("timelimited"));
		timerLimit.x = 340 + 140;
		timerLimit.y = 100;

		layoutGroup.addActor(heroIcon);
		layoutGroup.addActor(timerLimit);
		
		Label heroNameLabel =  new Label(fightReward.getExtHero().getHeroInfo().getName()+"", new Label.LabelStyle(
				Assets.font,new Color(255.f/255.f,229.f/255.f,138.f/255.f,1)));
		heroNameLabel.x = 360;
		heroNameLabel.y = 70;
		heroNameLabel.scaleX = 0.8f;
		heroNameLabel.scaleY = 0.8f;
		
		layoutGroup.addActor(heroNameLabel);
	}

	/**
	 * <pre>
	 * 功能说明:加入按钮
	 */
	private void setButton() {
		// The confirm button leads to the next screen. The share button posts the fight report to
		// public chat.
		confirmSuperImage = new JackTextButton(BattleAssetMangerFac.getInstance().get("msgdata/data/fighting/fight.txt", TextureAtlas.class).findRegion("btn_out"),
				BattleAssetMangerFac.getInstance().get("msgdata/data/fighting/fight.txt", TextureAtlas.class).findRegion("btn_out_pressed"),
				"confirm");
		
		confirmSuperImage.setText(((DJActivity) Gdx.app).getString(R.string.confirm));
		confirmSuperImage.setTextColor(new Color(44.f/255.f, 14.f/255.f, 9.f/255.f, 1));
		
		confirmSuperImage.x = 240;
		confirmSuperImage.y = 32;
		confirmSuperImage.setClickListener(new SuperImage.SuperListener() {

			@Override
			public void go(SuperImage superImage) {
				// The multi-fight case goes to the main city when the report's next bid is 0;
				// otherwise it loads stage 5 resources and opens RaidScreen at stage 5 with the
				// same report.
				if (WinLayer.this.multiFightingLayer != null) {
					if(WinLayer.this.multiFightingLayer.m_fightReport.getNextbid() == 0) {
						//如果地下城打完直接回主城
						Assets.game.screenReplace(new MainCityScreen(DataConstant.MainCityType.NONE));

					} else {
						RaidScreen.loadResource(5);
						Assets.game.screenReplace(new RaidScreen(5, WinLayer.this.multiFightingLayer.m_fightReport, false));

					}
				} else if (WinLayer.this.fightingLayer != null) {

					// In a raid, sub is compared with the number of sub-battles in this battle's
					// config. With 3 sub-battles: sub 1 or 2 opens sub + 1, sub 3 opens stage 4,
					// and any larger value returns to battle selection and clears the in-fight
					// flag.
					if (WinLayer.this.fightingLayer.screen.fightType == DataConstant.FightType.RAID) {
						if(WinLayer.this.fightingLayer.sub < SQLiteDataBaseHelper.getInstance().getCfgBattleWithBattleID(WinLayer.this.fightingLayer.battleId).getSubBattleCfgs().size()){
							RaidScreen.loadResource(WinLayer.this.fightingLayer.sub + 1);
							// Finishes loading synchronously so the assets queued by loadResource
							// are ready before the next screen is built.
							BattleAssetMangerFac.getInstance().finishLoading();
							Assets.game.screenReplace(new RaidScreen(WinLayer.this.fightingLayer.sub + 1, WinLayer.this.fightingLayer.m_fightReport, false));
						}else{
							if (WinLayer.this.fightingLayer.sub == SQLiteDataBaseHelper.getInstance().getCfgBattleWithBattleID(WinLayer.this.fightingLayer.battleId).getSubBattleCfgs().size()) {
								RaidScreen.loadResource(-1);
								BattleAssetMangerFac.getInstance().finishLoading();
								Assets.game.screenReplace(new RaidScreen(4, WinLayer.this.fightingLayer.m_fightReport, false));
							}else{
								Assets.game.screenReplace(new BattleSelectionScreen(DataConstant.EnterState.DEFAULT, null));
								DataSource.getInstance().getCurrentUser().setInFight(false);
							}
						}
					} else {
						// Outside raids, the same rule routes to BeforeBattleScreen. After the
						// last sub-battle it opens stage -1 and clears the in-fight flag.
						if(WinLayer.this.fightingLayer.sub < SQLiteDataBaseHelper.getInstance().getCfgBattleWithBattleID(WinLayer.this.fightingLayer.battleId).getSubBattleCfgs().size()){
							BeforeBattleScreen.loadResource(WinLayer.this.fightingLayer.sub + 1);
							BattleAssetMangerFac.getInstance().finishLoading();
							Assets.game.screenReplace(new BeforeBattleScreen(WinLayer.this.fightingLayer.sub + 1, WinLayer.this.fightingLayer.m_fightReport));
						}else{
							if (WinLayer.this.fightingLayer.sub == SQLiteDataBaseHelper.getInstance().getCfgBattleWithBattleID(WinLayer.this.fightingLayer.battleId).getSubBattleCfgs().size()) {
								BeforeBattleScreen.loadResource(-1);
								BattleAssetMangerFac.getInstance().finishLoading();
								Assets.game.screenReplace(new BeforeBattleScreen(-1, WinLayer.this.fightingLayer.m_fightReport));
								DataSource.getInstance().getCurrentUser().setInFight(false);
							}else{
								Assets.game.screenReplace(new BattleSelectionScreen(DataConstant.EnterState.DEFAULT, null));
								DataSource.getInstance().getCurrentUser().setInFight(false);
							}
						}
					}
					
				}
			}

		});
		// The button id is "replay", but its text and handler perform sharing.
		shareSuperImage = new JackTextButton(BattleAssetMangerFac.getInstance().get("msgdata/data/fighting/fight.txt", TextureAtlas.class).findRegion("btn_out"),
				BattleAssetMangerFac.getInstance().get("msgdata/data/fighting/fight.txt", TextureAtlas.class).findRegion("btn_out_pressed"),
				"replay");
		
		shareSuperImage.setText(((DJActivity) Gdx.app).getString(R.string.share));
		shareSuperImage.setTextColor(new Color(44.f/255.f, 14.f/255.f, 9.f/255.f, 1));
		
		shareSuperImage.x = 70;
		shareSuperImage.y = 32;
		
		shareSuperImage.setClickListener(new SuperImage.SuperListener() {

			@Override
			public void go(SuperImage superImage) {
				// The shared chat carries the fight report's link and title and is sent as a
				// public message; the report comes from whichever fighting layer built this layer.
				Chat chat = new Chat();
				// 设置聊天数据
				chat.setUid(DataSource.getInstance().getUid());
				chat.setSname(DataSource.getInstance().getCurrentUser().getUserHeroName());
				// The report comes from whichever layer is non-null; the same choice is repeated
				// for the link and the title.
				chat.setContent((WinLayer.this.fightingLayer != null ? WinLayer.this.fightingLayer.m_fightReport : WinLayer.this.multiFightingLayer.m_fightReport).getShareTitle());
				chat.setType(DataConstant.ChatType.PUBLIC);
				chat.setKind(DataConstant.ChatKind.PUBLIC);
				chat.setFightReportUrl((WinLayer.this.fightingLayer != null ? WinLayer.this.fightingLayer.m_fightReport : WinLayer.this.multiFightingLayer.m_fightReport).getShare());
				chat.setFightReportTitle((WinLayer.this.fightingLayer != null ? WinLayer.this.fightingLayer.m_fightReport : WinLayer.this.multiFightingLayer.m_fightReport).getShareTitle());
				chat.setFightReportIndex(0);
				
				RequestManagerHttpUtil.getInstance().sendChatMsg(chat);
				
				// Hiding the button after sending means one panel can share the report only once.
				shareSuperImage.visible = false;
				JackHint.getInstance(((DJActivity)Gdx.app).getString(R.string.sharesuccess)).show(3, WinLayer.this.stage);
				
			}
		});
		
		// Added last, so the buttons draw above the other actors in the group.
		layoutGroup.addActor(confirmSuperImage);
		layoutGroup.addActor(shareSuperImage);
	}

}

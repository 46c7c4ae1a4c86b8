/*
 * Fills a JackAlert popup with the details of one battle: the enemy commander's animation and
 * name, the battle title, a text panel, and the fight and sweep buttons. The constructor sets up
 * the alert background and then runs initActor, which calls loadEnemy and addButtons, and then
 * doClickEvent, which attaches the default button handlers. showBattleGoalInfo and
 * showBattleCondition, which the constructor does not run, list goals or conditions in the panel.
 * If any condition is unmet on a battle with no passes, showBattleCondition disables both buttons.
 * The alert, battle, config and screen fields are shared by every step.
 */
package com.syritix.dianjiang.ui.battleselection;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Forever;
import com.badlogic.gdx.scenes.scene2d.actions.MoveBy;
import com.badlogic.gdx.scenes.scene2d.actions.Sequence;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.utils.Scaling;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.DataConstant;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.app.GameResourceName;
import com.syritix.dianjiang.beforebattle.BeforeBattleScreen;
import com.syritix.dianjiang.entity.Battle;
import com.syritix.dianjiang.entity.BattleCondition;
import com.syritix.dianjiang.entity.BattleConfig;
import com.syritix.dianjiang.entity.BattleGoal;
import com.syritix.dianjiang.entity.Hero;
import com.syritix.dianjiang.entity.Poetry;
import com.syritix.dianjiang.net.RequestManagerHttpUtil;
import com.syritix.dianjiang.net.SQLiteDataBaseHelper;
import com.syritix.dianjiang.ui.ability.EquipAndMsgScreen;
import com.syritix.dianjiang.ui.ability.VipWarn;
import com.syritix.dianjiang.ui.newcard.CardEquipAndInfoScreen;
import com.syritix.dianjiang.ui.queue.CompiledHeroScreen;
import com.syritix.dianjiang.ui.queue.HeroQueueScreen;
import com.syritix.dianjiang.ui.queue.SpriteWaitImage;
import com.syritix.dianjiang.ui.queue.TextLineButton;
import com.syritix.dianjiang.ui.queue.TextLineButton.ClickListener;
import com.syritix.dianjiang.util.GivMeTxturesNShakeUrBody;
import com.syritix.dianjiang.util.JackAlert;
import com.syritix.dianjiang.util.JackHint;
import com.syritix.dianjiang.util.JackTextButton;
import com.syritix.dianjiang.util.JackTextButton.ButtonBgTpye;
import com.syritix.dianjiang.util.JackTextureFactory;
import com.syritix.dianjiang.util.SuperImage;
import com.syritix.dianjiang.util.SuperImage.SuperListener;
import com.syritix.dianjiang.util.TextbackUtil;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class BattleInfoAlertBase extends Group {
	
	protected TextureAtlas selectionAllAltas;
	protected JackAlert alert;
	protected BattleConfig battlecfg;
	protected Battle battle;
	protected AssetManager manager;
	/**
	 * fight and autoFight are always built by addButtons before doClickEvent and
	 * showBattleCondition use them. Those two methods call methods on them without null checks.
	 */
	protected JackTextButton autoFight,zhuoYue,puTong,fight;
	
	/**
	 * screen must be assigned before initActor, because initActor reads screen.currentStage.
	 * battle must not be null, since its config is read at once. string becomes the name of this
	 * Group.
	 */
	public BattleInfoAlertBase(JackAlert alert, Battle battle,
			AssetManager manager, String string,BattleSelectionScreen screen) {
		super(string);
		this.alert = alert;
		this.battlecfg = battle.getBattleCfg();
		this.battle = battle;
		this.manager = manager;
		this.screen = screen;
		
		// The background is a 390x330 region at (205,75). The x and y values set later are
		// relative to this group.
		alert.setBG(Assets.getAlertBg(4));
		alert.setBgSize(205, 75, 390, 330);
		alert.setShadowOn(true);
		initActor();
		doClickEvent();
	}

	private void initActor(){
		// A new exit button is created only when the stage has no actor named "jackAlertExt". If
		// one already exists, it is reused and only its listener is replaced.
		SuperImage exitImage = (SuperImage) screen.currentStage.findActor("jackAlertExt");
		if(exitImage == null)
		{
			alert.setNewExitRegion();
			alert.setExitBtn(543,353);
		}
		// Closing hides the alert. When the battle shown is the screen's newest battle and a
		// "finger" actor exists, the finger is rebuilt as a bouncing arrow on that battle's group,
		// found by the name "battle" + bid.
		alert.setExitListener(new SuperListener() {
			@Override
			public void go(SuperImage image) {
				alert.hide(1);
				if(screen != null)
				{
					// This is reference equality, so only the same Battle instance as
					// getNewBattle() matches, not an equal copy.
					if(battle == screen.getNewBattle())
					{
						Image finger = (Image) stage.findActor("finger");
						if(finger != null)
						{
							finger.remove();
							Group battleGroup = (Group) screen.currentStage.findActor("battle" + screen.getNewBattle().getBid());
							if(battleGroup != null)
							{
								Image newimg = new Image(manager.get("msgdata/data/battleselection/battleselection.txt",TextureAtlas.class).findRegion("arrow"), Scaling.stretch, 1, "finger");
								// Centres the arrow horizontally over the battle group and sets it
								// on the group's top edge.
								newimg.x = (battleGroup.width - newimg.width)/2;
								newimg.y = battleGroup.height;
								// Moves 5 units down over 1 second and back up over 1 second,
								// repeated forever. This gives a 2-second bob.
								newimg.action(Forever.$(Sequence.$(MoveBy.$(0, -5,1),MoveBy.$(0, 5,1))));
								battleGroup.addActor(newimg);
							}
						}
					}
				}
			}
		});
		selectionAllAltas = manager.get(GameResourceName.BATTLESELECTION, TextureAtlas.class);

		//标题
		SuperImage titleCutter = new SuperImage(Assets.getNewDlgAtlas().findRegion("titlebg"));
		// Centred on the alert background's width, as the battle name is below.
		titleCutter.x = (alert.getBG().width-titleCutter.width)/2;
		titleCutter.y = 290;
		//战斗名称
		LabelStyle labelStyle = new LabelStyle(Assets.liFont,new Color(1.0f,0.9098039f,0.5411765f,1f));
		Label battleName = new Label(battlecfg.getName(),labelStyle);
		battleName.x = (alert.getBG().width-battleName.width)/2;
		battleName.y = 312;
		
		// A 235x212 panel at (130,55). The goal and condition text is drawn over it, starting at x
		// = 143.
		Image equipGroup = TextbackUtil.getTextBackImage(manager, new Vector2(235,212),TextbackUtil.TextBackType.MEIXUAN);
		equipGroup.x = 130;
		equipGroup.y = 55;
		addActor(equipGroup);
		
		// Hero-type battles get a tag placed 10 units left of the battle name and centred
		// vertically on it.
		if(battle.getBattleCfg().getType() == DataConstant.BattleType.HERO)
		{
			LabelStyle labelStyle2 = new LabelStyle(Assets.font,new Color(1.0f,0.9098039f,0.5411765f,1f));
			Label heroStr = new Label("英雄", labelStyle2);
			heroStr.x = battleName.x - heroStr.width-10;
			heroStr.y = battleName.y+(battleName.height - heroStr.height)/2;
			addActor(heroStr);
		}
		
		// scene2d draws children in the order they are added. The panel therefore sits under
		// everything, and the title and name are added last so they draw on top.
		loadEnemy();
		addButtons();
		addActor(titleCutter);
		addActor(battleName);
	}
	/**按钮*/
	private void addButtons(){
		Color textColor = new Color(0.27f,0.078f,0.035f,1.0f);
		fight = new JackTextButton("", Assets.font, ButtonBgTpye.buttonBgNewBig);
		fight.setText("戰  鬥");
		fight.x = 235;
		fight.y = 10;
		fight.setTextColor(textColor);
		
		autoFight = new JackTextButton("autofightbutton", Assets.font, ButtonBgTpye.buttonBgNewBig);
		autoFight.setText("掃  蕩");
		autoFight.x = 64;
		autoFight.y = 10;
		autoFight.setTextColor(textColor);
		
		zhuoYue = new JackTextButton("", Assets.font, ButtonBgTpye.buttonBgNewBig);
		zhuoYue.setText("卓  越");
		zhuoYue.x = 64;
		zhuoYue.y = 10;
		zhuoYue.setTextColor(textColor);
		
		puTong = new JackTextButton("", Assets.font, ButtonBgTpye.buttonBgNewBig);
		puTong.setText("普  通");
		puTong.x = 64;
		puTong.y = 10;
		puTong.setTextColor(textColor);
		
		// A hero battle already fought today (dayPassNumber > 0) keeps the listeners set here.
		// doClickEvent only replaces the fight listener when that count is 0 or the battle is not
		// a hero battle.
		if(battlecfg.getType() == DataConstant.BattleType.HERO)
		{
			if(puTong != null)
			{
				puTong.remove();
			}
			addActor(fight);
			if(battle.getDayPassNumber() > 0)
			{
				// Below VIP level 5, a repeat hero fight only shows a hint. At level 5 or above,
				// it opens a confirm dialog priced at dayPassNumber * 20 ingots. For example, a
				// count of 2 costs 40.
				if(DataSource.getInstance().getCurrentUser().getVipInfo().getVipLevel() < 5)
				{
					fight.setClickListener(new SuperListener() {
						@Override
						public void go(SuperImage image) {
							JackHint hint = JackHint.getInstance("每個英雄本每天只能戰鬥一次，升級VIP5可再進戰鬥！");
							hint.show(3, stage);
						}
					});
				}
				else
				{
					fight.setClickListener(new SuperListener() {
						@Override
						public void go(SuperImage image) {
							final VipWarn vipWarn = new VipWarn("");
							vipWarn.setContent("再次進入英雄戰役將\n消耗元寶" + (battle.getDayPassNumber()*20) +"個");
							vipWarn.setContentCenter();
							vipWarn.show(0, stage);
							
							vipWarn.getConfirm().setClickListener(new SuperListener() {
								@Override
								public void go(SuperImage image) {
									// The price is worked out again at confirm time from the
									// current dayPassNumber. A price above the user's money only
									// shows a hint, and nothing is changed.
									if(battle.getDayPassNumber() * 20 > DataSource.getInstance().getCurrentUser().getMoney())
									{
										JackHint hit = JackHint.getInstance("元寶不足！");
										hit.show(3, stage);
									}
									else
									{
										DataSource.getInstance().getCurrentUser().setCurrentBattleID(battlecfg.getBattleID());
										BeforeBattleScreen.loadResource(1);
										DataSource.getInstance().getCurrentUser().setCurrentPoetryID(battle.getBattleCfg().getPoetryID());
										DataSource.getInstance().getCurrentUser().setCurrentBattleStatus(battle.getStatus());
										Assets.game.screenReplace(new BeforeBattleScreen());
										// The money is taken off the local user object after the
										// screen switch has been requested.
										DataSource.getInstance().getCurrentUser().setMoney(DataSource.getInstance().getCurrentUser().getMoney() - battle.getDayPassNumber()*20);
									}
								}
							});
							vipWarn.getCancel().setClickListener(new SuperListener() {
								@Override
								public void go(SuperImage image) {
									vipWarn.remove();
								}
							});
						}
					});
				}

			}
		}

		// New or unlocked battles show only the fight button. Other statuses also show sweep when
		// auto-fight is open and the type is neither HERO nor EXT.
		if(battle.getStatus() == DataConstant.BattleStatus.NEWOPEN || battle.getStatus() == DataConstant.BattleStatus.UNLOCK)
		{
			addActor(fight);
		}
		else
		{
			if(DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().isAutoFightOpen())
				if(battle.getBattleCfg().getType() != DataConstant.BattleType.HERO)
					if(battle.getBattleCfg().getType() != DataConstant.BattleType.EXT)
					{
						addActor(autoFight);
						// A rank of 0 keeps the sweep button visible but disabled.
						if(battle.getRank() == 0)
						{
							autoFight.setDisable(true);
						}
					}
			addActor(fight);
		}
	}
	
	private void loadEnemy()
	{
		// The king hero is looked up by ID three times in this method. Its texture name selects
		// the atlas that holds the "wait" frames.
		TextureAtlas textureAtlas = JackTextureFactory.getTextureAtlas(SQLiteDataBaseHelper.getInstance().getBattleHeroWithHid(battle.getBattleCfg().getKingHeroID()).getHeroInfo().getTextureNameWithoutSuffix());
		// Frame index 1 of the "wait" animation is the sprite shown before the animation action
		// drives the frames.
		Sprite textureRegion = textureAtlas.createSprite("wait", 1);
		SpriteWaitImage hero = new SpriteWaitImage(textureRegion,SQLiteDataBaseHelper.getInstance().getBattleHeroWithHid(battlecfg.getKingHeroID()).getHid()+"");
		hero.scaleX = 1.2f;
		hero.scaleY = 1.2f;
		// Turning off touch lets taps pass through the large, scaled sprite.
		hero.touchable = false;
		List<Sprite> animation = textureAtlas.createSprites("wait");
		
		//反转动画
		for(int j=0;j<animation.size();j++)
		{
			// TextureAtlas.createSprites returns new Sprite objects on each call. Mirroring them
			// horizontally therefore changes only this animation, not the atlas or the first
			// sprite.
			animation.get(j).flip(true,false);
		}
		
		GivMeTxturesNShakeUrBody animate = GivMeTxturesNShakeUrBody.$(animation.toArray(new Sprite[0]), 0, 0.2f);
		hero.action(animate);
		// The negative x lets the 1.2x-scaled figure extend past the group's left edge.
		hero.x = -30;
		hero.y = 60;
		
		LabelStyle labelStyle = new LabelStyle(Assets.font,new Color(1.0f,0.8980392f,0.5411765f,1f));
		
		Label enemy = new Label("敵大將:", labelStyle);		
		enemy.x = 35;
		enemy.y = 214;
		
		LabelStyle congigbtnlabelStyle = new LabelStyle(Assets.font,new Color(0.27f,0.078f,0.035f,1.0f));
		Label enemyName = new Label(SQLiteDataBaseHelper.getInstance().getBattleHeroWithHid(battlecfg.getKingHeroID()).getHeroInfo().getName(), congigbtnlabelStyle);
		enemyName.x = 35;
		enemyName.y = 193;
		
		addActor(hero);
		addActor(enemy);
		addActor(enemyName);
	}
	
	/**
	 * The goals are stacked downward under the header at y = 247, each one label-height lower than
	 * the last. With 20-high labels, the first goal sits at 227 and the second at 207.
	 */
	protected void showBattleGoalInfo(Battle battle) {

		LabelStyle labelStyle = new LabelStyle(Assets.font,new Color(1.0f,0.9098039f,0.5411765f,1f));
		Label goal = new Label("戰役目標:", labelStyle);		
		goal.x = 143;
		goal.y = 247;
		addActor(goal);
		
		int h = 0;
		int firstY = 247;
		List<BattleGoal> goals = SQLiteDataBaseHelper.getInstance().getBattleGoalsWithBid(battle.getBid());
		for(int i=0;i<goals.size();i++)
		{
			String goalStr = goals.get(i).getContent();
			LabelStyle congigbtnlabelStyle = new LabelStyle(Assets.font,Color.WHITE);
			Label goal2 = new Label(goalStr, congigbtnlabelStyle);
			h += goal2.height;
			goal2.x = 143;
			goal2.y = firstY - h;
			addActor(goal2);
			if(i < goals.size())
				h += 0;
		}
	}
	/**
	 * The conditions are walked in the order of the map's values. Each one lowers the running
	 * offset h by the height of each row it adds, plus 1.
	 */
	protected void showBattleCondition(){
		int h = 0;
		int firstY = 247;
		LabelStyle labelStyle = new LabelStyle(Assets.font,new Color(1.0f,0.9098039f,0.5411765f,1f));
		Label condition = new Label("戰役條件:", labelStyle);		
		condition.x = 143;
		condition.y = firstY;
		addActor(condition);
		
		// Becomes false when any condition is unmet while passCount is 0. After the loop, this
		// disables both fight and sweep.
		boolean isShow = true;
		
		Collection<?> collection = battle.getBattleConditions().values();
		Iterator<?> iter = collection.iterator();
		while(iter.hasNext()){
			final BattleCondition condition2 = (BattleCondition) iter.next();
			// The coloured title row, green if met and red if not, appears only for a battle never
			// passed. The white name row below is added for every condition.
			if(battle.getPassCount() == 0)
			{
			if(condition2.isConditionPass()==false){
				isShow = false;
				// 未达条件的显示
				if(condition2.getConditionCfg().getType()==DataConstant.BattleConditionType.USERLEVEL){
					
					LabelStyle congigbtnlabelStyle = new LabelStyle(Assets.font,Color.RED);
					Label conditionLabel = new Label(condition2.getConditionCfg().getTitle(), congigbtnlabelStyle);
					h += conditionLabel.height;
					conditionLabel.x = 143;
					conditionLabel.y = firstY - h;
					addActor(conditionLabel);
				}else{
					final TextLineButton titleLine = new TextLineButton(condition2.getConditionCfg().getTitle(),Color.RED, TextLineButton.ButtonType.TEXTLINE);
					h += titleLine.getTextLabel().height;
					titleLine.setClickListener(new ClickListener() {
						@Override
						public void click(TextLineButton textLine) {
							if(condition2.getConditionCfg().getType()==DataConstant.BattleConditionType.BATTLESTAR){
								try {
									// Asks the server for the state of the battle named by the
									// condition's eventID, inside the current poetry. Any
									// exception is printed, and the alert is still removed.
									RequestManagerHttpUtil.getInstance().getBattleState((Battle)((Poetry)DataSource.getInstance().getCurrentUser().getPoetrys().get(battle.getBattleCfg().getPoetryID())).getBattles().get(condition2.getConditionCfg().getEventID()));
								} catch (Exception e) {
									e.printStackTrace();
								}
								BattleInfoAlertBase.this.stage.findActor("jackalert").remove();
							}
							// Card conditions open the card screen, and equipment conditions open
							// the equipment screen. Each then removes the actor named "jackalert".
							if(condition2.getConditionCfg().getType()==DataConstant.BattleConditionType.CARDIN||condition2.getConditionCfg().getType()==DataConstant.BattleConditionType.CARDINFULL||condition2.getConditionCfg().getType()==DataConstant.BattleConditionType.CARDNUMBER){
								Assets.game.screenPush(new CardEquipAndInfoScreen());
								BattleInfoAlertBase.this.stage.findActor("jackalert").remove();
							}
							if(condition2.getConditionCfg().getType()==DataConstant.BattleConditionType.EQUIPMENTLEVEL||condition2.getConditionCfg().getType()==DataConstant.BattleConditionType.ARMORINHERO){
								Assets.game.screenPush(new EquipAndMsgScreen(EquipAndMsgScreen.EnterType.EQUIP));
								BattleInfoAlertBase.this.stage.findActor("jackalert").remove();
							}
							// 单击上阵条件
							if(condition2.getConditionCfg().getType()==DataConstant.BattleConditionType.HERO){
								// 跳转到上阵英雄
								int size = DataSource.getInstance().getM_employHeros().values().size();
								// With no employed heroes, the eventID is kept in isTrackHeroId
								// and the formation info is requested. The alert stays open on
								// this path.
								if(size == 0){
									// 没有英雄
									isTrackHeroId = condition2.getConditionCfg().getEventID();
									RequestManagerHttpUtil.getInstance().getFormationInfoes();
								}else{
									// 如果上阵英雄有对应的
									Hero hero=(Hero)DataSource.getInstance().getM_employHeros().get(condition2.getConditionCfg().getEventID());
									// If the required hero is not among the employed heroes, the
									// queue screen opens; otherwise the compiled hero screen
									// opens.
									if(hero == null){
										// 先拉到未上阵的界面
										Assets.game.screenPush(new HeroQueueScreen());

									}else{
										// 拉到对应的英雄界面
										Assets.game.screenPush(new CompiledHeroScreen());
									}
									BattleInfoAlertBase.this.stage.findActor("jackalert").remove();
								}
							}
							if(condition2.getConditionCfg().getType()==DataConstant.BattleConditionType.HAVEGOOD){
								// 跳转到掉落该道具的战役
								DataSource.getInstance().getCurrentUser().setTrackBattle(true);
								int goodId = condition2.getConditionCfg().getEventID();
								// Uses the first battle config that drops the item. The lookup
								// must return at least one config, or get(0) throws.
								BattleConfig battleConfig = (BattleConfig)SQLiteDataBaseHelper.getInstance().getBattleConfigsWithGoodID(goodId).get(0);
								Poetry poetry = (Poetry)DataSource.getInstance().getCurrentUser().getPoetrys().get(battleConfig.getPoetryID());
								Battle battle2 = poetry.getBattleWithBattleID(battleConfig.getBattleID());
								DataSource.getInstance().getCurrentUser().setTrackedBattle(battle2);
								
								// Steps the screen by one poetry per call, covering the full
								// difference in IDs. For example, going from poetry 3 to 5 calls
								// chageToNextPoetry twice, and going from 5 to 3 calls
								// chageToPrePoetry twice.
								if(BattleInfoAlertBase.this.battle.getBattleCfg().getPoetryID() < battle2.getBattleCfg().getPoetryID())
								{
									for(int i = 0 ; i < battle2.getBattleCfg().getPoetryID()-BattleInfoAlertBase.this.battle.getBattleCfg().getPoetryID() ; i++ )
										screen.chageToNextPoetry();
								}
								if(BattleInfoAlertBase.this.battle.getBattleCfg().getPoetryID() > battle2.getBattleCfg().getPoetryID())
								{
									for(int i = 0 ; i < BattleInfoAlertBase.this.battle.getBattleCfg().getPoetryID()-battle2.getBattleCfg().getPoetryID() ; i++ )
										screen.chageToPrePoetry();
								}
								
								BattleInfoAlertBase.this.stage.findActor("jackalert").remove();
							}
							if(condition2.getConditionCfg().getType()==DataConstant.BattleConditionType.HIGHPROPERTY){
								Assets.game.screenPush(new EquipAndMsgScreen(EquipAndMsgScreen.EnterType.HEROMSG));
								BattleInfoAlertBase.this.stage.findActor("jackalert").remove();
							}
						}
					});
					titleLine.x = 143;
					titleLine.y = firstY - h;
					addActor(titleLine);
				}
			}else{
				// 已达条件的显示
				LabelStyle passLabelStyle = new LabelStyle(Assets.font,Color.GREEN);
				Label title = new Label(condition2.getConditionCfg().getTitle(), passLabelStyle);
				h += title.height;
				title.x = 143;
				title.y = firstY - h;
				addActor(title);
			}
			}
			// Added for every condition, whatever its pass state. It sits one label-height below
			// the previous row.
			String conditionStr = condition2.getConditionCfg().getConditionName();
			LabelStyle congigbtnlabelStyle = new LabelStyle(Assets.font,Color.WHITE);
			Label conditionLabel = new Label(conditionStr, congigbtnlabelStyle);
			h += conditionLabel.height;
			conditionLabel.x = 143;
			conditionLabel.y = firstY - h;
			addActor(conditionLabel);
			if(condition2.getConditionCfg().getType()!=DataConstant.BattleConditionType.HERO){
				// HERO and the card or armor types show no value column at all.
				if(condition2.getConditionCfg().getType()!=DataConstant.BattleConditionType.CARDNUMBER&&condition2.getConditionCfg().getType()!=DataConstant.BattleConditionType.ARMORINHERO&&condition2.getConditionCfg().getType()!=DataConstant.BattleConditionType.CARDIN&&condition2.getConditionCfg().getType()!=DataConstant.BattleConditionType.CARDINFULL){
					String s3="";
					// BATTLESTAR shows current and target stars: currentValue 2 with eventValue 3
					// gives "2星/3星". HIGHPROPERTY shows only the target. EQUIPMENTLEVEL shows an
					// empty string. Any other type shows "current / target".
					if(condition2.getConditionCfg().getType()==DataConstant.BattleConditionType.BATTLESTAR)
					{
						s3=String.format(condition2.getCurrentValue()+"星/"+condition2.getConditionCfg().getEventValue()+"星");
					}
					else if(condition2.getConditionCfg().getType()==DataConstant.BattleConditionType.HIGHPROPERTY){
						s3=condition2.getConditionCfg().getEventValue()+"";
					}
					else if(condition2.getConditionCfg().getType()==DataConstant.BattleConditionType.EQUIPMENTLEVEL||condition2.getConditionCfg().getType() == DataConstant.BattleConditionType.ARMORINHERO){
						s3="";
					}
					else{
						s3=condition2.getCurrentValue()+" / "+condition2.getConditionCfg().getEventValue();
					}
					LabelStyle congigbtnlabelStyle2 = new LabelStyle(Assets.font,Color.WHITE);
				    Label conditionLabel2 = new Label(s3, congigbtnlabelStyle2);
				    // Shares the name row's y and sits to its right at x = 300.
				    conditionLabel2.x = 300;
					conditionLabel2.y = firstY - h;
					addActor(conditionLabel2);
				}
			}
			if(iter.hasNext())
				h += 0;
			// Adds a 1-unit gap after each condition. With 20-high rows and an unpassed battle,
			// the first condition's rows sit at 227 and 207, and the second's start at 186.
			h++;
		}
		// Runs after all rows are built. Disabled buttons stay visible.
		if(isShow == false)
		{
			fight.setDisable(true);
			autoFight.setDisable(true);
		}
	}

	private void doClickEvent()
	{
		// && binds tighter than ||. The test therefore reads: not a hero battle, or a hero battle
		// with dayPassNumber equal to 0.
		if(battlecfg.getType() != DataConstant.BattleType.HERO || battlecfg.getType() == DataConstant.BattleType.HERO && battle.getDayPassNumber() == 0)
		{
			fight.setClickListener(new SuperListener() {
				@Override
				public void go(SuperImage image) {
						// Only checks that energy is above 0; no energy is deducted here. The
						// battle ID, resource load, poetry ID and status are all set before the
						// screen is replaced.
						if(DataSource.getInstance().getCurrentUser().getEnergy() > 0)
						{
							DataSource.getInstance().getCurrentUser().setCurrentBattleID(battlecfg.getBattleID());
							BeforeBattleScreen.loadResource(1);
							DataSource.getInstance().getCurrentUser().setCurrentPoetryID(battle.getBattleCfg().getPoetryID());
							DataSource.getInstance().getCurrentUser().setCurrentBattleStatus(battle.getStatus());
							Assets.game.screenReplace(new BeforeBattleScreen());
						}
						else
						{
							JackHint hint = JackHint.getInstance(" 您行動力不足！");
							hint.show(3, stage);
						}

				}
			});
		}
	
		// Attached whether or not autoFight was added or disabled. It swaps the alert's layout for
		// a BeginAutoFightAlert built from the same config and manager.
		autoFight.setClickListener(new SuperListener() {
			@Override
			public void go(SuperImage image) {
				alert.setLayout(new BeginAutoFightAlert(battlecfg,alert, "", manager));
			}
		});
	}

	/**
	 * Assigned by the constructor and read by initActor, the exit listener and the HAVEGOOD jump,
	 * which change poetry on it.
	 */
	protected BattleSelectionScreen screen;
	/**
	 * Set from the condition's eventID when a HERO condition is tapped with no employed heroes.
	 */
	protected int isTrackHeroId;
	protected Group preGroup;
}

/*
 * Builds the forging panel for one equipment node of a hero. The constructor stores the hero, node
 * and selected sprite and takes the screen atlas, then setUpGdxSprites lays out rows from top to
 * bottom at fixed offsets from layout: name, attributes, level needed, required goods,
 * prerequisite node, forge cooldown, coin cost and an optional paid-forge checkbox. The forge
 * button is created last and enabled by checkWhetherCanForce, or by checkWhetherCanStrongForce
 * while the checkbox is ticked. Afterwards, renderCdTimeLabel redraws the cooldown countdowns from
 * the user's remaining times, and reloadData rebuilds the button after a clear-cooldown request.
 */
package com.syritix.dianjiang.ui.alert;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.DataConstant.CDType;
import com.syritix.dianjiang.app.DataConstant.EnterState;
import com.syritix.dianjiang.app.DataConstant.PoetryStatus;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.entity.AbilityNode;
import com.syritix.dianjiang.entity.Attribute;
import com.syritix.dianjiang.entity.BattleConfig;
import com.syritix.dianjiang.entity.EquipmentNode;
import com.syritix.dianjiang.entity.EquipmentTree;
import com.syritix.dianjiang.entity.Good;
import com.syritix.dianjiang.entity.Hero;
import com.syritix.dianjiang.entity.Poetry;
import com.syritix.dianjiang.net.RequestManagerHttpUtil;
import com.syritix.dianjiang.net.RequestType;
import com.syritix.dianjiang.net.SQLiteDataBaseHelper;
import com.syritix.dianjiang.ui.ability.AbilityNodeSprite;
import com.syritix.dianjiang.ui.ability.AbilityTreeScreen;
import com.syritix.dianjiang.ui.ability.VipWarn;
import com.syritix.dianjiang.ui.battleselection.BattleSelectionScreen;
import com.syritix.dianjiang.ui.queue.TextLineButton;
import com.syritix.dianjiang.util.JackAlert;
import com.syritix.dianjiang.util.JackHint;
import com.syritix.dianjiang.util.JackTextureFactory;
import com.syritix.dianjiang.util.JackWarn;
import com.syritix.dianjiang.util.SuperImage;
import com.syritix.dianjiang.util.SuperImage.SuperListener;

/**
 * 鍛造裝備Alert
 */
public class ForgeEquipmentAlert extends JackAlert implements
		AlertReloadListener {
	/**
	 * Holds the forge button regions (btn_out, btn_out_pressed, btn_out_grey); the clock, clearcd,
	 * yuanbao and choose regions come from screenAtlas instead.
	 */
	private TextureAtlas atlas = Assets.getAlertAtlas();
	
	/** 當前英雄 */
	private Hero currentHero;
	/** 當前裝備節點 */
	private EquipmentNode equipmentNode;

	/**
	 * Taken from the ability tree screen's asset manager in the constructor, so it must be set
	 * before setUpGdxSprites runs.
	 */
	private TextureAtlas screenAtlas;
	
	private Image clockImage;
	/**
	 * Its x is not set during layout; renderCdTimeLabel places it just right of the countdown text
	 * each time it draws.
	 */
	private SuperImage clearCdButton;
	private Label coolTimeDetailLabel;
	private Label coolTimeLabel;
	private Label coolTimeTitleLabel;
	private Label currentLevelLabel;
	private Label currentLevelTitleLabel;
	private Label forgeCondition;
	
	private Label goodTitleLabel;
	
	private Label neededCoinTitleLabel;
	
	/** 按鈕 */
	private SuperImage forceButton;
	private Label learnlabel;
	private Label neededCoinLabel;
	
	/** 當前界面節點 */
	private AbilityNodeSprite choosedSprite;

	private Label preNodeLevelLabel;
	
	private Label preNodeLevelTitleLabel;
	private Label nameLabel;
	
	private Label attributeLabel;
	private Label attributeTitleLabel;
	/** 點選強制學習CheckButton */
	private SuperImage checkButton;
	/**
	 * Toggled only by checkButton; it picks which check decides the button state and makes a forge
	 * click ask for confirmation. reloadData keeps its value when it rebuilds the button.
	 */
	private boolean isStrongBuilding = false;
	
	private Label strongForceLabel;
	
	private Image clockExtImage;
	private SuperImage clearExtCdButton;
	private Label coolTimeExtDetailLabel;
	/**
	 * Written only by checkEnableOfButton and read by the forge click handler, so it matches the
	 * rules as of the last check.
	 */
	private boolean isCanBuild;
	/** 建立文字信息 */
	private String buildString;
	/**
	 * The fields must be assigned before setUpGdxSprites, because the layout reads the node, the
	 * hero and screenAtlas and then creates the button through initButtons.
	 */
	public ForgeEquipmentAlert(AbilityTreeScreen abilityTreeScreen,
			AbilityNodeSprite choosedSpirit, Hero currentHero,
			EquipmentNode equipmentNode) {

		this.screenAtlas = abilityTreeScreen.getManager().get(
				AbilityTreeScreen.resourceEntry[0], TextureAtlas.class);
		this.currentHero = currentHero;
		this.equipmentNode = equipmentNode;
		this.choosedSprite = choosedSpirit;
		
		setUpGdxSprites();
	}

	/**
	 * 設置Label圖片等
	 */
	private void setUpGdxSprites() {
		// 裝備名稱
		 nameLabel =
		 new Label(equipmentNode.getEquipmentNodeCfg().getName(), new
		 LabelStyle(Assets.font, Color.WHITE));
		 // Centres the name in a 725 px wide area; a name 125 px wide gets x = layout.x + (725 -
		 // 125) / 2 = layout.x + 300.
		 nameLabel.x = layout.x + (725-nameLabel.getTextBounds().width)/2;
		 nameLabel.y = layout.y + 430;
		 layout.addActor(nameLabel);
		
		Image cutterImage = new Image(JackTextureFactory.getTexture("msgdata/data/public/screenbg/title_cutter.png"));
		cutterImage.x = layout.x + 21;
		cutterImage.y = layout.y + 400;
		layout.addActor(cutterImage);

		// 下一個Label的X坐標位置
		float width = 68;
		// At most three attributes are shown. Each title is placed at width, and its value 20 px
		// after the title text (see getActorXY). Example: width starts at 68 and a title 40 px
		// wide moves width to 124. The value then sits at 128, and if it is 24 px wide, width
		// becomes 188 for the next title.
		for (int i = 0; i < equipmentNode.getEquipmentNodeCfg().getAttributes()
				.size(); i++) {
			// 防止超出位置最多僅顯示3條屬性
			if (i >= 3) {
				break;
			}
			Attribute attr = equipmentNode.getEquipmentNodeCfg()
					.getAttributes().get(i);
			// 屬性
			attributeTitleLabel = new Label(attr.getName(), new LabelStyle(
					Assets.font, Color.YELLOW));
			attributeTitleLabel.x = layout.x + width;
			attributeTitleLabel.y = layout.y + 354;
			layout.addActor(attributeTitleLabel);
			width += 16 + attributeTitleLabel.getTextBounds().width;
			
			attributeLabel = new Label("+" + attr.getValue(),
					new LabelStyle(Assets.font, Color.WHITE));
			attributeLabel.x = this
					.getActorXY(attributeTitleLabel).x;
			attributeLabel.y = this
					.getActorXY(attributeTitleLabel).y;
			attributeLabel.setColor(255f, 48f, 7f, 1f);
			layout.addActor(attributeLabel);
			width += 40 + attributeLabel.getTextBounds().width;
		}

		// 裝備角色等級
		Label levelNeedLabel = new Label(equipmentNode.getEquipmentNodeCfg()
				.getHerolevel() + "", new LabelStyle(Assets.font, Color.WHITE));
		// Shows the required level in red when the hero is below it. The same comparison colours
		// forgeCondition below.
		if (this.currentHero.getLevel() >= this.equipmentNode
				.getEquipmentNodeCfg().getHerolevel()) {
			levelNeedLabel.setColor(Color.WHITE);
		} else {
			levelNeedLabel.setColor(Color.RED);
		}
		levelNeedLabel.x = layout.x + 68;
		levelNeedLabel.y = layout.y + 320;
		layout.addActor(levelNeedLabel);

		// 是否可鍛造
		forgeCondition = new Label("級可鍛造",
				new LabelStyle(Assets.font, Color.WHITE));
		forgeCondition.x = layout.x  + 85;
		forgeCondition.y = layout.y + 320;
		// 設置顏色
		if (this.currentHero.getLevel() >= this.equipmentNode
				.getEquipmentNodeCfg().getHerolevel()) {
			((Label) forgeCondition).color.set(Color.WHITE);
		} else {
			((Label) forgeCondition).color.set(Color.RED);
		}

		layout.addActor(forgeCondition);

		// 當前等級
		currentLevelTitleLabel = new Label("當前等級", new LabelStyle(
				Assets.font, Color.WHITE));
		// getActorXY already adds 20 px after the text, so the extra 20 leaves a 40 px gap after
		// forgeCondition.
		currentLevelTitleLabel.x = this.getActorXY(forgeCondition).x + 20;
		currentLevelTitleLabel.y = layout.y + 320;
		layout.addActor(currentLevelTitleLabel);

		currentLevelLabel = new Label(currentHero.getLevel() + "",
				new LabelStyle(Assets.font, Color.WHITE));
		currentLevelLabel.x = this.getActorXY(currentLevelTitleLabel).x;
		currentLevelLabel.y = layout.y + 320;
		layout.addActor(currentLevelLabel);

		// 所需物品
		goodTitleLabel = new Label("需求道具", new LabelStyle(Assets.font,
				Color.YELLOW));
		goodTitleLabel.x = layout.x + 68;
		goodTitleLabel.y = layout.y + 280;
		layout.addActor(goodTitleLabel);

		// 物品標籤的起始坐標，Y坐標固定，X坐標逐個右移
		float goodX = 68;
		float goodY = 250;
		// Each required good is looked up in the user's goods by gid; a missing entry counts as 0
		// held. The count shows as "held/required", for example "2/5". Goods the user has enough
		// of get plain white labels. Short goods get a red TextLineButton, with the gid as its
		// name, that leads to a battle. goodX moves right by the name width plus 70 each time.
		for (int i = 0; i < equipmentNode.getEquipmentNodeCfg().getGoods()
				.size(); i++) {
			Good tempGood = equipmentNode.getEquipmentNodeCfg().getGoods()
					.get(i);
			// 用戶物品持有物品
			Good userGood = DataSource.getInstance().getCurrentUser()
					.getGoods().get(tempGood.getGid());

			// 最終顯示的物品名稱
			String goodName = tempGood.getGoodCfg().getName();
			String numerString = "";
			if (userGood != null) {
				numerString = userGood.getCount() + "/" + tempGood.getCount();
			} else {
				numerString = "0/" + tempGood.getCount();
			}

			if (userGood != null && userGood.getCount() >= tempGood.getCount()) {
				Label gdLabel = new Label(goodName, new LabelStyle(Assets.font,
						Color.WHITE));
				gdLabel.x = layout.x + goodX;
				gdLabel.y = layout.y + goodY;

				Label numLabel = new Label(numerString, new LabelStyle(
						Assets.font, Color.WHITE));
				numLabel.x = gdLabel.x + gdLabel.getTextBounds().width + 15;
				numLabel.y = layout.y + goodY;

				layout.addActor(gdLabel);
				layout.addActor(numLabel);

				goodX += gdLabel.getTextBounds().width + 70;
			} else {
				TextLineButton button = new TextLineButton(goodName, Color.RED,
						tempGood.getGid() + "", TextLineButton.ButtonType.TEXTLINE);
				button.x = layout.x + goodX;
				button.y = layout.y + goodY;
				// 設置點選監聽器
				button.setClickListener(new TextLineButton.ClickListener() {
					@Override
					public void click(TextLineButton button) {
						// 根據物品ID獲取對應的戰役信息
						BattleConfig battle = SQLiteDataBaseHelper
								.getInstance()
								.getBattleConfigsWithGoodID(
										Integer.parseInt(button.name)).get(0);
						// 獲取詩詞信息
						int poetryID = battle.getPoetryID();
						Poetry poetry = DataSource.getInstance()
								.getCurrentUser().poetryWithPoetryID(poetryID);
						if (DataSource.getInstance().getCurrentUser()
								.isInAutoFight()) {
							JackHint.getInstance("當前正在掃蕩中").show(3,
									ForgeEquipmentAlert.this.stage);
						} else if (DataSource.getInstance().getCurrentUser()
								.isInFight()) {
							JackHint.getInstance("當前正在戰鬥").show(3,
									ForgeEquipmentAlert.this.stage);
						} else if (poetry.getStatus() == PoetryStatus.UNLOCK) {
							Assets.game
									.screenReplace(new BattleSelectionScreen(
											EnterState.TRACK, battle
													.getBattleID()));
						} else if (poetry.getStatus() == PoetryStatus.LOCK) {
							JackHint.getInstance("當前劇本未開啟").show(3,
									ForgeEquipmentAlert.this.stage);
						}
					}
				});

				Label numLabel = new Label(numerString, new LabelStyle(
						Assets.font, Color.RED));
				numLabel.x = button.x + button.getTextLabel().getTextBounds().width + 15;
				numLabel.y = layout.y + goodY;

				layout.addActor(button);
				layout.addActor(numLabel);
				goodX += button.getTextLabel().getTextBounds().width + 70;
			}
		}

		//前置裝備
		EquipmentTree tree = currentHero.getEquipmentTree();
		// The prerequisite row appears only when the tree has a node for preNodeID. The level it
		// needs is (entry - 1) * 2 + 5, so entry 1 needs Lv5 and entry 3 needs Lv9. Both check
		// methods use the same formula, and the label turns red when the node is below it.
		EquipmentNode node = tree.getEquipmentNodeWithPos(equipmentNode.getEquipmentNodeCfg().getPreNodeID());
		if(node != null){
			preNodeLevelTitleLabel = new Label(node.getEquipmentNodeCfg().getName(), new LabelStyle(Assets.font,Color.YELLOW));
			preNodeLevelTitleLabel.x = layout.x + 68;
			preNodeLevelTitleLabel.y = layout.y + goodY - 40;
			layout.addActor(preNodeLevelTitleLabel);
			
			preNodeLevelLabel = new Label("Lv"+node.getLevel()+"/Lv"+((equipmentNode.getEquipmentNodeCfg().getEntry()-1)*2+5), new LabelStyle(Assets.font,Color.GREEN));
			preNodeLevelLabel.x = preNodeLevelTitleLabel.x + preNodeLevelTitleLabel.getTextBounds().width+15;
			preNodeLevelLabel.y = preNodeLevelTitleLabel.y;
			layout.addActor(preNodeLevelLabel);
			if(node.getLevel() < (equipmentNode.getEquipmentNodeCfg().getEntry()-1)*2+5){
				preNodeLevelLabel.setColor(Color.RED);
			}
		}
		
		// 冷卻時間
		coolTimeTitleLabel = new Label("鍛造冷卻",
				new LabelStyle(Assets.font, Color.YELLOW));
		coolTimeTitleLabel.x = layout.x + 68;
		coolTimeTitleLabel.y = layout.y + goodY - 80;
		layout.addActor(coolTimeTitleLabel);
		
		//滿足時間
		StringBuilder stb = new StringBuilder();
		// Formats the forge time, in seconds, as HH:MM:SS; 3725 gives 1 h, 125 % 60 is 5 s and 125
		// / 60 is 2 min, so "01:02:05". Each part is zero-padded to two digits, hours of 100 or
		// more print in full, and a time of 0 leaves the label empty.
		if (equipmentNode.getRequireTime() != 0) {
			int hour = (int) equipmentNode.getRequireTime()/3600;
			if (hour == 0) {
					stb.append("00:");
			} else if (hour < 10) {
					stb.append("0"+hour+":");
			} else {	
					stb.append(hour+":");	
			}
			int min = (int) equipmentNode.getRequireTime()%3600 /60;
			if (min == 0) {
					stb.append("00:");
			} else if (min < 10) {
					stb.append("0"+min+":");
			} else {	
					stb.append(min+":");	
			}
			int sec = (int) equipmentNode.getRequireTime()%3600 %60;
			if (sec == 0) {
					stb.append("00");
			} else if (sec < 10) {
					stb.append("0"+sec);
			} else {	
					stb.append(sec);	
			}
		}
		coolTimeLabel = new Label(stb.toString(),
				new LabelStyle(Assets.font, Color.WHITE));
		coolTimeLabel.x = this.getActorXY(coolTimeTitleLabel).x;
		coolTimeLabel.y = layout.y + goodY - 80;
		layout.addActor(coolTimeLabel);

		// The clock sits 30 px after the time text and the live countdown label 20 px after the
		// clock.
		clockImage = new Image(screenAtlas.findRegion(("clock")));
		clockImage.x = coolTimeLabel.x
				+ coolTimeLabel.getTextBounds().width + 30;
		clockImage.y = layout.y + goodY - 90;
		layout.addActor(clockImage);
		
		coolTimeDetailLabel = new Label("", new LabelStyle(Assets.font,
				Color.WHITE));
		coolTimeDetailLabel.x = clockImage.x + clockImage.width + 20;
		coolTimeDetailLabel.y = layout.y + goodY -73;
		layout.addActor(coolTimeDetailLabel);
		
		// 清除冷卻按鈕
		clearCdButton = new SuperImage(screenAtlas.findRegion("clearcd"), null, "clearcd");
		clearCdButton.y = coolTimeDetailLabel.y - 15;
		clearCdButton.setDownColor(Color.DARK_GRAY);
		// The confirm button closes the warning and sends a clearCD request for CDType.ARMOR with
		// the user's current money. The warning shows the cost from getClearArmorMoney.
		clearCdButton.setClickListener(new SuperListener() {
			
			@Override
			public void go(SuperImage superImage) {
				String oprateString = "清楚冷卻時間將消耗";
				int totalMoney = DataSource.getInstance().getCurrentUser().getClearArmorMoney();
				final JackWarn warn = new VipWarn(oprateString, totalMoney);
				warn.getConfirm().setClickListener(new SuperListener() {
					
					@Override
					public void go(SuperImage superImage) {
						warn.remove();

						RequestManagerHttpUtil.getInstance().clearCD(CDType.ARMOR, DataSource.getInstance().getCurrentUser().getMoney());
					}
				});
				warn.getCancel().setClickListener(new SuperListener() {
					
					@Override
					public void go(SuperImage superImage) {
						warn.show(1);
					}
				});
				warn.show(0, stage);
			}
		});
		layout.addActor(clearCdButton);
		// The clock and the clear button start visible only while the main armor queue still has
		// time left. renderCdTimeLabel keeps them in sync after that.
		if(DataSource.getInstance().getCurrentUser().getArmorRemainTime()>0){
			this.clockImage.visible = true;
			this.clearCdButton.visible = true;
		}else {
			this.clockImage.visible = false;
			this.clearCdButton.visible = false;
		}
		
		// Must run after clockImage and coolTimeTitleLabel are placed, because the extra queue row
		// copies their y positions.
		drawExtArmorQueue();
		
		//銀兩消耗
		neededCoinTitleLabel = new Label("銀兩消耗",
				new LabelStyle(Assets.font, Color.YELLOW));
		neededCoinTitleLabel.x = layout.x + 68;
		neededCoinTitleLabel.y = layout.y + goodY -150;
		layout.addActor(neededCoinTitleLabel);

		neededCoinLabel = new Label(equipmentNode.getRequireMoney() + "",
				new LabelStyle(Assets.font, Color.WHITE));
		neededCoinLabel.x = this.getActorXY(neededCoinTitleLabel).x;
		neededCoinLabel.y = layout.y + goodY -150;
		// Coin cost is red when the user's coin is below the node's required money.
		// checkWhetherCanForce applies the same test to the button.
		if (DataSource.getInstance().getCurrentUser().getCoin() >= equipmentNode
				.getRequireMoney()) {
			neededCoinLabel.setColor(Color.WHITE);
		} else {
			neededCoinLabel.setColor(Color.RED);
		}
		layout.addActor(neededCoinLabel);

		//VIP可以強制學習裝備
		if(DataSource.getInstance().getCurrentUser().getVipInfo().getVipInfoCfg().isCanStrongBuild()){
			if(checkWhetherShowStrongForce()){
				//元寶直接學習
				Label lable = new Label("元寶直接鍛造", new LabelStyle(Assets.font,Color.YELLOW));
				lable.x = layout.x + 68;
				lable.y = layout.y +goodY -220;
				layout.addActor(lable);
				//顯示元寶顯示
				Image image = new Image(screenAtlas.findRegion("yuanbao"));
				image.x = lable.x + lable.getTextBounds().width + 5;
				image.y = layout.y +goodY -220;
				layout.addActor(image);
				//需要元寶數
				Label cashLabel = new Label(this.getMoneyOfStrongForce()+"", new LabelStyle(Assets.font,Color.YELLOW));
				cashLabel.x = image.x + image.width + 10;
				cashLabel.y = layout.y +goodY -220;
				layout.addActor(cashLabel);
				
				// 點選後再進行檢測
				checkButton = new SuperImage(screenAtlas.findRegion("choose"));
				checkButton.setClickListener(new SuperListener() {
					
					@Override
					public void go(SuperImage superImage) {
						// Each click swaps the choose/choosed image, flips isStrongBuilding and
						// rechecks the button, so the button state always follows the tick.
						if(!isStrongBuilding){
							checkButton.setRegion(screenAtlas.findRegion("choosed"));
							isStrongBuilding = true;
							checkEnableOfButton();
						}else {
							checkButton.setRegion(screenAtlas.findRegion("choose"));
							isStrongBuilding = false;
							checkEnableOfButton();
						}
					}
				});
				checkButton.x = cashLabel.x + cashLabel.getTextBounds().width + 10;
				checkButton.y = layout.y + goodY -225;
				layout.addActor(checkButton);
			}
		}
		// 初始化按鈕
		initButtons();
	}
	
	/**
	 * Builds the second cooldown row only when the extra armor queue is open. Otherwise
	 * clockExtImage, coolTimeExtDetailLabel and clearExtCdButton stay null, which is why
	 * reloadData and renderCdTimeLabel test coolTimeExtDetailLabel for null.
	 */
	private void drawExtArmorQueue(){
		//額外隊列開放
		if(DataSource.getInstance().getCurrentUser().isArmorExtOpen()){
			clockExtImage = new Image(screenAtlas.findRegion(("clock")));
			clockExtImage.x = 400;
			clockExtImage.y = clockImage.y;
			layout.addActor(clockExtImage);
			
			coolTimeExtDetailLabel = new Label("", new LabelStyle(Assets.font,
					Color.WHITE));
			coolTimeExtDetailLabel.x = clockExtImage.x + clockExtImage.width + 20;
			coolTimeExtDetailLabel.y = coolTimeTitleLabel.y + 7;
			layout.addActor(coolTimeExtDetailLabel);
			
			// 清除額外隊列冷卻按鈕
			clearExtCdButton = new SuperImage(screenAtlas.findRegion(("clearcd")), null, "clearcd");
			clearExtCdButton.y = coolTimeExtDetailLabel.y - 15;
			clearExtCdButton.setDownColor(Color.DARK_GRAY);
			// Same confirmation flow as the main clear button, but it prices with
			// getClearArmorExtMoney and sends CDType.ARMOREXT.
			clearExtCdButton.setClickListener(new SuperListener() {
				
				@Override
				public void go(SuperImage superImage) {
					String oprateString = "清楚冷卻時間將消耗";
					int totalMoney = DataSource.getInstance().getCurrentUser().getClearArmorExtMoney();
					final JackWarn warn = new VipWarn(oprateString, totalMoney);
					warn.getConfirm().setClickListener(new SuperListener() {
						
						@Override
						public void go(SuperImage superImage) {
							warn.remove();

							RequestManagerHttpUtil.getInstance().clearCD(CDType.ARMOREXT, DataSource.getInstance().getCurrentUser().getMoney());
						}
					});
					warn.getCancel().setClickListener(new SuperListener() {
						
						@Override
						public void go(SuperImage superImage) {
							warn.show(1);
						}
					});
					warn.show(0, stage);
					
				}
			});
			layout.addActor(clearExtCdButton);
			
			//根據剩餘冷卻時間設置是否顯示
			if(DataSource.getInstance().getCurrentUser().getArmorExtRemainTime()>0){
				clockExtImage.visible = true;
				clearExtCdButton.visible = true;
			}else {
				clockExtImage.visible = false;
				clearExtCdButton.visible = false;
			}
		}
	}
	
	/**
	 * 根據當前狀態設置鍛造按鈕是否可用
	 */
	private void checkEnableOfButton(){
		// An empty string means every condition passes. The normal check runs first and is
		// replaced by the paid-forge result when the box is ticked. forceButton must already
		// exist, so this runs only from initButtons and later clicks.
		String string = checkWhetherCanForce();
		if(isStrongBuilding){
			string = checkWhetherCanStrongForce();
		}
		if(string.equals("")){
			isCanBuild = true;
			forceButton.setRegion(atlas.findRegion("btn_out"));
			forceButton.setUpRegion(atlas.findRegion("btn_out"));
			forceButton.setDownRegion(atlas.findRegion("btn_out_pressed"));
		}else {
			buildString = string;
			isCanBuild = false;
			forceButton.setRegion(atlas.findRegion("btn_out_grey"));
			forceButton.setUpRegion(atlas.findRegion("btn_out_grey"));
			//學習不可點選時無按鈕點選狀態
			forceButton.setDownRegion(null);
		}
	}
	/**
	 * 設定鍛造學習裝備按鈕
	 */
	private void initButtons() {
		
		forceButton = new SuperImage(atlas.findRegion("btn_out"),atlas.findRegion("btn_out_pressed"),"");
		forceButton.setClickListener(new SuperListener() {
			@Override
			public void go(SuperImage superImage) {
				// 當前界面消失~~~
				if(isCanBuild){
					if(!isStrongBuilding){
						choosedSprite.removeChooseImage();
						ForgeEquipmentAlert.this.remove();
					}else{
						String oprateString = "強制鍛造將消耗";
						int totalMoney = getMoneyOfStrongForce();
						final JackWarn warn = new VipWarn(oprateString, totalMoney);
						warn.getConfirm().setClickListener(new SuperListener() {
							
							@Override
							public void go(SuperImage superImage) {
								warn.remove();
								choosedSprite.removeChooseImage();
								ForgeEquipmentAlert.this.remove();
							}
						});
						warn.getCancel().setClickListener(new SuperListener() {
							
							@Override
							public void go(SuperImage superImage) {
								warn.show(1);
								choosedSprite.removeChooseImage();
							}
						});
						warn.show(0, stage);
					}
					
				}else {
					JackHint.getInstance(buildString).show(3, stage);
				}
			}
		});
		// Runs before the button is added, so its first frame already shows the correct enabled or
		// grey regions.
		checkEnableOfButton();
		forceButton.x = 530;
		forceButton.y = 20;
		layout.addActor(forceButton);
		learnlabel = new Label("鍛  造", new LabelStyle(Assets.font,Color.WHITE));
		learnlabel.x = 560;
		learnlabel.y = 40;
		learnlabel.width = forceButton.getImageWidth();
		learnlabel.height = forceButton.getImageHeight();
		layout.addActor(learnlabel);
	}
	
	/**
	 * 獲取忽略鍛造花費的元寶數
	 */
	private int getMoneyOfStrongForce(){
		int money = 0;
		for(int i = 0;i<equipmentNode.getEquipmentNodeCfg().getGoods().size();i++){
			Good good = equipmentNode.getEquipmentNodeCfg().getGoods().get(i);
			Good userGood = DataSource.getInstance().getCurrentUser().getGoods().get(good.getGid());
			if(userGood == null){
				money = money + good.getCount()*good.getGoodCfg().getGiftPrice();
			}else {
				if(userGood.getCount() < good.getCount()){//差額
					money = money +(good.getCount() - userGood.getCount())*good.getGoodCfg().getGiftPrice();
				}
			}
		}
		return money;
	}
	
	/**
	 * 檢查是否加入忽略鍛造功能
	 */
	private boolean checkWhetherShowStrongForce(){
		boolean isEnable = false;
		for(int i = 0;i<equipmentNode.getEquipmentNodeCfg().getGoods().size();i++){
			Good good = equipmentNode.getEquipmentNodeCfg().getGoods().get(i);
			Good userGood = DataSource.getInstance().getCurrentUser().getGoods().get(good.getGid());
			if(userGood == null||userGood.getCount() < good.getCount()){
				isEnable = true;
				break;
			}else {
				isEnable = false;
			}
		}
		return isEnable;
	}
	
	/**
	 * 檢查強制鍛造時主按鈕是否可以點選
	 */
	private String checkWhetherCanStrongForce(){
		String 	string = "";
		//等級判定
		if(currentHero.getLevel() < equipmentNode.equipRequireLevel()){
			string = "等級不足";
		}else{
			//是否忙碌狀態
			if(DataSource.getInstance().getCurrentUser().isArmorCoolTimeFull()&&DataSource.getInstance().getCurrentUser().getArmorRemainTime()>0
					&&(!DataSource.getInstance().getCurrentUser().isArmorExtOpen()||(DataSource.getInstance().getCurrentUser().isArmorExtCoolTimeFull()&&DataSource.getInstance().getCurrentUser().getArmorExtRemainTime()>0))){
				string = "正在冷卻";
			}else{
				//學習花費判定
				if(DataSource.getInstance().getCurrentUser().getCoin()<equipmentNode.getRequireMoney()){
					string = "銀兩不足";
				}else{
					//有無前置裝備
					EquipmentTree tree = currentHero.getEquipmentTree();
					EquipmentNode node = tree.getEquipmentNodeWithPos(equipmentNode.getEquipmentNodeCfg().getPreNodeID());
					if(node == null){
						string = "";
					}else {
						if(node.getLevel()<(equipmentNode.getEquipmentNodeCfg().getEntry()-1)*2+5){
							string = "前置裝備等級未達到"+((equipmentNode.getEquipmentNodeCfg().getEntry()-1)*2+5);
						}else {
							string = "";
						}
					}
				}
			}
		}
		return string;
	}
	
	/**
	 * 檢查主按鈕是否可以點選
	 */
	private String checkWhetherCanForce(){
		String 	string = "";
		//等級判定
		if(currentHero.getLevel() < equipmentNode.equipRequireLevel()){
			string = "等級不足";
		}else{
			//足夠之外，物品必須夠	
			for(int i = 0;i<equipmentNode.getEquipmentNodeCfg().getGoods().size();i++){
				Good good = equipmentNode.getEquipmentNodeCfg().getGoods().get(i);
				Good userGood = DataSource.getInstance().getCurrentUser().getGoods().get(good.getGid());
				if(userGood == null||userGood.getCount() < good.getCount()){
					string = "物品不足";
					return string;
				}
			}
			//是否忙碌狀態
			if(DataSource.getInstance().getCurrentUser().isArmorCoolTimeFull()&&DataSource.getInstance().getCurrentUser().getArmorRemainTime()>0
					&&(!DataSource.getInstance().getCurrentUser().isArmorExtOpen()||(DataSource.getInstance().getCurrentUser().isArmorExtCoolTimeFull()&&DataSource.getInstance().getCurrentUser().getArmorExtRemainTime()>0))){
				string = "正在冷卻";
			}else{
				//學習花費判定
				if(DataSource.getInstance().getCurrentUser().getCoin()<equipmentNode.getRequireMoney()){
					string = "銀兩不足";
				}else{
					//有無前置裝備
					EquipmentTree tree = currentHero.getEquipmentTree();
					EquipmentNode node = tree.getEquipmentNodeWithPos(equipmentNode.getEquipmentNodeCfg().getPreNodeID());
					if(node == null){
						string = "";
					}else {
						if(node.getLevel()<(equipmentNode.getEquipmentNodeCfg().getEntry()-1)*2+5){
							string = "前置裝備等級未達到"+((equipmentNode.getEquipmentNodeCfg().getEntry()-1)*2+5);
						}else {
							string = "";
						}
					}
				}
			}
		}
		return string;
	}
	
	
	/**
	 * Static factory that only calls the constructor.
	 */
	public static ForgeEquipmentAlert getAlertWithHeroNode(
			AbilityTreeScreen abilityTreeScreen,
			AbilityNodeSprite choosedSpirit, Hero currentHero,
			EquipmentNode equipmentNode) {
		return new ForgeEquipmentAlert(abilityTreeScreen, choosedSpirit,
				currentHero, equipmentNode);
	}

	// Label所有右邊的位置
	private Vector2 getActorXY(Label referenceLabel) {
		Vector2 position = new Vector2(referenceLabel.x
				+ referenceLabel.getTextBounds().width + 20, referenceLabel.y);
		return position;
	}

	@Override
	public void reloadData(RequestType requestType) {
		long endTime = DataSource.getInstance().getCurrentUser().getArmorEndTime();
		long extEndTime = DataSource.getInstance().getCurrentUser().getArmorExtEndTime();
		if (requestType == RequestType.kRequestTypeClearCD) {
			if(endTime == 0){
				coolTimeDetailLabel.setText("");
				clearCdButton.visible = false;
			}
			if(extEndTime == 0&&coolTimeExtDetailLabel!=null){
				coolTimeExtDetailLabel.setText("");
				clearExtCdButton.visible =false;
			}
			
			// Each old widget is removed only if it is still in layout. initButtons then builds a
			// new button and reruns the checks against the user's new cooldown state.
			if (layout.getActors().contains(forceButton)) {
				forceButton.remove();
				forceButton = null;
			}
			if (layout.getActors().contains(learnlabel)) {
				learnlabel.remove();
				learnlabel = null;
			}
			if(layout.getActors().contains(strongForceLabel)){
				strongForceLabel.remove();
				strongForceLabel = null;
			}
			initButtons();
		}
	}

	@Override
	public AbilityNode getAbilityNode() {
		return equipmentNode;
	}
	
	@Override
	public void renderCdTimeLabel() {
		// 主隊列與額外隊列的剩餘冷卻時間
		long time = DataSource.getInstance().getCurrentUser().getArmorRemainTime();
		long timeExt = DataSource.getInstance().getCurrentUser().getArmorExtRemainTime();
		
		if(time != 0){
			StringBuilder stb = new StringBuilder();
			int hour = (int) time/3600;
			if (hour == 0) {
					stb.append("00:");
			} else if (hour < 10) {
					stb.append("0"+hour+":");
			} else {	
					stb.append(hour+":");	
			}
			int minuter = (int) time % 3600 /60;
			if (minuter == 0) {
					stb.append("00:");
			} else if (minuter < 10) {
					stb.append("0"+minuter+":");
			} else {	
					stb.append(minuter+":");	
			}
			int second = (int) time % 3600 %60;
			if (second == 0) {
					stb.append("00");
			} else if (second < 10) {
					stb.append("0"+second);
			} else {	
					stb.append(second);	
			}
			coolTimeDetailLabel.setText(stb.toString());
			this.clockImage.visible = true;
			this.clearCdButton.visible =true;
			// The clear button moves with the text width: 10 px less than getActorXY's 20 px gap,
			// so 10 px after the countdown ends.
			clearCdButton.x = this
					.getActorXY(coolTimeDetailLabel).x - 10;
		}else {
			coolTimeDetailLabel.setText("");
			this.clockImage.visible = false;
			this.clearCdButton.visible =false;
		}
		
		if(timeExt != 0){
			StringBuilder stb = new StringBuilder();
			int hour = (int) timeExt/3600;
			if (hour == 0) {
					stb.append("00:");
			} else if (hour < 10) {
					stb.append("0"+hour+":");
			} else {	
					stb.append(hour+":");	
			}
			int minuter = (int) timeExt % 3600 /60;
			if (minuter == 0) {
					stb.append("00:");
			} else if (minuter < 10) {
					stb.append("0"+minuter+":");
			} else {	
					stb.append(minuter+":");	
			}
			int second = (int) timeExt % 3600 %60;
			if (second == 0) {
					stb.append("00");
			} else if (second < 10) {
					stb.append("0"+second);
			} else {	
					stb.append(second);	
			}
			// The extra queue is formatted even when its widgets were never built, but it is
			// written only when they exist.
			if(coolTimeExtDetailLabel!=null){
				coolTimeExtDetailLabel.setText(stb.toString());
				clockExtImage.visible = true;
				clearExtCdButton.visible = true;
				clearExtCdButton.x = this
						.getActorXY(coolTimeExtDetailLabel).x - 10;
			}
			
		}else {
			if(coolTimeExtDetailLabel!=null){
				coolTimeExtDetailLabel.setText("");
				clockExtImage.visible = false;
				clearExtCdButton.visible = false;
			}
		}
	}
}

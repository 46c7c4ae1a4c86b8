/*
 * Builds and maintains a scene2d alert for upgrading one equipment node of a hero: its name,
 * current and next level, up to three attribute bonuses, cooldown timers, silver cost, success
 * rate and action buttons. The constructor runs setUpGdxSprites, which adds titles first and then
 * content labels, because content labels are positioned from their titles' widths; the buttons
 * come last. Upgrade eligibility is read from the current user in DataSource and cached in
 * isCanUpgrade and upgradeString by checkEnableOfButton. The AlertReloadListener callbacks,
 * reloadData, renderCdTimeLabel and getAbilityNode, plus refreshAlert, update this UI in place
 * after server replies or a level change.
 */
package com.syritix.dianjiang.ui.alert;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.DataConstant;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.entity.AbilityNode;
import com.syritix.dianjiang.entity.Attribute;
import com.syritix.dianjiang.entity.EquipmentNode;
import com.syritix.dianjiang.entity.Hero;
import com.syritix.dianjiang.net.RequestManagerHttpUtil;
import com.syritix.dianjiang.net.RequestType;
import com.syritix.dianjiang.ui.ability.AbilityNodeSprite;
import com.syritix.dianjiang.ui.ability.AbilityTreeScreen;
import com.syritix.dianjiang.ui.ability.VipWarn;
import com.syritix.dianjiang.util.JackAlert;
import com.syritix.dianjiang.util.JackHint;
import com.syritix.dianjiang.util.JackTextureFactory;
import com.syritix.dianjiang.util.JackWarn;
import com.syritix.dianjiang.util.SuperImage;
import com.syritix.dianjiang.util.SuperImage.SuperListener;

import java.util.ArrayList;
import java.util.List;

/**
 *  升级窗口
 */ 
public class UpgradeEquipmentAlert extends JackAlert implements AlertReloadListener {
	/**
	 * Set by the check box drawn in drawStrongUpgradeItems, and reset to false by refreshAlert;
	 * while true, checkEnableOfButton uses the strong-upgrade check and the upgrade button opens
	 * the confirmation dialog.
	 */
	private boolean isStrongBuilding = false;

	private TextureAtlas atlas = Assets.getAlertAtlas();
	/**
	 * Atlas owned by the ability-tree screen's asset manager, holding the clock, clear-cd, yuanbao
	 * and choose/choosed regions; it must be assigned before any drawing code runs.
	 */
	private TextureAtlas screenAtlas;
	/**
	 * Holds every attribute label created by drawAttributeLabels, so that removeAllLabels can
	 * detach all of them; the single attribute-label fields only keep the last one made.
	 */
	private List<Label> alertLabels;
	private Hero currenthero;
	private EquipmentNode equipmentNode;
	private AbilityNodeSprite abilitySprite;
	public UpgradeEquipmentAlert(AbilityTreeScreen screen,AbilityNodeSprite sprite,Hero hero,EquipmentNode node){
		// Set first because setUpGdxSprites, called at the end of the constructor, looks up
		// regions in this atlas; alertLabels must also exist before drawAttributeLabels adds to
		// it.
		screenAtlas = screen.getManager().get(AbilityTreeScreen.resourceEntry[0], TextureAtlas.class);
		alertLabels = new ArrayList<Label>();

		this.currenthero = hero;
		this.equipmentNode = node;
		this.abilitySprite = sprite;
		setUpGdxSprites();
	}
	private void setUpGdxSprites(){
		nameTitleLabel = new Label(equipmentNode.getEquipmentNodeCfg().getName(), new LabelStyle(Assets.font,Color.WHITE));
		// Centres the name in a 725-unit span; for example, a 100-wide title gets x = layout.x +
		// 312.5.
		nameTitleLabel.x = layout.x + (725 - nameTitleLabel.getTextBounds().width)/2;
		nameTitleLabel.y = layout.y + 430;
		layout.addActor(nameTitleLabel);
		Image line = new Image(JackTextureFactory.getTexture("msgdata/data/public/screenbg/title_cutter.png"));
		line.x = layout.x + 21;
		line.y = layout.y + 400;
		layout.addActor(line);
		// When equipped, the name and the tag are centred together, with 5 units between them; for
		// example, widths 100 and 80 give ox = (725 - 100 - 80) / 2 = 272.5, and the tag starts at
		// nameTitleLabel.x + 105.
		if (checkIfEquiped()) {
			isEquipedLabel = new Label("(已裝備)", new LabelStyle(Assets.font,Color.WHITE));
			isEquipedLabel.x = getActorXY(nameTitleLabel).x;
			isEquipedLabel.y = layout.y + 430;
			layout.addActor(isEquipedLabel);
			float ox = (725 - nameTitleLabel.getTextBounds().width - isEquipedLabel.getTextBounds().width )/2;
			nameTitleLabel.x = layout.x + ox;
			isEquipedLabel.x = nameTitleLabel.x + nameTitleLabel.getTextBounds().width + 5;
		}
		// Order matters: initContentLabels places each value with getActorXY from a title label,
		// so the titles must already exist.
		initTitleLabels();
		initContentLabels();
		initButtons();
	}
	
	/**
	 * Adds the four yellow row headings at a fixed x of 68; their y values (360, 325, 240, 170)
	 * are the rows that initContentLabels lines its values up with.
	 */
	private void initTitleLabels(){
		//当前等级
		currentLevelTitleLabel = new Label("當前等級", new LabelStyle(Assets.font, Color.YELLOW));
		currentLevelTitleLabel.x = layout.x + 68;
		currentLevelTitleLabel.y = layout.y + 360;
		layout.addActor(currentLevelTitleLabel);
		//下一等级
		preLevelTitleLabel = new Label("下一等級", new LabelStyle(Assets.font, Color.YELLOW));
		preLevelTitleLabel.x = layout.x + 68;
		preLevelTitleLabel.y = layout.y + 325;
		layout.addActor(preLevelTitleLabel);
		
		//需要时间
		coolTimeTitleLabel = new Label("升級冷卻", new LabelStyle(Assets.font, Color.YELLOW));
		coolTimeTitleLabel.x = layout.x + 68;
		coolTimeTitleLabel.y = layout.y + 240;
	    layout.addActor(coolTimeTitleLabel);
	    //所需银两
	    neededCoinTitleLabel = new Label("銀兩消耗", new LabelStyle(Assets.font, Color.YELLOW));
	    neededCoinTitleLabel.x = layout.x + 68;
	    neededCoinTitleLabel.y = layout.y + 170;
	    layout.addActor(neededCoinTitleLabel);
	}
	
	/**
	 * Fills in the value column for each heading, the attribute columns, both cooldown queues, the
	 * cost and success rate, and the strong-upgrade option; the clear-cd buttons get no x here
	 * because renderCdTimeLabel positions them after the timer text.
	 */
	private void initContentLabels(){
	    //当前等级数字
	    currentLevelLabel = new Label("Lv " + equipmentNode.getLevel(), new LabelStyle(Assets.font, Color.WHITE));
	    currentLevelLabel.x = getActorXY(currentLevelTitleLabel).x;
	    currentLevelLabel.y = layout.y + 360;
	    layout.addActor(currentLevelLabel);
	    
	    
	    // The next level is simply the current level plus one; the alert shows no maximum-level
	    // case.
	    preLevelLabel = new Label("Lv " + (equipmentNode.getLevel() + 1), new LabelStyle(Assets.font, Color.WHITE));
	    preLevelLabel.x = getActorXY(preLevelTitleLabel).x;
	    preLevelLabel.y = layout.y + 325;

	    layout.addActor(preLevelLabel);
	    
	    drawAttributeLabels();
	    StringBuilder stb = new StringBuilder();
	    // Formats the required seconds as HH:MM:SS with zero padding; for example, 3725 gives hour
	    // 1 → "01:", 125 % 3600 / 60 = 2 → "02:", 125 % 60 = 5 → "05", so "01:02:05". Hours of 10
	    // or more are printed unpadded, and a time of 0 leaves the label empty.
	    if (equipmentNode.getRequireTime() != 0) {
			int hour = (int)equipmentNode.getRequireTime()/3600;
			if( hour == 0)
				stb.append("00:");
			else if( hour < 10)
				stb.append(("0" + hour + ":"));
			else 
				stb.append(hour + ":");
			
			int min = (int)equipmentNode.getRequireTime()%3600/60;
			if(min == 0)
				stb.append("00:");
			else if( min < 10)
				stb.append(("0" + min + ":"));
			else 
				stb.append(min + ":");
			
			int sec = (int)equipmentNode.getRequireTime()%3600%60;
			if(sec == 0)
				stb.append("00");
			else if( sec < 10)
				stb.append(("0" + sec));
			else 
				stb.append(sec);
		}
	    coolTimeLabel = new Label(stb.toString(),new LabelStyle(Assets.font, Color.WHITE));
	    coolTimeLabel.x = getActorXY(coolTimeTitleLabel).x;
	    coolTimeLabel.y = layout.y + 240;
	    layout.addActor(coolTimeLabel);
	    
		// The clock sits 30 units after the formatted cooldown text, so its x depends on that
		// text's width.
		clockImage = new Image(screenAtlas.findRegion("clock"));;
		clockImage.x = coolTimeLabel.x + coolTimeLabel.getTextBounds().width + 30;
		clockImage.y = layout.y + 230;
		layout.addActor(clockImage);
		
		// Only the armor queue's remaining time decides whether the clock and clear button show at
		// first; cdTimeStatusLabel starts empty and is filled by renderCdTimeLabel.
		long time = DataSource.getInstance().getCurrentUser().getArmorRemainTime();
		cdTimeStatusLabel = new Label("", new LabelStyle(Assets.font, Color.WHITE));
		cdTimeStatusLabel.x = clockImage.x + clockImage.width + 15;
		cdTimeStatusLabel.y = layout.y + 247;
		layout.addActor(cdTimeStatusLabel);
		
		clearCdButton = new SuperImage(screenAtlas.findRegion("clearcd"), null, "clearcd");
		clearCdButton.y = layout.y + 232;
		clearCdButton.setDownColor(Color.DARK_GRAY);
		// Clicking opens a confirmation; confirming sends clearCD for the ARMOR queue with the
		// user's money, and the reply comes back through reloadData.
		clearCdButton.setClickListener(new SuperListener() {
			
			@Override
			public void go(SuperImage superImage) {
				final JackWarn warn = new JackWarn();
				warn.getConfirm().setClickListener(new SuperListener() {
					
					@Override
					public void go(SuperImage superImage) {
						warn.show(1);
						//clearCd
						RequestManagerHttpUtil.getInstance().clearCD(DataConstant.CDType.ARMOR,DataSource.getInstance().getCurrentUser().getMoney());
					}
				});
				warn.getCancel().setClickListener(new SuperListener() {
					
					@Override
					public void go(SuperImage superImage) {
						warn.show(1);						
					}
				});
				// Cost is two units per started minute, rounded up; for example, 90 s gives
				// ceil(1.5 × 2) = 3, and 100 s gives ceil(3.33) = 4.
				warn.setContent("清除cd需要消耗" + (int)Math.ceil(DataSource.getInstance().getCurrentUser().getArmorRemainTime()/60.0 * 2) + "元寶,是否清除?");
				warn.show(0, stage);
			}
		});
		layout.addActor(clearCdButton);
		if (time > 0) {
			clockImage.visible = true;
			clearCdButton.visible = true;
		}else {
			clockImage.visible = false;
			clearCdButton.visible = false;
		}

	    //绘制扩充的队列
	    drawExtArmorQueue();
	    
	    //所需银两数字
	    neededCoinLabel = new Label(equipmentNode.getRequireMoney()+"", new LabelStyle(Assets.font, Color.WHITE));
	    neededCoinLabel.x = getActorXY(neededCoinTitleLabel).x;
	    neededCoinLabel.y = layout.y + 170;
	    layout.addActor(neededCoinLabel);
	   // The cost turns red when the user's coin is below the node's required money, the same test
	   // checkWhetherCanUpgrade uses for its shortage reason.
	   if (DataSource.getInstance().getCurrentUser().getCoin() >= equipmentNode.getRequireMoney()) {
		   neededCoinLabel.setColor(Color.WHITE);
		}else {
			neededCoinLabel.setColor(Color.RED);
		}
	    rateLabel = new Label("升級成功率", new LabelStyle(Assets.font,Color.YELLOW));
	    rateLabel.x = layout.x + 68;
	    // The success-rate row sits 45 units under the cost row rather than at a fixed y.
	    rateLabel.y = neededCoinLabel.y - 45;
	    layout.addActor(rateLabel);
	    
	    rateNumLabel = new Label(equipmentNode.updateSuccessRate()+"%", new LabelStyle(Assets.font,Color.WHITE));
	    rateNumLabel.x = layout.x + 160;
	    rateNumLabel.y = rateLabel.y;
	    layout.addActor(rateNumLabel);
	    
        // The strong-upgrade row is drawn last and only when checkWhetherShowStrongUpgrade allows
        // it.
        drawStrongUpgradeItems();		
	}
	
	
	/**
	 * Draws the second cooldown queue only when the user has it open; otherwise
	 * coolTimeExtDetailLabel, extClockImage and clearExtCdButton stay null, which is why
	 * reloadData and renderCdTimeLabel test coolTimeExtDetailLabel for null.
	 */
	private void drawExtArmorQueue(){
		if (DataSource.getInstance().getCurrentUser().isArmorExtOpen()) {
			extClockImage = new Image(screenAtlas.findRegion("clock"));
			// A fixed x of 400, not offset by layout.x, unlike the main queue's clock.
			extClockImage.x = 400;
			extClockImage.y = clockImage.y;
			layout.addActor(extClockImage);
			
			coolTimeExtDetailLabel = new Label("", new LabelStyle(Assets.font, Color.WHITE));
			coolTimeExtDetailLabel.x = extClockImage.x + extClockImage.width + 20;
			coolTimeExtDetailLabel.y = coolTimeTitleLabel.y + 7;
			layout.addActor(coolTimeExtDetailLabel);
			
			clearExtCdButton = new SuperImage(screenAtlas.findRegion("clearcd"), null, "clearcd");
			clearExtCdButton.y = coolTimeExtDetailLabel.y - 15;
			clearExtCdButton.setDownColor(Color.DARK_GRAY);
			// Same confirm flow as the main clear button, but it clears the ARMOREXT queue and
			// prices by that queue's remaining time.
			clearExtCdButton.setClickListener(new SuperListener() {
				
				@Override
				public void go(SuperImage superImage) {
					final JackWarn warn = new JackWarn();
					warn.getConfirm().setClickListener(new SuperListener() {
						
						@Override
						public void go(SuperImage superImage) {
							warn.show(1);
							//clearCd
							RequestManagerHttpUtil.getInstance().clearCD(DataConstant.CDType.ARMOREXT,DataSource.getInstance().getCurrentUser().getMoney());
						}
					});
					warn.getCancel().setClickListener(new SuperListener() {
						
						@Override
						public void go(SuperImage superImage) {
							warn.show(1);						
						}
					});
					warn.setContent("清除cd需要消耗" + (int)Math.ceil(DataSource.getInstance().getCurrentUser().getArmorExtRemainTime()/60.0 * 2) + "元寶,是否清除?");
					warn.show(0, stage);
				}
			});
			layout.addActor(clearExtCdButton);
			if (DataSource.getInstance().getCurrentUser().getArmorExtRemainTime() > 0) {
				extClockImage.visible = true;
				clearExtCdButton.visible = true;
			}else {
				extClockImage.visible = false;
				clearExtCdButton.visible = false;
			}
		}
	}
	
	/**
	 * Adds the "ensure upgrade" row: the label, a yuanbao icon, the cost from
	 * strongUpdateNeedMoney and a toggle, each placed after the previous one's width at y 40.
	 */
	private void drawStrongUpgradeItems(){
		if (checkWhetherShowStrongUpgrade()) {
			Label desLabel = new Label("確保升級", new LabelStyle(Assets.font,Color.YELLOW));
			desLabel.x = 68;
			desLabel.y = 40;
			layout.addActor(desLabel);
			Image giftImage = new Image(screenAtlas.findRegion("yuanbao"));
			giftImage.x = desLabel.x + desLabel.getTextBounds().width + 5;
			giftImage.y = 40;
			layout.addActor(giftImage);
			
			needMoneyLabel = new Label(strongUpdateNeedMoney() + "", new LabelStyle(Assets.font,Color.YELLOW));
			needMoneyLabel.x = giftImage.x + giftImage.width + 10;
			needMoneyLabel.y = 40;
			layout.addActor(needMoneyLabel);
			
			checkButton = new SuperImage(screenAtlas.findRegion("choose"));
			// The toggle swaps between the choose and choosed regions, flips isStrongBuilding and
			// re-runs checkEnableOfButton so that the upgrade button's state and reason follow the
			// new mode.
			checkButton.setClickListener(new SuperListener() {
				
				@Override
				public void go(SuperImage superImage) {
					if (!isStrongBuilding) {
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
			checkButton.x = needMoneyLabel.x + needMoneyLabel.getTextBounds().width + 10;
			checkButton.y = 35;
			layout.addActor(checkButton);
		}
	}
	
	
	/**
	 * Lays out up to three attributes left to right, starting at x 305: the name sits on the
	 * current (360) and next (325) rows, its values sit 8 units after the name, and the next
	 * attribute starts 16 units after the wider of the two values.
	 */
	private void drawAttributeLabels(){
		float w = 305;
		for (int i = 0; i < equipmentNode.getEquipmentNodeCfg().getAttributes().size() && i < 3; i++) {
			//绘制最多3条属性
			Attribute attribute = (Attribute) equipmentNode.getEquipmentNodeCfg().getAttributes().get(i);
			currentAttrTitleLabel = new Label(attribute.getName(),new LabelStyle(Assets.font, Color.WHITE));
			currentAttrTitleLabel.x = w;
			currentAttrTitleLabel.y = 360;
			layout.addActor(currentAttrTitleLabel);

			preAttrTitleLabel = new Label(attribute.getName(),new LabelStyle(Assets.font, Color.WHITE));
			preAttrTitleLabel.x = w;
			preAttrTitleLabel.y = 325;
			layout.addActor(preAttrTitleLabel);

			// For example, a 40-wide name at 305 puts its values at 353; values 30 and 36 wide
			// then move w to 353 + 36 + 16 = 405.
			w += currentAttrTitleLabel.getTextBounds().width + 8;
		
			currentAttrLabel = new Label("+"+equipmentNode.getAttributeValue(attribute), new LabelStyle(Assets.font, Color.WHITE));
			currentAttrLabel.x = w;
			currentAttrLabel.y = 360;
			currentAttrLabel.setColor(255, 48, 7, 1);
		    layout.addActor(currentAttrLabel);
		    
		    preAttrLabel = new Label("+"+equipmentNode.getNextAttributeValue(attribute), new LabelStyle(Assets.font, Color.WHITE));
		    preAttrLabel.x = w;
		    preAttrLabel.y = 325;
		    preAttrLabel.setColor(255, 48, 7, 1);
		    layout.addActor(preAttrLabel);
		    w += Math.max(currentAttrLabel.getTextBounds().width, preAttrLabel.getTextBounds().width) + 16;
		    
		    // All four labels are recorded here so refreshAlert can remove them before this method
		    // draws them again.
		    alertLabels.add(currentAttrTitleLabel);
		    alertLabels.add(preAttrTitleLabel);
		    alertLabels.add(currentAttrLabel);
		    alertLabels.add(preAttrLabel);
		}
	}
	
	private Label learnlabel;//升级	 
	private Label equipLabel;//装备 
	/**
	 * Places the buttons from the right: the upgrade button at 700 − 158 = 542, then width drops
	 * by 158 so the equip button sits at 384; each caption is offset 30 units into its button at y
	 * 50. refreshButtons calls this again to rebuild both buttons.
	 */
	private void initButtons(){
		 float width = 700;
		  //升级
		upgradeButton = new SuperImage(atlas.findRegion("btn_out"), atlas.findRegion("btn_out_pressed"),"");
		upgradeButton.setClickListener(new SuperListener() {
			
			@Override
			public void go(SuperImage superImage) {
				
				// An enabled upgrade does something here only in strong mode, by opening a VipWarn
				// with the strong-upgrade cost; a disabled one re-checks state and shows
				// upgradeString as a three-second hint.
				if (isCanUpgrade) {
					if (isStrongBuilding) {
						String oprateString = "強制升級將消耗";
						int totalMoney = strongUpdateNeedMoney();
						final JackWarn warn = new VipWarn(oprateString, totalMoney);
						warn.getConfirm().setClickListener(new SuperListener() {
							@Override
							public void go(SuperImage superImage) {
								warn.remove();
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
				}else {
					checkEnableOfButton();
					JackHint.getInstance(upgradeString).show(3,stage);
				}
			}
		});
		// Runs before the button is placed so it starts with the right region and the right reason
		// string.
		checkEnableOfButton();
		upgradeButton.x = width - 158;
		upgradeButton.y = 30;
		layout.addActor(upgradeButton);

		learnlabel = new Label("升  級",new LabelStyle(Assets.font, Color.WHITE));
		learnlabel.x = width - 158 + 30;
		learnlabel.y = 50;
		width -= 158;
		learnlabel.width = upgradeButton.getImageWidth();
		learnlabel.height = upgradeButton.getImageHeight();
		layout.addActor(learnlabel);
		
			equipButton = new SuperImage(atlas.findRegion("btn_out"), atlas.findRegion("btn_out_pressed"));
			equipButton.x = width - 158;
			equipButton.y = 30;
			equipButton.setClickListener(new SuperListener() {
				
				@Override
				public void go(SuperImage superImage) {
					// Both branches remove the alert, and the sprite's choose marker is cleared
					// afterward either way.
					if (checkIfEquiped()) {
						remove();
					}else {
						remove();
					}
					abilitySprite.removeChooseImage();
				}
			});
			layout.addActor(equipButton);
			
			// The caption reads "卸 下" when checkIfEquiped is true and "裝 備" otherwise.
			equipLabel = new Label("", new LabelStyle(Assets.font, Color.WHITE));
			if (checkIfEquiped()) {
				equipLabel.setText("卸 下");
			}else {
				equipLabel.setText("裝 備");
			}
			equipLabel.x = width - 158 + 30;
			equipLabel.y = 50;
			width -= 158;
			layout.addActor(equipLabel);	
	}
	/**
	 * Only meaningful after checkEnableOfButton has run; upgradeString keeps the last non-empty
	 * reason and is not cleared when upgrading becomes possible again.
	 */
	private boolean isCanUpgrade;
	private String upgradeString;
	/**
	 * An empty reason string means upgrading is allowed: the button gets its normal up and down
	 * regions. Any other string greys it out with no pressed region and keeps the text for the
	 * hint.
	 */
	private void checkEnableOfButton(){
		String s = "";
		s = checkWhetherCanUpgrade();
		if (isStrongBuilding) {
			s = checkWhetherCanStrongUpgrade();
		}
		if (s.equals("")) {
			isCanUpgrade = true;
			upgradeButton.setRegion(atlas.findRegion("btn_out"));
			upgradeButton.setDownRegion(atlas.findRegion("btn_out_pressed"));
		}else {
			upgradeString = s;
			isCanUpgrade = false;
			upgradeButton.setRegion(atlas.findRegion("btn_out_grey"));
			upgradeButton.setUpRegion(atlas.findRegion("btn_out_grey"));
			upgradeButton.setDownRegion(null);
		}
	}
	
	/**
	 * Returns "正在冷卻" only when the armor queue is full with time left and the extra queue is
	 * either closed or also full with time left. An open, idle extra queue therefore does not
	 * block. Otherwise it returns "銀兩不足" when coin is below the required money, and "" when
	 * neither applies.
	 */
	private String checkWhetherCanUpgrade(){
		String whetherCanStrengthenReason = "";
		if (DataSource.getInstance().getCurrentUser().isArmorCoolTimeFull() && DataSource.getInstance().getCurrentUser().getArmorRemainTime() > 0
				&& (!DataSource.getInstance().getCurrentUser().isArmorExtOpen() || DataSource.getInstance().getCurrentUser().isArmorExtCoolTimeFull() && DataSource.getInstance().getCurrentUser().getArmorExtRemainTime() > 0)) {
			whetherCanStrengthenReason = "正在冷卻";
		}else {
			if (DataSource.getInstance().getCurrentUser().getCoin() < equipmentNode.getRequireMoney()) {
				whetherCanStrengthenReason = "銀兩不足";
			}
		}
		return whetherCanStrengthenReason;
	}
	
	/**
	 * Used in place of checkWhetherCanUpgrade while isStrongBuilding is true; its conditions and
	 * reason strings are the same.
	 */
	private String checkWhetherCanStrongUpgrade(){
		String whetherCanStrengthenReason = "";
		if (DataSource.getInstance().getCurrentUser().isArmorCoolTimeFull() && DataSource.getInstance().getCurrentUser().getArmorRemainTime() > 0
				&& (!DataSource.getInstance().getCurrentUser().isArmorExtOpen() || DataSource.getInstance().getCurrentUser().isArmorExtCoolTimeFull() && DataSource.getInstance().getCurrentUser().getArmorExtRemainTime() > 0)) {
			whetherCanStrengthenReason = "正在冷卻";
		}else {
			if (DataSource.getInstance().getCurrentUser().getCoin() < equipmentNode.getRequireMoney()) {
				whetherCanStrengthenReason = "銀兩不足";
			}
		}
		return whetherCanStrengthenReason;
	}
	
	/**
	 * The strong option needs a VIP level of at least 4 and a success rate below 100, so a
	 * guaranteed upgrade never offers it.
	 */
	public boolean checkWhetherShowStrongUpgrade(){
		return DataSource.getInstance().getCurrentUser().getVipInfo().getVipLevel() > 3 && equipmentNode.updateSuccessRate() < 100;
	}
	
	/**
	 * The strong-upgrade price is the missing percentage; for example, a 65% rate costs 35.
	 */
	private int strongUpdateNeedMoney(){
		return (int)(100-equipmentNode.updateSuccessRate());
	}
	
	/**
	 * The node counts as equipped when its configured ID matches either the hero's armor ID or
	 * weapon ID.
	 */
	public boolean checkIfEquiped(){
		return (equipmentNode.getEquipmentNodeCfg().getEquipmentNodeID() == currenthero.getArmorID() || equipmentNode.getEquipmentNodeCfg().getEquipmentNodeID() == currenthero.getWeaponID());
	}
	private  Label currentLevelTitleLabel;//当前等级标签 
	private   Label preLevelTitleLabel;//下一等级标签 
	private  Label coolTimeTitleLabel;//升级冷却标签 
	private  Label neededCoinTitleLabel;//银两消耗标签 
	private  Label currentLevelLabel;//当前等级number 
	private  Label preLevelLabel;//下一等级number 
	private  Label coolTimeLabel;//升级冷却number 
	private Label coolTimeExtDetailLabel;//第二个队列的时间number;
	private  Label neededCoinLabel;//银两消耗number
	private  Label rateLabel;//升级成功率;
	private  Label rateNumLabel;//成功率数字;
	private  Label currentAttrTitleLabel;//当前属性加成标签 
	private  Label preAttrTitleLabel;//下一属性加成标签 
	private  Label currentAttrLabel;//当前属性加成 
	private  Label preAttrLabel;//下一属性加成 
	private  Label nameTitleLabel;//名字
	private Label isEquipedLabel;//是否装备
	/**
	 * Factory that just runs the constructor, so the alert is fully built on return.
	 */
	public static UpgradeEquipmentAlert getAlertWithHeroNode(AbilityTreeScreen screen,AbilityNodeSprite sprite,Hero hero,EquipmentNode node) {
		return new UpgradeEquipmentAlert(screen , sprite, hero, node);
	}
	private Image clockImage;
	private Image extClockImage;
	
	private Label cdTimeStatusLabel;
	private SuperImage clearCdButton;
	private SuperImage clearExtCdButton;
	
	private Label needMoneyLabel;
	private SuperImage checkButton;
	
	private SuperImage upgradeButton;
	private SuperImage strongButton;
	private SuperImage equipButton;
	private Label strongForceLabel;
	
	/**
	 * Acts only on clear-CD replies: a queue whose end time is now 0 has its timer text cleared
	 * and its clear button hidden, and then the buttons are rebuilt so the cooldown reason can
	 * change.
	 */
	@Override
	public void reloadData(RequestType type) {
		long armorTime = DataSource.getInstance().getCurrentUser().getArmorEndTime();
		long armorExtTime = DataSource.getInstance().getCurrentUser().getArmorExtEndTime();
		if (type == RequestType.kRequestTypeClearCD) {
			if (armorTime == 0) {
				cdTimeStatusLabel.setText("");
				clearCdButton.visible = false;
			}
			// The null test skips the extra queue when drawExtArmorQueue never created its
			// widgets.
			if (armorExtTime == 0 && coolTimeExtDetailLabel != null) {
				coolTimeExtDetailLabel.setText("");
				clearExtCdButton.visible = false;
			}
			refreshButtons();
		}
	}
	
	/**
	 * Refreshes after the node changes: attribute labels are rebuilt and the texts updated, then
	 * either the existing strong toggle is reset to unchecked with a new price, or the strong row
	 * is drawn now if it was not drawn before; the buttons are rebuilt last.
	 */
	public void refreshAlert(){
		removeAllLabels();
		refreshAllLabels();
		if (checkButton != null) {
			needMoneyLabel.setText(strongUpdateNeedMoney() + "");
			checkButton.setRegion(screenAtlas.findRegion("choose"));
			isStrongBuilding = false;
		}else {
			drawStrongUpgradeItems();
		}
		refreshButtons();
	}
	
	/**
	 * Only texts change here, with positions kept, except for the attribute labels, which
	 * drawAttributeLabels creates and records again.
	 */
	private void refreshAllLabels(){
		currentLevelLabel.setText("Lv " + equipmentNode.getLevel());
	    preLevelLabel.setText("Lv " + (equipmentNode.getLevel() + 1));
	    drawAttributeLabels();
	    neededCoinLabel.setText(equipmentNode.getRequireMoney()+"");
	    rateNumLabel.setText(equipmentNode.updateSuccessRate()+"%");
	}
	
	/**
	 * Detaches each recorded label from its parent and empties the list, so repeated refreshes do
	 * not pile up labels.
	 */
	private void removeAllLabels(){
		for (int i = 0; i < alertLabels.size(); i++) {
			alertLabels.get(i).remove();
		}
		alertLabels.clear();
	}
	
	/**
	 * Each button and its caption are removed only while the button is still in layout, then
	 * initButtons makes fresh ones with the current equip state and eligibility.
	 */
	private void refreshButtons(){
		if (layout.getActors().contains(equipButton)) {
			equipButton.remove();
			equipLabel.remove();
			equipButton = null;
			equipLabel = null;
		}
		if (layout.getActors().contains(upgradeButton)) {
			upgradeButton.remove();
			learnlabel.remove();
			upgradeButton = null;
			learnlabel = null;
		}
		if (layout.getActors().contains(strongButton)) {
			strongButton.remove();
			strongForceLabel.remove();
			strongButton = null;
			strongForceLabel = null;
		}
		initButtons();
	}
	
	@Override
	public AbilityNode getAbilityNode() {
		return equipmentNode;
	}
	
	/**
	 * Returns a point 20 units past the end of a label's text on the same y; value labels use it
	 * as their x.
	 */
	private Vector2 getActorXY(Label referenceLabel){
		Vector2 position = new Vector2(referenceLabel.x + referenceLabel.getTextBounds().width + 20, referenceLabel.y);
		return position;
	}
	/**
	 * Shows the remaining time of both cooldown queues as HH:MM:SS with the same padding as
	 * initContentLabels, showing or hiding each clock and clear button to match.
	 */
	@Override
	public void renderCdTimeLabel() {
		long cdRemainTime = DataSource.getInstance().getCurrentUser().getArmorRemainTime();
		long cdExtRemainTime = DataSource.getInstance().getCurrentUser().getArmorExtRemainTime();
		if (cdRemainTime != 0) {
			StringBuilder stb = new StringBuilder();
			int hour = (int)cdRemainTime/3600;
			if( hour == 0)
				stb.append("00:");
			else if( hour < 10)
				stb.append(("0" + hour + ":"));
			else 
				stb.append(hour + ":");
			
			int min = (int)cdRemainTime%3600/60;
			if(min == 0)
				stb.append("00:");
			else if( min < 10)
				stb.append(("0" + min + ":"));
			else 
				stb.append(min + ":");
			
			int sec = (int)cdRemainTime%3600%60;
			if(sec == 0)
				stb.append("00");
			else if( sec < 10)
				stb.append(("0" + sec));
			else 
				stb.append(sec);
		    cdTimeStatusLabel.setText(stb.toString());
			clockImage.visible = true;
			clearCdButton.visible = true;
			// The clear button moves with the text's width, ending up 10 units after the timer
			// text (the 20-unit gap of getActorXY minus 10).
			clearCdButton.x = (getActorXY(cdTimeStatusLabel).x - 10);
		}
		else {
			cdTimeStatusLabel.setText("");
			clockImage.visible = false;
			clearCdButton.visible = false;
		}
		
		if (cdExtRemainTime != 0 ) {
			StringBuilder stb = new StringBuilder();
			int hour = (int)cdExtRemainTime/3600;
			if( hour == 0)
				stb.append("00:");
			else if( hour < 10)
				stb.append(("0" + hour + ":"));
			else 
				stb.append(hour + ":");
			
			int min = (int)cdExtRemainTime%3600/60;
			if(min == 0)
				stb.append("00:");
			else if( min < 10)
				stb.append(("0" + min + ":"));
			else 
				stb.append(min + ":");
			
			int sec = (int)cdExtRemainTime%3600%60;
			if(sec == 0)
				stb.append("00");
			else if( sec < 10)
				stb.append(("0" + sec));
			else 
				stb.append(sec);
			// When the extra queue was never drawn, the formatted text is built but not shown.
			if (coolTimeExtDetailLabel != null) {
				coolTimeExtDetailLabel.setText(stb.toString());
				extClockImage.visible = true;
				clearExtCdButton.visible = true;
				clearExtCdButton.x = (getActorXY(coolTimeExtDetailLabel).x - 10);				
			}

		}else {
			if (coolTimeExtDetailLabel != null) {
				coolTimeExtDetailLabel.setText("");
				extClockImage.visible = false;
				clearExtCdButton.visible = false;				
			}

		}
	}
}

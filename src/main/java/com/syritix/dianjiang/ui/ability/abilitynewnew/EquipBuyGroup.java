/*
 * Builds a 546x350 purchase panel for one equipment part. The left side shows the single armor the
 * hero may buy (icon, name, level text, non-zero attributes and price), a divider line follows,
 * and the right side holds a scrolling list with one TakeArmorCell per owned armor. A buy button
 * sits under the left side. The purchasable armor is looked up in SQLite by part type and hero
 * career, then copied. The buy click either rejects heroes whose career is NEW or closes the alert
 * and sends a forgeArmor request for that armor. The constructor stores its inputs and calls
 * initGroup; the button depends on canBuyArmor having been set by the left-side build.
 */
package com.syritix.dianjiang.ui.ability.abilitynewnew;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.FlickScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.tablelayout.Table;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.DataConstant;
import com.syritix.dianjiang.entity.Armor;
import com.syritix.dianjiang.entity.Attribute;
import com.syritix.dianjiang.entity.Hero;
import com.syritix.dianjiang.net.RequestManagerHttpUtil;
import com.syritix.dianjiang.net.SQLiteDataBaseHelper;
import com.syritix.dianjiang.util.JackAlert;
import com.syritix.dianjiang.util.JackCircle;
import com.syritix.dianjiang.util.JackHint;
import com.syritix.dianjiang.util.SuperImage;

import java.util.List;

/**
 * 装备的购买
 */
public class EquipBuyGroup extends Group {
	//当前武将
	private Hero choosedHero;
	//当前可购买的装备
	private Armor canBuyArmor;
	//资源版
	private TextureAtlas atlas;
	//装备背景
	private Image backImage;
	//可用的装备
	private List<Armor> armors;
	//装备的类型
	private DataConstant.ArmorPartType armorType;
	//购买按钮
	private SuperImage buyImage;
	//资源管理器
	private AssetManager manager;
	//Alert
	private JackAlert alert;
	//表格
	private Table container;
	/**
	 * 初始化
	 * @param manager
     *            资源管理器
     * @param chosedHero
     *            武将实体类
     * @param armors
     *            可用的装备的列表
     * @param alert
     *            展示的窗口
     * @param type
     *            可装备的类型
	 */
	public EquipBuyGroup(AssetManager manager, Hero chosedHero,List<Armor> armors,JackAlert alert,DataConstant.ArmorPartType type) {
		width = 546;
		height = 350;
		this.alert = alert;
		this.manager = manager;
		this.armors = armors;
		this.armorType = type;
		this.choosedHero = chosedHero;
		// Shared with DialogHeroDetailGroup's renew flow; get throws unless the atlas is already
		// loaded.
		atlas = manager.get(
				"msgdata/data/ability/newnewequip.txt",
				TextureAtlas.class);
		initGroup();
	}
	/**
	 * 初始化group
	 */
	private void initGroup() {
		// Must run before initButton, because the buy listener sends the canBuyArmor chosen here.
		initLeftArmorPart();
		Image apartImage = new Image(atlas.findRegion("armor_build_apart_line"));
		apartImage.x = 230;
		apartImage.y = 19;
		addActor(apartImage);
		initRightArmorsPart();
		initButton();
	}
	/**
	 * 初始化左侧的结构，显示购买的装备
	 */
	private void initLeftArmorPart() {
		//label样式
		Label.LabelStyle style = new Label.LabelStyle(Assets.font, Color.WHITE);
		//“可购买装备”标题
		Label nextTitleLabel = new Label("可購買裝備",new Label.LabelStyle(Assets.liFont,new Color(1f, 229 / 255f, 138 / 255f,1f)));
		nextTitleLabel.x = 60;
		nextTitleLabel.y = 300;
		nextTitleLabel.setScale(0.85f,0.85f);
		addActor(nextTitleLabel);
		
		//装备背景
		backImage = new Image(atlas.findRegion("armor_buy_bg"));
		backImage.x = 15;
		backImage.y = 187;
		addActor(backImage);
		//按部位和职业取可购买的装备
		if(armorType.getType() == DataConstant.EquipmentType.WEAPON){
		DataConstant.EquipmentCareerType[] careerTypes = DataConstant.EquipmentCareerType.values();
		for(DataConstant.EquipmentCareerType careerType :careerTypes){
			// This compares ordinals of two different enums, so a match depends on CareerType and
			// EquipmentCareerType being declared in the same order.
			if(choosedHero.getHeroInfo().getCareer().getCareerType().ordinal() == careerType.ordinal()){
				if(careerType == DataConstant.EquipmentCareerType.NEW)
					canBuyArmor = SQLiteDataBaseHelper.getInstance().getBuyArmorWithPartType(10,armorType,DataConstant.EquipmentCareerType.LISHI).copyArmor();
				else
					canBuyArmor = SQLiteDataBaseHelper.getInstance().getBuyArmorWithPartType(10,armorType,careerType).copyArmor();
				break;
			}
		}
		}else if(armorType.getType() == DataConstant.EquipmentType.ARMOR){
			if(choosedHero.getHeroInfo().getCareer().getCareerType().ordinal()<4)
					canBuyArmor = SQLiteDataBaseHelper.getInstance().getBuyArmorWithPartType(10,armorType,DataConstant.EquipmentCareerType.ONETOTHREE).copyArmor();
			else
				canBuyArmor = SQLiteDataBaseHelper.getInstance().getBuyArmorWithPartType(10,armorType,DataConstant.EquipmentCareerType.FOURTOSIX).copyArmor();
		}else
			canBuyArmor = SQLiteDataBaseHelper.getInstance().getBuyArmorWithPartType(10,armorType,DataConstant.EquipmentCareerType.ALL).copyArmor();
		// If the lookup gave nothing, copyArmor above would already have thrown. canBuyArmor stays
		// null only when no career matched, and then no armor or price is shown.
		if (canBuyArmor != null) {
			//icon背景
			Image outImage = new Image(atlas.findRegion("alert_icon_bg"));
			// Centres the icon background horizontally inside the armor background and places it
			// 40 above its bottom.
			outImage.x = backImage.x + (backImage.width - outImage.width) / 2;
			outImage.y = backImage.y + 40;
			addActor(outImage);
			//加载icon
			manager.load("msgdata/data/equipmenticon/icons/"+canBuyArmor.iconFrameName()+".png",Texture.class);
			manager.finishLoading();
			SuperImage armorIcon = new SuperImage(new TextureRegion(manager.get("msgdata/data/equipmenticon/icons/"+canBuyArmor.iconFrameName()+".png",Texture.class)));
			// Both axes are scaled by 29/36, about 0.81.
			armorIcon.scaleX = 29 / 36f;
			armorIcon.scaleY = 29/36f;
			armorIcon.x = outImage.x + 2;
			armorIcon.y = outImage.y + 2;
			addActor(armorIcon);
			//装备名称
			Label nameLabel = new Label(canBuyArmor.getName(),new Label.LabelStyle(Assets.liFont, Color.WHITE));
			// Centres the name, drawn at 0.8 scale, over a 58-pixel span starting at the icon. For
			// example, text 50 wide scales to 40, giving an offset of 9.
			nameLabel.x = armorIcon.x + (58 - nameLabel.getTextBounds().width*0.8f)/2;
			nameLabel.y = armorIcon.y - 23;
			nameLabel.setScale(0.8f,0.8f);
			addActor(nameLabel);
			nameLabel.setColor(new Color(8f / 255, 77f / 255, 231f / 255, 1.0f));
			//装备等级
			Label armorLevelLabel = new Label(canBuyArmor.getArmorPreNameTrim(),style);
			armorLevelLabel.x = backImage.x + (backImage.width - armorLevelLabel.getTextBounds().width*0.8f)/2;
			armorLevelLabel.y = backImage.y - 30;
			armorLevelLabel.setScale(0.8f,0.8f);
			addActor(armorLevelLabel);
			List<Attribute> attributes = canBuyArmor.getAttributes();
			//装备描述
			int angleNum = 0;
			// Attributes whose level-1 value floors to 0 are skipped. The shown value uses the
			// armor's own level. angleNum counts only the rows actually shown, so the third shown
			// attribute sits 60 below the level label.
			for(int angle = 0 ;angle <attributes.size();angle++){
				Label curTitleLabel = new Label(attributes.get(angle).getName(),style);
				Label curAttrValueLabel = new Label("+"+(int)Math.floor(canBuyArmor.getAttrValueWithAttribute(attributes.get(angle),canBuyArmor.getLevel())),style);
				curTitleLabel.setScale(0.8f,0.8f);
				if((int)Math.floor(canBuyArmor.getAttrValueWithAttribute(attributes.get(angle),1))!=0){
				// Centres the title and value pair, both at 0.8 scale, under the background and
				// shifts it 2 to the left.
				curTitleLabel.x = backImage.x + (backImage.width - curTitleLabel.getTextBounds().width*0.8f - curAttrValueLabel.getTextBounds().width*0.8f)/2-2;
				curTitleLabel.y = armorLevelLabel.y - 20 - angleNum*20;
				curAttrValueLabel.setScale(0.8f,0.8f);
				curAttrValueLabel.x = curTitleLabel.x + curTitleLabel.getTextBounds().width;
				curAttrValueLabel.y = curTitleLabel.y;
				addActor(curTitleLabel);
				addActor(curAttrValueLabel);
				angleNum++;
				}

			}

		}
		//购买价格
		Label coinTitleLabel = new Label("需要",style);
		coinTitleLabel.x = 68;
		coinTitleLabel.y = 68;
		coinTitleLabel.setScale(0.8f,0.8f);
		addActor(coinTitleLabel);
		Image coinImage = new Image(atlas.findRegion("coin"));
		coinImage.x = coinTitleLabel.x + coinTitleLabel.getTextBounds().width + 2;
		coinImage.y = coinTitleLabel.y - 2;
		addActor(coinImage);
		if (canBuyArmor != null) {
			Label coinLabel = new Label(canBuyArmor.getBuildNeedMoney()+"",style);
			coinLabel.x = coinImage.x + coinImage.width + 2;
			coinLabel.y = coinTitleLabel.y;
			coinLabel.setScale(0.8f,0.8f);
			addActor(coinLabel);
		}
	}

	/**
	 * 初始化右侧的结构，显示所属装备
	 */
	private void initRightArmorsPart() {
		//“已有装备”标题
		Label goodTitleLabel = new Label("已有裝備",new Label.LabelStyle(Assets.liFont,new Color(1f, 229 / 255f, 138 / 255f, 1f)));
		goodTitleLabel.x = 347;
		goodTitleLabel.y = 300;
		goodTitleLabel.setScale(0.85f,0.85f);
		addActor(goodTitleLabel);
		initArmorTable();
	}
	
	/**
	 * 初始化表格
	 */
	private void initArmorTable() {
		// A fixed 286x280 area at x 242, just right of the divider at x 230.
		container = new Table();
		container.width = 286;
		container.height = 280;
		container.x = 242;
		container.y=18;
		addActor(container);
		container.getTableLayout().debug();

		Table table = new Table();
		table.top();
		table.parse("pad:0 * expand:x space:2");

		FlickScrollPane scroll = new FlickScrollPane(table);
		// Only the vertical axis is forced to overscroll; the horizontal axis is not.
		scroll.setForceOverscroll(false, true);

		container.add(scroll).expand().fill();
		// Each armor gets a row of its own, in list order; an empty list leaves the scroll pane
		// blank.
		for (int i = 0; i < armors.size(); i++) {
			table.row();
			setUpArmorItems(table, armors.get(i), i);
		}
		container.getTableLayout().row();
	}

	/**
	 * 在表格中添加项
	 */
	private void setUpArmorItems(Table table, Armor armor, int index) {
		// Each cell receives the same alert and hero, so actions in a cell can act on this dialog.
		TakeArmorCell cell = new TakeArmorCell(manager,armor,alert,choosedHero);
		table.add(cell);

	}
	
	/**
	 * 按钮的初始化
	 */
	private void initButton() {
		//创建按钮
		buyImage = new SuperImage(atlas.findRegion("btn_up"),
				atlas.findRegion("btn_down"));
		buyImage.x = 70;
		buyImage.y = 20;
		addActor(buyImage);
		//创建按钮上的label
		Label buildLabel = new Label("購  買", new Label.LabelStyle(Assets.liFont, Color.WHITE));
		// Centres the caption on the button horizontally and places it 3 below vertical centre.
		buildLabel.x = buyImage.x
				+ (buyImage.width - buildLabel.getTextBounds().width) / 2;
		buildLabel.y = buyImage.y + (buyImage.height - buildLabel.getTextBounds().height) / 2-3;
		addActor(buildLabel);
		doClickListener();
	}
	/**
	 * 设置监听事件
	 */
	private void doClickListener() {
		//设置监听事件
		buyImage.setClickListener(new SuperImage.SuperListener() {

			@Override
			public void go(SuperImage superImage) {
				// A hero whose career is still NEW only gets a hint, and the alert closes without
				// any request. Otherwise the loading circle is added while the stage is still
				// reachable, the alert is removed, and forgeArmor is sent for the armor picked on
				// the left.
				if(choosedHero.getHeroInfo().getCareer().getCareerType() == DataConstant.CareerType.NEW){
					JackHint.getInstance("轉職後才能購買裝備").show(3, EquipBuyGroup.this.getStage());
					alert.remove();
				}else{
				JackCircle.addCircle(new JackCircle(), getStage());
				alert.remove();
				RequestManagerHttpUtil.getInstance().forgeArmor(canBuyArmor,0,0,choosedHero);
				}
			
			}
		});
	}
}

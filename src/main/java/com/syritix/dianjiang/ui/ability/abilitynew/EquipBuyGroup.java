/*
 * Builds a 546 by 350 purchase panel for one equipment slot of a hero. The left half shows the
 * single item the hero can buy for that slot, picked from the SQLite helper by slot type and
 * career, with its icon, name, level prefix, attribute rows and price. The right half lists the
 * passed-in armors as TakeArmorCell rows in a vertically scrolling table. The buy button sends a
 * forge request for the item the left half picked. Construction runs initLeftArmorPart before
 * initButton, so canBuyArmor is settled before the click listener can read it.
 */
package com.syritix.dianjiang.ui.ability.abilitynew;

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

public class EquipBuyGroup extends Group{

	private AssetManager manager;
	private TextureAtlas atlas;
	private Image backImage;
	private SuperImage buyImage;
	/**
	 * Set once in initLeftArmorPart and read by the buy listener, so the request always carries
	 * whatever item the left half displays.
	 */
	private Armor canBuyArmor;
	private Table container;
	/**
	 * Shown on the right in list order, one TakeArmorCell per entry.
	 */
	private List<Armor> armors;
	private DataConstant.ArmorPartType armorType;
	private Hero choosedHero;
	/**
	 * The enclosing dialog; the buy listener removes it on every click, including the refused
	 * case.
	 */
	private JackAlert alert;
	public EquipBuyGroup(AssetManager manager,  Hero hero,
			List<Armor> armors, JackAlert alert,DataConstant.ArmorPartType armorType) {
		width=546;
		
		height=350;
		this.alert = alert;
		this.manager = manager;
		this.armors = armors;
		this.armorType = armorType;
		this.choosedHero = hero;
		
		// AssetManager.get does not load anything, so this atlas has to be loaded before the group
		// is built; every sprite in the group comes from it.
		atlas = manager.get("msgdata/data/ability/newequip.txt", TextureAtlas.class);
		initGroup();
	}

	/**
	 * The left part must run first because it creates backImage, which later positioning depends
	 * on, and it sets canBuyArmor before initButton wires the listener that uses it.
	 */
	private void initGroup() {
		initLeftArmorPart();
		Image apartImage = new Image(atlas.findRegion("armor_build_apart_line"));
		apartImage.x = 230;
		apartImage.y = 19;
		addActor(apartImage);
		initRightArmorsPart();
		initButton();
	}

	private void initLeftArmorPart() {
		Label.LabelStyle style = new Label.LabelStyle(Assets.font, Color.WHITE);

		Label nextTitleLabel = new Label("可購買裝備", new Label.LabelStyle(Assets.liFont, new Color(1f, 0.8980392f, 0.5411765f, 1)));
		nextTitleLabel.x = 60;
		nextTitleLabel.y = 300;
		nextTitleLabel.setScale(0.85f, 0.85f);
		addActor(nextTitleLabel);

		backImage = new Image(atlas.findRegion("armor_buy_bg"));
		backImage.x = 15;
		backImage.y = 187;
		addActor(backImage);
		
		//按部位和职业取可购买的装备
		if(armorType.getType()==DataConstant.EquipmentType.WEAPON){
			for (DataConstant.EquipmentCareerType eCType : DataConstant.EquipmentCareerType.values()) {
				if (choosedHero.getHeroInfo().getCareer().getCareerType().ordinal()==eCType.ordinal()) {
					if (eCType==DataConstant.EquipmentCareerType.NEW) {
						canBuyArmor = SQLiteDataBaseHelper.getInstance().getBuyArmorWithPartType(10, armorType, DataConstant.EquipmentCareerType.LISHI).copyArmor();
					}else {
						canBuyArmor = SQLiteDataBaseHelper.getInstance().getBuyArmorWithPartType(10, armorType, eCType).copyArmor();
					}
					break;
				}
			}
		}else if(armorType.getType()==DataConstant.EquipmentType.ARMOR){
			// Body armor is split into two career groups by ordinal: ordinals 0 to 3 use
			// ONETOTHREE and everything higher uses FOURTOSIX.
			if (choosedHero.getHeroInfo().getCareer().getCareerType().ordinal() < 4)
				canBuyArmor = SQLiteDataBaseHelper.getInstance().getBuyArmorWithPartType(10, armorType, DataConstant.EquipmentCareerType.ONETOTHREE).copyArmor();
			else
				canBuyArmor = SQLiteDataBaseHelper.getInstance().getBuyArmorWithPartType(10, armorType, DataConstant.EquipmentCareerType.FOURTOSIX).copyArmor();
		}else{
			// Any slot type that is neither a weapon nor armor uses the career-independent ALL
			// entry.
			canBuyArmor = SQLiteDataBaseHelper.getInstance().getBuyArmorWithPartType(10, armorType, DataConstant.EquipmentCareerType.ALL).copyArmor();
		}
		if (canBuyArmor!=null) {
			Image outImage = new Image(atlas.findRegion("alert_icon_bg"));
			outImage.x = backImage.x+(backImage.width-outImage.width)/2;
			outImage.y = backImage.y+40;
			addActor(outImage);
			
			// finishLoading blocks until the icon texture is in memory, which lets the get call on
			// the next line succeed in the same frame.
			manager.load("msgdata/data/equipmenticon/icons/" + canBuyArmor.iconFrameName() + ".png", Texture.class);
			manager.finishLoading();
			SuperImage armorIcon = new SuperImage(new TextureRegion(manager.get("msgdata/data/equipmenticon/icons/" + canBuyArmor.iconFrameName() + ".png", Texture.class)));
			armorIcon.scaleX = 0.8055556f;
			armorIcon.scaleY = 0.8055556f;
			armorIcon.x = outImage.x + 2;
			armorIcon.y = outImage.y + 2;
			addActor(armorIcon);
			
			Label nameLabel = new Label(canBuyArmor.getName(),  new Label.LabelStyle(Assets.liFont, Color.WHITE));
			// Centres the name, scaled to 0.8, across a 58-unit span that starts at the icon's
			// left edge.
			nameLabel.x = armorIcon.x + (58 - nameLabel.getTextBounds().width*0.8f)/2;
			nameLabel.y = armorIcon.y - 23;
			nameLabel.setScale(0.8f, 0.8f);
			addActor(nameLabel);
			nameLabel.setColor(new Color(0.03137255f, 0.3019608f, 0.90588236f, 1));
			
			Label armorLevelLabel = new Label(canBuyArmor.getArmorPreNameTrim(), style);
			armorLevelLabel.x = backImage.x + (backImage.width - armorLevelLabel.getTextBounds().width*0.8f)/2;
			armorLevelLabel.y = backImage.y - 30;
			armorLevelLabel.setScale(0.8f, 0.8f);
			addActor(armorLevelLabel);
			
			// Counts only the rows actually shown, so hidden attributes leave no gaps in the
			// stack.
			int i = 0;
			List<Attribute>  attributes = canBuyArmor.getAttributes();
			for (int j = 0; j < attributes.size(); j++) {
				final Label curTitleLabel = new Label(attributes.get(j).getName() , style);
				// The displayed bonus is computed at the item's own level and floored to an int,
				// for example 12.7 shows as "+12".
				Label curAttrValueLabel = new Label(("+" + (int)Math.floor(canBuyArmor.getAttrValueWithAttribute((attributes.get(j)), canBuyArmor.getLevel()))), style);
				curTitleLabel.setScale(0.8f, 0.8f);
				//1级时数值为0的属性不显示
				if ((int)Math.floor(canBuyArmor.getAttrValueWithAttribute((attributes.get(j)), 1)) != 0) {					
					curTitleLabel.x = backImage.x + (backImage.width - curTitleLabel.getTextBounds().width*0.8f
							-curAttrValueLabel.getTextBounds().width*0.8f)/2 - 2;
					// Rows stack 20 units apart below the level label: the first shown row sits 20
					// below it and the second 40 below.
					curTitleLabel.y = armorLevelLabel.y - 20 - i * 20;
					curAttrValueLabel.setScale(0.8f,0.8f);
					// The value label starts right where the title's unscaled text width ends.
					curAttrValueLabel.x = curTitleLabel.x + curTitleLabel.getTextBounds().width;
					curAttrValueLabel.y = curTitleLabel.y;
					addActor(curTitleLabel);
					addActor(curAttrValueLabel);
					i++;
				}
			}
		}
		// The "need" caption and the coin sprite are added even when no item was found; only the
		// amount depends on canBuyArmor.
		Label coinTitleLabel= new Label("需要", style);
		coinTitleLabel.x = 68;
		coinTitleLabel.y = 68;	
		coinTitleLabel.setScale(0.8f, 0.8f);
		addActor(coinTitleLabel);
		
		Image coinImage = new Image(atlas.findRegion("coin"));
		coinImage.x = coinTitleLabel.x+coinTitleLabel.getTextBounds().width+2;
		coinImage.y = coinTitleLabel.y-2;
		addActor(coinImage);
		
		// If no armor was found, canBuyArmor stays null here and no price is shown.
		if (canBuyArmor != null) {
			Label coinLabel = new Label(canBuyArmor.getBuildNeedMoney()+"", style);
			coinLabel.x = coinImage.x+coinImage.width+2;
			coinLabel.y = coinTitleLabel.y;
			coinLabel.setScale(0.8f,0.8f);
			addActor(coinLabel);
		}
	}
	
	private void initRightArmorsPart() {
		
		Label goodTitleLabel= new Label("已有裝備", new Label.LabelStyle(Assets.liFont, new Color(1f, 0.8980392f, 0.5411765f, 1)));
		goodTitleLabel.x = 347;
		goodTitleLabel.y = 300;
		goodTitleLabel.setScale(0.85f, 0.85f);
		addActor(goodTitleLabel);
		initArmorTable();
	}
	
	private void initArmorTable() {
		container = new Table();
		container.width = 286f;
		container.height = 280f;
		container.x = 242;
		container.y = 18;
		addActor(container);
		container.getTableLayout().debug();
		Table table = new Table();
		table.top();
		// Sets default cell properties for the inner table: no padding, horizontal expansion and 2
		// units of spacing between cells.
		table.parse("pad:0 * expand:x space:2");
		FlickScrollPane scroll = new FlickScrollPane(table);
		// Only vertical overscroll is forced, so the list flicks up and down but not sideways.
		scroll.setForceOverscroll(false, true);
		container.add(scroll).expand().fill();
		// Calling row before each add puts every armor cell on its own row.
		for (int i = 0; i < armors.size(); i++) {			
			table.row();
			setUpArmorItems(table, armors.get(i), i);
		}
		container.getTableLayout().row();
	}
	
	private void setUpArmorItems(Table table, Armor armor, int i) {

		TakeArmorCell cell = new TakeArmorCell(manager, armor, alert, choosedHero);
		table.add(cell);
	}
	
	/**
	 * 购买按钮
	 */
	private void initButton() {
		buyImage = new SuperImage(atlas.findRegion("btn_up"),atlas.findRegion("btn_down"));
		buyImage.x = 70;
		buyImage.y = 20;
		addActor(buyImage);
		Label buildLabel = new Label("購  買",new Label.LabelStyle(Assets.liFont, Color.WHITE));
		// Centres the caption on the button; the extra 3 units move it slightly down.
		buildLabel.x = buyImage.x+(buyImage.width-buildLabel.getTextBounds().width)/2;
		buildLabel.y = buyImage.y+(buyImage.height-buildLabel.getTextBounds().height)/2-3;
		addActor(buildLabel);
		
		doClickListener();
	}
	
	private void doClickListener() {
		buyImage.setClickListener(new SuperImage.SuperListener() {
			@Override
			public void go(SuperImage superImage) {
				
				// A hero still in the NEW career is refused with a hint, and the dialog closes
				// without sending any request.
				if(choosedHero.getHeroInfo().getCareer().getCareerType() == DataConstant.CareerType.NEW){
					JackHint.getInstance("轉職後才能購買裝備").show(3, getStage());
					alert.remove();
					return;
				}
				
				// The circle is attached to the stage before the dialog is removed, because
				// getStage is looked up on this group, which the dialog removal may detach.
				JackCircle.addCircle(new JackCircle(), getStage());
				
				alert.remove();
				// The forge request carries the left-side item, two zero arguments and the hero.
				RequestManagerHttpUtil.getInstance().forgeArmor(canBuyArmor, 0, 0,choosedHero);
				
			}
		});
	}
}

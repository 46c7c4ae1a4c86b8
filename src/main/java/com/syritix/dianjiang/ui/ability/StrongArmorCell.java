/*
 * Draws one selectable armor row for the StrongEquipScreen list: a background, a hidden highlight,
 * the armor icon, a colored name, the level requirement, a prefix label, a skill link for private
 * armor and, for FREE cells, the hero equipping it. Selection runs through the touch handlers:
 * touchDown records a press inside the cell, and touchUp on a cell other than the chosen one
 * clears the flag of each cell in the running screen's list, then flags this one. changeVisible
 * then shows or hides the highlight, registers the chosen cell and resets the screen's force and
 * double strengthen options. updateLabel refreshes the row's text after a request.
 */
package com.syritix.dianjiang.ui.ability;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.entity.Armor;
import com.syritix.dianjiang.net.RequestType;
import com.syritix.dianjiang.net.SQLiteDataBaseHelper;
import com.syritix.dianjiang.screenmanager.GameDirector;
import com.syritix.dianjiang.ui.queue.TextLineButton;
import com.syritix.dianjiang.util.JackHint;

public class StrongArmorCell extends Group {

	private Color textColor;
	private Image itemDownImage; 	
	private CellType type;
	private TextureAtlas atlas;
	
	/**
	 * True when this cell is the selected one; changeVisible turns it into highlight visibility.
	 */
	private boolean flag;
	/**
	 * Set only when a press lands inside the cell, so touchUp selects only when both the press and
	 * the release hit it.
	 */
	private boolean touchDown;
	
	private Label nameLabel;
	private Label armorLevelLabel;
	private Label userLevelLabel;
	
	private Armor armor;
	private AssetManager manager;
	
	private StrongEquipScreen screen;
	public StrongArmorCell(AssetManager manager,Armor armor, CellType type,String name,StrongEquipScreen screen) {
		super(name);		
		this.armor = armor;
		this.manager = manager;
		this.type = type;
		// Shared dark text color for the level, prefix and hero labels.
		textColor = new Color(0.21176471f,0.09411765f,0.0f,1.0f);
		// The atlas must already be loaded in the manager, because get does not load it.
		atlas = manager.get("msgdata/data/ability/strongequip.txt", TextureAtlas.class);
		// The size is fixed; createItem centers the icon against this 100 px height.
		width = 259f;
		height = 100f;
		this.screen = screen;
		initGroup();
	}
	
	private void initGroup(){
		Image itembackImage = new Image(atlas.findRegion("armor_item_bg"));
		addActor(itembackImage);
		itemDownImage = new Image(atlas.findRegion("armor_item_choosed"));
		// The highlight sits 2 px below the background and stays hidden until the cell is chosen.
		itemDownImage.y = -2f;
		addActor(itemDownImage);
		itemDownImage.visible = false;
		// the first cell starts out selected
		if(Integer.parseInt(name) ==  0){
			itemDownImage.visible = true;
			screen.setChoosedCell(this);
		}
		createItem();
	}
	
	private void createItem(){
		// finishLoading blocks until the icon is loaded, so the get below, which uses the same
		// path, finds it.
		manager.load("msgdata/data/equipmenticon/icons/"+armor.iconFrameName() + ".png", Texture.class);
		manager.finishLoading();
		Image armorImage = new Image(manager.get("msgdata/data/equipmenticon/icons/"+armor.iconFrameName() + ".png", Texture.class));
		armorImage.x = 15f;
		// Centers the icon vertically, then shifts it down 2 px; an 80 px icon gives y = (100 -
		// 80) / 2 - 2 = 8.
		armorImage.y = (100 - armorImage.height)/2 - 2;
		addActor(armorImage);
		nameLabel = new Label(armor.getName(), new LabelStyle(Assets.liFont,Color.WHITE),"name");
		nameLabel.setScale(0.7f, 0.7f);
		nameLabel.x = armorImage.x + armorImage.width + 5;
		nameLabel.y = armorImage.y + armorImage.height - 20;
		addActor(nameLabel);
		
		doNameColor(armor, nameLabel);
		
		LabelStyle labelstyle = new LabelStyle(Assets.font,textColor);
		armorLevelLabel = new Label("Lv" + armor.getHero_level()+"可裝備",labelstyle);
		armorLevelLabel.setScale(0.7f,0.7f);
		// The level text follows the name's text width plus a 10 px gap; updateLabel repeats this
		// when the name changes.
		armorLevelLabel.x = nameLabel.x + nameLabel.getTextBounds().width + 10;
		armorLevelLabel.y = nameLabel.y + 2;
		addActor(armorLevelLabel);
		
		userLevelLabel = new Label(armor.getArmorPreName(),labelstyle,"userlevel");
		userLevelLabel.setScale(0.8f,0.8f);
		userLevelLabel.x = nameLabel.x;
		userLevelLabel.y = nameLabel.y - 25;
		addActor(userLevelLabel);
		
		// Private armor adds a skill title and a clickable skill name, both in green.
		if(armor.isPrivate()){
			Label skillTitile = new Label("至寶技:",new LabelStyle(Assets.font,new Color(0.21568628f,0.5882353f,0.1254902f,1.0f)));
			skillTitile.setScale(0.78f,0.78f);
			skillTitile.x = nameLabel.x;
			skillTitile.y = armorImage.y;
			addActor(skillTitile);
			
			TextLineButton skillButton = new TextLineButton(SQLiteDataBaseHelper.getInstance().getCfgSkillNodeCfgWithSkillID(armor.getSkillID()).getName(),
					new Color(0.21568628f,0.5882353f,0.1254902f,1.0f),TextLineButton.ButtonType.TEXTLINE);
			skillButton.x = skillTitile.x + skillTitile.getTextBounds().width + 5;
			skillButton.y = skillTitile.y  + 2;
			skillButton.setScale(0.7f,0.7f);
			this.addActor(skillButton);
			skillButton.setClickListener(new TextLineButton.ClickListener() {
				
				@Override
				public void click(TextLineButton button) {
					// The skill description is looked up again on each click and shown in a hint
					// on this cell's stage.
					JackHint jackHint = JackHint.getInstance(SQLiteDataBaseHelper.getInstance().getCfgSkillNodeCfgWithSkillID(armor.getSkillID()).getDescription());
					jackHint.show(3, StrongArmorCell.this.getStage());
				}
			});
		}
		
		// The hero row appears only for FREE cells, and only when the armor has a hero and is not
		// private.
		if(type == CellType.FREE){
			if(armor.getHero()!=null&&!armor.isPrivate()){
				Label heroLabel = new Label("",labelstyle);
				heroLabel.setScale(0.8f,0.8f);
				heroLabel.x = nameLabel.x;
				heroLabel.y = userLevelLabel.y - 20;
				Image image = null;
				// Known career types pick a class icon; any other type falls to the default text
				// with the hero's full name and no icon.
				switch(armor.getHero().getHeroInfo().getCareer().getCareerType()){
				case LISHI:
					image = new Image(atlas.findRegion("lishi"));
					break;
				case DUNWEI:
					image = new Image(atlas.findRegion("dunwei"));
					break;
				case CIKE:
					image = new Image(atlas.findRegion("cike"));
					break;
					
				case CESHI:
					image = new Image(atlas.findRegion("ceshi"));
					break;
					
				case YISHI:
					image = new Image(atlas.findRegion("yishi"));
					break;
					
				case TIANSHI:
					image = new Image(atlas.findRegion("tianshi"));
					break;
					
				default:
					heroLabel.setText("主公 "+armor.getHero().getHeroInfo().getFullName()+" 裝備中");
				}
				
				// When an icon was found, the label switches to the short name and moves right of
				// the icon.
				if(image!=null){
					image.x = nameLabel.x;
					image.y = userLevelLabel.y - 25;	
					heroLabel.setText(armor.getHero().getHeroInfo().getName() +"裝備中");
					heroLabel.x = nameLabel.x + image.width + 2;
					addActor(image);
				}
				addActor(heroLabel);
			}
		}
		
	}
	
	/**
	 * Returns true even when the point misses the cell.
	 */
	public boolean touchDown(float x, float y, int pointer) {  
		if(hit(x, y)!=null){
			touchDown = true;
		}
		super.touchDown(x, y, pointer);  
		return true;  
	}  
	
	@Override
	public void touchUp(float x, float y, int pointer) {
		// Selection needs a press and a release inside the cell; releasing on the already chosen
		// cell changes nothing. The casts assume the running screen is a StrongEquipScreen.
		if(touchDown&&hit(x, y)!=null){
			StrongArmorCell cell = (StrongArmorCell) ((StrongEquipScreen) GameDirector.getShareDirector().getRunningScreen()).getChoosedCell();
			if(!cell.name.equals(name)){
				// setFlag(false) on each cell also hides its highlight; this cell is then flagged
				// and highlighted.
				for(int i = 0;i<((StrongEquipScreen) GameDirector.getShareDirector().getRunningScreen()).getCells().size();i++){
					((StrongArmorCell) ((StrongEquipScreen) GameDirector.getShareDirector().getRunningScreen()).getCells().get(i)).setFlag(false);
				}
				flag = true;
				changeVisible();
			}
		}
		// Cleared after every release so a later release without a fresh press selects nothing.
		touchDown = false;
		super.touchUp(x, y, pointer);
	}
	
	/**
	 * Only FREE cells add the equipping-hero row.
	 */
	public static enum CellType{
		HERO,FREE,
	}

	public Armor getArmor() {
		return armor;
	}

	private void doNameColor(Armor armor,Label nameLabel){
		// Blue, red and purple armor get matching name colors; every other color shows white.
		switch(armor.getArmorColor()){
		case BLUE:
			nameLabel.setColor(new Color(0.03137255f,0.3019608f,0.90588236f,1.0f));
			break;
		case RED:
			nameLabel.setColor(new Color(1.0f,0.0f,0.0f,1.0f));
			break;
		case PURPLE:
			nameLabel.setColor(new Color(0.627451f,0.1254902f,0.9411765f,1.0f));
			break;
		default:
			nameLabel.setColor(new Color(1.0f,1.0f,1.0f,1.0f));
		}
	}
	
	
	/**
	 * Updates the highlight at once, not just the field.
	 */
	public void setFlag(boolean flag) {
		this.flag = flag;
		changeVisible();
	}
	
	/**
	 * Resets both strengthen options on the screen whether this cell is being selected or
	 * deselected.
	 */
	public void changeVisible(){
		((StrongEquipScreen) GameDirector.getShareDirector().getRunningScreen()).setForceStrong(false);
		((StrongEquipScreen) GameDirector.getShareDirector().getRunningScreen()).setDoubleStrong(false);
		if(flag){
			itemDownImage.visible = true;
			((StrongEquipScreen) GameDirector.getShareDirector().getRunningScreen()).setChoosedCell(this);
		}else{
			itemDownImage.visible = false;
		}
	}
	
	public void updateLabel(RequestType requestType) {
		// An upgrade request changes only the prefix; any other request re-reads the name, moves
		// the level label after it and recolors it.
		if(requestType == RequestType.kRequestTypeUpgradeEquipment){
			userLevelLabel.setText(armor.getArmorPreName());
		}else{
			nameLabel.setText(armor.getName());
			armorLevelLabel.x = nameLabel.x + nameLabel.getTextBounds().width + 10;
			doNameColor(armor, nameLabel);
		}
		
		
	}

	
}

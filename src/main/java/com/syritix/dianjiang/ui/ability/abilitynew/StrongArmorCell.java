/*
 * Builds one selectable row in a list of armor pieces: a background, a highlight overlay, the
 * armor icon, and name, star and prefix labels tinted by the armor's color. Private armor also
 * gets a skill link that pops up the skill's description. In the FREE list, armor worn by a hero
 * also shows who wears it. Selection is shared with the running OptimizeEquipScreen: releasing on
 * an unselected cell clears every other cell's flag, then sets this one's and registers it as the
 * chosen cell. updateLabel refreshes only the labels that the given request type affects.
 */
package com.syritix.dianjiang.ui.ability.abilitynew;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.OnActionCompleted;
import com.badlogic.gdx.scenes.scene2d.actions.FadeTo;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.entity.Armor;
import com.syritix.dianjiang.net.RequestType;
import com.syritix.dianjiang.net.SQLiteDataBaseHelper;
import com.syritix.dianjiang.screenmanager.GameDirector;
import com.syritix.dianjiang.ui.queue.TextLineButton;
import com.syritix.dianjiang.util.JackHint;

public class StrongArmorCell extends Group {

	private AssetManager manager;
	private Armor armor;
	/**
	 * FREE turns on the wearer display in createItem; HERO adds nothing in this code.
	 */
	public static enum CellType{
		HERO, FREE
	}
	private CellType type;
	private TextureAtlas atlas;
	private Image itemDownImage;
	/**
	 * Selection state read by changeVisible; touchUp sets it to true, and setFlag sets it from
	 * outside.
	 */
	private boolean flag;
	private Color textColor;
	/**
	 * True only between a touchDown that hit a child and the next touchUp.
	 */
	private boolean touchDown;
	private Label userLevelLabel;
	private Label nameLabel;
	private Label armorLevelLabel;
	private OptimizeEquipScreen screen;
	/**
	 * The atlas must already be loaded in the manager, since AssetManager.get throws for an asset
	 * that is not loaded; name must parse as an integer (see initGroup).
	 */
	public StrongArmorCell(AssetManager manager, Armor armor, CellType type, String name, OptimizeEquipScreen screen) {
		super(name);
		this.armor = armor;
		this.manager = manager;
		this.type = type;
		textColor = new Color(0x36 / 255.0f, 0x18 / 255.0f, 0x00 / 255.0f, 1.0f);
		atlas = manager.get("msgdata/data/ability/newstrongequip.txt", TextureAtlas.class);
		width = 270;
		height = 96;
		this.screen = screen;
		initGroup();
	}
	private void initGroup() {
		Image itembackImage = new Image(atlas.findRegion("armor_item_bg"));
		itembackImage.scaleX = 0.9608541f;
		itembackImage.scaleY = 1.032258f;
		addActor(itembackImage);
		itemDownImage = new Image(atlas.findRegion("armor_item_choosed"));
		itemDownImage.scaleX = 0.9608541f;
		itemDownImage.scaleY = 1.032258f;
		// The highlight sits 2 pixels below the background, and the background is moved 2 pixels
		// right, so the two overlap slightly offset.
		itemDownImage.y = itembackImage.y - 2;
		itembackImage.x += 2;
		addActor(itemDownImage);
		itemDownImage.visible = false;
		
		// A name that is not numeric throws NumberFormatException; the cell named "0" starts
		// highlighted and registers itself as the screen's chosen cell.
		if (Integer.parseInt(name) == 0) {
			itemDownImage.visible = true;
			screen.setChoosedCell(this);
		}
		
		createItem();
	}
	private void createItem() {
		// finishLoading blocks until every queued asset is loaded, so the get on the icon path
		// below cannot fail for lack of loading.
		manager.load("msgdata/data/equipmenticon/icons/" + armor.iconFrameName() + ".png", Texture.class);
		manager.finishLoading();

		Image outImage = new Image(atlas.findRegion("deify_attr_bg"));
		outImage.x = 18;
		outImage.y = 15;
		addActor(outImage);
		
		Image armorIcon = new Image(manager.get("msgdata/data/equipmenticon/icons/" + armor.iconFrameName() + ".png", Texture.class));
		armorIcon.scaleX = 0.8055556f;
		armorIcon.scaleY = 0.8055556f;	
		armorIcon.x = 20;
		// Centres the scaled icon in the 96-high row, then drops it 2 pixels: a 72-high texture
		// scales to about 58, so y = (96 - 58) / 2 - 2 = 17.
		armorIcon.y = (height - armorIcon.height * armorIcon.scaleX) / 2.0f - 2;
		addActor(armorIcon);

		Label.LabelStyle style = new Label.LabelStyle(Assets.font, textColor);
		nameLabel = new Label(armor.getName(), new Label.LabelStyle(Assets.liFont, Color.WHITE), "name");
		nameLabel.setScale(0.9f, 0.9f);
		// The name starts 8 pixels to the right of the scaled icon; scaleX also stands in for the
		// height scale because both scales are equal.
		nameLabel.x = armorIcon.x + armorIcon.width * armorIcon.scaleX + 8;
		nameLabel.y = armorIcon.y + armorIcon.height * armorIcon.scaleX - 28;
		addActor(nameLabel);
		doNameColor(armor, nameLabel);
		
		armorLevelLabel = new Label(armor.getStarString(), new Label.LabelStyle(Assets.liFont, textColor));
		armorLevelLabel.setScale(0.9f, 0.9f);
		armorLevelLabel.x = nameLabel.x + nameLabel.getTextBounds().width + 5;
		armorLevelLabel.y = nameLabel.y;
		addActor(armorLevelLabel);
		doNameColor(armor, armorLevelLabel);
		
		userLevelLabel = new Label(armor.getArmorPreName(), style, "userlevel");
		userLevelLabel.setScale(0.8f, 0.8f);
		userLevelLabel.x = nameLabel.x;
		userLevelLabel.y = nameLabel.y - 20;
		addActor(userLevelLabel);
		
		// Private armor raises the text block by 13 pixels (offset -15 instead of -28), which
		// frees the bottom line for the skill row.
		if (armor.isPrivate()) {	// 如果是至宝，就有所不同
			nameLabel.y = armorIcon.y + armorIcon.height * armorIcon.scaleX - 15;
			armorLevelLabel.y = nameLabel.y;
			userLevelLabel.y = nameLabel.y - 20;	

			Label skillLabel = new Label("至寶技:", new Label.LabelStyle(Assets.font, new Color(0x37 / 255.0f, 0x96 / 255.0f, 0x20 / 255.0f, 1.0f)));
			skillLabel.setScale(0.78f, 0.78f);
			skillLabel.x = nameLabel.x;
			skillLabel.y = armorIcon.y;
			addActor(skillLabel);
			
			// The skill config is looked up again when the link is clicked, so the hint always
			// shows the description for the armor's current skill ID.
			TextLineButton button = new TextLineButton(SQLiteDataBaseHelper.getInstance().getCfgSkillNodeCfgWithSkillID(armor.getSkillID()).getName(), new Color(0x37 / 255.0f, 0x96 / 255.0f, 0x20 / 255.0f, 1.0f), TextLineButton.ButtonType.TEXTLINE);
			button.x = skillLabel.x + skillLabel.getTextBounds().width + 5;
			button.y = skillLabel.y + 2;
			button.setScale(0.7f, 0.7f);
			addActor(button);
			button.setClickListener(new TextLineButton.ClickListener() {
				
				@Override
				public void click(TextLineButton button) {
					JackHint.getInstance(SQLiteDataBaseHelper.getInstance().getCfgSkillNodeCfgWithSkillID(armor.getSkillID()).getDescription()).show(3, getStage());
				}
			});
		}
		
		// 自由列表中已被武将装备的非至宝装备，显示装备者
		if (type == CellType.FREE && armor.getHero() != null && !armor.isPrivate()) {
			// Raises the name and prefix lines to make room for a third line naming the wearer;
			// the star label keeps its earlier y.
			nameLabel.y = armorIcon.y + armorIcon.height * armorIcon.scaleX - 15;
			userLevelLabel.y = nameLabel.y - 20;	
			Label careerLabel = new Label("", style);
			careerLabel.setScale(0.8f, 0.8f);
			careerLabel.x = nameLabel.x;
			careerLabel.y = userLevelLabel.y - 25;
			Image careerIcon = null;
			// The six listed careers each get an icon and a short text built from the hero's name;
			// any other career gets no icon and a text built from the hero's full name.
			switch (armor.getHero().getHeroInfo().getCareer().getCareerType()) {
			case LISHI:
				careerIcon = new Image(atlas.findRegion("lishi"));
				break;
			case DUNWEI:
				careerIcon = new Image(atlas.findRegion("dunwei"));
				break;
			case CIKE:
				careerIcon = new Image(atlas.findRegion("cike"));
				break;
			case CESHI:
				careerIcon = new Image(atlas.findRegion("ceshi"));
				break;
			case YISHI:
				careerIcon = new Image(atlas.findRegion("yishi"));
				break;
			case TIANSHI:
				careerIcon = new Image(atlas.findRegion("tianshi"));
				break;
			default:
				careerLabel.setText("主公 " + armor.getHero().getHeroInfo().getFullName() + " 裝備中");
				break;
			}
			// With an icon, the text is moved 2 pixels to the right of the icon's unscaled width.
			if (careerIcon != null) {
				careerIcon.x = nameLabel.x;
				careerIcon.y = userLevelLabel.y - 28;
				careerLabel.setText(armor.getHero().getHeroInfo().getName() + "裝備中");
				careerLabel.x = nameLabel.x + careerIcon.width + 2;
				addActor(careerIcon);
			}
			addActor(careerLabel);
		}
	}
	
	
	/**
	 * Always returns true, so the group keeps receiving this touch even when no child was hit.
	 */
	public boolean touchDown(float x, float y, int pointer) {
		Actor actor = hit(x, y);
		if (actor != null) {
			touchDown = true;
		}
		super.touchDown(x, y, pointer);
		return true;
	}
	/**
	 * A cell is selected only when both press and release land on a child and the cell is not
	 * already the chosen one; cells are matched by name, so names must be unique within the list.
	 */
	public void touchUp(float x, float y, int pointer) {
		if (touchDown) {

			Actor actor = hit(x, y);

			if (actor != null) {
				if (!((StrongArmorCell)((OptimizeEquipScreen)GameDirector.getShareDirector().getRunningScreen())
						.getChoosedCell()).name.equals(name)) {

					itemDownImage.clearActions();
					// Every other cell gets setFlag(false), which fades its highlight out; this
					// cell is then flagged and registered as chosen through changeVisible.
					for (int i = 0; i < ((OptimizeEquipScreen)GameDirector.getShareDirector().getRunningScreen()).getCells().size(); i++) {
						
						if (!((StrongArmorCell)((OptimizeEquipScreen)GameDirector.getShareDirector().getRunningScreen()).getCells().get(i)).name.equals(name)) {
							((StrongArmorCell)((OptimizeEquipScreen)GameDirector.getShareDirector().getRunningScreen()).getCells().get(i)).setFlag(false);
						}
					}
					flag = true;
					changeVisible();			
				}
			}
		}
		// Cleared on every release so that a later release without a new press does nothing.
		touchDown = false;
		super.touchUp(x, y, pointer);
	}
	
	public Armor getArmor() {
		return armor;
	}

	private void doNameColor(Armor armor, Label nameLabel) {
		switch (armor.getArmorColor()) {
		case BLUE:
			nameLabel.setColor(new Color(0x08 / 255.0f, 0x4D / 255.0f, 0xE7 / 255.0f, 1.0f));
			break;
		case PURPLE:
			nameLabel.setColor(new Color(0xA0 / 255.0f, 0x20 / 255.0f, 0xF0 / 255.0f, 1.0f));
			break;
		case RED:
			nameLabel.setColor(new Color(1, 0, 0, 1.0f));
			break;
		default:
			nameLabel.setColor(new Color(1, 1, 1, 1.0f));
			break;
		}
	}
	public void setFlag(boolean flag) {
		this.flag = flag;
		changeVisible();
	}
	/**
	 * Every call resets the screen's forceStrong to false. A flagged cell is shown at once and
	 * faded to full alpha over 0.5; an unflagged one is hidden only when its fade to 0 completes,
	 * so the fade stays visible.
	 */
	public void changeVisible() {
		((OptimizeEquipScreen)GameDirector.getShareDirector().getRunningScreen()).setForceStrong(false);
		if (flag) {
			itemDownImage.visible = true;
			itemDownImage.action(FadeTo.$(1, 0.5f).setCompletionListener(new OnActionCompleted() {
				@Override
				public void completed(Action action) {
				}
			}));
			((OptimizeEquipScreen)GameDirector.getShareDirector().getRunningScreen()).setChoosedCell(this);
		}else {
			itemDownImage.action(FadeTo.$(0, 0.5f).setCompletionListener(new OnActionCompleted() {
				@Override
				public void completed(Action action) {
					itemDownImage.visible = false;
				}
			}));
		}
	}
	
	/**
	 * Upgrade and strengthen requests change only the prefix, and star upgrades change only the
	 * stars; any other request type rebuilds the name, moves the stars to 10 pixels after it (5 at
	 * creation) and recolors both labels.
	 */
	public void updateLabel(RequestType requestType) {
		if (requestType == RequestType.kRequestTypeUpgradeEquipment || requestType == RequestType.kRequestTypeStrengthenArmor) {
			userLevelLabel.setText(armor.getArmorPreName());
		}else if (requestType == RequestType.kRequestTypeUpArmorStar) {
			armorLevelLabel.setText(armor.getStarString());
		}else {
			nameLabel.setText(armor.getName());
			armorLevelLabel.x = nameLabel.x + nameLabel.getTextBounds().width + 10;
			doNameColor(armor, nameLabel);
			doNameColor(armor, armorLevelLabel);
		}
	}
	
}

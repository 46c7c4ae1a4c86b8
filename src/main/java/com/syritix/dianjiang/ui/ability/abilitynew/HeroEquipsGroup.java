/*
 * Shows a hero's armors as a scrollable grid of icons, four per row, inside a 320x316 group, and
 * manages a detail panel and an info alert for the armor tapped. A tap records the icon and its
 * armor, sets the running EquipInfoAndMsgScreen to status 2, adds a loading circle to the stage
 * and requests the armor's info over HTTP. Replies come back through updateUI: an info reply
 * creates the ArmorInfoAlert once, while equip, take-off and forge replies clear the selection and
 * rebuild the grid. initBottomMsg separately draws the chosen armor's icon, name, level prefix,
 * deify attribute lines and a devour line. removeALert and setAlert drop the alert and return the
 * screen to status 0.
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
import com.syritix.dianjiang.entity.Armor;
import com.syritix.dianjiang.entity.DeifyAttribute;
import com.syritix.dianjiang.entity.Hero;
import com.syritix.dianjiang.net.RequestManagerHttpUtil;
import com.syritix.dianjiang.net.RequestType;
import com.syritix.dianjiang.screenmanager.GameDirector;
import com.syritix.dianjiang.util.JackCircle;
import com.syritix.dianjiang.util.JackTextureFactory;
import com.syritix.dianjiang.util.SuperImage;

import java.util.ArrayList;
import java.util.List;

public class HeroEquipsGroup extends Group {
	/**
	 * Icon names hold indices into this list, so its order must stay the same while those icons
	 * exist.
	 */
	private List<Armor> armors;
	
	private ArmorInfoAlert alert;
	private Armor choosedArmor;
	private SuperImage choosedIcon;
	private Table container;
	private Label deifyOneLabel;
	private Label deifyTwoLabel;
	private Label deifyThreeLabel;
	private Label devourLabel;
	private Group group;
	private SuperImage armorIcon;
	private JackCircle jackCircle;
	
	public AssetManager getManager() {
		return manager;
	}

	public void setManager(AssetManager manager) {
		this.manager = manager;
	}

	private TextureAtlas atlas;
	private Color downColor;
	private AssetManager manager;
	/**
	 * Gets each icon built by setUpArmorItems, in build order, and is exposed through
	 * getArmorIcons.
	 */
	private List<SuperImage> armorIcons;
	
	private Hero choosedHero;

	/**
	 * The manager is assigned before initGroup runs, because building the grid loads icon textures
	 * through it.
	 */
	public HeroEquipsGroup(AssetManager manager, TextureAtlas atlas, List<Armor> armors, Hero hero) {
		this.width = 320;
		this.height = 316;
		this.atlas = atlas;
		this.armors = armors;
		this.choosedHero = hero;
		this.armorIcons = new ArrayList<SuperImage>();
		this.downColor = new Color(128f/255, 138f/255, 135f/255, 1f);
		this.manager = manager;
		initGroup();
	}
	
	private void initGroup() {
		initTopTable();
	}
	
	private void initTopTable() {
		// Removes the previous grid, so a rebuild from updateUI replaces it instead of stacking a
		// second table.
		if (container != null) {
			container.remove();
			container = null;
		}
		container = new Table();
		container.width = 286;
		container.height = 286;
		container.x = 18;
		container.y = 15;
		addActor(container);
		
		container.getTableLayout().debug();
		
		Table table = new Table();
		table.top();
		// Sets the table's default cell padding, horizontal expansion and a 12 spacing between
		// cells.
		table.parse("pad:0 * expand:x space:12");
		
		FlickScrollPane scroll = new FlickScrollPane(table);
		// Allows overscroll on the vertical axis only.
		scroll.setForceOverscroll(false,true);
		
		container.add(scroll).expand().fill();
		
		if (armors != null) {
			for (int i=0; i < armors.size(); i++) {
				// Starts a new row before every fourth item: i = 4 opens the second row and i = 8
				// the third.
				if ((i!=0) && (i%4 == 0)) {
					table.row();
				}
				setUpArmorItems(table, armors.get(i), i);
			}
		}
		container.getTableLayout().row();
	}
	
	private void setUpArmorItems(Table table, Armor armor, int index) {
		Label.LabelStyle labelStyle = new Label.LabelStyle(Assets.font, Color.WHITE);
		
		Group group = new Group();
		
		manager.load("msgdata/data/equipmenticon/icons/" + armor.getImage() + ".png", Texture.class);
		manager.finishLoading();
		// The icon's name is its list index as text, so the listener can map a tap back to its
		// armor.
		SuperImage armorIcon = new SuperImage(new TextureRegion(manager.get("msgdata/data/equipmenticon/icons/" + armor.getImage() + ".png", Texture.class)), null, ""+index);
		armorIcon.scaleX = 58f/72;
		armorIcon.scaleY = 58f/72;
		armorIcon.setDownColor(downColor);
		armorIcon.setClickListener(new SuperImage.SuperListener() {
			
			@Override
			public void go(SuperImage superImage) {
				choosedIcon = superImage;
				// Parses the name back to an index; an icon named "2" selects armors.get(2).
				choosedArmor = armors.get(Integer.parseInt(superImage.name));
				((EquipInfoAndMsgScreen)GameDirector.getShareDirector().getRunningScreen()).setStatus(2);
				JackCircle.addCircle(new JackCircle(), getStage());
				// The reply is expected to reach updateUI with kRequestTypeGetArmorInfo, which
				// opens the alert.
				RequestManagerHttpUtil.getInstance().getArmorInfo(choosedArmor);
			}
		});
		// With fewer than four armors the icons are shifted left by fixed offsets, relative to the
		// new group's x. One armor sits at -108. With two, index 0 is at -35 and index 1 at -110.
		// Four or more keep x unchanged.
		if (armors.size() < 4) {
			if (armors.size() == 1) {
				armorIcon.x = group.x - 108;
			} else if (armors.size() == 2) {
				if (index == 1) {
					armorIcon.x = group.x - 110;
				} else {
					armorIcon.x = group.x - 35;
				}
			} else if (armors.size() == 3) {
				if (index == 1) {
					armorIcon.x = group.x - 38;
				} else if (index == 2) {
					armorIcon.x = group.x - 65;
				} else {
					armorIcon.x = group.x -10;
				}
			}
		}
		armorIcon.y = group.y;
		
		group.width  = 58;
		group.height = 62;
		
		// The frame sits 2px left of and below the icon so it surrounds it.
		Image outImage = new Image(atlas.findRegion("equip_icon_bg"));
		outImage.x = armorIcon.x - 2;
		outImage.y = armorIcon.y - 2;
		group.addActor(outImage);
		
		group.addActor(armorIcon);
		
		armorIcons.add(armorIcon);	
		
		table.add(group);
	}
	
	public List<SuperImage> getArmorIcons() {
		return armorIcons;
	}

	public void initBottomMsg() {
		// Does nothing until an icon has been tapped.
		if (choosedArmor != null) {
			
			// Removes the previous detail panel, so choosing another armor replaces it.
			if (group != null) {
				group.remove();
				group = null;
			}
			group = new Group();
			group.width = 290;
			group.height = 100;
			group.x = 0;
			group.y = 0;
			
			// Gets this texture from JackTextureFactory rather than the manager.
			armorIcon = new SuperImage(new TextureRegion(JackTextureFactory.getTexture("msgdata/data/equipmenticon/icons/" + choosedArmor.getImage() + ".png")));
			armorIcon.scaleX = 64f/72;
			armorIcon.scaleY = 64f/72;
			armorIcon.x = group.x + 20;
			armorIcon.y = group.y + 13;
			group.addActor(armorIcon);
			
			Label nameLabel = new Label(choosedArmor.getName(), new Label.LabelStyle(Assets.font, Color.GREEN));
			nameLabel.setScale(0.6f, 0.6f);
			nameLabel.x = armorIcon.x + 5;
			// Top-aligns the name inside the icon's displayed height: a 72-high icon shows 64
			// high, so y = 13 + 64 - textHeight - 5.
			nameLabel.y = armorIcon.y + armorIcon.height * 64/72 - nameLabel.getTextBounds().height - 5;
			group.addActor(nameLabel);
			// The name turns red when the armor's level requirement is above the hero's level.
			if (choosedArmor.getUser_level() > choosedHero.getLevel()) {
				nameLabel.setColor(Color.RED);
			}
			
			Label levelLabel = new Label(choosedArmor.getArmorPreName(), new Label.LabelStyle(Assets.font, Color.GREEN));
			levelLabel.setScale(0.6f, 0.6f);
			// Right-aligns the level prefix 5px inside the icon's displayed width.
			levelLabel.x = armorIcon.x + armorIcon.width * 64/72 - levelLabel.getTextBounds().width - 5;
			levelLabel.y = armorIcon.y + 5;
			group.addActor(levelLabel);
			if (choosedArmor.getUser_level() > choosedHero.getLevel()) {
				levelLabel.setColor(Color.RED);
			}
			
			//起始位置x =group.x + 90, y = group.y + 65
			TextureRegion attributeLableImage = atlas.findRegion("armorbg");
			// Four background strips at y offsets 65, 45, 25 and 5, one per text line below.
			for (int i=0; i < 4 ; i++) {
				Image arImage = new Image(attributeLableImage);
				arImage.x = group.x + 90;
				arImage.y = group.y + 65 - i * 20;
				group.addActor(arImage);
			}
			
			//for deify attribute name lable 起始位置x = group.x + 91, y = group.y + 66
			Label.LabelStyle labelStyle = new Label.LabelStyle(Assets.font, Color.WHITE);
			// Runs only for a non-empty attribute list. Rows 0 to 2 show "name:description" or a
			// placeholder, and row 3 is the devour placeholder. With one attribute, row 0 shows it
			// and rows 1 and 2 show placeholders.
			for (int i=0; i < 4 ; i++) {
				if (choosedArmor.getDeifyAttributes() != null && choosedArmor.getDeifyAttributes().size() != 0) {
					if (i < 3) {
						if (i < choosedArmor.getDeifyAttributes().size()) {
							DeifyAttribute dfAttribute = choosedArmor.getDeifyAttributes().get(i);
							Label deifyAttributeLabel = new Label(dfAttribute.getName() + ":" + dfAttribute.getDescription(), labelStyle);
							deifyAttributeLabel.setScale(0.6f, 0.6f);
							deifyAttributeLabel.x = group.x + 91;
							deifyAttributeLabel.y = group.y + 66 - i * 20;
							group.addActor(deifyAttributeLabel);
						} else {
							Label deifyAttributeLabel = new Label("未卓越化", labelStyle);
							deifyAttributeLabel.setScale(0.6f, 0.6f);
							deifyAttributeLabel.x = group.x + 91;
							deifyAttributeLabel.y = group.y + 66 - i * 20;
							group.addActor(deifyAttributeLabel);
						}
					} else {
						devourLabel = new Label("未吞噬", labelStyle);
						devourLabel.setScale(0.6f, 0.6f);
						devourLabel.x = group.x + 91;
						devourLabel.y = group.y + 6;
						group.addActor(devourLabel);
					}
				}
			}
			
			
			// For a null or empty list, all four lines are placeholders kept in the fields, at the
			// same y positions (66, 46, 26 and 6).
			if (choosedArmor.getDeifyAttributes() == null || choosedArmor.getDeifyAttributes().size() == 0) {
				deifyOneLabel = new Label("未卓越化", labelStyle);
				deifyTwoLabel = new Label("未卓越化", labelStyle);
				deifyThreeLabel = new Label("未卓越化", labelStyle);
				devourLabel = new Label("未吞噬", labelStyle);
				
				deifyOneLabel.x = group.x + 91;
				deifyOneLabel.y = group.y + 66;
				
				deifyTwoLabel.x = group.x + 91;
				deifyTwoLabel.y = group.y + 46;
				
				deifyThreeLabel.x = group.x + 91;
				deifyThreeLabel.y = group.y + 26;
				
				devourLabel.x = group.x + 91;
				devourLabel.y = group.y + 6;
				
				deifyOneLabel.setScale(0.6f, 0.6f);
				deifyTwoLabel.setScale(0.6f, 0.6f);
				deifyThreeLabel.setScale(0.6f, 0.6f);
				devourLabel.setScale(0.6f, 0.6f);
				
				group.addActor(deifyOneLabel);
				group.addActor(deifyTwoLabel);
				group.addActor(deifyThreeLabel);
				group.addActor(devourLabel);
			}
			addActor(group);
		}
	}
	
	private void initArmorInfoAlert() {
		// Opens the alert only after a tap set choosedIcon. It is placed 35 to the right of this
		// group and added to the stage, not to this group.
		if (choosedIcon != null) {
			alert = new ArmorInfoAlert(manager, choosedArmor, 2, choosedHero, this);
			alert.x = x + 35;
			alert.y = y;
			alert.setType(ArmorInfoAlert.AlertType.NOHERO);
			getStage().addActor(alert);
		}
	}

	public void updateUI(Armor armor, RequestType requestType) {
		if (requestType == RequestType.kRequestTypeGetArmorInfo) {
			// The alert is built only while none exists, so repeated info replies do not stack
			// alerts.
			if (alert == null) {
				initArmorInfoAlert();
			}
		} else if (requestType == RequestType.kRequestTypeEquipEquipment) {
			choosedArmor = null;
			initGroup();
		} else if (requestType == RequestType.kRequestTypeTakeOffArmor) {
			choosedArmor = null;
			initGroup();
		} else if (requestType == RequestType.kRequestTypeForgeArmor) {
			choosedArmor = null;
			choosedIcon = null;
			initGroup();
		}
	}

	/**
	 * Drops the circle and makes this group touchable again.
	 */
	public void removeCircle() {
		if (jackCircle != null) {
			jackCircle.remove();
			jackCircle = null;
			touchable = true;
		}
	}
	
	/**
	 * Clears the whole selection and returns the screen to status 0 even when no alert exists.
	 */
	public void removeALert() {
		if (alert != null) {
			alert.remove();
			alert = null;
		}
		choosedArmor = null;
		choosedIcon = null;
		((EquipInfoAndMsgScreen)GameDirector.getShareDirector().getRunningScreen()).setStatus(0);
	}

	/**
	 * Expects an alert to exist. Unlike removeALert, it leaves choosedArmor and choosedIcon as
	 * they are.
	 */
	public void setAlert() {
		alert.remove();
		alert = null;
		((EquipInfoAndMsgScreen)GameDirector.getShareDirector().getRunningScreen()).setStatus(0);
	}
}

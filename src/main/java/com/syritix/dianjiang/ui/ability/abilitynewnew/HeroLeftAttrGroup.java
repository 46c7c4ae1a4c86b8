/*
 * Builds a panel for one hero that shows the hero's portrait with fashion and pet overlays, six
 * equipment slots with the equipped armor icons, an experience bar, and the career, HP, skill and
 * three stat values. The constructor stores the hero and asset sources and calls initGroup, which
 * then runs initProgressBar, initAttrs and initAttrAddButtons in that order. Pressing a stat
 * button records the stat in the shared type field and sends a goods request; updateUI(gid) later
 * reads that field to raise the stat and rewrite its label. Pressing an equipped armor icon stores
 * choosedArmor and requests armor info; showUI then builds the info alert from it, and removeALert
 * or setAlert removes it and resets the screen status.
 */
package com.syritix.dianjiang.ui.ability.abilitynewnew;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Forever;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleTo;
import com.badlogic.gdx.scenes.scene2d.actions.Sequence;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.DataConstant.ArmorPartType;
import com.syritix.dianjiang.battle.SpriteImage;
import com.syritix.dianjiang.entity.Armor;
import com.syritix.dianjiang.entity.Attribute;
import com.syritix.dianjiang.entity.FashionPos;
import com.syritix.dianjiang.entity.Hero;
import com.syritix.dianjiang.entity.SkillCfg;
import com.syritix.dianjiang.net.RequestManagerHttpUtil;
import com.syritix.dianjiang.net.RequestType;
import com.syritix.dianjiang.net.SQLiteDataBaseHelper;
import com.syritix.dianjiang.screenmanager.GameDirector;
import com.syritix.dianjiang.ui.ability.abilitynewnew.ArmorInfoAlert.AlertType;
import com.syritix.dianjiang.util.GivMeTxturesNShakeUrBody;
import com.syritix.dianjiang.util.JackAlert;
import com.syritix.dianjiang.util.JackCircle;
import com.syritix.dianjiang.util.JackNewProgress;
import com.syritix.dianjiang.util.SuperImage;
import com.syritix.dianjiang.util.SuperImage.SuperListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HeroLeftAttrGroup extends Group{
	/**
	 * The hero whose data fills every label; updateUI changes its stats directly.
	 */
	private Hero choosedHero;
	/**
	 * Slot images keyed 1 to 6; equipped armor frames and icons are placed at these images'
	 * coordinates.
	 */
	private Map<Integer, SuperImage> partImages;
	/**
	 * Value labels keyed 0 to 5 in the order career, brave, hp, wisdom, skill, body;
	 * doActionForClickArmor finds them by the index that Armor.getIndexByAttribute returns.
	 */
	private Map<Integer, Label> attrLabels;
	/**
	 * Short-lived stat-difference labels; doActionForClickArmor and updateLabels remove them from
	 * the group and empty this list.
	 */
	private List<Label> changeLabels;
	private TextureAtlas atlas;
	private JackCircle jackCircle;
	private AssetManager assetManager;
	private SpriteImage petImage;
	private Image fashionImage;
	private Label braveAttrLabel;
	private Label wisdomAttrLabel;
	private Label bodyAttrLabel;
	private SuperImage addBraveButton;
	private SuperImage addWisdomButton;
	private SuperImage addBodyButton;
	private SuperImage heroPicture;
	/**
	 * Non-null while the armor info popup is on the stage; showUI creates a popup only when this
	 * is null.
	 */
	private ArmorInfoAlert alert;
	/**
	 * Set when an equipped armor icon is pressed, read when the info alert is built, and cleared
	 * by removeALert.
	 */
	private Armor choosedArmor;
	/**
	 * The stat the last add button targeted; it defaults to BRAVE and decides which stat updateUI
	 * changes.
	 */
	private EatType type = EatType.BRAVE;
	
	public SuperImage getHeroPicture()
	{
		return this.heroPicture;
	}
	
	public enum EatType{
		BRAVE,WISDOM,BODY
	}
	
	/**
	 * Tint for a pressed button, shared by the slot, armor and add buttons.
	 */
	private Color downColor;
	
	/**
	 * The collections must exist before initGroup runs, because initGroup fills partImages and
	 * attrLabels.
	 */
	public HeroLeftAttrGroup(AssetManager assetManager,TextureAtlas atlas,Hero hero) {
		width = 354;
		height = 308;
		this.atlas=atlas;
		this.choosedHero = hero;
		changeLabels = new ArrayList<Label>();
		partImages = new HashMap<Integer, SuperImage>();
		attrLabels = new HashMap<Integer, Label>();
		this.assetManager = assetManager;
		downColor = new Color(128f/255f, 138f/255f, 135f/255f, 1);
		initGroup();
	}
	
	private void initGroup()
	{
		LabelStyle labelStyle = new LabelStyle(Assets.liFont, new Color(0.21568627450980393f, 0.09803921568627451f, 0.00392156862745098f, 1));
		// Scales the portrait to 161 by 161 whatever its source size; for example, a
		// 230-pixel-wide picture gets scaleX 0.7.
		heroPicture = choosedHero.getHeroInfo().getPictureImage(assetManager);
		heroPicture.scaleX = 161f / heroPicture.width;
		heroPicture.scaleY = 161f / heroPicture.height;
		heroPicture.x = 96.5f;
		heroPicture.y = 120;
		addActor(heroPicture);
		
		// This runs after heroPicture is added because refreshPetAndFashion positions the overlays
		// from heroPicture and inserts them next to it in the draw order.
		refreshPetAndFashion();
		
		//姓名label
		String string = choosedHero.getHeroInfo().getName()+" Lv"+choosedHero.getLevel();
		Label nameLabel = new Label(string, labelStyle);
		nameLabel.setScale(0.8f, 0.8f);
		// Centres the name across the 354-pixel panel width using the text bounds.
		nameLabel.x = (354 - nameLabel.getTextBounds().width)/2;
		nameLabel.y = 576 - 300;
		addActor(nameLabel);
		
		for (int i = 1; i < 7; i++) {
			//装备区域部位
			SuperImage partImage = new SuperImage(atlas.findRegion("armor_"+i+"_part"), null, i+"");
			partImage.setDownColor(downColor);
			partImage.scaleX = 46 / 62.f;
			partImage.scaleY = 46 / 62.f;
			partImage.setClickListener(new SuperListener() {
				// Keeps only the running screen's career armors whose part type matches this slot
				// and opens them in an EquipBuyGroup inside a closable JackAlert. The running
				// screen must be an EquipInfoAndMsgScreen, or the cast throws.
				public void go(SuperImage superImage) {
					List<Armor> armors = new ArrayList<Armor>();
					List<Armor> allArmors = ((EquipInfoAndMsgScreen)GameDirector.getShareDirector().getRunningScreen()).getCareerArmors();
					for (Armor armor : allArmors) {
						if (armor.getType() == getApartTypeWithPos(Integer.parseInt(superImage.name))) {
							armors.add(armor);
						}
					}
					final JackAlert alert = new JackAlert();
					EquipBuyGroup layout = new EquipBuyGroup(assetManager, choosedHero, armors, alert, getApartTypeWithPos(Integer.parseInt(superImage.name)));
					alert.setLayout(layout);
					alert.setExitBtn();
					alert.setExitListener(new SuperListener() {
						
						public void go(SuperImage superImage) {
							alert.remove();
						}
					});
					alert.show(0, getStage());
				}
			});
			
			// Lays the slots out in two columns, with odd slots at x 25 and even slots at x 277,
			// and moves each row down 60: slots 1 and 2 sit at y 243, 3 and 4 at 183, 5 and 6 at
			// 123.
			partImage.x = 25 + (i-1)%2* 252;
			partImage.y = 550 - 307 - (i-1)/2*60;
			addActor(partImage);
			partImages.put(i, partImage);
		}
		
		if (choosedHero.getEquipedArmors().size() != 0) {
			//装备
			for (final Armor armor : choosedHero.getEquipedArmors().values()) {
				// finishLoading blocks until the queued texture is loaded, so the get on the next
				// line can read it at once.
				assetManager.load("msgdata/data/equipmenticon/icons/"+armor.iconFrameName()+".png", Texture.class);
				assetManager.finishLoading();
				Texture texture = assetManager.get("msgdata/data/equipmenticon/icons/"+armor.iconFrameName()+".png", Texture.class);
				
				//装备边框颜色
				Image imageColor = new Image(atlas.findRegion(armor.getArmorColor().getIndex()+""));
				imageColor.scaleX = 55 / 80.f;
				imageColor.scaleY = 55 / 80.f;
				imageColor.x = partImages.get(armor.getIndexOfPart()).x - 4.5f;
				imageColor.y = partImages.get(armor.getIndexOfPart()).y - 4.5f;
				addActor(imageColor);
				
				//装备图片
				SuperImage armorImage = new SuperImage(new TextureRegion(texture, 0, 0, 72, 72), null, armor.getArmorid()+"");
				armorImage.scaleX = 46 / 72.f;
				armorImage.scaleY = 46 / 72.f;
				armorImage.setDownColor(downColor);
				armorImage.setClickListener(new SuperListener() {
					
					public void go(SuperImage superImage) {
						// Stores the armor before the request so that initArmorInfoAlert can build
						// the popup for it when showUI is called.
						choosedArmor = armor;
						((EquipInfoAndMsgScreen)GameDirector.getShareDirector().getRunningScreen()).setStatus(1);
						JackCircle.addCircle(new JackCircle(), getStage());
						RequestManagerHttpUtil.getInstance().getArmorInfo(choosedArmor);
					}
				});
				armorImage.x = partImages.get(armor.getIndexOfPart()).x;
				armorImage.y = partImages.get(armor.getIndexOfPart()).y;
				addActor(armorImage);
				
				// Shows the evolve arrow when the armor has a next id and the hero's level decade
				// is above the armor's user-level decade. For example, hero 31 and armor 25 give 3
				// > 2, so the arrow shows; hero 29 and armor 25 give 2 = 2, so it does not.
				if (armor.getNextid() != 0 && choosedHero.getLevel()/10 > armor.getUser_level()/10) {
					//可进化
					Image image = new Image(atlas.findRegion("arrow_up"));
					
					// An origin of 8,8 makes the endless 1.25 to 0.75 scale pulse, 0.5 seconds
					// each way, turn around that point and not the corner.
					image.originX = 8;
					image.originY = 8;
					image.x = armorImage.x+armorImage.width - 40;
					image.y = armorImage.y;
					addActor(image);
					
					image.action(Forever.$(Sequence.$(ScaleTo.$(1.25f, 1.25f,0.5f), ScaleTo.$(0.75f, 0.75f,0.5f))));
				}
			}
		}
		
		//属性详情按钮
		SuperImage image = new SuperImage(atlas.findRegion("attr_detail"), null, ""){
			/**
			 * 扩大按钮触摸的有效点击区域
			 */
			public Actor hit(float x, float y) {
				// Extends the button's touch area 10 pixels past each edge.
				if (x > -10 && x < width + 10 && y > -10 && y < height + 10) {
					return this;
				} 
				return null;
			};
		};
		image.setClickListener(new SuperListener() {
			
			public void go(SuperImage superImage) {
				// Opens the hero detail dialog with a shadow and the mid-size background;
				// showGuideFireHero builds the same dialog.
				final JackAlert  alert = new JackAlert();
				alert.setShadowOn(true);
				Image image = new Image(Assets.getNewDlgBgAtlas().findRegion("midalert"));
				alert.setBG(image);
				DialogHeroDetailGroup layout = new DialogHeroDetailGroup(alert, assetManager, choosedHero);
				alert.setLayout(layout);
				alert.setNewExitRegion();
				alert.setExitBtn(538, 348);
				alert.show(0, getStage());
				
			}
		});
		image.x = 230;
		image.y = 576 - 454;
		addActor(image);
		
		//经验条
		initProgressBar();
		
		//属性数值
		initAttrs();
	}
	
	/**
	 * Maps slot numbers 1 to 6 to armor part types; any other number falls back to WEAPON.
	 */
	private ArmorPartType getApartTypeWithPos(int pos){
		ArmorPartType type = ArmorPartType.WEAPON;
		switch (pos) {
		case 1:
			type = ArmorPartType.SPIRIT;
			break;
		case 2:
			type = ArmorPartType.HAT;
			break;
		case 3:
			type = ArmorPartType.WEAPON;
			break;
		case 4:
			type = ArmorPartType.CLOTHERS;
			break;
		case 5:
			type = ArmorPartType.ADORN;
			break;
		case 6:
			type = ArmorPartType.SHOES;
			break;
		}
		return type;
	}
	
	
	
	/**
	 * At level 100 the bar is full and the text shows the level-100 total over itself. Otherwise
	 * it shows the experience gained inside the current level over the gap to the next level. For
	 * example, totals of 1000 for this level and 1500 for the next, with 1200 experience, give
	 * "200/500" and 0.4.
	 */
	private void initProgressBar(){
		String progressText = null;
		long allExp = 0;
	
		float expPercent = 0;
		if (choosedHero.getLevel() == 100) {
			long myExp = SQLiteDataBaseHelper.getInstance().getExpNumberWithLevel(100).getTotalLevelExp();
			allExp = myExp;
			progressText = myExp+"/"+allExp;
			expPercent = 1;
		} else {
			long needExp = SQLiteDataBaseHelper.getInstance().getExpNumberWithLevel(choosedHero.getLevel()+1).getTotalLevelExp() - SQLiteDataBaseHelper.getInstance().getExpNumberWithLevel(choosedHero.getLevel()).getTotalLevelExp();
			allExp = needExp;
			progressText = (choosedHero.getExp()-SQLiteDataBaseHelper.getInstance().getExpNumberWithLevel(choosedHero.getLevel()).getTotalLevelExp())+"/"+(int)needExp;
			expPercent = (float)(choosedHero.getExp()-SQLiteDataBaseHelper.getInstance().getExpNumberWithLevel(choosedHero.getLevel()).getTotalLevelExp())/needExp;
		}
		
		TextureRegion textureRegion = new TextureRegion(atlas.findRegion("expbar"));
		TextureRegion textureRegion1 = null;
		TextureRegion textureRegion2 = new TextureRegion(atlas.findRegion("expbarbg"));
		JackNewProgress bar = new JackNewProgress(textureRegion, textureRegion1, textureRegion2);
		bar.dx = 5;
		bar.dy = 4;
		bar.x = 24;
		bar.y = 97;
		addActor(bar);
		// Hands the computed fraction to the bar with a start value of 0.
		bar.go(0, expPercent, 0.02f);
		
		//当前经验/升级所需经验
		Label label = new Label(progressText, new LabelStyle(Assets.font, Color.WHITE));
		label.setScale(0.7f, 0.7f);
		// Centres the text over a 292-pixel span that starts at the bar's x.
		label.x = bar.x + (292-label.getTextBounds().width)/2;
		label.y = bar.y + 3;
		addActor(label);
	}
	
	/**
	 * Places captions in two columns, career, HP and skill at x 45 and brave, wisdom and body at x
	 * 158, with rows at y 78, 62 and 46. Each value label sits 5 pixels after the scaled width of
	 * its caption.
	 */
	private void initAttrs()
	{
		//属性文字描述
		LabelStyle labelStyle = new LabelStyle(Assets.font, new Color(0.21568627450980393f, 0.09803921568627451f, 0.00392156862745098f, 1));
		Label career = new Label("職業：", labelStyle);
		career.x = 45;
		career.y = 78;
		career.setScale(0.8f, 0.8f);
		Label hp = new Label("生命：", labelStyle);
		hp.x = 45;
		hp.y = 62;
		hp.setScale(0.8f, 0.8f);
		Label skill = new Label("技能：", labelStyle);
		skill.x = 45;
		skill.y = 46;
		skill.setScale(0.8f, 0.8f);
		
		Label brave = new Label("武力：", labelStyle);
		brave.x = 158;
		brave.y = career.y;
		brave.setScale(0.8f, 0.8f);
		Label wisdom = new Label("智力：", labelStyle);
		wisdom.x = 158;
		wisdom.y = hp.y;
		wisdom.setScale(0.8f, 0.8f);
		Label body = new Label("體力：", labelStyle);
		body.x = 158;
		body.y = skill.y;
		body.setScale(0.8f, 0.8f);
		
		addActor(hp);
		addActor(career);
		addActor(skill);
		addActor(brave);
		addActor(wisdom);
		addActor(body);
		
		LabelStyle labelStyleCareer = labelStyle;
		
		SkillCfg skillNode = SQLiteDataBaseHelper.getInstance().getCfgSkillNodeCfgWithSkillID(choosedHero.getSkillID());
		Label careerLabel = new Label(choosedHero.getHeroInfo().getCareer().getName(), labelStyleCareer);
		careerLabel.setScale(0.8f, 0.8f);
		careerLabel.x = career.x + career.getTextBounds().width + 5;
		careerLabel.y = career.y;
		
		Label hpLabel = new Label(choosedHero.getHp()+"",labelStyleCareer);
		hpLabel.setScale(0.8f, 0.8f);
		hpLabel.x = hp.x + hp.getTextBounds().width + 5;
		hpLabel.y = hp.y;
		
		Label skillLabel = new Label(skillNode.getName(),labelStyleCareer);
		skillLabel.setScale(0.8f, 0.8f);
		skillLabel.x = skill.x + skill.getTextBounds().width +5;
		skillLabel.y = skill.y;
		
		// The format is withAdd/max(cap)+bonus. The cap is 100 + (color - 1) * 20, so colour 3
		// gives 140, and the bonus is getBrave() minus getBraveWithAdd(); wisdom and body use the
		// same format.
		braveAttrLabel = new Label(choosedHero.getBraveWithAdd()+"/"+(choosedHero.getBraveMax())+"("+(100+(choosedHero.getHeroInfo().getColor()-1)*20)+")"+"+"+(choosedHero.getBrave()-choosedHero.getBraveWithAdd()), labelStyleCareer);
		braveAttrLabel.setScale(0.8f, 0.8f);
		braveAttrLabel.x = brave.x + brave.getTextBounds().width + 5;
		braveAttrLabel.y = brave.y;
		
		wisdomAttrLabel = new Label(choosedHero.getWisdomWithAdd()+"/"+(choosedHero.getWisdomMax())+"("+(100+(choosedHero.getHeroInfo().getColor()-1)*20)+")"+"+"+(choosedHero.getWisdom()-choosedHero.getWisdomWithAdd()), labelStyleCareer);
		wisdomAttrLabel.setScale(0.8f, 0.8f);
		wisdomAttrLabel.x = wisdom.x + wisdom.getTextBounds().width + 5;
		wisdomAttrLabel.y = wisdom.y;
		
		bodyAttrLabel = new Label(choosedHero.getBodyWithAdd()+"/"+(choosedHero.getBodyMax())+"("+(100+(choosedHero.getHeroInfo().getColor()-1)*20)+")"+"+"+(choosedHero.getBody()-choosedHero.getBodyWithAdd()), labelStyleCareer);
		bodyAttrLabel.setScale(0.8f, 0.8f);
		bodyAttrLabel.x = body.x + body.getTextBounds().width + 5;
		bodyAttrLabel.y = body.y;
		
		addActor(careerLabel);
		addActor(hpLabel);
		addActor(skillLabel);
		addActor(braveAttrLabel);
		addActor(wisdomAttrLabel);
		addActor(bodyAttrLabel);
		
		// Keys alternate between columns: even keys hold the left-column labels and odd keys the
		// right-column stat labels.
		attrLabels.put(0, careerLabel);
		attrLabels.put(1, braveAttrLabel);
		attrLabels.put(2, hpLabel);
		attrLabels.put(3, wisdomAttrLabel);
		attrLabels.put(4, skillLabel);
		attrLabels.put(5, bodyAttrLabel);
		
		initAttrAddButtons();
	}
	
	private void initAttrAddButtons()
	{
		// The three buttons sit in a row at y 10 and x 77, 150 and 223.
		addBraveButton = new SuperImage(atlas.findRegion("brave_add"));
		addWisdomButton = new SuperImage(atlas.findRegion("wisdom_add"));
		addBodyButton = new SuperImage(atlas.findRegion("body_add"));
		
		addBraveButton.setDownColor(downColor);
		addWisdomButton.setDownColor(downColor);
		addBodyButton.setDownColor(downColor);
		
		addBraveButton.x = 77;
		addBraveButton.y = 576 - 566;
		
		addWisdomButton.x = 150;
		addWisdomButton.y = addBraveButton.y;
		
		addBodyButton.x = 223;
		addBodyButton.y = addWisdomButton.y;
		
		addActor(addBraveButton);
		addActor(addWisdomButton);
		addActor(addBodyButton);
		
		doClickListener();
	}
	
	private void doClickListener()
	{
		addBraveButton.setClickListener(new SuperListener() {
			
			public void go(SuperImage superImage) {
				// Sets type before the request so that updateUI knows which stat to change. Each
				// button asks for its own pair of goods ids: 2001 and 2004 for brave, 2002 and
				// 2005 for wisdom, 2003 and 2006 for body.
				type = EatType.BRAVE;
				((EquipInfoAndMsgScreen)GameDirector.getShareDirector().getRunningScreen()).setJackCircle();
				RequestManagerHttpUtil.getInstance().getGoodInfoArray(new Object[]{2001, 2004});
			}
		});
		
		addWisdomButton.setClickListener(new SuperListener() {
			
			public void go(SuperImage superImage) {
				type = EatType.WISDOM;
				((EquipInfoAndMsgScreen)GameDirector.getShareDirector().getRunningScreen()).setJackCircle();
				RequestManagerHttpUtil.getInstance().getGoodInfoArray(new Object[]{2002, 2005});
			}
		});
		
		addBodyButton.setClickListener(new SuperListener() {
			
			public void go(SuperImage superImage) {
				type = EatType.BODY;
				((EquipInfoAndMsgScreen)GameDirector.getShareDirector().getRunningScreen()).setJackCircle();
				RequestManagerHttpUtil.getInstance().getGoodInfoArray(new Object[]{2003, 2006});
				
			}
		});
		
	}
	
	/**
	 * 选中装备后，显示加减属性
	 * @param armor 选中的装备
	 */
	public void doActionForClickArmor(Armor armor)
	{
		LabelStyle labelStyle = new LabelStyle(Assets.font, Color.WHITE);
		// Removes the previous difference labels first so that repeated selections do not pile up.
		for (int i = 0; i < changeLabels.size(); i++) changeLabels.get(i).remove();
		changeLabels.clear();
		
		// Looks up the hero's armor for the same part by the part type's ordinal, to compare it
		// with the selected armor.
		Armor armor2 = choosedHero.getArmorIDWithPart(armor.getType().ordinal());
		
		// The difference list is read by the same position as the armor's attribute list.
		List<Integer> changeArray = armor.compareAttrTo(armor2);
		for (int i = 0; i < armor.getAttributes().size(); i++) {
			int index = armor.getIndexByAttribute((Attribute) armor.getAttributes().get(i));
			Label label = attrLabels.get(index);
			Label currentLabel = new Label("", labelStyle);
			// A negative difference shows in red and a positive one in green with a plus sign. A
			// zero difference keeps an empty label, which is still added and tracked.
			if (changeArray.get(i) < 0) {
				currentLabel.setText(""+changeArray.get(i));
				currentLabel.setColor(Color.RED);
			} else if (changeArray.get(i) > 0) {
				currentLabel.setText("+"+changeArray.get(i));
				currentLabel.setColor(Color.GREEN);
			}
			currentLabel.setScale(0.7f, 0.7f);
			// Places the difference 2 pixels after the target label's text bounds.
			currentLabel.x = label.x + label.getTextBounds().width + 2;
			currentLabel.y = label.y;
			addActor(currentLabel);
			changeLabels.add(currentLabel);
		}
	}
	
	public void removeJackCircle()
	{
		// Clears the circle once and makes the group touchable again; a second call does nothing.
		if (jackCircle != null) {
			jackCircle.remove();
			jackCircle = null;
			touchable = true;
		}
	}

	public void updateLabels()
	{
		// Removes only the difference labels; the stat labels keep their text.
		for (int i = 0; i < changeLabels.size(); i++) changeLabels.get(i).remove();
		changeLabels.clear();
	}
	
	public Map<Integer, Label> getAttrLabels()
	{
		return this.attrLabels;
	}
	
	/**
	 * 更新时装和宠物
	 */
	public void refreshPetAndFashion()
	{
		if (fashionImage != null) {
			fashionImage.remove();
			fashionImage = null;
		}
		if (petImage != null) {
			petImage.remove();
			petImage = null;
		}
		//时装
		if (choosedHero.getFashionID() != 0) {
			assetManager.load("msgdata/data/fashion/"+choosedHero.getFashionID()+".png", Texture.class);
			assetManager.finishLoading();
			Texture fashionTexture = assetManager.get("msgdata/data/fashion/"+choosedHero.getFashionID()+".png", Texture.class);
			fashionImage = new Image(new TextureRegion(fashionTexture));
			FashionPos fashionPos = SQLiteDataBaseHelper.getInstance().getFashionPosWithID(choosedHero.getFashionID(), choosedHero.getHeroInfo().getNpcID());
			// The x offset is the stored fx scaled by 0.7 and 0.8. The y goes down from 0.8 of the
			// portrait region height by the scaled fy, then by the fashion image's 0.7-scaled
			// height.
			fashionImage.x = heroPicture.x + fashionPos.getFx()*0.7f*0.8f;
			fashionImage.y = heroPicture.y + heroPicture.getRegion().getRegionHeight()* 0.8f - 0.7f*0.8f*fashionPos.getFy() - 0.7f*fashionImage.getRegion().getRegionHeight(); 
			fashionImage.scaleX = 0.7f;
			fashionImage.scaleY = 0.7f;
			// Inserted before heroPicture so it draws behind the portrait; the pet is inserted
			// after it so it draws in front.
			addActorBefore(heroPicture, fashionImage);
		}
		//宠物
		if (choosedHero.getPetID() != 0) {
			assetManager.load("msgdata/data/pet/animation/"+choosedHero.getPetID()+".txt", TextureAtlas.class);
			assetManager.finishLoading();
			// This local atlas hides the atlas field; it holds only the pet's animation frames.
			TextureAtlas atlas = assetManager.get("msgdata/data/pet/animation/"+choosedHero.getPetID()+".txt",TextureAtlas.class);
			// Starts from the region named "1" and passes every sprite in the pet atlas to the
			// animation action.
			petImage = new SpriteImage(new Sprite(atlas.findRegion("1")));
			petImage.x = 160;
			petImage.y = 80;
			List<Sprite> sprites = atlas.createSprites();
			Sprite[] spritesArray = sprites.toArray(new Sprite[0]);
			GivMeTxturesNShakeUrBody body = GivMeTxturesNShakeUrBody.$(spritesArray, 0, 0.2f);
			petImage.action(body);
			addActorAfter(heroPicture, petImage);
		}
	}

	public EatType getType() {
		return type;
	}

	public void setType(EatType type) {
		this.type = type;
	}
	
	/**
	 * 更新吃道具后武将的属性
	 * @param gid 吃的道具的gid
	 */
	public void updateUI(int gid)
	{
		if (type == EatType.BRAVE) {
			if (gid == 2001) {
				choosedHero.setBrave(choosedHero.getBrave()+1);
			} else {
				choosedHero.setBraveMax(choosedHero.getBraveMax()+1);
			}
			braveAttrLabel.setText(choosedHero.getBraveWithAdd()+"/"+(choosedHero.getBraveMax())+"("+(100+(choosedHero.getHeroInfo().getColor()-1)*20)+")"+"+"+(choosedHero.getBrave()-choosedHero.getBraveWithAdd()));
		} else if (type == EatType.WISDOM) {
			if (gid == 2002) {
				choosedHero.setWisdom(choosedHero.getWisdom()+1);
			} else {
				choosedHero.setWisdomMax(choosedHero.getWisdomMax()+1);
			}
			wisdomAttrLabel.setText(choosedHero.getWisdomWithAdd()+"/"+(choosedHero.getWisdomMax())+"("+(100+(choosedHero.getHeroInfo().getColor()-1)*20)+")"+"+"+(choosedHero.getWisdom()-choosedHero.getWisdomWithAdd()));
		} else {
			if (gid == 2003) {
				choosedHero.setBody(choosedHero.getBody()+1);
			} else {
				choosedHero.setBodyMax(choosedHero.getBodyMax()+1);
			}
			bodyAttrLabel.setText(choosedHero.getBodyWithAdd()+"/"+(choosedHero.getBodyMax())+"("+(100+(choosedHero.getHeroInfo().getColor()-1)*20)+")"+"+"+(choosedHero.getBody()-choosedHero.getBodyWithAdd()));
		}
	}
	
	public void showUI(Armor armor,RequestType requestType)
	{
		// Reacts only to armor-info responses and builds the popup only if none is shown.
		if (requestType==RequestType.kRequestTypeGetArmorInfo) {
			if (alert == null) {
				initArmorInfoAlert();
			}
		}
	}
	
	private void initArmorInfoAlert()
	{
		// Builds the popup for choosedArmor with the HERO type and places it 50 pixels right of
		// this group, on the stage itself.
		alert = new ArmorInfoAlert(assetManager, choosedArmor, 1,choosedHero,this);
		alert.x = x + 50;
		alert.y = y;
		alert.setType(AlertType.HERO);
		getStage().addActor(alert);
	}
	
	/**
	 * 移除alert
	 */
	public void removeALert()
	{
		if (alert != null) {
			alert.remove();
			alert = null;
		}
		choosedArmor = null;
		//移除转菊花
		((EquipInfoAndMsgScreen)GameDirector.getShareDirector().getRunningScreen()).setStatus(0);
	}
	
	/**
	 * 移除alert并恢复状态
	 */
	public void setAlert()
	{
		alert.remove();
		alert = null;
		//移除转菊花
		((EquipInfoAndMsgScreen)GameDirector.getShareDirector().getRunningScreen()).setStatus(0);
	}
	
	/**
	 * Opens the same hero detail dialog as the attribute detail button, then asks the running
	 * screen to reset its hero index.
	 */
	public void showGuideFireHero()
	{
		final JackAlert  alert = new JackAlert();
		alert.setShadowOn(true);
		Image image = new Image(Assets.getNewDlgBgAtlas().findRegion("midalert"));
		alert.setBG(image);
		DialogHeroDetailGroup layout = new DialogHeroDetailGroup(alert, assetManager, choosedHero);
		alert.setLayout(layout);
		alert.setNewExitRegion();
		alert.setExitBtn(538, 348);
		alert.show(0, getStage());
		//重设heroindex
		((EquipInfoAndMsgScreen)GameDirector.getShareDirector().getRunningScreen()).resetHeroIndex();
	}
}

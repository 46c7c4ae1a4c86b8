/*
 * Builds the left-hand hero panel of the equipment screen as a scene2d Group. It shows the hero's
 * portrait with an optional fashion overlay and an animated pet, the name and level, six
 * armour-part slots with equipped armour icons on top, an experience bar, attribute rows and three
 * attribute "add" buttons. The constructor runs initGroup, which calls refreshPetAndFashion,
 * initProgressBar, initAttrs, initAttrAddButtons and doClickListener in that order. Clicks store a
 * selection (choosedArmor or type), change the running EquipInfoAndMsgScreen and send a request
 * through RequestManagerHttpUtil. The public methods showUI, updateUI and doActionForClickArmor
 * then work from that stored selection and from the labels kept in attrLabels and changeLabels.
 */
package com.syritix.dianjiang.ui.ability.abilitynew;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.DataConstant;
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
import com.syritix.dianjiang.ui.maincity.dialog.DialogHeroInfoGroup;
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

/**
 * 伙伴左侧属性框
 */
public class HeroLeftAttrGroup extends Group {
	
	
	
	/**
	 * Records which attribute the last add button chose. updateUI reads it to decide which hero
	 * stat and which label to change; a null value falls into its BODY branch.
	 */
	public enum EatType{
		BRAVE,
		WISDOM,
		BODY;
	}
	
	/**
	 * Holds the six empty part-slot images, keyed by position 1 to 6. Equipped armour icons are
	 * placed on top of them by looking them up with armor.getIndexOfPart().
	 */
	private Map<Integer, SuperImage> partImages;
	private AssetManager assetManager;
	
	/**
	 * Tint applied to buttons while they are pressed; every clickable image here shares this
	 * instance.
	 */
	private Color downColor;
	
	private TextureAtlas atlas;
	
	private Hero choosedHero;
	
	private Armor choosedArmor;
	
	/**
	 * The single armour-info alert. showUI builds one only while this is null, and removeALert and
	 * setAlert clear it.
	 */
	private ArmorInfoAlert alert;
	
	/**
	 * Temporary coloured difference labels from the last armour comparison. They are removed from
	 * the group and the list is cleared before a new comparison.
	 */
	private List<Label> changeLabels;
	
	private EatType type;
	/**
	 * Value labels keyed 0 career, 1 brave, 2 hp, 3 wisdom, 4 skill, 5 body. doActionForClickArmor
	 * looks labels up with armor.getIndexByAttribute, so these keys must follow that index.
	 */
	private Map<Integer, Label> attrLabels;
	private Label wisdomAttrLabel;
	private Label braveAttrLabel;
	private Label bodyAttrLabel;
	private JackCircle jackCircle;
	public SuperImage getHeroPicture() {
		return heroPicture;
	}

	private SpriteImage petImage;
	private SuperImage addBraveButton;
	private SuperImage addWisdomButton;
	private SuperImage addBodyButton;
	private Image fashionImage;
	private SuperImage heroPicture;
	
	/**
	 * width and height are set before initGroup because the layout code centres actors against
	 * width.
	 */
	public HeroLeftAttrGroup(AssetManager assetManager,TextureAtlas atlas, Hero choosedHero) {
		width = 396;
		height = 316;
		
		this.atlas = atlas;
		this.choosedHero = choosedHero;
		
		changeLabels = new ArrayList<Label>();
		partImages = new HashMap<Integer, SuperImage>();
		attrLabels = new HashMap<Integer, Label>();
		this.assetManager = assetManager;
		downColor = new Color(128f/255, 138f/255, 135f/255, 1);
		
		initGroup();
	}

	private void initGroup() {
		Label.LabelStyle labelStyle = new Label.LabelStyle(Assets.liFont, new Color(55f/255, 25f/255, 1f/255, 1));
		
		heroPicture = choosedHero.getHeroInfo().getPictureImage(assetManager);
		if(heroPicture!=null){
			heroPicture.scaleX = 0.65f;
			heroPicture.scaleY = 0.65f;
			// Centres 0.8 of the picture's width inside the group, even though the scale is 0.65.
			// For example, a 300 px wide picture gets x = (396 - 240) / 2 = 78.
			heroPicture.x = (this.width - heroPicture.width*0.8f)/2;
			heroPicture.y = 120;
			addActor(heroPicture);
		}
		
		
		// Must run after heroPicture is assigned, because the fashion and pet images are
		// positioned relative to it and inserted before or after it in draw order.
		refreshPetAndFashion();
		
		Label nameAndLevelLabel = new Label(choosedHero.getHeroInfo().getName()+" Lv"+choosedHero.getLevel(), labelStyle);
		nameAndLevelLabel.x = (width - nameAndLevelLabel.getTextBounds().width)/2;
		nameAndLevelLabel.y = 280;
		addActor(nameAndLevelLabel);
		
		SuperImage armorImage = null;
		
		// Creates six slot images. Each slot's name holds its position as a string, which the
		// click listener parses back into a part type.
		for(int i = 1;i < 7;i ++){
			armorImage = new SuperImage(atlas.findRegion("armor_"+i+"_part"), null, i+"");
			armorImage.setDownColor(downColor);
			armorImage.setClickListener(new SuperListener() {
				
				@Override
				public void go(SuperImage superImage) {
					// collect the career armors that fit the clicked part
					List<Armor> armors = new ArrayList<>();
					// Keeps only those career armours from the running screen whose type matches
					// the part of the clicked slot.
					List<Armor> armorsList = ((EquipInfoAndMsgScreen)GameDirector.getShareDirector().getRunningScreen()).getCareerArmors();
					
		            for(Armor armor:armorsList){
		            	if(armor.getType()==getApartTypeWithPos(Integer.parseInt(superImage.name))){
		            		armors.add(armor);
		            	}
		            }
		           // The alert is final and local so that the exit listener can remove this exact
		           // instance.
		           final JackAlert alert = new JackAlert();
					EquipBuyGroup group = new EquipBuyGroup(assetManager, choosedHero,armors, alert, getApartTypeWithPos(Integer.parseInt(superImage.name)));
					alert.setLayout(group);
					alert.setExitBtn();
					alert.setExitListener(new SuperListener() {
						
						@Override
						public void go(SuperImage superImage) {
							alert.remove();
						}					
					});
					alert.show(0, getStage());
				}
			});
			// Lays the slots out in two columns (x 25 and 310) and three rows 64 px apart. For
			// example, i=1 goes to (25, 245), i=2 to (310, 245), i=3 to (25, 181) and i=6 to (310,
			// 117).
			armorImage.x = (i-1)%2 * 285 + 25;
			armorImage.y = 245-((i-1)/2)*64;
			addActor(armorImage);
			
			partImages.put(i, armorImage);
			
		}
		
		// Each equipped armour icon is loaded synchronously with finishLoading. A 72x72 region is
		// taken from it and scaled to 58 px, then offset 2 px into its slot.
		if(choosedHero.getEquipedArmors().size() != 0){
			for(final Armor armor:choosedHero.getEquipedArmors().values()){
				assetManager.load("msgdata/data/equipmenticon/icons/"+armor.iconFrameName()+".png", Texture.class);
				assetManager.finishLoading();
				 armorImage = new SuperImage(
						new TextureRegion(assetManager.get("msgdata/data/equipmenticon/icons/"+armor.iconFrameName()+".png",
								Texture.class), 0, 0, 72, 72),null, armor.getArmorid() + ""
						);
				armorImage.scaleX = 58f/72;
				armorImage.scaleY = 58f/72;
				armorImage.setDownColor(downColor);
				// Clicking an equipped icon remembers the armour, sets the screen status to 1,
				// puts a JackCircle on the stage and requests the armour's info. showUI later
				// builds the alert from choosedArmor.
				armorImage.setClickListener(new SuperListener() {
					
					@Override
					public void go(SuperImage superImage) {
						choosedArmor = armor;
						((EquipInfoAndMsgScreen)GameDirector.getShareDirector().getRunningScreen()).setStatus(1);
						JackCircle.addCircle(new JackCircle(), getStage());
						RequestManagerHttpUtil.getInstance().getArmorInfo(choosedArmor);
					}
				});
				armorImage.x = partImages.get(armor.getIndexOfPart()).x+2;
				armorImage.y = partImages.get(armor.getIndexOfPart()).y +2;
				addActor(armorImage);
			}
		}
		
		// Widens the touch area by 10 px on every side, so the 41x41 button accepts touches from
		// -10 to 51 on both axes.
		SuperImage attrDetail = new SuperImage(atlas.findRegion("attr_detail")){
			@Override
			public Actor hit(float x, float y) {
				// enlarged touch area around the button
				if(x>-10&&x<width+10&&y>-10&&y<height+10)
					return this;
				return null;
			}
		};
		attrDetail.width = 41;
		attrDetail.height = 41;
		attrDetail.setClickListener(new SuperListener() {
			
			@Override
			public void go(SuperImage superImage) {
				DialogHeroInfoGroup dialogHeroInfoGroup = new DialogHeroInfoGroup(choosedHero);
				dialogHeroInfoGroup.show(0, getStage());
			}
		});
		attrDetail.x = 240;
		attrDetail.y = 120;
		addActor(attrDetail);
		
		
		
		initProgressBar();
		
		initAttrs();
	}
	/**
	 * Maps a slot position to its part type: 1 SPIRIT, 2 HAT, 3 WEAPON, 4 CLOTHERS, 5 ADORN, 6
	 * SHOES. Any other value keeps the initial WEAPON.
	 */
	private DataConstant.ArmorPartType getApartTypeWithPos(int pos){    
		DataConstant.ArmorPartType apart = DataConstant.ArmorPartType.WEAPON;
		switch(pos){
		    case 1:
		    	apart = DataConstant.ArmorPartType.SPIRIT;
		    	break;
		    case 2:
		    	apart = DataConstant.ArmorPartType.HAT;
		    	break;
		    case 3:
		    	apart = DataConstant.ArmorPartType.WEAPON;
		    	break;
		   	case 4:
		   		apart = DataConstant.ArmorPartType.CLOTHERS;
		   		break;
		    case 5:
		    	apart = DataConstant.ArmorPartType.ADORN;
		    	break;
		    case 6:
		    	apart = DataConstant.ArmorPartType.SHOES;
		    	break;
		  }
		return apart;
  }
	/**
	 * Shows progress within the current level. Level 100 is treated as the cap and gets a full bar
	 * reading total/total. Below that, number is the experience from this level's total to the
	 * next level's total. For example, with totals of 1000 and 1500 and hero exp of 1200, number
	 * is 500, the text is "200/500" and percent is 0.4.
	 */
	private void initProgressBar() {
		long number = 0l;
		String expStr = "";
		float percent  = 0;
		if(choosedHero.getLevel()==100){
			number = SQLiteDataBaseHelper.getInstance().getExpNumberWithLevel(100).getTotalLevelExp()-0;;
			System.out.println(SQLiteDataBaseHelper.getInstance().getExpNumberWithLevel(100).getTotalLevelExp()+"");
			expStr = number+"/"+number;
			percent = 1;
			
		}else{
			number = SQLiteDataBaseHelper.getInstance().getExpNumberWithLevel(choosedHero.getLevel()+1).getTotalLevelExp()
					-SQLiteDataBaseHelper.getInstance().getExpNumberWithLevel(choosedHero.getLevel()).getTotalLevelExp();
			expStr = choosedHero.getExp()-SQLiteDataBaseHelper.getInstance().getExpNumberWithLevel(choosedHero.getLevel()).getTotalLevelExp()+"/"+(int)number;
			percent = (float)(choosedHero.getExp()-SQLiteDataBaseHelper.getInstance().getExpNumberWithLevel(choosedHero.getLevel()).getTotalLevelExp())/number;
		}
		
		TextureRegion top = new TextureRegion(atlas.findRegion("expbar"));
		TextureRegion current = new TextureRegion(atlas.findRegion("expbarprogress"));
		TextureRegion bg = new TextureRegion(atlas.findRegion("expbarbg"));
		JackNewProgress progressBar = new JackNewProgress(
				top,
				current, //current
				bg 
				);
		progressBar.dx = 5;
		progressBar.dy = 4;
		progressBar.x = 20;
		progressBar.y = 91;
		addActor(progressBar);
		progressBar.go(0, percent, 0.02f);
		Label expLabel = new Label(expStr, new Label.LabelStyle(Assets.font, Color.BLACK));
		expLabel.setScale(0.7f,0.7f);
		// Centres the scaled experience text across a 357 px span that starts at the bar's x.
		expLabel.x = progressBar.x + (357 - expLabel.getTextBounds().width) / 2;
		expLabel.y = progressBar.y + 5;
		addActor(expLabel);
	}

	/**
	 * Builds three rows 18 px apart (y 76, 58, 40) in two columns. Each row has a title at x 25 or
	 * 178, a background at x 60 or 210, and a white value label 5 px inside the background.
	 */
	private void initAttrs() {
		Label.LabelStyle labelStyle = new Label.LabelStyle(Assets.font, new Color(55f/255, 25f/255, 1f/255, 1));
		Label careerLabel = new Label("職業", labelStyle);
		careerLabel.x = 25;
		careerLabel.y = 76;
		careerLabel.setScale(0.8f, 0.8f);
		Label hpLabel = new Label("生命", labelStyle);
		hpLabel.x = 25;
		hpLabel.y = 58;
		hpLabel.setScale(0.8f, 0.8f);
		Label skillLabel = new Label("技能", labelStyle);
		skillLabel.x = 25;
		skillLabel.y = 40;
		skillLabel.setScale(0.8f, 0.8f);
		
		Label braveLabel = new Label("武力", labelStyle);
		braveLabel.x = 178;
		braveLabel.y = 76;
		braveLabel.setScale(0.8f, 0.8f);
		Label widsomLabel = new Label("智力", labelStyle);
		widsomLabel.x = 178;
		widsomLabel.y = 58;
		widsomLabel.setScale(0.8f, 0.8f);
		Label bodyLabel = new Label("體力", labelStyle);
		bodyLabel.x = 178;
		bodyLabel.y = 40;
		bodyLabel.setScale(0.8f, 0.8f);
		
		addActor(hpLabel);
		addActor(careerLabel);
		addActor(skillLabel);
		addActor(braveLabel);
		addActor(widsomLabel);
		addActor(bodyLabel);
		
		TextureRegion shortTextureRegion = atlas.findRegion("attr_bg_short");
		TextureRegion longTextureRegion = atlas.findRegion("attr_bg_long");
		
		Image careerImage = new Image(shortTextureRegion);
		careerImage.x = 60;
		careerImage.y = 75;
		
		Image hpImage = new Image(shortTextureRegion);
		hpImage.x = 60;
		hpImage.y = 57;
		
		Image skillImage = new Image(shortTextureRegion);
		skillImage.x = 60;
		skillImage.y = 39;
		
		Image braveImage = new Image(longTextureRegion);
		braveImage.x = 210;
		braveImage.y = 75;
		
		Image wisdomImage = new Image(longTextureRegion);
		wisdomImage.x = 210;
		wisdomImage.y = 57;
		
		Image bodyImage = new Image(longTextureRegion);
		bodyImage.x = 210;
		bodyImage.y = 39;
		
		addActor(careerImage);
		addActor(hpImage);
		addActor(skillImage);
		addActor(braveImage);
		addActor(wisdomImage);
		addActor(bodyImage);
		
		labelStyle = new Label.LabelStyle(Assets.font, Color.WHITE);
		
		Label careerLabel1 = new Label(choosedHero.getHeroInfo().getCareer().getName(), labelStyle);
		careerLabel1.setScale(0.8f,0.8f);
		careerLabel1.x = careerImage.x + 5;
		// Centres the value text vertically in its background and then shifts it 2 px down; the
		// same rule is used for every value label.
		careerLabel1.y = careerImage.y + (careerImage.height-careerLabel1.getTextBounds().height)/2 - 2;
		
		Label hpLabel1 = new Label(choosedHero.getHp()+"", labelStyle);
		hpLabel1.setScale(0.8f,0.8f);
		hpLabel1.x = hpImage.x + 5;
		hpLabel1.y = hpImage.y + (hpImage.height-hpLabel1.getTextBounds().height)/2 - 2;

		// The skill name comes from the SQLite skill config looked up by the hero's skill ID.
		SkillCfg skillNodeCfg = SQLiteDataBaseHelper.getInstance().getCfgSkillNodeCfgWithSkillID(choosedHero.getSkillID());
		
		Label skillLabel1 = new Label(skillNodeCfg.getName(), labelStyle);
		skillLabel1.setScale(0.8f,0.8f);
		skillLabel1.x = skillImage.x + 5;
		skillLabel1.y = skillImage.y + (skillImage.height-skillLabel1.getTextBounds().height)/2 - 2;

		// The text has the form withAdd/max(cap)+bonus, where cap = (color-1)*20+100 and bonus =
		// brave - braveWithAdd. For example, braveWithAdd 80, max 120, color 3 and brave 95 give
		// "80/120(140)+15". updateUI rebuilds the same string.
		braveAttrLabel = new Label(choosedHero.getBraveWithAdd()+"/"+choosedHero.getBraveMax()+"("+((choosedHero.getHeroInfo().getColor()-1)*20+100)+")"+"+"+(choosedHero.getBrave()-choosedHero.getBraveWithAdd()), labelStyle);
		braveAttrLabel.setScale(0.8f,0.8f);
		braveAttrLabel.x = braveImage.x + 5;
		braveAttrLabel.y = braveImage.y + (braveImage.height-braveAttrLabel.getTextBounds().height)/2 - 2;
		
		wisdomAttrLabel = new Label(choosedHero.getWisdomWithAdd()+"/"+choosedHero.getWisdomMax()+"("+((choosedHero.getHeroInfo().getColor()-1)*20+100)+")"+"+"+(choosedHero.getWisdom()-choosedHero.getWisdomWithAdd()), labelStyle);
		wisdomAttrLabel.setScale(0.8f,0.8f);
		wisdomAttrLabel.x = wisdomImage.x + 5;
		wisdomAttrLabel.y = wisdomImage.y + (wisdomImage.height-wisdomAttrLabel.getTextBounds().height)/2 - 2;
		
		bodyAttrLabel = new Label(choosedHero.getBodyWithAdd()+"/"+choosedHero.getBodyMax()+"("+((choosedHero.getHeroInfo().getColor()-1)*20+100)+")"+"+"+(choosedHero.getBody()-choosedHero.getBodyWithAdd()), labelStyle);
		bodyAttrLabel.setScale(0.8f,0.8f);
		bodyAttrLabel.x = bodyImage.x + 5;
		bodyAttrLabel.y = bodyImage.y + (bodyImage.height-bodyAttrLabel.getTextBounds().height)/2 - 2;
		
		addActor(careerLabel1);
		addActor(hpLabel1);
		addActor(skillLabel1);
		addActor(braveAttrLabel);
		addActor(wisdomAttrLabel);
		addActor(bodyAttrLabel);
		
		// The key order interleaves the two columns so that it matches the attribute index used by
		// doActionForClickArmor.
		attrLabels.put(0, careerLabel1);
		attrLabels.put(1, braveAttrLabel);
		attrLabels.put(2, hpLabel1);
		attrLabels.put(3, wisdomAttrLabel);
		attrLabels.put(4, skillLabel1);
		attrLabels.put(5, bodyAttrLabel);
		
		initAttrAddButtons();
	}

	private void initAttrAddButtons() {
		addBraveButton = new SuperImage(atlas.findRegion("brave_add"));
		addWisdomButton = new SuperImage(atlas.findRegion("wisdom_add"));
		addBodyButton = new SuperImage(atlas.findRegion("body_add"));
		addBraveButton.setDownColor(downColor);
		addWisdomButton.setDownColor(downColor);
		addBodyButton.setDownColor(downColor);
		
		addBraveButton.x = 45;
		addBraveButton.y = 5;
		addWisdomButton.x = 168;
		addWisdomButton.y = 5;
		addBodyButton.x = 292;
		addBodyButton.y = 5;
		
		
		addActor(addBraveButton);
		addActor(addWisdomButton);
		addActor(addBodyButton);
		doClickListener();
	}

	private void doClickListener() {
		
		
	
		// Each add button records its EatType, asks the screen to show its loading circle and
		// requests two goods IDs. updateUI treats the first ID as raising the base value and any
		// other as raising the max.
		addBraveButton.setClickListener(new SuperListener() {
			
			@Override
			public void go(SuperImage superImage) {
				type = EatType.BRAVE;
				((EquipInfoAndMsgScreen)GameDirector.getShareDirector().getRunningScreen()).setJackCircle();
				RequestManagerHttpUtil.getInstance().getGoodInfoArray(new Object[]{2001, 2004});
			}
		});
		
addWisdomButton.setClickListener(new SuperListener() {
			
			@Override
			public void go(SuperImage superImage) {
				type = EatType.WISDOM;
				((EquipInfoAndMsgScreen)GameDirector.getShareDirector().getRunningScreen()).setJackCircle();
				RequestManagerHttpUtil.getInstance().getGoodInfoArray(new Object[]{2002, 2005});
			}
		});
addBodyButton.setClickListener(new SuperListener() {
			
			@Override
			public void go(SuperImage superImage) {
				type = EatType.BODY;
				((EquipInfoAndMsgScreen)GameDirector.getShareDirector().getRunningScreen()).setJackCircle();
				RequestManagerHttpUtil.getInstance().getGoodInfoArray(new Object[]{2003, 2006});
			}
		});
	}

	/**
	 * Clears any old difference labels first. It then compares the clicked armour with the armour
	 * the hero wears in the same part, adding one label per attribute of the clicked armour.
	 * Negative differences show in red, positive ones in green with a leading "+", and a zero
	 * difference still adds an empty label.
	 */
	public void doActionForClickArmor(Armor armor) {
		Label.LabelStyle labelStyle = new Label.LabelStyle(Assets.font, Color.WHITE);
		
		for(int i = 0;i < changeLabels.size();i ++){
			changeLabels.get(i).remove();
		}
		changeLabels.clear();
		
		System.out.println("部位："+armor.getType());
		
		// The part type's ordinal serves as the key for the hero's equipped armour.
		Armor armor1 = choosedHero.getArmorIDWithPart(armor.getType().ordinal());
		
		List<Integer> values = armor.compareAttrTo(armor1);
		Label attrLabel = null;
		Label changeLabel = null;
		for(int i=0;i < armor.getAttributes().size();i ++){
			// The i-th entry of values is taken to belong to the i-th attribute, so compareAttrTo
			// must return values in getAttributes order.
			attrLabel = attrLabels.get(armor.getIndexByAttribute((Attribute) armor.getAttributes().get(i)));
			changeLabel = new Label("", labelStyle);
			if(values.get(i) < 0){
				changeLabel.setText(""+values.get(i));
				changeLabel.setColor(Color.RED);
			}else if(values.get(i) > 0){
				changeLabel.setText("+"+values.get(i));
				changeLabel.setColor(Color.GREEN);
			}
			changeLabel.setScale(0.7f, 0.7f);

			// Places the difference just right of the current text of the matching value label.
			changeLabel.x = attrLabel.x + attrLabel.getTextBounds().width + 2;
			changeLabel.y = attrLabel.y;
			addActor(changeLabel);
			
			changeLabels.add(changeLabel);
		}
		
	}
	/**
	 * Removes the circle only if one is set, and makes the group touchable again.
	 */
	public void removeJackCircle(){
		if(jackCircle != null){
			jackCircle.remove();
			jackCircle = null;
			touchable = true;
		}
	}
	/**
	 * Removes the armour-comparison labels without rebuilding them, just as doActionForClickArmor
	 * does first.
	 */
	public void updateLabels() {
		for(int i = 0;i < changeLabels.size();i ++){
			changeLabels.get(i).remove();
		}
		changeLabels.clear();
	}
	public Map<Integer, Label> getAttrLabels() {
		return attrLabels;
	}
	/**
	 * Removes the previous fashion and pet images first, so repeated calls replace them instead of
	 * stacking. An ID of 0 means none.
	 */
	public void refreshPetAndFashion() {
		if(fashionImage != null){
			fashionImage.remove();
			fashionImage = null;
		}
		if(petImage != null){
			petImage.remove();
			petImage = null;
		}
		
		if(choosedHero.getFashionID() != 0){
			assetManager.load("msgdata/data/fashion/"+choosedHero.getFashionID()+".png", Texture.class);
			assetManager.finishLoading();
			Texture texture = assetManager.get("msgdata/data/fashion/"+choosedHero.getFashionID()+".png", Texture.class);
			fashionImage = new Image(new TextureRegion(texture));
			FashionPos fashionPos = SQLiteDataBaseHelper.getInstance().getFashionPosWithID(choosedHero.getFashionID(), choosedHero.getHeroInfo().getNpcID());
			
			// Offsets use a factor of 0.56 (0.7 * 0.8) on fx and fy. y is measured down from the
			// top of the picture at 0.8 of its height, less the fashion image's height at its 0.7
			// scale.
			fashionImage.x = heroPicture.x+fashionPos.getFx()*0.7f*0.8f;
			fashionImage.y = heroPicture.y+heroPicture.getRegion().getRegionHeight()*0.8f-0.56f*fashionPos.getFy()-fashionImage.getRegion().getRegionHeight()*0.7f;
			fashionImage.scaleX = 0.7f;
			fashionImage.scaleY = 0.7f;
			
			
			
			// Inserted before the portrait, so the fashion image is drawn beneath it.
			addActorBefore(heroPicture, fashionImage);
		}
		
		if(choosedHero.getPetID() != 0){
			assetManager.load("msgdata/data/pet/animation/"+choosedHero.getPetID()+".txt", TextureAtlas.class);
			assetManager.finishLoading();
			TextureAtlas textureAtlas = assetManager.get("msgdata/data/pet/animation/"+choosedHero.getPetID()+".txt", TextureAtlas.class);
			
			// Starts from the atlas region named "1". The action is built from every sprite in the
			// pet atlas, and the pet is inserted after the portrait so it is drawn above it.
			petImage = new SpriteImage(new Sprite(textureAtlas.findRegion("1")));
			
			petImage.x = 160;
			petImage.y = 80;
			List<Sprite> sprites = textureAtlas.createSprites();
			Action action = GivMeTxturesNShakeUrBody.$(sprites.toArray(new Sprite[0]), 0, 0.2f);
			petImage.action(action);
			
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
	 * Adds 1 to the base value when gid is the first ID of the chosen pair, and otherwise adds 1
	 * to the max. It then rewrites only that attribute's label in the initAttrs format. For
	 * example, BRAVE with gid 2004 raises braveMax by one.
	 */
	public void updateUI(int gid) {
		if(type == EatType.BRAVE){
			if(gid == 2001)
				choosedHero.setBrave(choosedHero.getBrave()+1);
			else
				choosedHero.setBraveMax(choosedHero.getBraveMax()+1);
			braveAttrLabel.setText(choosedHero.getBraveWithAdd()+"/"+choosedHero.getBraveMax()+"("+((choosedHero.getHeroInfo().getColor()-1)*20+100)+")"+"+"+(choosedHero.getBrave()-choosedHero.getBraveWithAdd()));
		}else if(type == EatType.WISDOM){
			if(gid == 2002)
				choosedHero.setWisdom(choosedHero.getWisdom()+1);
			else
				choosedHero.setWisdomMax(choosedHero.getWisdomMax()+1);
			wisdomAttrLabel.setText(choosedHero.getWisdomWithAdd()+"/"+choosedHero.getWisdomMax()+"("+((choosedHero.getHeroInfo().getColor()-1)*20+100)+")"+"+"+(choosedHero.getWisdom()-choosedHero.getWisdomWithAdd()));
		}else{
			if(gid == 2003)
				choosedHero.setBody(choosedHero.getBody()+1);
			else
				choosedHero.setBodyMax(choosedHero.getBodyMax()+1);
			bodyAttrLabel.setText(choosedHero.getBodyWithAdd()+"/"+choosedHero.getBodyMax()+"("+((choosedHero.getHeroInfo().getColor()-1)*20+100)+")"+"+"+(choosedHero.getBody()-choosedHero.getBodyWithAdd()));
		}
	}
	
	/**
	 * Reacts only to an armour-info response, and only while no alert is open, so repeated
	 * responses do not stack alerts.
	 */
	public void showUI(Armor armor, RequestType type) {
		if(type == RequestType.kRequestTypeGetArmorInfo && alert == null){
			initArmorInfoAlert();
		}
	}
	
	/**
	 * The alert is added to the stage rather than to this group, 70 px right of the group's x, and
	 * is built from choosedArmor, which the icon click set.
	 */
	private void initArmorInfoAlert() {
		alert = new ArmorInfoAlert(assetManager, choosedArmor, 1, choosedHero, this);
		alert.x = this.x+70;
		alert.y = this.y;
		alert.setType(ArmorInfoAlert.AlertType.HERO);
		getStage().addActor(alert);
	}
	/**
	 * Accepts a missing alert. It always clears the armour selection and returns the screen status
	 * to 0.
	 */
	public void removeALert(){
		if (alert != null) {
			alert.remove();
			alert = null;
		}
		
		choosedArmor = null;
		((EquipInfoAndMsgScreen)GameDirector.getShareDirector().getRunningScreen()).setStatus(0);
	}
	/**
	 * Unlike removeALert, it expects alert to be non-null and leaves choosedArmor as it is.
	 */
	public void setAlert(){
		alert.remove();
		alert = null;
		((EquipInfoAndMsgScreen)GameDirector.getShareDirector().getRunningScreen()).setStatus(0);
	}
}

/*
 * Builds the left panel of a hero screen as a libGDX scene2d group. It shows the hero portrait
 * with fashion and pet overlays, a career icon, a vertical name, a level badge, six armor-part
 * slots and a grid of seven attribute values. The constructor calls initGroup, which places the
 * portrait, calls refreshPetAndFashion, lays out the armor slots and then calls initAttrs.
 * Clicking an equipped armor icon reveals only its take-off button, and pressing that button locks
 * this group behind a waiting circle until removeJackCircle is called. doActionForClickArmor
 * writes red or green difference labels beside the values, and updateLabels or the next call
 * clears them.
 */
package com.syritix.dianjiang.ui.ability;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.battle.SpriteImage;
import com.syritix.dianjiang.entity.Armor;
import com.syritix.dianjiang.entity.FashionPos;
import com.syritix.dianjiang.entity.Hero;
import com.syritix.dianjiang.net.RequestManagerHttpUtil;
import com.syritix.dianjiang.net.SQLiteDataBaseHelper;
import com.syritix.dianjiang.ui.maincity.dialog.DialogHeroInfoGroup;
import com.syritix.dianjiang.util.GivMeTxturesNShakeUrBody;
import com.syritix.dianjiang.util.JackCircle;
import com.syritix.dianjiang.util.SuperImage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class HeroLeftAttrGroup extends Group {
	private TextureAtlas atlas;
	private AssetManager assetManager;
	private Hero choosedHero;
	private SuperImage heroPicture;
	/**
	 * Take-off buttons keyed by armor id; all start hidden and at most one is shown at a time by
	 * the icon click listener.
	 */
	private Map<Integer,SuperImage> equipImages;
	/**
	 * Empty slot backgrounds keyed by part index 1 to 6; equipped armor icons copy their position
	 * from these.
	 */
	private Map<Integer,SuperImage> partImages;
	/**
	 * Difference labels currently on screen, kept so they can be removed before new ones are
	 * drawn.
	 */
	private List<Label> changeLabels;
	/**
	 * Attribute value labels keyed 0 to 6 in the order hp, physical attack, physical defence,
	 * magic attack, magic defence, skill attack, skill defence.
	 */
	private Map<Integer,Label> attrLabels;
	private List<Image> lockImages;
	/**
	 * Non-null only while a take-off request is waiting; the null check in the take-off listener
	 * stops a second circle being stacked.
	 */
	private JackCircle jackCircle;
	private Image fashionImage;
	private SpriteImage petImage;

	
	/**
	 * The collections must exist before initGroup runs because it fills partImages and equipImages
	 * and initAttrs fills attrLabels.
	 */
	public HeroLeftAttrGroup(AssetManager assetManager,TextureAtlas atlas,Hero hero){
		width = 426;
		height = 316;
		this.atlas = atlas;
		choosedHero = hero;
		changeLabels = new ArrayList<Label>();
		lockImages = new ArrayList<Image>();
		equipImages = new HashMap<Integer, SuperImage>();
		partImages = new HashMap<Integer, SuperImage>();
		attrLabels = new HashMap<Integer, Label>();
		this.assetManager = assetManager;
		initGroup();
	}
	
	public SuperImage getHeroPicture(){
		return this.heroPicture;
	}
	
	private void initGroup(){
		Label.LabelStyle style = new Label.LabelStyle(Assets.font,new Color(0.21568628f,0.09803922f,0.003921569f,1));
		// The portrait is created first because refreshPetAndFashion positions the fashion from
		// its coordinates and inserts actors relative to it.
		heroPicture = choosedHero.getHeroInfo().getPictureImage(assetManager);
		heroPicture.setDownColor(new Color(0.5019608f,0.5411765f,0.5294118f,1));
		heroPicture.setClickListener(new SuperImage.SuperListener() {
			
			@Override
			public void go(SuperImage superImage) {
				DialogHeroInfoGroup heroInfo = new DialogHeroInfoGroup(choosedHero);
				// getStage is only non-null once this group has been added to a stage, so clicks
				// before that point cannot open the dialog.
				heroInfo.show(0, getStage());
			}
		});
		// refreshPetAndFashion multiplies by this same 0.8 to keep the fashion aligned with the
		// scaled portrait.
		heroPicture.scaleX = 0.8f;
		heroPicture.scaleY = 0.8f;
		heroPicture.x= 40;
		heroPicture.y = 70;
		addActor(heroPicture);
		
		//宠物和时装
		refreshPetAndFashion();
		
		Image careerImage = new Image(atlas.findRegion(choosedHero.getHeroInfo().getCareer().getCareerType().getName()));
		careerImage.x = 7;
		careerImage.y = 70;
		addActor(careerImage);
		
		// Puts each character on its own line so the name reads top to bottom, e.g. "AB" becomes
		// "A\nB\n".
		char[] ch = choosedHero.getHeroInfo().getName().toCharArray();
		StringBuilder stb = new StringBuilder();
		for(int i = 0 ; i < ch.length ; i++){
			stb.append(ch[i]).append("\n");
		}
		String name = stb.toString();
		Label nameLabel = new Label(name,new Label.LabelStyle(Assets.liFont,new Color(0.21568628f,0.09803922f,0.003921569f,1)));
		nameLabel.height = 120;
		nameLabel.x = 7;
		nameLabel.y = 185;
		nameLabel.setAlignment(2, 1);
		addActor(nameLabel);
		
	
		Image levelImage = new Image(atlas.findRegion("levelbg"));
		levelImage.x = 33;
		levelImage.y = 75;
		addActor(levelImage);
		
		Label levelLabel = new Label(choosedHero.getLevel()+"",new Label.LabelStyle(Assets.liFont,new Color(0.21568628f,0.09803922f,0.003921569f,1)));
		levelLabel.setScale(0.9f,0.9f);
		// Centres the number on the badge: with badge width 40 and text width 10, x = 33 + (40 -
		// 10) / 2 = 48; y is then lowered by 3.
		levelLabel.x = levelImage.x + (levelImage.width - levelLabel.getTextBounds().width)/2;
		levelLabel.y = levelImage.y + (levelImage.height - levelLabel.getTextBounds().height)/2 - 3;
		addActor(levelLabel);
		
		//部位icon（底）
		for(int i = 1 ; i < 7 ;i++){
			SuperImage partImage = new SuperImage(atlas.findRegion("armor_"+i+"_part"),null,i+"");
			// Two columns 80 apart and three rows 80 apart: i=1 sits at (260,235), i=2 at
			// (340,235), i=3 at (260,155) and i=6 at (340,75).
			partImage.x = 260 + (i-1)%2*80;
			partImage.y = 235 - (i-1)/2*80;
			addActor(partImage);
			// The image name is the part index as text, and the map key is the same index.
			partImages.put(i, partImage);
		}
		//已穿装备
		if(choosedHero.getEquipedArmors().size() != 0){
			//部位icon（已装备）
			for(Armor armor : choosedHero.getEquipedArmors().values()){
				//icon
				assetManager.load("msgdata/data/equipmenticon/icons/"+armor.iconFrameName()+".png",Texture.class);
				// finishLoading blocks until the queued texture is ready, which the get on the
				// next line requires.
				assetManager.finishLoading();
				// Only the 72x72 area at the texture origin is used; the armor id is stored as the
				// image name so listeners can map back to the armor.
				SuperImage armorImage = new SuperImage(new TextureRegion(assetManager.get("msgdata/data/equipmenticon/icons/"+armor.iconFrameName()+".png",Texture.class),0,0,72,72),null,armor.getArmorid()+"");
				armorImage.setDownColor(new Color(0.5019608f,0.5411765f,0.5294118f,1));
				armorImage.setClickListener(new SuperImage.SuperListener() {
					
					@Override
					public void go(SuperImage superImage) {
						
						// Hides every take-off button, then shows only the one whose key equals
						// this icon's armor id.
						for(Integer key : equipImages.keySet()){
							equipImages.get(key).visible = false;
						}
						if(equipImages.get(Integer.parseInt(superImage.name)) != null){
							equipImages.get(Integer.parseInt(superImage.name)).visible = true;
						}
					}
				});
				// The icon is inset 2 px inside the slot for its part; getIndexOfPart has to be
				// one of the keys 1 to 6 for the lookup to find a slot.
				armorImage.x = partImages.get(armor.getIndexOfPart()).x+2;
				armorImage.y = partImages.get(armor.getIndexOfPart()).y+2;
				addActor(armorImage);
				//名称
				Label iconNameLabel = new Label(armor.getName(),new Label.LabelStyle(Assets.font, Color.WHITE));
				iconNameLabel.setScale(0.6f,0.6f);
				iconNameLabel.x = armorImage.x + 5;
				// Name goes to the top-left corner and the prefix to the bottom-right, each 5 px
				// in from the icon edge at 0.6 scale.
				iconNameLabel.y = armorImage.y + armorImage.height- iconNameLabel.getTextBounds().height-5;
				addActor(iconNameLabel);
				//前缀
				Label iconLevelLabel = new Label(armor.getArmorPreName(),new Label.LabelStyle(Assets.font, Color.WHITE));
				iconLevelLabel.setScale(0.6f,0.6f);
				iconLevelLabel.x = armorImage.x + armorImage.width - iconLevelLabel.getTextBounds().width-5;
				iconLevelLabel.y = armorImage.y + 5;
				addActor(iconLevelLabel);
				
				//脱掉按钮
				SuperImage equipImage = new SuperImage(atlas.findRegion("takeoff_btn"),null,armor.getArmorid()+"");
				equipImage.setDownColor(new Color(0.5019608f,0.5411765f,0.5294118f,1));
				equipImage.setClickListener(new SuperImage.SuperListener() {
					
					@Override
					public void go(SuperImage superImage) {
						//脱掉装备
						Iterator<Integer> it = choosedHero.getEquipedArmors().keySet().iterator();
						while(it.hasNext()){
							Integer key = it.next();
							if(choosedHero.getEquipedArmors().get(key).getArmorid() == Integer.parseInt(superImage.name)){
								choosedArmor = choosedHero.getEquipedArmors().get(key);
								break;
							}
						}
						//锁定等待动画
						if(jackCircle == null){
							// touchable=false stops this group taking input until removeJackCircle
							// restores it.
							jackCircle = new JackCircle(320,200,0.7f);
							getStage().addActor(jackCircle);
							touchable = false;
						}
						// The request is sent on every press, including when a circle was already
						// showing.
						RequestManagerHttpUtil.getInstance().takeOffArmor(choosedHero,choosedArmor);
					}
				});
				equipImage.x = armorImage.x;
				equipImage.y = armorImage.y;
				equipImage.visible = false;
				addActor(equipImage);
				equipImages.put(armor.getArmorid(), equipImage);
			}
		}
		
		initAttrs();
	}
	
	
	/**
	 * Armor chosen for removal, written by the take-off listener and passed to the request.
	 */
	private Armor choosedArmor;
	/**
	 * Lays out three columns at x 30, 153 and 278 and rows at y 56, 34 and 12; hp is alone in the
	 * top row.
	 */
	private void initAttrs(){
		Label.LabelStyle style = new Label.LabelStyle(Assets.font, Color.WHITE);
		Image attrBackImage = new Image(atlas.findRegion("heroattrbg"));
		attrBackImage.x = 22;
		attrBackImage.y = 7;
		addActor(attrBackImage);
		
		Label hpLabel = new Label("生    命",style);
		hpLabel.x = 30;
		hpLabel.y = 56;
		hpLabel.setScale(0.7f,0.7f);
		Label phyApLabel = new Label("物    攻",style);
		phyApLabel.x = 30;
		phyApLabel.y = 34;
		phyApLabel.setScale(0.7f,0.7f);
		Label phyDpLabel = new Label("物    防",style);
		phyDpLabel.x = 30;
		phyDpLabel.y = 12;
		phyDpLabel.setScale(0.7f,0.7f);
		Label mgApLabel = new Label("法    攻",style);
		mgApLabel.x = 153;
		mgApLabel.y = 34;
		mgApLabel.setScale(0.7f,0.7f);
		Label mgDpLabel = new Label("法    防",style);
		mgDpLabel.x = 153;
		mgDpLabel.y = 12;
		mgDpLabel.setScale(0.7f,0.7f);
		Label skillApLabel = new Label("技    功",style);
		skillApLabel.x = 278;
		skillApLabel.y = 34;
		skillApLabel.setScale(0.7f,0.7f);
		Label skillDpLabel = new Label("技    防",style);
		skillDpLabel.x = 278;
		skillDpLabel.y = 12;
		skillDpLabel.setScale(0.7f,0.7f);
		addActor(hpLabel);
		addActor(phyApLabel);
		addActor(phyDpLabel);
		addActor(mgApLabel);
		addActor(mgDpLabel);
		addActor(skillApLabel);
		addActor(skillDpLabel);
		
		TextureRegion region = atlas.findRegion("attrnumbg");
		Image hpImage = new Image(region);
		// Each value box starts 10 px right of its caption's text and is vertically centred on the
		// caption's text height.
		hpImage.x = hpLabel.x + hpLabel.getTextBounds().width + 10;
		hpImage.y = hpLabel.y + (hpLabel.getTextBounds().height - hpImage.height)/2;
		Image phyApImage = new Image(region);
		phyApImage.x = phyApLabel.x + phyApLabel.getTextBounds().width + 10;
		phyApImage.y = phyApLabel.y + (phyApLabel.getTextBounds().height - phyApImage.height)/2;
		Image phyDpImage = new Image(region);
		phyDpImage.x = phyDpLabel.x + phyDpLabel.getTextBounds().width + 10;
		phyDpImage.y = phyDpLabel.y + (phyDpLabel.getTextBounds().height - phyDpImage.height)/2;
		Image mgApImage = new Image(region);
		mgApImage.x = mgApLabel.x + mgApLabel.getTextBounds().width + 10;
		mgApImage.y = mgApLabel.y + (mgApLabel.getTextBounds().height - mgApImage.height)/2;
		Image mgDpImage = new Image(region);
		mgDpImage.x = mgDpLabel.x + mgDpLabel.getTextBounds().width + 10;
		mgDpImage.y = mgDpLabel.y + (mgDpLabel.getTextBounds().height - mgDpImage.height)/2;
		Image skillApImage = new Image(region);
		skillApImage.x = skillApLabel.x + skillApLabel.getTextBounds().width + 10;
		skillApImage.y = skillApLabel.y + (skillApLabel.getTextBounds().height - skillApImage.height)/2;
		Image skillDpImage = new Image(region);
		skillDpImage.x = skillDpLabel.x + skillDpLabel.getTextBounds().width + 10;
		skillDpImage.y = skillDpLabel.y + (skillDpLabel.getTextBounds().height - skillDpImage.height)/2;
		addActor(hpImage);
		addActor(phyApImage);
		addActor(phyDpImage);
		addActor(mgApImage);
		addActor(mgDpImage);
		addActor(skillApImage);
		addActor(skillDpImage);
		
		Label hpAttrLabel = new Label(choosedHero.getHp()+"",style);
		// Values are drawn 5 px inside their boxes at 0.7 scale, like the captions.
		hpAttrLabel.x = hpImage.x+5;
		hpAttrLabel.y = hpImage.y+5;
		Label phyApAttrLabel = new Label(choosedHero.getPhyAp()+"",style);
		phyApAttrLabel.x = phyApImage.x+5;
		phyApAttrLabel.y = phyApImage.y+5;
		Label phyDpAttrLabel = new Label(choosedHero.getPhyDp()+"",style);
		phyDpAttrLabel.x = phyDpImage.x+5;
		phyDpAttrLabel.y = phyDpImage.y+5;
		Label mgApAttrLabel = new Label(choosedHero.getMgAp()+"",style);
		mgApAttrLabel.x = mgApImage.x+5;
		mgApAttrLabel.y = mgApImage.y+5;
		Label mgDpAttrLabel = new Label(choosedHero.getMgDp()+"",style);
		mgDpAttrLabel.x = mgDpImage.x+5;
		mgDpAttrLabel.y = mgDpImage.y+5;
		Label skillApAttrLabel = new Label(choosedHero.getSkillAp()+"",style);
		skillApAttrLabel.x = skillApImage.x+5;
		skillApAttrLabel.y = skillApImage.y+5;
		Label skillDpAttrLabel = new Label(choosedHero.getSkillDp()+"",style);
		skillDpAttrLabel.x = skillDpImage.x+5;
		skillDpAttrLabel.y = skillDpImage.y+5;
		
		hpAttrLabel.setScale(0.7f,0.7f);
		phyApAttrLabel.setScale(0.7f,0.7f);
		phyDpAttrLabel.setScale(0.7f,0.7f);
		mgApAttrLabel.setScale(0.7f,0.7f);
		mgDpAttrLabel.setScale(0.7f,0.7f);
		skillApAttrLabel.setScale(0.7f,0.7f);
		skillDpAttrLabel.setScale(0.7f,0.7f);
		
		addActor(hpAttrLabel);
		addActor(phyApAttrLabel);
		addActor(phyDpAttrLabel);
		addActor(mgApAttrLabel);
		addActor(mgDpAttrLabel);
		addActor(skillApAttrLabel);
		addActor(skillDpAttrLabel);
		
		// doActionForClickArmor finds labels by the index getIndexByAttribute returns, so these
		// keys decide which row shows each difference.
		attrLabels.put(0, hpAttrLabel);
		attrLabels.put(1, phyApAttrLabel);
		attrLabels.put(2, phyDpAttrLabel);
		attrLabels.put(3, mgApAttrLabel);
		attrLabels.put(4, mgDpAttrLabel);
		attrLabels.put(5, skillApAttrLabel);
		attrLabels.put(6, skillDpAttrLabel);
		
		
	}
	
	/**
	 * Shows how equipping the given armor would change each attribute compared with what the hero
	 * wears in that part now.
	 */
	public void doActionForClickArmor(Armor armor){
		Label.LabelStyle style = new Label.LabelStyle(Assets.font, Color.WHITE);
		//清空之前的变化lable
		for(int i  = 0 ; i < changeLabels.size(); i ++){
			changeLabels.get(i).remove();
		}
		changeLabels.clear();
		System.out.println("部位：" + armor.getType());
		
		//当前的装备
		Armor curArmor = choosedHero.getArmorIDWithPart(armor.getType().ordinal());
		if(curArmor == null){
			System.out.println("==============沒有裝備");
		}
		// The differences line up by position with armor.getAttributes(), so values.get(i) belongs
		// to attribute i.
		List<Integer> values = armor.compareAttrTo(curArmor);
		
		
		for(int i = 0 ; i < armor.getAttributes().size();i++){
			Label attrLabel = attrLabels.get(armor.getIndexByAttribute(armor.getAttributes().get(i)));
			
			Label changeLabel = new Label("",style);
			// Negative values show as red "-12", positive as green "+12"; a zero leaves the text
			// empty, but the label is still added and tracked.
			if(values.get(i) < 0){
				changeLabel.setText(values.get(i)+"");
				changeLabel.setColor(Color.RED);
			}else if(values.get(i) > 0){
				changeLabel.setText("+"+values.get(i));
				changeLabel.setColor(Color.GREEN);
			}
			
			changeLabel.setScale(0.7f,0.7f);
			// Placed 2 px after the end of the current value text, on the same baseline.
			changeLabel.x = attrLabel.x + attrLabel.getTextBounds().width + 2;
			changeLabel.y = attrLabel.y;
			addActor(changeLabel);
			changeLabels.add(changeLabel);
			
		}
		
	}
	
	/**
	 * Ends the lock started by the take-off button; does nothing when no circle is showing.
	 */
	public void removeJackCircle(){
		if(jackCircle != null){
			jackCircle.remove();
			jackCircle = null;
			touchable = true;
		}
	}
	
	/**
	 * Removes every difference label without drawing new ones, the same clearing step that
	 * doActionForClickArmor starts with.
	 */
	public void updateLabels(){
		for(int i  = 0 ; i < changeLabels.size(); i ++){
			changeLabels.get(i).remove();
		}
		changeLabels.clear();
	}
	
	/**
	 * Hides all take-off buttons, returning the slots to their plain icon state.
	 */
	public void updateEquipImages(){
		for(Integer key : equipImages.keySet()){
			equipImages.get(key).visible = false;
		}
	}
	public Map<Integer, Label> getAttrLabels() {
		return attrLabels;
	}
	
	/**
	 * Can be called again after the hero's fashion or pet changes, since it removes the previous
	 * actors before adding new ones.
	 */
	public void  refreshPetAndFashion(){
		//刷新宠物和时装
		if(fashionImage != null){
			fashionImage.remove();
			fashionImage = null;
		}
		if(petImage != null){
			petImage.remove();
			petImage = null;
		}
		// An id of 0 means nothing is worn, so no image is created.
		if(choosedHero.getFashionID() != 0){
			assetManager.load("msgdata/data/fashion/"+ choosedHero.getFashionID()+".png",Texture.class);
			assetManager.finishLoading();
			Texture texture = assetManager.get("msgdata/data/fashion/"+ choosedHero.getFashionID()+".png",Texture.class);
			
			fashionImage = new Image(new TextureRegion(texture));
			//位置
			FashionPos fashionPos = SQLiteDataBaseHelper.getInstance().getFashionPosWithID(choosedHero.getFashionID(),choosedHero.getHeroInfo().getNpcID());
			// 0.7 is the fashion scale and 0.8 the portrait scale, so fx is scaled by 0.56.
			fashionImage.x = heroPicture.x + fashionPos.getFx()*0.7f*0.8f;
			// Measures down from the portrait's scaled top: with y 70, region height 300, fy 50
			// and fashion height 100, the top is 70 + 240 = 310, minus 28 gives 282, minus 70
			// gives 212.
			fashionImage.y = heroPicture.y+ heroPicture.getRegion().getRegionHeight()*0.8f  - 0.56f*fashionPos.getFy() - fashionImage.getRegion().getRegionHeight()*0.7f;
			fashionImage.scaleX = 0.7f;
			fashionImage.scaleY = 0.7f;
			// Inserting before the portrait in the child list draws the fashion behind it, while
			// the pet below is inserted after and drawn in front.
			addActorBefore(heroPicture, fashionImage);
		}
		if(choosedHero.getPetID() != 0){
			//宠物
			assetManager.load("msgdata/data/pet/animation/"+ choosedHero.getPetID()+".txt",TextureAtlas.class);
			assetManager.finishLoading();
			// This local atlas shadows the panel's UI atlas field for the rest of the block.
			TextureAtlas atlas = assetManager.get("msgdata/data/pet/animation/"+ choosedHero.getPetID()+".txt",TextureAtlas.class);
			// Region "1" gives the starting frame; the action is then built from every sprite in
			// the pet atlas.
			petImage = new SpriteImage(new Sprite(atlas.findRegion("1")));
			petImage.x = 160;
			petImage.y = 80;
			petImage.action(GivMeTxturesNShakeUrBody.$(atlas.createSprites().toArray(new Sprite[0]), 0, 0.2f));
			addActorAfter(heroPicture, petImage);			
			
		}

	}
}

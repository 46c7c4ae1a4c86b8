/*
 * Builds a dialog panel that shows fight-power figures for a list of heroes. It has a row of hero
 * portraits, a header with the selected hero's power and the team total, three tab buttons, and a
 * detail panel of labelled progress bars. Tapping a portrait sets choosedIndex and calls
 * initHeroPowerDetail. Tapping a tab sets powerType and calls initPowerDetail, which throws away
 * powerDetailGroup and rebuilds it from heroPowers.get(choosedIndex). The detail panel's buttons
 * push other screens through Assets.game.screenPush.
 */
package com.syritix.dianjiang.ui.match;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.entity.CfgHero;
import com.syritix.dianjiang.entity.HeroPower;
import com.syritix.dianjiang.net.SQLiteDataBaseHelper;
import com.syritix.dianjiang.screenmanager.TransitionScreenLoading;
import com.syritix.dianjiang.ui.ability.abilitynewnew.EquipInfoAndMsgScreen;
import com.syritix.dianjiang.ui.ability.abilitynewnew.OptimizeEquipScreen;
import com.syritix.dianjiang.ui.compose.ComposeScreen;
import com.syritix.dianjiang.ui.newcard.CardEquipAndInfoScreen;
import com.syritix.dianjiang.util.JackAlert;
import com.syritix.dianjiang.util.JackNewProgress;
import com.syritix.dianjiang.util.JackTextButton;
import com.syritix.dianjiang.util.JackTextureFactory;
import com.syritix.dianjiang.util.SuperImage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DialogHeroPowerGroup extends Group{
	private TextureAtlas atlas;
	private Label.LabelStyle textStyle;
	private Label.LabelStyle whiteStyle;
	private Label.LabelStyle blackStyle;
	private Color textColor;
	private Image totalPowerImage;
	private Label heroPowerLabel;
	private Label totalPowerLabel;
	private Image detailBackImage;
	private Group powerDetailGroup;
	private AssetManager manager;
	private List<HeroPower> heroPowers;
	/**
	 * Selected-state overlays, one per portrait, keyed by the portrait index as a string ("0",
	 * "1", ...), the same string each icon carries as its name.
	 */
	private Map<String,SuperImage> downImages;
	/**
	 * Tab buttons keyed 1 to 3, which are the ordinals of ARMOR, CARD and HERO, so
	 * itemButtons.get(powerType.ordinal()) finds the tab for the current type.
	 */
	private Map<Integer,JackTextButton> itemButtons;
	private Color buttonColor;
	/**
	 * Index into heroPowers of the selected portrait; -1 means none yet, so the first tap on any
	 * icon, index 0 included, passes the change check in the icon listener.
	 */
	private int choosedIndex = -1;
	/**
	 * Current detail tab; it starts at NONE, whose ordinal 0 matches no tab name, so the first tab
	 * press always counts as a change.
	 */
	private PowerType powerType = PowerType.NONE;
	private JackAlert alert;
	/**
	 * Action buttons of the detail panel; initPowerDetail assigns them for the current tab and
	 * doClickListener wires them.
	 */
	private JackTextButton firstButton = null;
	private JackTextButton secondButton = null;
	private JackTextButton thirdButton = null;
	private JackTextButton fourthButton = null;
	
	/**
	 * Ordinals matter: ARMOR=1, CARD=2 and HERO=3 must match the numbers used as tab button names
	 * in initHeroPowerDetail.
	 */
	public enum PowerType{
		NONE,ARMOR,CARD,HERO
	}
	
	public DialogHeroPowerGroup(AssetManager manager,List<HeroPower> heroPowers,JackAlert alert){
		
		// Fixed panel size in pixels; every child position below is hard-coded against it.
		this.width = 574f;
		this.height = 418f;
		this.manager = manager;
		this.heroPowers = heroPowers;
		this.alert = alert;
		this.textColor = new Color(1f,0.8980392f,0.5411765f,1f);
		this.buttonColor = new Color(0.17254902f,0.05490196f,0.03529412f,1f);
		this.textStyle = new Label.LabelStyle(Assets.font,textColor);
		this.whiteStyle = new Label.LabelStyle(Assets.font,Color.WHITE);
		this.blackStyle = new Label.LabelStyle(Assets.font,Color.BLACK);
		// The match atlas must already be loaded in the manager, because get throws for an asset
		// that is not loaded; all region names used below come from it.
		this.atlas = manager.get("msgdata/data/match/match.txt",TextureAtlas.class);
		this.downImages = new HashMap<String, SuperImage>();
		this.itemButtons = new HashMap<Integer, JackTextButton>();
		initGroup();
	}
	
	private void initGroup(){
		//初始化武將格子
		initHeroCells();
	}
	
	/**
	 * Lays out one cell per heroPowers entry, left to right, 80 px apart, and wires each portrait
	 * to select its index.
	 */
	private void initHeroCells(){
		for(int i=0;i<heroPowers.size();i++){
			Image upRegion = new Image(atlas.findRegion("hero_up_region"));
			// Cell x for index i, e.g. i=2 gives 26 + 160 = 186.
			upRegion.x = 26 + i*80;
			upRegion.y = 320;			
			this.addActor(upRegion);
			SuperImage downRegion = new SuperImage(atlas.findRegion("hero_down_region"));
			downRegion.x = upRegion.x;
			downRegion.y = upRegion.y;
			// The down overlay stays hidden until changeVisibleOfRegions shows it for the chosen
			// index.
			downRegion.visible = false;
			this.addActor(downRegion);
			downImages.put(""+i, downRegion);
			SuperImage heroIcon = null;
			// Index 0 takes its portrait from the current user's own hero, not from
			// heroPowers.get(0).getNpcid(); the other entries are looked up by NPC id in the
			// SQLite config table.
			if(i == 0){
				//先添加此模式中自己
				manager.load(DataSource.getInstance().
						getCurrentUser().getHeroUser().getHeroInfo().getFaceImageName(), Texture.class);
				// finishLoading blocks until the queued texture is loaded, so the manager.get on
				// the next line can return it.
				manager.finishLoading();
				heroIcon = new SuperImage(new TextureRegion(
						manager.get(DataSource.getInstance().
								getCurrentUser().getHeroUser().getHeroInfo().getFaceImageName(), Texture.class)),
						null,""+i);
			}else{
				//先加载icon图片
				CfgHero hero = SQLiteDataBaseHelper.getInstance().getCfgHeroWithNpcID(heroPowers.get(i).getNpcid());
				manager.load(hero.getHeroInfo().getFaceImageName(), Texture.class);
				manager.finishLoading();
				heroIcon = new SuperImage(new TextureRegion(
						manager.get(hero.getHeroInfo().getFaceImageName(), Texture.class)),
						null,""+i);
				// Only the other heroes' icons get a gray pressed tint.
				heroIcon.setDownColor(Color.GRAY);
			}
			heroIcon.setClickListener(new SuperImage.SuperListener() {
				
				@Override
				public void go(SuperImage i) {
					// The icon's name is its index as a string, so parsing it gives the heroPowers
					// position; tapping the already selected icon does nothing.
					if(choosedIndex != Integer.parseInt(i.name)){
						choosedIndex = Integer.parseInt(i.name);
						//更换选中状态
						changeVisibleOfRegions();
						//加载其他属性面板
						initHeroPowerDetail();
					}

				}
			});
			// Offset by 1.5 px so the portrait sits inside the cell frame.
			heroIcon.x = upRegion.x + 1.5f;
			heroIcon.y = upRegion.y + 1.5f;
			this.addActor(heroIcon);
			if(i == 0){
				// The first portrait gets a synthetic touchUp while the group is built; its
				// listener then sets choosedIndex to 0 and fills the rest of the panel.
				heroIcon.touchUp(1.0f, 1.0f, 0);
			}
		}
	}
	
	/**
	 * Hides every overlay, then shows the one for choosedIndex; choosedIndex must already be a
	 * valid key or the get returns null.
	 */
	private void changeVisibleOfRegions(){
		for(String s : downImages.keySet()){
			downImages.get(s).visible = false;
		}
		downImages.get(""+choosedIndex).visible = true;
	}
	
	/**
	 * 武将战力信息页面
	 */
	private void initHeroPowerDetail(){
		//批量添加武将信息
		if(totalPowerImage == null){
			totalPowerImage = new Image(atlas.findRegion("power_num_back"));
			totalPowerImage.x = 26;
			totalPowerImage.y = 285;
			this.addActor(totalPowerImage);	
		}
		
		// Widgets are created on the first call and only updated on later calls, so switching
		// heroes does not stack duplicate actors.
		if(heroPowerLabel == null){
			heroPowerLabel = new Label(heroPowers.get(choosedIndex).getSinglePowerMsg(),textStyle);
			heroPowerLabel.setScale(0.8f, 0.8f);
			heroPowerLabel.x = totalPowerImage.x + 10;
			// Centres the label vertically on the header strip and nudges it down 3 px: y = 285 +
			// (strip height - text height)/2 - 3.
			heroPowerLabel.y = totalPowerImage.y + (totalPowerImage.height - heroPowerLabel.getTextBounds().height)/2-3;
			this.addActor(heroPowerLabel);
		}else{
			heroPowerLabel.setText(heroPowers.get(choosedIndex).getSinglePowerMsg());
		}
		
		if(totalPowerLabel == null){
			totalPowerLabel = new Label("隊伍總戰力："+
					DataSource.getInstance().getCurrentUser().getFightPower(),textStyle);
			totalPowerLabel.setScale(0.8f, 0.8f);
			// Right-aligns the total inside the header strip with a 10 px margin; the team total
			// comes from the current user, not from heroPowers.
			totalPowerLabel.x = totalPowerImage.x + (totalPowerImage.width - totalPowerLabel.getTextBounds().width) - 10;
			// Reuses the hero label's y, so heroPowerLabel has to be created first.
			totalPowerLabel.y = heroPowerLabel.y;
			this.addActor(totalPowerLabel);
		}else{
			totalPowerLabel.setText("隊伍總戰力："+
					DataSource.getInstance().getCurrentUser().getFightPower());
		}
		
		// The first call builds the background and the three tabs. Later calls, from picking
		// another hero, only rebuild the detail rows for the tab already chosen.
		if(detailBackImage == null){
			detailBackImage = new Image(atlas.findRegion("power_back"));
			detailBackImage.x = 93;
			detailBackImage.y = 18;
			this.addActor(detailBackImage);
			for(int i=1;i<4;i++){
				JackTextButton itemButton = new JackTextButton(atlas.findRegion("page_up"),atlas.findRegion("page_down"),""+i);
				itemButton.setFont(Assets.liFont);
				itemButton.setText(getText(i));
				itemButton.setTextColor(Color.WHITE);
				itemButton.setTextScale(1.0f);
				itemButton.x = totalPowerImage.x;
				// Tabs stack downward from the header, 58 px apart: i=1 gives 285-58=227, i=2
				// gives 169, i=3 gives 111.
				itemButton.y = totalPowerImage.y - 58 - (i-1)*58;
				this.addActor(itemButton);
				itemButtons.put(i, itemButton);
				itemButton.setClickListener(new SuperImage.SuperListener() {
					
					@Override
					public void go(SuperImage i) {
						// The tab's name is its index 1 to 3. When it differs from powerType's
						// ordinal, the loop picks the matching PowerType and rebuilds the detail
						// panel, then shows only this tab as pressed.
						if(Integer.parseInt(i.name) != powerType.ordinal()){
							//reset cur type values
							for(PowerType p : PowerType.values()){
								if(Integer.parseInt(i.name) == p.ordinal()){
									powerType = p;
									initPowerDetail();
									break;
								}
							}
							//reset region styles
							for(JackTextButton b : itemButtons.values()){
								b.setRegion(atlas.findRegion("page_up"));
							}
							// Must run after powerType is updated, because the pressed tab is
							// found by the new ordinal.
							itemButtons.get(powerType.ordinal()).
							setRegion(atlas.findRegion("page_down"));

						}else{
							// Pressing the tab that is already active rebuilds nothing and only
							// keeps its pressed region.
							itemButtons.get(powerType.ordinal()).
							setRegion(atlas.findRegion("page_down"));
						}
					}
				});
				// Pressing tab 1 here selects ARMOR on the first build. detailBackImage is already
				// set by this point, and initPowerDetail needs its x.
				if(i == 1){
					itemButton.touchUp(1.0f, 1.0f, 0);
				}
			}
		}else{
			//加载属性条DETAIL
			initPowerDetail();
		}
	}	
	
	/**
	 * Tab captions by index: 1 equipment, 2 warrior soul, and any other value the hero caption.
	 */
	private String getText(int i){
		if(i == 1){
			return "裝 備";
		}else if(i == 2){
			return "武 魂";
		}else{
			return "武 將";
		}
	}
	
	/**
	 * Rebuilds the detail rows for powerType and the selected hero. The old group is removed from
	 * the stage first so only one panel is ever shown.
	 */
	private void initPowerDetail(){
		if(powerDetailGroup != null){
			powerDetailGroup.remove();
			powerDetailGroup = null;
		}
		   
		powerDetailGroup = new Group();
		powerDetailGroup.width = 453f;
		powerDetailGroup.height = 257f;
		powerDetailGroup.x = detailBackImage.x;
		powerDetailGroup.y = 18;
		this.addActor(powerDetailGroup);
		
		Label firstTitleLabel = null;
		Label secondTitleLabel = null;
		Label thirdTitleLabel = null;
		Label fourthTitleLabel = null;
		Label firstLabel = null;
		Label secondLabel = null;
		Label thirdLabel = null;
		Label fourthLabel = null;
		// The three bar textures are cropped to the same 265x31 area and shared by every bar in
		// this panel.
		TextureRegion bgTexture = new TextureRegion(JackTextureFactory.getTexture("msgdata/data/progressbars/progressbarbg.png"),0,0,265,31);
		TextureRegion upTexture = new TextureRegion(JackTextureFactory.getTexture("msgdata/data/progressbars/expbar1.png"),0,0,265,31);
		TextureRegion downTexture = new TextureRegion(JackTextureFactory.getTexture("msgdata/data/progressbars/expbar2.png"),0,0,265,31);
		JackNewProgress firstProgress = null;
		JackNewProgress secondProgress = null;
		JackNewProgress thirdProgress = null;
		JackNewProgress fourthProgress = null;
		float firstPercent = 0;
		float secondPercent = 0;
		float thirdPercent = 0;
		float fourthPercent = 0;
		Label firstStrLabel = null;
		Label secondStrLabel = null;
		Label thirdStrLabel = null;
		Label fourthStrLabel = null;
		// ARMOR fills four rows; CARD and HERO fill only the first two, leaving the third and
		// fourth locals null. NONE assigns nothing, so this method must only run after a tab has
		// set a real type.
		switch(powerType){
			case ARMOR://裝備
				firstTitleLabel = new Label("裝備基礎：",textStyle);
				secondTitleLabel = new Label("升階加成：",textStyle);
				thirdTitleLabel = new Label("卓越加成：",textStyle);
				fourthTitleLabel = new Label("神兵加成：",textStyle);
				firstLabel = new Label(""+heroPowers.get(choosedIndex).getArmorBasic(),whiteStyle);
				secondLabel = new Label(""+heroPowers.get(choosedIndex).getArmorRefine(),whiteStyle);
				thirdLabel = new Label(""+heroPowers.get(choosedIndex).getArmorDeify(),whiteStyle);
				fourthLabel = new Label(""+heroPowers.get(choosedIndex).getArmorMagic(),whiteStyle);
				firstProgress = new JackNewProgress(upTexture, downTexture, bgTexture);
				firstProgress.setSize(160f, 25f);
				// Bar fill is current divided by maximum as a float, e.g. 300/1200 gives 0.25; the
				// cast keeps integer division from cutting it to 0.
				firstPercent = (float)heroPowers.get(choosedIndex).getArmorBasic()/heroPowers.get(choosedIndex).getArmorBasicMax();
				firstStrLabel = new Label(""+heroPowers.get(choosedIndex).getArmorBasic()+"/"+heroPowers.get(choosedIndex).getArmorBasicMax(),blackStyle);
				secondProgress = new JackNewProgress(upTexture, downTexture, bgTexture);
				secondProgress.setSize(160f, 25f);
				secondPercent = (float)heroPowers.get(choosedIndex).getArmorRefine()/heroPowers.get(choosedIndex).getArmorRefineMax();
				secondStrLabel = new Label(""+heroPowers.get(choosedIndex).getArmorRefine()+"/"+heroPowers.get(choosedIndex).getArmorRefineMax(),blackStyle);
				thirdProgress = new JackNewProgress(upTexture, downTexture, bgTexture);
				thirdProgress.setSize(160f, 25f);
				thirdPercent = (float)heroPowers.get(choosedIndex).getArmorDeify()/heroPowers.get(choosedIndex).getArmorDeifyMax();
				thirdStrLabel = new Label(""+heroPowers.get(choosedIndex).getArmorDeify()+"/"+heroPowers.get(choosedIndex).getArmorDeifyMax(),blackStyle);
				fourthProgress = new JackNewProgress(upTexture, downTexture, bgTexture);
				fourthProgress.setSize(160f, 25f);
				fourthPercent = (float)heroPowers.get(choosedIndex).getArmorMagic()/heroPowers.get(choosedIndex).getArmorMagicMax();
				fourthStrLabel = new Label(""+heroPowers.get(choosedIndex).getArmorMagic()+"/"+heroPowers.get(choosedIndex).getArmorMagicMax(),blackStyle);
				firstButton = new JackTextButton(atlas.findRegion("btn_out_up"),atlas.findRegion("btn_out_down"),"");
				firstButton.setFont(Assets.font);
				firstButton.setText("強  化");
				firstButton.setTextColor(buttonColor);
				secondButton = new JackTextButton(atlas.findRegion("btn_out_up"),atlas.findRegion("btn_out_down"),"");
				secondButton.setFont(Assets.font);
				secondButton.setText("升  階");
				secondButton.setTextColor(buttonColor);
				thirdButton = new JackTextButton(atlas.findRegion("btn_out_up"),atlas.findRegion("btn_out_down"),"");
				thirdButton.setFont(Assets.font);
				thirdButton.setText("卓越化");
				thirdButton.setTextColor(buttonColor);
				fourthButton = new JackTextButton(atlas.findRegion("btn_out_up"),atlas.findRegion("btn_out_down"),"");
				fourthButton.setFont(Assets.font);
				fourthButton.setText("強  化");
				fourthButton.setTextColor(buttonColor);
				break;
			case CARD:
				firstTitleLabel = new Label("武魂基礎：",textStyle);
				secondTitleLabel = new Label("武魂連攜：",textStyle);
				firstLabel = new Label(""+heroPowers.get(choosedIndex).getCardBasic(), whiteStyle);
				secondLabel = new Label(""+heroPowers.get(choosedIndex).getCardGroup(), whiteStyle);
				firstProgress = new JackNewProgress(upTexture, downTexture, bgTexture);
				firstProgress.setSize(160f, 25f);
				firstPercent = (float)heroPowers.get(choosedIndex).getCardBasic()/heroPowers.get(choosedIndex).getCardBasicMax();
				firstStrLabel = new Label(""+heroPowers.get(choosedIndex).getCardBasic()+"/"+heroPowers.get(choosedIndex).getCardBasicMax(),blackStyle);
				secondProgress = new JackNewProgress(upTexture,downTexture,bgTexture);
				secondProgress.setSize(160f, 25f);
				secondPercent = (float)heroPowers.get(choosedIndex).getCardGroup()/heroPowers.get(choosedIndex).getCardGroupMax();
				secondStrLabel = new Label(""+heroPowers.get(choosedIndex).getCardGroup()+"/"+heroPowers.get(choosedIndex).getCardGroupMax(),blackStyle);
				firstButton = new JackTextButton(atlas.findRegion("btn_out_up"),atlas.findRegion("btn_out_down"),"");
				firstButton.setFont(Assets.font);
				firstButton.setText("升  級");
				firstButton.setTextColor(buttonColor);
				secondButton = new JackTextButton(atlas.findRegion("btn_out_up"),atlas.findRegion("btn_out_down"),"");
				secondButton.setFont(Assets.font);
				secondButton.setText("裝  備");
				secondButton.setTextColor(buttonColor);
				break;
			case HERO:
				firstTitleLabel = new Label("武將基礎：",textStyle);
				secondTitleLabel = new Label("三維加成：",textStyle);
				firstLabel = new Label(""+heroPowers.get(choosedIndex).getHeroBasic(),whiteStyle);
				secondLabel = new Label(""+heroPowers.get(choosedIndex).getHeroProperty(),whiteStyle);
				firstProgress = new JackNewProgress(upTexture, downTexture, bgTexture);
				firstProgress.setSize(160f, 25f);
				// The hero base row has no maximum: its bar is drawn full and its text shows only
				// the value.
				firstPercent = 1.0f;
				firstStrLabel = new Label(""+heroPowers.get(choosedIndex).getHeroBasic(),blackStyle);
				secondProgress = new JackNewProgress(upTexture, downTexture, bgTexture);
				secondProgress.setSize(160f, 25f);
				secondPercent = (float)heroPowers.get(choosedIndex).getHeroProperty()/heroPowers.get(choosedIndex).getHeroPropertyMax();
				secondStrLabel = new Label(""+heroPowers.get(choosedIndex).getHeroProperty()+"/"+heroPowers.get(choosedIndex).getHeroPropertyMax(),blackStyle);
				firstButton = new JackTextButton(atlas.findRegion("btn_out_up"),atlas.findRegion("btn_out_down"),"");
				firstButton.setFont(Assets.font);
				firstButton.setText("強  化");
				firstButton.setTextColor(buttonColor);
				secondButton = new JackTextButton(atlas.findRegion("btn_out_up"),atlas.findRegion("btn_out_down"),"");
				secondButton.setFont(Assets.font);
				secondButton.setText("強  化");
				secondButton.setTextColor(buttonColor);
				break;
			case NONE:
				break;
		}
		
		//init labels
		firstTitleLabel.x = 20;
		// Rows are spaced 60 px from this y: with the group's y of 18 the rows sit at 208, 148, 88
		// and 28.
		firstTitleLabel.y = powerDetailGroup.y + 190;
		powerDetailGroup.addActor(firstTitleLabel);
		// Places the value right after the title text, using the title's measured width.
		firstLabel.x = firstTitleLabel.x + firstTitleLabel.getTextBounds().width;
		firstLabel.y = firstTitleLabel.y;
		powerDetailGroup.addActor(firstLabel);
		//init progress bars
		firstProgress.x = 170;
		firstProgress.y = firstTitleLabel.y;
		powerDetailGroup.addActor(firstProgress);
		firstProgress.go(0, firstPercent, 0.02f);
		// Centres the value/max text over the 160 px bar, e.g. a 60 px wide label lands at 170 +
		// 50 = 220.
		firstStrLabel.x = firstProgress.x + (160 - firstStrLabel.width)/2;
		firstStrLabel.y = firstProgress.y + 2;
		powerDetailGroup.addActor(firstStrLabel);
		
		firstButton.x = 350;
		// Buttons sit 8 px below their row's y to line up with the label and bar.
		firstButton.y = firstTitleLabel.y - 8;
		powerDetailGroup.addActor(firstButton);
		
		Image apartImage = new Image(atlas.findRegion("power_apart"));
		apartImage.x = 1;
		apartImage.y = firstTitleLabel.y - 20;
		powerDetailGroup.addActor(apartImage);
		
		secondTitleLabel.x = firstTitleLabel.x;
		secondTitleLabel.y = firstTitleLabel.y - 60;
		powerDetailGroup.addActor(secondTitleLabel);
		secondLabel.x = secondTitleLabel.x + secondTitleLabel.getTextBounds().width;
		secondLabel.y = secondTitleLabel.y;
		powerDetailGroup.addActor(secondLabel);
		secondProgress.x = 170;
		secondProgress.y = secondTitleLabel.y;
		powerDetailGroup.addActor(secondProgress);
		secondProgress.go(0,secondPercent, 0.02f);
		secondStrLabel.x = secondProgress.x + (160 - secondStrLabel.width)/2;
		secondStrLabel.y = secondProgress.y + 2;
		powerDetailGroup.addActor(secondStrLabel);
		
		secondButton.x = 350;
		secondButton.y = secondTitleLabel.y - 8;
		powerDetailGroup.addActor(secondButton);
		
		// Rows three and four and the divider under row two are laid out only when the local third
		// and fourth widgets were created, which happens only in the ARMOR case.
		if(thirdTitleLabel != null){
			Image secondApartImage = new Image(atlas.findRegion("power_apart"));
			secondApartImage.x = 1;
			secondApartImage.y = secondTitleLabel.y - 20;
			powerDetailGroup.addActor(secondApartImage);
		}
		
		if(thirdTitleLabel != null){
			thirdTitleLabel.x = firstTitleLabel.x;
			thirdTitleLabel.y = firstTitleLabel.y - 120;
			powerDetailGroup.addActor(thirdTitleLabel);
			thirdLabel.x = thirdTitleLabel.x + thirdTitleLabel.getTextBounds().width;
			thirdLabel.y = thirdTitleLabel.y;
			powerDetailGroup.addActor(thirdLabel);
			thirdProgress.x = 170;
			thirdProgress.y = thirdTitleLabel.y;
			powerDetailGroup.addActor(thirdProgress);
			thirdProgress.go(0,thirdPercent, 0.02f);
			thirdStrLabel.x = thirdProgress.x + (160 - thirdStrLabel.width)/2;
			thirdStrLabel.y = thirdProgress.y + 2;
			powerDetailGroup.addActor(thirdStrLabel);
			
			thirdButton.x = 350;
			thirdButton.y = thirdTitleLabel.y - 8;
			powerDetailGroup.addActor(thirdButton);
			
			Image thirdApartImage = new Image(atlas.findRegion("power_apart"));
			thirdApartImage.x = 1;
			thirdApartImage.y = thirdTitleLabel.y - 20;
			powerDetailGroup.addActor(thirdApartImage);
		}
		
		if(fourthTitleLabel != null){
			fourthTitleLabel.x = firstTitleLabel.x;
			fourthTitleLabel.y = firstTitleLabel.y - 180;
			powerDetailGroup.addActor(fourthTitleLabel);
			fourthLabel.x = fourthTitleLabel.x + fourthTitleLabel.getTextBounds().width;
			fourthLabel.y = fourthTitleLabel.y;
			powerDetailGroup.addActor(fourthLabel);
			fourthProgress.x = 170;
			fourthProgress.y = fourthTitleLabel.y;
			powerDetailGroup.addActor(fourthProgress);
			fourthProgress.go(0,fourthPercent, 0.02f);
			fourthStrLabel.x = fourthProgress.x + (160 - fourthStrLabel.width)/2;
			fourthStrLabel.y = fourthProgress.y + 2;
			powerDetailGroup.addActor(fourthStrLabel);
			
			fourthButton.x = 350;
			fourthButton.y = fourthTitleLabel.y - 8;
			powerDetailGroup.addActor(fourthButton);
		}
		
		// Listeners are attached after the buttons exist, so a panel rebuild always wires the
		// freshly created buttons.
		doClickListener();
	}
	
	private void doClickListener(){
		// The first and second buttons branch on powerType when pressed: ARMOR opens
		// OptimizeEquipScreen, CARD opens CardEquipAndInfoScreen, and any other type opens
		// EquipInfoAndMsgScreen in EQUIP mode.
		firstButton.setClickListener(new SuperImage.SuperListener() {
			
			@Override
			public void go(SuperImage i) {
				if(powerType == PowerType.ARMOR){
					TransitionScreenLoading ts = new TransitionScreenLoading(1, new OptimizeEquipScreen());
					Assets.game.screenPush(ts);
				}else if(powerType == PowerType.CARD){
					TransitionScreenLoading ts = new TransitionScreenLoading(1, new CardEquipAndInfoScreen());
					Assets.game.screenPush(ts);
				}else{
					TransitionScreenLoading ts = new TransitionScreenLoading(1, new EquipInfoAndMsgScreen(EquipInfoAndMsgScreen.EnterType.EQUIP,0));
					Assets.game.screenPush(ts);
				}
			}
		});
		
		secondButton.setClickListener(new SuperImage.SuperListener() {
			
			@Override
			public void go(SuperImage i) {
				if(powerType == PowerType.ARMOR){
					TransitionScreenLoading ts = new TransitionScreenLoading(1, new OptimizeEquipScreen());
					Assets.game.screenPush(ts);
				}else if(powerType == PowerType.CARD){
					TransitionScreenLoading ts = new TransitionScreenLoading(1, new CardEquipAndInfoScreen());
					Assets.game.screenPush(ts);
				}else{
					TransitionScreenLoading ts = new TransitionScreenLoading(1, new EquipInfoAndMsgScreen(EquipInfoAndMsgScreen.EnterType.EQUIP,0));
					Assets.game.screenPush(ts);
				}
			}
		});
		
		// Only the ARMOR layout creates third and fourth buttons: the third opens
		// OptimizeEquipScreen and the fourth opens ComposeScreen.
		if(thirdButton != null){
			thirdButton.setClickListener(new SuperImage.SuperListener() {
				
				@Override
				public void go(SuperImage i) {
					TransitionScreenLoading ts = new TransitionScreenLoading(1, new OptimizeEquipScreen());
					Assets.game.screenPush(ts);
				}
			});
			fourthButton.setClickListener(new SuperImage.SuperListener() {
				
				@Override
				public void go(SuperImage i) {
					TransitionScreenLoading ts = new TransitionScreenLoading(1, new ComposeScreen());
					Assets.game.screenPush(ts);
				}
			});
		}
		
	}
}

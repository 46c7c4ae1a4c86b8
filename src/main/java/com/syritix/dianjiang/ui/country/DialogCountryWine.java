/*
 * Builds a wine-banquet dialog as a scene2d group: a scrolling column of hero portraits, a strip
 * of wine choices, and a panel with the selected hero's name, stars, skill icon and favour bar.
 * The constructor stores its collaborators and works out how many banquets remain. It then loads
 * textures synchronously in loadResource, and initActor lays out the actors, which needs the atlas
 * and promotion configs that loadResource fills. The current hero and wine sit in package-visible
 * static fields, so other code in the package can change the selection and redraw the panel
 * through refresh. The button sends a promote request for the selected wine type and hero id.
 */
package com.syritix.dianjiang.ui.country;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.FlickScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.tablelayout.Table;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.app.SoundManager;
import com.syritix.dianjiang.entity.Hero;
import com.syritix.dianjiang.entity.PromotionCfg;
import com.syritix.dianjiang.entity.SkillCfg;
import com.syritix.dianjiang.net.RequestManagerHttpUtil;
import com.syritix.dianjiang.net.SQLiteDataBaseHelper;
import com.syritix.dianjiang.util.JackAlert;
import com.syritix.dianjiang.util.JackHint;
import com.syritix.dianjiang.util.JackTextButton;
import com.syritix.dianjiang.util.SpriteIcon;
import com.syritix.dianjiang.util.SuperImage;
import com.syritix.dianjiang.util.Wrap;

import java.util.ArrayList;
import java.util.List;

public class DialogCountryWine extends Group{
	
	private TextureAtlas countryWineAtlas;
	private TextureAtlas littleIonAtlas;
	
	private SuperImage upArrowhead;				// 高亮向上箭头 	
	private SuperImage downArrowHead;				// 高亮向下箭头
	private SuperImage verticalLine;				// 中间竖线
	
	private SuperImage heroInfoBg;				// 宴请英雄背景光
	private Label heroName;						// 英雄姓名
	private SuperImage heroSkill;					// 英雄武将技能
	private SuperImage loveHeart;					// 红色爱心
	
	
	private Label wineHeroInfo;					// 宴请英雄 效果描述
	private List<SuperImage> stars;				// 等级星星
	
	private SuperImage wineFunctionBg;			// 宴请功能背景
	private Label wineFunctionInfo;
	
	private SuperImage favourStatusBg;					// 好感度进度背景条
	private SuperImage favourStatus;					// 好感度进度条
	private Label favourLabel;					// 好感度进度标签
	
	private JackTextButton wineButton;			// 设宴按钮
	private Label wineButtonLabel;
	private ChrisLabel tipsLabel;				// 今天还可设宴引导字条
	
	Table heroContainer, container;				// 英雄列表装载容器，美酒列表装载容器
	
	List<PromotionCfg> listPromotionCfg;		// 好感提升配置
	/**
	 * Points at the most recently constructed dialog; it is assigned before loading and layout
	 * start.
	 */
	static DialogCountryWine instance;			
	static List<Wine> listWine;					// 美酒
	static CountryWineHero choosedHero;			// 当前选中英雄
	static Wine choosedWine;					// 当前选中美酒
	static List<CountryWineHero> wineHeroes;	// 宴请英雄列表
	private JackAlert alert;					// 弹出框
	private AssetManager manager;
	private List<Hero> heroes;
	CountryScreen countryScreen;
	
	/**
	 * Never negative because of the Math.max below: a VIP allowance of 3 with 5 already used gives
	 * 0, not -2.
	 */
	private int promoteTimes;					// 剩余可设宴的次数
	
	/**
	 * Sets no fields and loads nothing; getInstance uses it only when no dialog has been built
	 * yet.
	 */
	public DialogCountryWine(){
		
	}
	
	
	public DialogCountryWine(CountryScreen aCountryScreen, JackAlert jackAlert, List<Hero> aHeroes, AssetManager amanager) {
		
		alert = jackAlert;
		manager = amanager;
		heroes = aHeroes;
		width = 550;
		height = 350;
		
		countryScreen = aCountryScreen;
		alert.setBgSize(130, 70, 538, 346);
		alert.setExitBtn();
		// The exit button only hides the alert; the dialog and its static selection stay as they
		// are.
		alert.setExitListener(new SuperImage.SuperListener() {
			
			@Override
			public void go(SuperImage superImage) {
				alert.hide(1);
			}
		});
		instance = this;
		// The shared static lists are replaced with fresh ones, so a new dialog does not keep
		// heroes or wines from an earlier one.
		wineHeroes = new ArrayList<CountryWineHero>();
		listWine = new ArrayList<Wine>();
		stars = new ArrayList<SuperImage>();
		// Unlike the wine atlas, this atlas is not queued here, so it must already be loaded in
		// the manager before the dialog is built.
		littleIonAtlas = manager.get(CountryConstants.LTTLEION_UI, TextureAtlas.class);
		
		promoteTimes = Math.max(0, DataSource.getInstance().getCurrentUser().getVipInfo().getVipInfoCfg().getPromote() - DataSource.getInstance().getCurrentUser().getPromotedCount());
		loadResource();
		initActor();
	}
	
	static DialogCountryWine getInstance(){
		if(instance==null){
			instance = new DialogCountryWine();
		}
		return instance;
	}
	
	/**
	 * 
	 * 加载宴请资源
	 */
	private void loadResource(){
		// finishLoading blocks until the queue is empty, so the atlas can be fetched right after;
		// already-loaded assets are skipped.
		if(!manager.isLoaded(CountryConstants.COUNTRY_WINE)){
			manager.load(CountryConstants.COUNTRY_WINE, TextureAtlas.class);
			manager.finishLoading();
		}
		for(int i=0; i<heroes.size(); i++){
			// Each hero's skill texture is loaded and waited for one at a time; heroes sharing an
			// icon name load it once.
			if(!manager.isLoaded(heroes.get(i).getHeroSkillIconName())){
				System.out.println("load:"+heroes.get(i).getHeroSkillIconName());
				manager.load(heroes.get(i).getHeroSkillIconName(), Texture.class);
				manager.finishLoading();
			}
		}
		
		countryWineAtlas = manager.get(CountryConstants.COUNTRY_WINE, TextureAtlas.class);
		// initWineIon builds one wine per entry of this list, and getWineCfg searches it.
		listPromotionCfg = SQLiteDataBaseHelper.getInstance().getAllPromotions();
	}
	/**
	 * 
	 * 布局演员
	 */
	public void initActor(){
		
		
		// Bg
		upArrowhead = new SuperImage(countryWineAtlas.findRegion("tips_arrowhead"), null, "tips_arrowhead");
		// Positions are offsets from the group's own x and y as they stand at construction time.
		upArrowhead.x = x + 30;
		upArrowhead.y= y + 310;
		
		downArrowHead = new SuperImage(countryWineAtlas.findRegion("tips_arrowhead"), null, "tips_arrowhead");
		// The same arrow region turned 180 degrees serves as the downward arrow.
		downArrowHead.rotation = 180;
		downArrowHead.x = x + 79;
		downArrowHead.y = y + 30;
		
		addActor(upArrowhead);
		addActor(downArrowHead);
	
		verticalLine = new SuperImage(countryWineAtlas.findRegion("vertical_line"), null, "vertical_line");
		verticalLine.x = x + 111;
		verticalLine.y = y + 31;
		
		addActor(verticalLine);
		
		// Content
		heroInfoBg = new SuperImage(countryWineAtlas.findRegion("hero_info"), null, "wine_hero_info_bg");
		heroInfoBg.x = x + 130;
		heroInfoBg.y = y + 197;
		addActor(heroInfoBg);
		
		// Must run before the name label because it sets choosedHero to the first hero; an empty
		// hero list makes its get(0) throw.
		initHeroIon();
				
		// Starts with the full name; refresh later replaces it with getName.
		heroName = new Label(choosedHero.getHero().getHeroInfo().getFullName(),new LabelStyle(Assets.liFont, CountryConstants.YELLOW));
		heroName.x = heroInfoBg.x + 10;
		heroName.y = heroInfoBg.y + 70;
		addActor(heroName);
				
		setSkillIcon();
		
		loveHeart = new SuperImage(countryWineAtlas.findRegion("love_heart"), null, "love_heart");
		loveHeart.x = heroInfoBg.x + 10;
		loveHeart.y = heroInfoBg.y + 47;
		addActor(loveHeart);
		
		wineHeroInfo = new Label("好感度滿後可無雙化，\n提升一星且武將技能升級",new LabelStyle(Assets.font, CountryConstants.YELLOW));
		wineHeroInfo.x = heroInfoBg.x + 10;
		wineHeroInfo.y = heroInfoBg.y + 5;
		wineHeroInfo.setScale(0.8f, 0.8f);
		addActor(wineHeroInfo);
		
		
		// Ten stars are created hidden; showStars reveals as many as the hero's color value, which
		// must therefore be at most 10.
		for(int i=0; i<10; i++){
			SuperImage starIon = new SuperImage(littleIonAtlas.findRegion("star"), null, "");
			starIon.x = heroInfoBg.x + 145 + i * 15;
			starIon.y = heroInfoBg.y + 75 + y;
			stars.add(starIon);
			starIon.visible = false;
			addActor(starIon);
		}
		
		wineFunctionBg = new SuperImage(countryWineAtlas.findRegion("wine_function"), null, "wine_function");
		wineFunctionBg.x = x + 130;
		wineFunctionBg.y = y + 56;
		addActor(wineFunctionBg);
		
		initWineIon();
		
		wineFunctionInfo = new Label("邀請一名武將赴宴， 增加好感度及獲得聲望同時，本國所有人一小時內好感度增加5%",new LabelStyle(Assets.font, Color.WHITE));
		// The label lives in a group scaled by 0.75, so its x is divided by 0.75 to land on screen
		// at wineFunctionBg.x + 6; with a background at 130 the label x is about 181.3 and is
		// drawn at 136.
		wineFunctionInfo.x = (wineFunctionBg.x + 6) / 0.75f;
		Group tempGroup = new Group();
		tempGroup.scaleX = 0.75f;
		tempGroup.scaleY = 0.75f;
		tempGroup.addActor(wineFunctionInfo);
		addActor(tempGroup);
		
		wineButton = new JackTextButton("wineButton");
		wineButton.setText("舉  辦");
		// promoteTimes is not changed anywhere in this class after construction, so the button
		// keeps this enabled or disabled state for the dialog's life.
		if(promoteTimes != 0){
			wineButton.setClickListener(new SuperImage.SuperListener() {
				
				@Override
				public void go(SuperImage superImage) {
					SoundManager.playSound("msgdata/data/music/effect/normaleffect/6.wav");
					// Nothing happens unless both a wine and a hero are selected; a hero whose
					// favour is already at its maximum gets a hint and no request.
					if(choosedWine!=null && choosedHero!=null){
						if(choosedHero.getHero().getPromotion() >= choosedHero.getHero().getPromotionMax()){
							JackHint.getInstance("當前英雄好感度已經滿，無需舉行宴席").show(3, stage);
							return;
						}
						System.out.println("choose wine/hero: "+choosedWine.getWineName()+"/"+choosedHero.getHero().getHid());
						
						CountryScreen.addJackCircle();
						
						RequestManagerHttpUtil.getInstance().doPromote(choosedWine.getWineType(), choosedHero.getHero().getHid());	
					}
					
				}
			});
			
		}else{
			wineButton.setDisable(true);
		}
		
		wineButton.x = x + 417;
		wineButton.y = y + 12;
		addActor(wineButton);
		
		// The remaining count is written into the text once and is not updated here.
		tipsLabel = new ChrisLabel(littleIonAtlas.findRegion("label_ion"),"今天還可舉辦" + promoteTimes + "次");
		tipsLabel.x = x + 127;
		tipsLabel.y = y + 22;
		addActor(tipsLabel);
		
		
		/**
		 * 
		 * 好感度
		 */
		
		favourStatusBg = new SuperImage(countryWineAtlas.findRegion("status_bg"), null, "");
		favourStatusBg.x = heroInfoBg.x + 37;
		favourStatusBg.y = heroInfoBg.y + 52;
		favourStatusBg.width = 163;
		favourStatusBg.height = 14;
		
		favourStatus = new SuperImage(countryWineAtlas.findRegion("status"), null, "");
		favourStatus.x = favourStatusBg.x;
		favourStatus.y = favourStatusBg.y;
		
		favourLabel = new Label("",new LabelStyle(Assets.font, Color.WHITE));
		favourLabel.x = favourStatusBg.x + (favourStatusBg.width/2)-30;
		favourLabel.y = favourStatusBg.y - 4;
		
		// The bar matches the background's 163 by 14 size; refresh shrinks it by setting scaleX to
		// the favour ratio.
		favourStatus.width = favourStatusBg.width;
		favourStatus.height = favourStatusBg.height;

		addActor(favourStatusBg);
		addActor(favourStatus);
		addActor(favourLabel);		
		
		// Fills the panel for the default selection once every actor it touches exists.
		refresh();
		
	}
	/**
	 * 设置武将技能图标
	 */
	private void setSkillIcon(){
		// skill icon
		SpriteIcon skillIcon = new SpriteIcon(SpriteIcon.IconType.SKILL, (choosedHero.getHero().getSkillID()),0,"skillicon");
		skillIcon.setClickListener(new SpriteIcon.ClickListener() {
			
			@Override
			public void click(SpriteIcon icon) {
				// Reads the skill's config when the icon is clicked, so the hint shows the current
				// hero's skill name and description.
				SkillCfg skillCfg=SQLiteDataBaseHelper.getInstance().getCfgSkillNodeCfgWithSkillID(choosedHero.getHero().getSkillID());
				JackHint.getInstance(Wrap.wrap(skillCfg.getName()+"\n"+skillCfg.getDescription(), 13)).show(3,stage);

			}
		});
		skillIcon.x = heroInfoBg.x + 260;
		skillIcon.y = heroInfoBg.y + 8;
		addActor(skillIcon);
	}
	
	/**
	 * 
	 * 布局英雄头像
	 */
	private void initHeroIon(){
		if(heroes!=null){
			Gdx.graphics.setVSync(false);
			
			
			heroContainer = new Table();
			heroContainer.width = 86;
			heroContainer.height = 275;
			heroContainer.x = x + 14;
			heroContainer.y = y + 32;
			addActor(heroContainer);
			heroContainer.getTableLayout().debug();
			
			Table table = new Table();
			table.parse("pad:0 * expand:x space:10");
			FlickScrollPane scroll = new FlickScrollPane(table, "heroIon");
			// The hero list may overscroll vertically, while the wine list below allows no
			// overscroll.
			scroll.setForceOverscroll(false, true);
	
			heroContainer.add(scroll).expand().fill();
			
			for(int i=0; i< heroes.size(); i++){
				CountryWineHero wineHero = new CountryWineHero(heroes.get(i), manager);
				wineHeroes.add(wineHero);
				table.add(wineHero);
				table.row();
			}
			table.top();
			// The first hero becomes the default selection.
			choosedHero = wineHeroes.get(0);
		}
	}
	/**
	 * 
	 * 布局美酒
	 */
	private void initWineIon(){
		
		for(int i=0; i<listPromotionCfg.size(); i++){
			listWine.add(new Wine(listPromotionCfg.get(i), manager));
		}
		Gdx.graphics.setVSync(false);
		
		container = new Table();
		container.width = 480;
		container.height = 150;
		container.x=x+50;
		container.y=y+40;
		addActor(container);
		container.getTableLayout().debug();
		Table table=new Table();
		// The 100-pixel spacing separates the wine icons in one horizontal row.
		table.parse("pad:0 * expand:y space:100");                                                                
		FlickScrollPane scroll=new FlickScrollPane(table,"wineIon");
		scroll.setForceOverscroll(false, false);

		container.add(scroll).expand().fill();
		
		for(int i=0; i< listWine.size(); i++){
			table.add(listWine.get(i));
		}
		container.padLeft(45);
		container.padRight(60);
		// The first wine becomes the default selection; an empty promotion config list makes this
		// throw.
		choosedWine = listWine.get(0);
	}
	
	private void showStars(){
		// Every star is hidden first, so switching to a hero with fewer stars leaves no leftovers.
		for(int i=0; i<stars.size(); i++){
			stars.get(i).visible = false;
		}
		for(int i=0; i<choosedHero.getHero().getHeroInfo().getColor(); i++){
			stars.get(i).visible = true;
		}
	}
	/**
	 * 
	 * 更新右侧提示
	 */
	public void refresh(){
		if(choosedHero != null && choosedWine != null){
			System.out.println("dialog wine refresh");
			// Marks the selected wine and hero as highlighted; hiding the highlights of other
			// entries is not done here.
			choosedWine.getWineBg().visible = true;
			choosedHero.getHeroIonDown().visible = true;
			
			heroName.setText(choosedHero.getHero().getHeroInfo().getName());
		
			showStars();	// 显示英雄星级
			
				
			// The old icon can only be found and removed while the dialog is on a stage.
			if(stage!=null){
				Actor actor = stage.findActor("skillicon");
				if(actor!=null){
					actor.remove();
				}
				
			}
			setSkillIcon();
			
			// 显示好感度
			float promotionRate = Math.min((choosedHero.getHero().getPromotion()*1.0f/choosedHero.getHero().getPromotionMax()), 1f);
			favourStatus.scaleX = 1 * promotionRate; 
			favourStatus.scaleY = 1;
			favourLabel.setText(""+Math.min(choosedHero.getHero().getPromotion(), choosedHero.getHero().getPromotionMax())+"/"+choosedHero.getHero().getPromotionMax());
			
			// 显示提升信息
			wineFunctionInfo.setText("增加好感度"+choosedWine.getPromotionCfg().getPromotion() + ",增加聲望"+choosedWine.getPromotionCfg().getPrestige()+"。"+getWineCfg(choosedWine.getWineType()).getDescription());
			wineFunctionInfo.setWrap(true);
			// Wrapping is turned on before the height is read, so the text's top edge stays 75
			// above the panel background however many lines it wraps to.
			wineFunctionInfo.y = wineFunctionBg.y + 75 - wineFunctionInfo.height;
			wineFunctionInfo.width = wineFunctionBg.width + 100;
		}
		
	}
	
	static void showChooseHeroInfo(){
		
	}
	
	
	/**
	 * 
	 * 按美酒类型查找好感提升配置，找不到时返回 null
	 * @param wineType
	 * @return
	 */
	PromotionCfg getWineCfg(int wineType){
		for(int i=0; i<listPromotionCfg.size(); i++){
			// Matches on the ordinal of the config's type enum and returns the first match.
			if(listPromotionCfg.get(i).getType().ordinal() == wineType){
				System.out.println("find " + listPromotionCfg.get(i).getType().ordinal()+"/"+wineType);
				return listPromotionCfg.get(i);
			}
		}
		return null;
	}
	
	public void closeDialog(){
		// Closes the dialog the same way the exit button does.
		alert.hide(1);
	}
}

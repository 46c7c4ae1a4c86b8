/*
 * Builds a 590 by 127 strip with one clickable icon per hero in a scroll pane that flicks
 * sideways. The pane sits over a background, two arrow images and a button that opens the hero
 * queue screen. Clicking an icon passes its hero to the owning screen when that screen implements
 * HeroChangerListener. Icons are keyed by their position in the hero list, and choose keeps at
 * most one icon marked at a time.
 */
package com.syritix.dianjiang.util;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.FlickScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.tablelayout.Table;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.entity.Hero;
import com.syritix.dianjiang.screenmanager.TransitionScreenLoading;
import com.syritix.dianjiang.ui.newcard.HeroChangerListener;
import com.syritix.dianjiang.ui.queue.HeroQueueScreen;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HeroScroll extends Group {
	private List<Hero> heros;
	private AssetManager manager;
	private TextureAtlas atlas;
	private Map<Integer, JackHeroIcon> heroIcons;
	private Screen screen;
	/**
	 * The currently chosen icon, or null before the first choose call.
	 */
	private JackIconGroup.IChoose record;
	private Table container;
	private SuperImage employButton;
	
	public HeroScroll(List<Hero> heros,Screen screen,AssetManager manager,TextureAtlas atlas){
		width = 590;
		height = 127;
		this.heros = heros;
		this.screen = screen;
		this.manager = manager;
		this.atlas = atlas;
		heroIcons = new HashMap<Integer, JackHeroIcon>();
		// The background is added before the scroll container so that it is drawn beneath it;
		// heroIcons must exist before initHeroScroll fills it.
		this.initBack();
		this.initHeroScroll();
	}
	/**
	 * Choosing the already chosen icon does nothing; otherwise the old icon gets away() before the
	 * new one gets touch(), so only one stays marked.
	 */
	public void choose(JackIconGroup.IChoose icon){
		if(record != null){
			if(record == icon){
				return;
			}else{
				record.away();
			}
		}
		record = icon;
		record.touch();
	}
	
	private void initBack(){
		Image heroScrollBg = new Image(atlas.findRegion("hero_bg"));
		this.addActor(heroScrollBg);
			
		Image arrowLeftImage = new Image(atlas.findRegion("arrow_left"));
		arrowLeftImage.x = 25;
		arrowLeftImage.y = 40;
		this.addActor(arrowLeftImage);
			
		Image arrowRightImage = new Image(atlas.findRegion("arrow_right"));
		arrowRightImage.x = 445;
		arrowRightImage.y = 40;
		this.addActor(arrowRightImage);
		
		employButton = new SuperImage(atlas.findRegion("heroqueue"));
		employButton.setDownColor(new Color(128/255f,138/255f,135/255f,1));
		employButton.x = 501;
		employButton.y = 25;
		this.addActor(employButton);
		
		employButton.setClickListener(new SuperImage.SuperListener() {
			@Override
			public void go(SuperImage superImage) {
				// Each click replaces the current screen with a loading transition into a new
				// HeroQueueScreen.
				TransitionScreenLoading ts = new TransitionScreenLoading(1,new HeroQueueScreen());
				Assets.game.screenReplace(ts);
			}
		});
	}
	
	/**
	 * true shows the employ button and false hides it.
	 */
	public void setEmployDisable(boolean flag){
		if(flag){
			employButton.visible = true;
		}else{
			employButton.visible = false;
		}
	}	
	
	private void initHeroScroll(){
		container = new Table();
		container.width = 376;
		container.height = 94;
		container.x = 65;
		container.y = 17;
		this.addActor(container);
		container.getTableLayout().debug();
		Table table = new Table();
		table.left();
		table.parse("pad:0 * expand:y space:0");
		FlickScrollPane scroll = new FlickScrollPane(table);
		// Overscroll is forced on the horizontal axis only.
		scroll.setForceOverscroll(true, false);
		container.add(scroll).expand().fill();
		// Icons are added in list order, so key i in heroIcons holds the icon for heros.get(i).
		for(int i=0;i< heros.size();i++)
			setUpHeroIcons(table,heros.get(i),i);
	}
	
	private void setUpHeroIcons(Table table,Hero hero,int index){
		TextureRegion region = atlas.findRegion("heroiconbg");
		TextureRegion regionClick = atlas.findRegion("heroiconchoosed");
		JackHeroIcon heroIcon = new JackHeroIcon(region,regionClick,hero,atlas);
		heroIcon.setDownColor(Color.GRAY);
		heroIcon.setClickListener(new SuperImage.SuperListener() {
			
			@Override
			public void go(SuperImage superImage) {
				// If the screen does not implement HeroChangerListener, the click has no effect.
				if(screen instanceof HeroChangerListener){
					((HeroChangerListener) screen).change(((JackHeroIcon) superImage).getHero());
				}
			}
		});	
		heroIcon.setScroll(this);
		table.add(heroIcon);
		heroIcons.put(index, heroIcon);
	}		
	
	/**
	 * Sends a touch-up at local point (1,1), pointer 0, to the icon at list position index; index
	 * must be from 0 to heros.size()-1, since any other key gets null from the map.
	 */
	public void setTouchIndex(int index){
		heroIcons.get(index).touchUp(1, 1, 0);
	}
	
	public void refreshHero(Hero hero){
		for(Integer key:heroIcons.keySet()){
			// Stops at the first icon whose hero id matches; with no match nothing is refreshed.
			if(heroIcons.get(key).getHero().getHid() == hero.getHid()){
				heroIcons.get(key).refreshTimeImage();
				break;
			}
		}
	}
}

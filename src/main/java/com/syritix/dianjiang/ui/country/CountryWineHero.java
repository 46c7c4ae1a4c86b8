/*
 * Builds one clickable hero portrait for DialogCountryWine: a frame, the hero's face, a hidden
 * selection frame, and one star for each point of the hero's color value. The wine atlas and the
 * face texture are loaded on the spot if they are missing, but the little icon atlas must already
 * be loaded. A click hides the selection frame of every hero in DialogCountryWine.wineHeroes,
 * shows this one's, stores this portrait as choosedHero and refreshes the dialog.
 */
package com.syritix.dianjiang.ui.country;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.syritix.dianjiang.entity.Hero;
import com.syritix.dianjiang.util.SuperImage;

import java.util.ArrayList;
import java.util.List;

/**
 * 封装的可选的宴请出来的头像
 */
public class CountryWineHero extends Group{
	private Hero hero;
	/**
	 * Refers to this portrait inside the anonymous listener, where this would mean the listener.
	 */
	private CountryWineHero me;
	private AssetManager manager;
	private SuperImage headIonBg,headIon,headIonDown;
	
	private TextureAtlas wineAtlas,littleIonAtlas;
	
	private List<SuperImage> stars;

	public CountryWineHero(Hero hero,AssetManager manager) {
		this.hero = hero;
		this.manager = manager;
		me = this;
		stars = new ArrayList<SuperImage>();
		loadResource();
		initActor();
	}
	
	private void loadResource() {
		//小图标，头像框，选中框
		if(!manager.isLoaded(CountryConstants.COUNTRY_WINE)){
			manager.load(CountryConstants.COUNTRY_WINE, TextureAtlas.class);
			// finishLoading blocks until the queued asset is ready, so manager.get can be called
			// right after.
			manager.finishLoading();
		}
		if(!manager.isLoaded(hero.getHeroInfo().getFaceImageName())){
			manager.load(hero.getHeroInfo().getFaceImageName(), Texture.class);
			manager.finishLoading();
		}
		wineAtlas = manager.get(CountryConstants.COUNTRY_WINE,TextureAtlas.class);
		// This atlas is not loaded here, so it must already be in the manager.
		littleIonAtlas = manager.get(CountryConstants.LTTLEION_UI,TextureAtlas.class);
	}

	private void initActor() {
		headIonBg = new SuperImage(wineAtlas.findRegion("hero_ion_bg"), null, "hero_ion_bg");
		headIon = new SuperImage(new TextureRegion(manager.get(hero.getHeroInfo().getFaceImageName(),Texture.class)));
		headIonDown = new SuperImage(wineAtlas.findRegion("choose_hero"), null, "");
		
		headIonBg.x = x;
		headIonBg.y = y;
		// The face is inset 10 px right and 11 px up inside the frame.
		headIon.x = headIonBg.x+10;
		headIon.y = headIonBg.y+11;
		headIonDown.x = headIonBg.x;
		headIonDown.y = headIonBg.y;
		headIonDown.visible = false;
		
		headIonBg.setClickListener(new SuperImage.SuperListener() {
			
			@Override
			public void go(SuperImage button) {
				// Hides every selection frame in the shared list, this one included, before
				// showing its own below.
				for(int i =0;i < DialogCountryWine.wineHeroes.size();i++){
					DialogCountryWine.wineHeroes.get(i).getHeroIonDown().visible = false;
				}
				headIonDown.visible = true;
				DialogCountryWine.choosedHero = me;
				DialogCountryWine.getInstance().refresh();//选中后刷新对话框
			}
		});
		addActor(headIonBg);
		addActor(headIon);
		addActor(headIonDown);
		
		// Example: color 3 adds stars at frame x + 15, + 25 and + 35, each 5 px above the frame's
		// bottom.
		for(int i =0 ;i < hero.getHeroInfo().getColor();i++){
			SuperImage starIon = new SuperImage(littleIonAtlas.findRegion("star"),null,"");
			stars.add(starIon);
			stars.get(i).x =  headIonBg.x+15 + (i)*10;
			stars.get(i).y = headIonBg.y+5;
			addActor(stars.get(i));
		}
		//set size
		width = headIonBg.width;
		height = headIonBg.height;
	}

	public SuperImage getHeroIonDown() {
		return headIonDown;
	}

	public Hero getHero() {
		return hero;
	}
	
}

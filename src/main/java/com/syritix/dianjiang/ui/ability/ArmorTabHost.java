/*
 * Builds the tab strip for an equipment screen: six career tabs in a row and three type tabs in a
 * column, each a SuperImage taken from one atlas chosen by ScreenType. The current selection lives
 * in the career and type fields, which start at LISHI and WEAPON with tab 1 of each group drawn
 * pressed. A click resets every tab of its group to the "_up" region and shows the clicked one as
 * "_down". When the tab number differs from the current enum ordinal, the click also switches the
 * field to the constant with that ordinal and tells the build screen to refresh.
 */
package com.syritix.dianjiang.ui.ability;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.syritix.dianjiang.app.DataConstant;
import com.syritix.dianjiang.util.SuperImage;

import java.util.HashMap;
import java.util.Map;

public class ArmorTabHost extends Group{
		private AssetManager manager;
		private TextureAtlas atlas;
		
		private DataConstant.EquipmentCareerType career;
		private DataConstant.EquipmentType type;
		
		private BuildEquipScreen buildScreen;
		private StrongEquipScreen strongScreen;
		
		/**
		 * Keyed by tab number, 1 to 6 for careers and 1 to 3 for types; the click handlers walk
		 * these maps to reset every region.
		 */
		private Map<Integer,SuperImage> careerImages;
		private Map<Integer,SuperImage> typeImages;
		
		public ArmorTabHost(AssetManager manager,ScreenType screenType){
			this.manager = manager;
			career = DataConstant.EquipmentCareerType.LISHI;
			type = DataConstant.EquipmentType.WEAPON;
			careerImages = new HashMap<Integer,SuperImage>();
			typeImages = new HashMap<Integer, SuperImage>();
			if(screenType == ScreenType.BUILD)
				atlas = this.manager.get("msgdata/data/ability/buildequip.txt",TextureAtlas.class);
			else 
				atlas = this.manager.get("msgdata/data/ability/strongequip.txt",TextureAtlas.class);
			initTabHost();
		}
		
		private void initTabHost(){
			initCareerGroup();
			initTypeGroup();
		}
		
		private void initCareerGroup(){
			for(int i=1;i<7;i++){
				// The tab number is stored as the image name, and the handler parses it back both
				// to build region names and to match an enum ordinal.
				SuperImage careerImage = new SuperImage(atlas.findRegion("career_"+i+"_up"),null,""+i);
				careerImage.setDownColor(new Color(128f/255f,138f/255f,135f/255f,1));
				careerImage.setClickListener(new SuperImage.SuperListener() {
					
					@Override
					public void go(SuperImage superImage) {
						doCareerClickAction();
						// This runs after doCareerClickAction has put every tab, this one
						// included, back to "_up".
						superImage.setRegion(atlas.findRegion("career_"+Integer.parseInt(superImage.name)+"_down"));
						// Clicking the tab that already matches the selected ordinal only redraws
						// it. If no constant has that ordinal, career stays as it was but the
						// screen is still notified.
						if(career.ordinal() != Integer.parseInt(superImage.name)){
							for(DataConstant.EquipmentCareerType eCareer : DataConstant.EquipmentCareerType.values()){
								if(eCareer.ordinal() == Integer.parseInt(superImage.name)){
									career = eCareer;
									break;
								}
							}
							doActionForChangeTab();
						}
					}
				});
				if(i==1) careerImage.setRegion(atlas.findRegion("career_"+i+"_down"));
				// Tabs sit 67 units apart, so x runs 0, 67, 134 and so on up to 335.
				careerImage.x = (i-1)*67;
				careerImage.y = 7;
				this.addActor(careerImage);
				careerImages.put(i, careerImage);
			}
		}
		
		private void initTypeGroup(){
			for(int i=1;i<4;i++){
				SuperImage typeImage = new SuperImage(atlas.findRegion("type_"+i+"_up"),null,""+i);
				typeImage.setDownColor(new Color(128f/255f,138f/255f,135f/255f,1));
				typeImage.setClickListener(new SuperImage.SuperListener() {
					
					@Override
					public void go(SuperImage superImage) {
						doTypeClickAction();
						superImage.setRegion(atlas.findRegion("type_"+Integer.parseInt(superImage.name)+"_down"));
						if(type.ordinal() != Integer.parseInt(superImage.name)){
							for(DataConstant.EquipmentType eType : DataConstant.EquipmentType.values()){
								if(eType.ordinal() == Integer.parseInt(superImage.name)){
									type = eType;
									break;
								}
							}
							doActionForChangeTab();
						}
					}
				});
				if(i==1) typeImage.setRegion(atlas.findRegion("type_"+i+"_down"));
				typeImage.x = -8;
				// Tabs stack downward 76 units apart from -100, so y is -100, -176 and -252.
				typeImage.y = (i-1)*-76-25*4;
				
				
				this.addActor(typeImage);
				typeImages.put(i, typeImage);
			}
		}
		
		/**
		 * Does nothing until setBuildScreen has been called; strongScreen is not notified here.
		 */
		private void doActionForChangeTab(){
			if(buildScreen != null)
				buildScreen.doActionForChangeTab();
		}
		
		private void doCareerClickAction(){
			for(Integer key : careerImages.keySet()){
				careerImages.get(key).setRegion(atlas.findRegion("career_"+key+"_up"));
			}
		}
		
		private void doTypeClickAction(){
			for(Integer key : typeImages.keySet()){
				typeImages.get(key).setRegion(atlas.findRegion("type_"+key+"_up"));
			}
		}

		/**
		 * Left empty, so calls with a Vector2 leave the group where it is; place it through x and
		 * y instead.
		 */
		@Override
		public void setPosition(Vector2 position) {
		}

		public DataConstant.EquipmentCareerType getCareer() {
			return career;
		}

		/**
		 * Changes the selection without redrawing the tabs or notifying the screen.
		 */
		public void setCareer(DataConstant.EquipmentCareerType career) {
			this.career = career;
		}

		public DataConstant.EquipmentType getType() {
			return type;
		}

		public void setType(DataConstant.EquipmentType type) {
			this.type = type;
		}
		
		public enum ScreenType{
			BUILD,STRONG
		}

		public BuildEquipScreen getBuildScreen() {
			return buildScreen;
		}

		public void setBuildScreen(BuildEquipScreen buildScreen) {
			this.buildScreen = buildScreen;
		}

		public StrongEquipScreen getStrongScreen() {
			return strongScreen;
		}

		public void setStrongScreen(StrongEquipScreen strongScreen) {
			this.strongScreen = strongScreen;
		}
}

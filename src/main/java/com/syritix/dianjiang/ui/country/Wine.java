/*
 * Builds the picture of one purchasable wine for DialogCountryWine: a selection frame, the wine
 * icon, its name and its price. Resources are loaded first, then the type picks the icon and the
 * price label, then the actors are placed. Selection state is shared through DialogCountryWine's
 * static listWine and choosedWine, which the icon's click listener updates.
 */
package com.syritix.dianjiang.ui.country;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.DataConstant;
import com.syritix.dianjiang.entity.PromotionCfg;
import com.syritix.dianjiang.util.SuperImage;

public class Wine extends Group{
	private Stage thisStage;

	private PromotionCfg promotionCfg;
	private Wine thisWine;
	
	private String wineName;
	private DataConstant.PromotionType wineType;//酒的类型
	private String wineIonName;//酒图片所使用的名称
	private TextureAtlas wineAtlas;
	private TextureAtlas littleIonAtlas;
	AssetManager manager;
	private SuperImage wineIon;//商品图标
	private SuperImage wineIonDown;
	private SuperImage	chooseWineBg;//选中的背景框
	private Label wineTypeLabel;//商品名称
	private ChrisLabel moneyLabel;//商品价格描述
	private Label priceLabel;
	private SuperImage 		moneyIon;//商店金币图标
	
	public Wine(PromotionCfg promotionCfg,AssetManager manager) {
		this.wineType = promotionCfg.getType();
		this.manager = manager;
		this.thisStage = this.stage;
		thisWine = this;
		this.promotionCfg = promotionCfg;
		loadResource();
		initWine();
		initActor();
	}
	
	private void loadResource(){
		// Loads the wine atlas synchronously if it is missing, since finishLoading blocks until it
		// is done. LTTLEION_UI is not loaded here and must already be in the manager.
		if (!manager.isLoaded(CountryConstants.COUNTRY_WINE)) {
			manager.load(CountryConstants.COUNTRY_WINE, TextureAtlas.class);
			manager.finishLoading();
		}
		wineAtlas=manager.get(CountryConstants.COUNTRY_WINE,TextureAtlas.class);
		littleIonAtlas = manager.get(CountryConstants.LTTLEION_UI,TextureAtlas.class);
	}
	
	private void initWine(){
		wineName=promotionCfg.getName();
		switch (wineType) {
		case XIAOZHUO:
			wineIonName="cup_ion";
			// The shown price is the sum of money_need and gift_need, so 100 and 20 give "120".
			// XIAOZHUO uses the coin icon; the other two types use the money icon.
			moneyLabel=new ChrisLabel(littleIonAtlas.findRegion("coin"), String.valueOf(promotionCfg.getMoney_need()+promotionCfg.getGift_need()));
			break;
		case YANXI:
			wineIonName="wine_ion";
			moneyLabel=new ChrisLabel(littleIonAtlas.findRegion("money"), String.valueOf(promotionCfg.getMoney_need()+promotionCfg.getGift_need()));
			break;
		case GUOYAN:
			wineIonName="wines_ion";
			moneyLabel=new ChrisLabel(littleIonAtlas.findRegion("money"), String.valueOf(promotionCfg.getMoney_need()+promotionCfg.getGift_need()));
			break;
		// Any other type sets neither wineIonName nor moneyLabel.
		default:
			break;
		}
	}
	private void initActor(){
		wineIon = new SuperImage(wineAtlas.findRegion(wineIonName), null, "");
		wineIonDown = new SuperImage(wineAtlas.findRegion("choose_wine"), null, "");
		wineIon.x = x;
		wineIon.y = y;
		// The frame is offset 5 units down and to the left of the icon.
		wineIonDown.x = wineIon.x-5;
		wineIonDown.y = wineIon.y-5;

		wineIon.setClickListener(new SuperImage.SuperListener() {
			
			@Override
			public void go(SuperImage stack) {
				// Hides the frame of every wine in listWine, so only this wine's frame stays
				// visible, then records this wine as chosen and refreshes the dialog.
				for (int i = 0; i < DialogCountryWine.listWine.size(); i++) {
					DialogCountryWine.listWine.get(i).getWineBg().visible = false;
				}
				
				wineIonDown.visible = true;
				DialogCountryWine.choosedWine = thisWine;
				DialogCountryWine.getInstance().refresh();
			}
		});
		
		wineIonDown.visible = false;
		wineTypeLabel = new Label(wineName, new Label.LabelStyle(Assets.font, Color.WHITE));
		wineTypeLabel.x = wineIon.x;
		wineTypeLabel.y = wineIon.y+50;
		

		// The frame is added before the icon so it draws beneath it.
		addActor(wineIonDown);
		addActor(wineIon);
		addActor(wineTypeLabel);

		moneyLabel.x = wineIon.x+10;
		moneyLabel.y = wineIon.y;
		addActor(moneyLabel);
	}
	public SuperImage getWineBg(){
		return wineIonDown;
	}
	
	public String getWineName(){
		return wineName;
	}
	
	public int getWineType(){
		// Maps the three types to 1, 2 and 3 in the order of the cases; any other type gives 0.
		int type = 0;
		switch (wineType) {
		case XIAOZHUO:
			type = 1;break;
		case YANXI:
			type = 2;break;
		case GUOYAN:
			type = 3;break;
		default:
			break;
		}
		return type;
	}
	
	public PromotionCfg getPromotionCfg(){
		return promotionCfg;
	}
}

/*
 * Builds a scene2d panel that shows one shop good's details (name, icon, remaining count, use
 * level, held count, unit price and a wrapped description) and a buy button. The constructor looks
 * up the ShopGoodInfo for goodID in the current user's shop goods. It then lays out every actor at
 * fixed local coordinates, wires the button, sets the host alert's exit button and asks the server
 * to reload good info. The button's look and the isGoodNull flag are decided once, at
 * construction. The click handler re-checks stock, pack space and coin, then confirms through a
 * JackWarn before sending buyGood. showGoodCount later refreshes the held-count label from the
 * user's goods.
 */
package com.syritix.dianjiang.ui.alert;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.entity.Good;
import com.syritix.dianjiang.entity.ShopGoodInfo;
import com.syritix.dianjiang.net.RequestManagerHttpUtil;
import com.syritix.dianjiang.ui.maincity.dialog.DialogStoreGroup;
import com.syritix.dianjiang.util.JackAlert;
import com.syritix.dianjiang.util.JackHint;
import com.syritix.dianjiang.util.JackTextureFactory;
import com.syritix.dianjiang.util.JackWarn;
import com.syritix.dianjiang.util.SpriteIcon;
import com.syritix.dianjiang.util.SpriteIcon.IconType;
import com.syritix.dianjiang.util.SuperImage;
import com.syritix.dianjiang.util.SuperImage.SuperListener;

/** 商店物品詳情及購買界面 */
public class ShowGoodInfoAlert extends Group
{
	private Label goodName ;
	private SuperImage titleCutter , buyButton ;
	private Label buyStr ;
	private Label goodCounts ;
	private Label goodSome ;
	private Label infoLabel ;
	private SuperImage goodDesBg ;
	private Label goodDescribe ;
	
	/**
	 * Local positions inside this group, filled by initXY; initActor reads them, so they are null
	 * until initXY has run.
	 */
	private Vector2 goodName_xy , titleCutter_xy , buyButton_xy , goodIcon_xy 
		, goodCounts_xy , goodSome_xy , infoLabel_xy, goodDesBg_xy , goodDes_xy ;
	
	final float billyX = 0.7517241f , billyY = 0.75107294f ;
	private ShopGoodInfo info ;
	/**
	 * True when any construction-time check failed (sold out, coin below five times the price,
	 * pack full); the confirm button then does nothing even if the click-time checks pass.
	 */
	private boolean isGoodNull ;
	/**
	 * Kept so showGoodCount can rewrite the held-count label after construction.
	 */
	private Label goodContLabel ;
	
	private JackAlert alert ;
	
	public ShowGoodInfoAlert(DialogStoreGroup store , int goodID , JackAlert alert){
		super("showgood");
		
		//單件物品對象
		info = DataSource.getInstance().getCurrentUser().getCurrentShopGoodInfos().get(goodID);
		this.alert = alert;
		// Order matters: initActor needs the positions from initXY, and doSomeClick needs the
		// buyButton that initActor creates.
		initXY();
		initActor();
		doSomeClick();
		alert.setExitBtn();
		RequestManagerHttpUtil.getInstance().loadGoodInfoes();
	}
	
	private void initXY(){
		goodName_xy = new Vector2(263.10345f , 300.42917f);
		titleCutter_xy = new Vector2(15.034483f , 283.90558f);
		buyButton_xy = new Vector2(390.89655f , 15.021459f);
		goodIcon_xy = new Vector2(61.641376f , 189.27039f);
		goodDes_xy = new Vector2(52.62069f , 172.74678f);
		goodCounts_xy = new Vector2(120.27586f , 202.78969f);
		goodSome_xy = new Vector2(158 , 245);
		infoLabel_xy = new Vector2(240 , 245);
		goodDesBg_xy = new Vector2(60.13793f , 63.84120f);
	}
	
	private void initActor(){
		
		//彩色字
		Color fontColor = new Color(255 / 255f, 229 / 255f, 138 / 255f, 255f / 255f) ;
		//物品名字
		goodName = new Label(info.getGoodCfg().getName() , new LabelStyle(Assets.liFont, fontColor)) ;
		goodName.x = goodName_xy.x ;
		goodName.y = goodName_xy.y ;
		
		//物品標題裝飾
		titleCutter = new SuperImage(Assets.getAlertAtlas().findRegion("title_cutter")) ;
		titleCutter.x = titleCutter_xy.x ;
		titleCutter.y = titleCutter_xy.y ;
		
		
		Label label = new Label("您的銀兩不夠", new LabelStyle(Assets.font, Color.RED));
		label.x = 60.13793f;
		label.y = 42.060085f;

		// Only the first matching case sets the message, in the order sold out, coin below price
		// times five, pack full. For example, a good with 0 left and too little coin shows only
		// the sold message. The grey button gets a single region with no pressed image.
		if (info.getRemainCount() == 0) {
			label.setText("該物品已經出售");
			addActor(label);
			isGoodNull = true ;
			buyButton = new SuperImage(Assets.getAlertAtlas().findRegion("btn_out_grey")) ;
		} else if (DataSource.getInstance().getCurrentUser().getCoin() < info.getPrice() * 5) {
			label.setText("您的銀兩不夠");
			addActor(label);
			isGoodNull = true;
			buyButton = new SuperImage(Assets.getAlertAtlas().findRegion("btn_out_grey")) ;
		} else if (DataSource.getInstance().getCurrentUser().getUsedPackNumber() == DataSource.getInstance().getCurrentUser().getPackNumber()) {
			label.setText("背包已滿");
			addActor(label);
			isGoodNull = true ;
			buyButton = new SuperImage(Assets.getAlertAtlas().findRegion("btn_out_grey")) ;
		} else {
			isGoodNull = false;
			//購買按鈕
			buyButton = new SuperImage(Assets.getAlertAtlas().findRegion("btn_out") , Assets.getAlertAtlas().findRegion("btn_out_pressed")) ;
		} 
		buyButton.x = buyButton_xy.x ;
		buyButton.y = buyButton_xy.y ;
		

		//購買字樣
		buyStr = new Label("購 買" , new LabelStyle(Assets.liFont, Color.WHITE)) ;
		// Centres the text on the button, then raises it 2 px; a 120 px button with a 40 px label
		// gives x = button x + 40.
		buyStr.x = buyButton.x + (buyButton.width - buyStr.width) /2 ;
		buyStr.y = buyButton.y + (buyButton.height - buyStr.height) / 2 + 2 ;
		
		//物品圖標
		SpriteIcon goodIcon = new SpriteIcon(IconType.GOOD, info.getGoodID(), "") ;
		goodIcon.x = goodIcon_xy.x ;
		goodIcon.y = goodIcon_xy.y ;
		
		//物品數量
		goodCounts = new Label(info.getRemainCount()+"" , new LabelStyle(Assets.font, Color.WHITE)) ;
		goodCounts.x = goodCounts_xy.x ;
		goodCounts.y = goodCounts_xy.y ;
		
		//使用等級(彩色)
		goodSome = new Label("使用等級" , new LabelStyle(Assets.font , fontColor)) ;
		goodSome.x = goodSome_xy.x ;
		goodSome.y = goodSome_xy.y ;
		
		Label goodOwn = new Label("當前擁有" , new LabelStyle(Assets.font , fontColor)) ;
		goodOwn.x = goodSome_xy.x ;
		// The rows on the left and on the right are stacked 25 px apart, going down from the
		// use-level row.
		goodOwn.y = goodSome_xy.y - 25 ;
		
		Label goodPrice = new Label("物品單價" , new LabelStyle(Assets.font , fontColor)) ;
		goodPrice.x = goodSome_xy.x ;
		goodPrice.y = goodSome_xy.y -25*2 ;
		
		//使用等級
		infoLabel = new Label(info.getGoodCfg().getHeroLevel()+"" , new LabelStyle(Assets.font, Color.WHITE)) ;
		infoLabel.x = infoLabel_xy.x ;
		infoLabel.y = infoLabel_xy.y ;
		
		Label ownNum = new Label(info.getHold()+"" , new LabelStyle(Assets.font,Color.WHITE)) ;
		goodContLabel = ownNum ;
		ownNum.x = infoLabel_xy.x ;
		ownNum.y = infoLabel_xy.y -25 ;
		
		// Shows the price from the good's config, while the coin checks and the confirm text use
		// info.getPrice().
		Label PriceNum = new Label(info.getGoodCfg().getPrice()+"" , new LabelStyle(Assets.font, Color.WHITE)) ;
		PriceNum.x = infoLabel_xy.x ;
		PriceNum.y = infoLabel_xy.y -25*2 ;
		
		//物品描述框
		goodDesBg = new SuperImage(new TextureRegion(JackTextureFactory.getTexture("msgdata/data/bag/desc_bg.png"))) ;
		goodDesBg.x = goodDesBg_xy.x ;
		goodDesBg.y = goodDesBg_xy.y ;
		
		
		//物品描述，每29個字插入換行
		String goodStr = "" ;
		goodStr = info.getGoodCfg().getDescription() ;
		// Inserts a newline after the character at every index that is a multiple of 29. The
		// string grows while the loop runs, so inserted newlines count toward later indices. A
		// 60-character text gets lines of 30 and 28 characters, then the last 2. Texts of 29
		// characters or fewer are left as they are.
		for(int i = 0 ; i< goodStr.length() ; i++){
			if(i != 0) {
				if(i % 29 == 0) {
					goodStr = goodStr.substring(0 , i+1) +"\n"+ goodStr.substring(i+1 , goodStr.length()) ;
				}
			}
		}

		// The five spaces indent only the first line.
		goodDescribe = new Label("     "+goodStr , new LabelStyle(Assets.font , Color.WHITE)) ;
		goodDescribe.x = goodDes_xy.x ;
		// Subtracting the height puts the label's top edge at goodDes_xy.y, so extra lines grow
		// downward.
		goodDescribe.y = goodDes_xy.y - goodDescribe.height;
		
		// Add order is draw order: the description background goes in before the text so the text
		// draws on top. The warning label was added earlier, so it lies beneath these actors.
		addActor(goodName) ;
		addActor(titleCutter) ;
		addActor(buyButton) ;
		addActor(buyStr) ;
		addActor(goodIcon) ;
		addActor(goodDesBg) ;
		addActor(goodDescribe) ;
		addActor(goodCounts) ;
		addActor(goodSome) ;
		addActor(infoLabel) ;
		addActor(goodOwn);
		addActor(goodPrice);
		addActor(ownNum);
		addActor(PriceNum);
	}
	
	
	private void doSomeClick(){
		//購買按鈕
		buyButton.setClickListener(new SuperListener() {
			
			@Override
			public void go(SuperImage widget) {
				
				// The click-time checks read live user data and run in the order stock, pack
				// space, coin. Pack space is tested with < here, where construction used ==.
				if (info.getRemainCount() > 0) {
					
					if(DataSource.getInstance().getCurrentUser().getUsedPackNumber() < DataSource.getInstance().getCurrentUser().getPackNumber()){
						if (DataSource.getInstance().getCurrentUser().getCoin() >= info.getPrice() * 5) {
							final JackWarn jackWarn = new JackWarn();
							
							// The message quotes the whole remaining count and a cost of 5 times
							// the unit price.
							String content = "購買" + info.getRemainCount() + "個" + info.getGoodCfg().getName() + ",需要花費\n5*" + info.getPrice() + "銀子";
							jackWarn.setContent(content);
							jackWarn.setContentCenter();
							jackWarn.getConfirm().setText("購買");
							jackWarn.getConfirm().setClickListener(new SuperListener() {
								
								@Override
								public void go(SuperImage widget) {
									// Uses the flag set at construction, so a panel opened in a
									// failing state never buys.
									if(!isGoodNull){
										RequestManagerHttpUtil.getInstance().buyGood(info.getGoodID());
										jackWarn.remove();
										// Closes both the confirm box and the host alert right
										// after sending the request; the request's result is not
										// waited for here.
										alert.remove();
									}
								}
							});
							jackWarn.getCancel().setClickListener(new SuperListener() {

								@Override
								public void go(SuperImage widget) {
									jackWarn.remove();
								}
							});
							// Uses the stage this group has been added to.
							jackWarn.show(0, stage);
						 } else {
							JackHint jackHint = JackHint.getInstance("銀子不足！");
							jackHint.show(3, stage);
						 }
					}else{
						JackHint jackHint = JackHint.getInstance("背包空位不足！");
						jackHint.show(3, stage);
					}
				} else {
					JackHint jackHint = JackHint.getInstance("物品已出售！");
					jackHint.show(3, stage);
				}
			}
		});
	}

	/**
	 * 显示物品数量
	 */
	public void showGoodCount() {
		
		// Looks up the held good by the same good id; no entry shows 0.
		Good good = DataSource.getInstance().getCurrentUser().getGoods().get(info.getGoodID());
		
		if(good == null) {
			goodContLabel.setText("0");
		} else {
			goodContLabel.setText(good.getCount()+"");
		}
	}

}

/*
 * Builds a detail panel for one extend-good config: the current hero's portrait with the item's
 * fashion image laid over it, price, duration and description labels, a buy button, and a friend
 * chooser that is handed that button. Textures are loaded synchronously through
 * BusinessScreen.manager before they are read. The buy click sends a purchase request and then
 * hides the stage actor named "myalert". If the user already owns the item, the button is
 * relabelled to renew and a red remaining-time label appears under the description.
 */
package com.syritix.dianjiang.ui.business;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.entity.ExtendGood;
import com.syritix.dianjiang.entity.ExtendGoodCfg;
import com.syritix.dianjiang.entity.FashionPos;
import com.syritix.dianjiang.net.RequestManagerHttpUtil;
import com.syritix.dianjiang.net.SQLiteDataBaseHelper;
import com.syritix.dianjiang.util.JackAlert;
import com.syritix.dianjiang.util.JackFactory;
import com.syritix.dianjiang.util.JackTextButton;
import com.syritix.dianjiang.util.SuperImage;

public class JackLayoutFashionDesc extends Group{
	final float billyX=0.7517241f;
	final float billyY=0.75107294f;
	/**
	 * Index 4 is an offset rather than a position: value labels sit at POS_X[3]+POS_X[4], e.g.
	 * 263.10345+78.93103 = 342.03448.
	 */
	float[] POS_X={48.86207f,60.13793f,221.75862f,263.10345f,78.93103f,135.31035f};
	/**
	 * Rows: 0 portrait, 1 description, 2 duration, 3 price, 4 friend chooser.
	 */
	float[] POS_Y={48.81974f,153.96996f,210.30043f,247.103f,18.776823f};
	final float imgScale=0.7f;
	
	ExtendGoodCfg fashion;
	
	public JackLayoutFashionDesc(ExtendGoodCfg cf){
		
		fashion=cf;
		
		Image img=DataSource.getInstance().getCurrentUser().getHeroUser().getHeroInfo().getPictureImage(BusinessScreen.manager);
		img.x=POS_X[0];
		img.y=POS_Y[0];
		
		System.out.println(fashion.getTime()+"_____-----time");
		// The position is looked up by the item's buffer ID and the hero's NPC ID; a null result
		// skips the overlay and leaves only the portrait.
		FashionPos fp=SQLiteDataBaseHelper.getInstance().getFashionPosWithID(cf.getBufferID(),DataSource.getInstance().getCurrentUser().getHeroUser().getHeroInfo().getNpcID());
		if(fp!=null){
			BusinessScreen.manager.load("msgdata/data/fashion/"+fashion.getImage()+".png", Texture.class);
			// finishLoading blocks until the queued texture is ready, so the get below does not
			// throw for a not-yet-loaded asset.
			BusinessScreen.manager.finishLoading();
			Texture ftex=BusinessScreen.manager.get("msgdata/data/fashion/"+fashion.getImage()+".png", Texture.class);
			Image fimg=new Image(ftex);
			JackFactory.setFashionPos(fp, fimg, img, 0.8f);
			// The overlay is added before the portrait, so the portrait draws on top of it in
			// scene2d's child order.
			addActor(fimg);
		}else{
			System.out.println("商城配置表查fashionPos失敗");
		}
		
		
		addActor(img);
		
		Label.LabelStyle label_blue=new Label.LabelStyle(Assets.font,new Color(1.f,0.8980392f,0.5411765f,1.f));
		Label.LabelStyle label_black=new Label.LabelStyle(Assets.font,Color.WHITE);
		Label.LabelStyle label_red=new Label.LabelStyle(Assets.font,Color.RED);
		
		Label price_now_t=new Label("現  價:",label_blue);
		
		Label duration_t=new Label("持續時間:",label_blue);
		
		Label price_now=new Label(""+fashion.getPrice(),label_black);
		Label duration=new Label(""+JackFactory.getTime(fashion.getTime()),label_black);
		
		Label desc=new Label(""+fashion.getDescription(),label_black);
		desc.width=250;
		// The fixed 250 width plus wrapping breaks long descriptions onto several lines.
		desc.setWrap(true);
		
		
		price_now_t.x=POS_X[3];
		price_now_t.y=POS_Y[3];
		duration_t.x=POS_X[3];
		duration_t.y=POS_Y[2];
		
		price_now.x=POS_X[3]+POS_X[4];
		price_now.y=POS_Y[3];
		duration.x=POS_X[3]+POS_X[4];
		duration.y=POS_Y[2];;
		desc.x=POS_X[3];
		desc.y=POS_Y[1];
		
		
		
		final JackTextButton btn=new JackTextButton("fashionbtn");
		
		btn.setText("購 買");
		btn.setClickListener(new SuperImage.SuperListener() {
			
			@Override
			public void go(SuperImage superImage) {
				RequestManagerHttpUtil.getInstance().buyExtend(fashion.getExtendGoodID(), DataSource.getInstance().getUid());
				// The cast needs the panel to be on a stage that holds a JackAlert named
				// "myalert".
				JackAlert al=(JackAlert) getStage().findActor("myalert");
				al.hide(1);
			}
		});
		btn.x=396.91034f;
		btn.y=23f;
		
		addActor(btn);
		
		// The owned-goods map is keyed by buffer ID; a non-null entry means the user already holds
		// this item.
		ExtendGood ex=(ExtendGood) DataSource.getInstance().getCurrentUser().getMyExtendGoods().get(cf.getBufferID());
		if(ex!=null){
			btn.setText("續 費");
			// ex.getTime() is compared with the current epoch seconds, so it is an expiry in
			// seconds; an expiry 3600 s ahead passes 3600 to getTime.
			Label lb_remain=new Label("剩餘時間："+JackFactory.getTime(ex.getTime()-(System.currentTimeMillis()/1000)),label_red);
			lb_remain.x=desc.x;
			lb_remain.y=desc.y-45;
			addActor(lb_remain);
		}
		
		
		// The atlas must already be loaded, because AssetManager.get throws for an asset that is
		// not loaded.
		TextureAtlas atlas=BusinessScreen.manager.get("msgdata/data/business/business.txt", TextureAtlas.class);
		
		
		// The texture is loaded only when absent, which avoids a second blocking load on later
		// panels.
		if(!BusinessScreen.manager.isLoaded("msgdata/data/bag/use_bg.png")){
			BusinessScreen.manager.load("msgdata/data/bag/use_bg.png", Texture.class);
			BusinessScreen.manager.finishLoading();
		}
		
		JackChooseFriend cf1=new JackChooseFriend(cf,new TextureRegion(BusinessScreen.manager.get("msgdata/data/bag/use_bg.png", Texture.class)),
												atlas.findRegion("give"),atlas.findRegion("give_pressed"),atlas.findRegion("delete"),btn);
		cf1.x=POS_X[1];
		cf1.y=POS_Y[4];
		
		addActor(price_now_t);
		addActor(duration_t);
		addActor(price_now);
		addActor(duration);
		addActor(desc);
		addActor(cf1);
		
		
	}

}

/*
 * Builds one shop tile as a scene2d group. The constructor lays out the frame, the action button,
 * and the hot and owned badges, all taken from BusinessScreen's asset manager. Setters then add
 * the icon, title and price texts at fixed slot coordinates. setProduct and setEGC only store data
 * that the click listeners read later, so they must be called before the button is tapped.
 * setBtnListener chooses a listener by mode: an item or fashion detail popup, or a purchase that
 * either asks for account binding or requests a pay order for the stored product.
 */
package com.syritix.dianjiang.ui.business;

import android.os.Bundle;
import android.os.Message;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.syritix.dianjiang.DJActivity;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.DataConstant;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.entity.ExtendGoodCfg;
import com.syritix.dianjiang.entity.ExtendGoodSellInfo;
import com.syritix.dianjiang.entity.Product;
import com.syritix.dianjiang.net.RequestManagerHttpUtil;
import com.syritix.dianjiang.screenmanager.GameDirector;
import com.syritix.dianjiang.ui.tw.DialogBindGroup;
import com.syritix.dianjiang.util.JackAlert;
import com.syritix.dianjiang.util.JackTextButton;
import com.syritix.dianjiang.util.JackTextureFactory;
import com.syritix.dianjiang.util.SuperImage;

public class JackMartProduct extends Group {
	final float scaleX =0.78125f;
	final float scaleY =0.625f;
	
	/**
	 * Slot x positions in tile space for the icon, text column, button, hot tag and owned tag. The
	 * literals equal scaleX times 120, 330 and 310 (120 × 0.78125 = 93.75).
	 */
	float[] slotX = new float[] { 
		scaleX * 15f,
		93.75f,
		257.8125f,
		0,
		242.1875f 
	};	
	/**
	 * Matching y positions, already scaled: 9.375, 12.5, 50, 6.25 and 53.125. Slot 2 holds the
	 * title, and slot 1 holds the bottom price line and the button.
	 */
	float[] slotY = new float[] { 
		scaleY * 15f,
		scaleY * 20f,
		scaleY * 80f,
		scaleY*10f, 
		scaleY * 85f
	};
	final Vector2 titleVec =new Vector2(18,290);
	Label.LabelStyle style = new Label.LabelStyle(Assets.font,Color.BLACK);
	AssetManager manager;
	JackTextButton btn;
	Image hot;
	Image got;
	
	Product product;
	/**
	 * Takes at most a 71-pixel square from the texture's corner and always draws it at 71 by 71. A
	 * 128-wide texture is cropped to 71, while a 64-wide one gives a 64 square that is scaled up.
	 */
	public void setPath(String path){
			final String s = "msgdata/data/"+path;
			Texture tex = JackTextureFactory.getTexture(s);
			System.out.println(s+":::"+tex.getWidth());
			final int ADJUSTED_SIZE = Math.min(71, tex.getWidth());
			TextureRegion reg = new TextureRegion(tex,ADJUSTED_SIZE,ADJUSTED_SIZE);
			Image img = new Image(reg);
			img.width=71f;
			img.height=71f;
			img.x=slotX[0];
			img.y=slotY[0];		
			addActor(img);
	}
	public void setProduct(Product pro){
		this.product = pro;
	}
	public void setTitle(String title){
			Label lbl = new Label(title,style);
			lbl.x=slotX[1];
			lbl.y=slotY[2];
			addActor(lbl);
	}	
	/**
	 * With a sale entry, the buy price sits 20 units above the sale price (y 32.5 over 12.5).
	 * Without one, the buy price is shown alone as the current price.
	 */
	public void setDesc(int buy,ExtendGoodSellInfo sell){
		if(sell!=null){
			Label lbl = new Label("原價："+buy, style);
			lbl.x=slotX[1];
			lbl.y=slotY[1]+20;
			Label lbl2 = new Label("現價："+sell.getPrice(), style);					
			lbl2.x=slotX[1];
			lbl2.y=slotY[1];				
			addActor(lbl);
			addActor(lbl2);
		}else{
			Label lbl2 = new Label("現價："+buy, style);					
			lbl2.x=slotX[1];
			lbl2.y=slotY[1];
			addActor(lbl2);
		}
	}	
	/**
	 * Alternative to the price labels: places a group built by the caller at the price slot.
	 */
	public void setDesc(Group group){
		group.x=slotX[1];
		group.y=slotY[1];
		addActor(group);
	}	
	ExtendGoodCfg egc;
	/**
	 * Reads the atlas and textures from BusinessScreen.manager, so they must already be loaded
	 * there before any tile is built. Only the frame and button are added here; hot and got stay
	 * detached until setHot or setGot.
	 */
	public JackMartProduct() {
		manager = BusinessScreen.manager;
		TextureAtlas ta = manager.get("msgdata/data/business/business.txt",TextureAtlas.class);
		TextureRegion regFrame = ta.findRegion("product_bg");
		Image front = new Image(regFrame);
		btn = new JackTextButton(
				ta.findRegion("btn_up"),
				ta.findRegion("btn_down"),"product_btn"
		);	
		addActor(front);
		addActor(btn); 
		btn.x=slotX[2];
		btn.y=slotY[1];
		hot = new Image(manager.get("msgdata/data/business/hot_tag.png",Texture.class));
		hot.x=slotX[3];
		// Pins the hot tag to the frame's top-left corner by subtracting its height from the frame
		// region's height.
		hot.y = regFrame.getRegionHeight()-hot.height;
		
		got =  new Image(manager.get("msgdata/data/business/got.png",Texture.class));
		got.x=slotX[4];
		got.y=slotY[4];
	}	
	public void setEGC(ExtendGoodCfg egc){
		this.egc = egc;
		
		
	}	
	/**
	 * Adds the tag only while it has no stage. Passing false removes it, so the same tile can be
	 * switched back and forth.
	 */
	public void setHot(boolean ifhot){
		if(ifhot){
			if(hot.getStage() ==null){
				addActor(hot);
			}
		}else{
			hot.remove();
		}
	}
	public void setGot(){
			addActor(got);
	}	
	public void setBtnListener(String btnStr,SuperImage.SuperListener listenner){
		btn.setText(btnStr);		
		btn.setClickListener(listenner);
	}	
	/**
	 * Modes 1 and 2 open the item detail popup, 4 opens the fashion popup, 0 starts a purchase,
	 * and any other value only logs. The detail modes read egc when tapped and mode 0 sends
	 * product, so setEGC or setProduct must be called first.
	 */
	public void setBtnListener(String btnStr,int mode ){
		SuperImage.SuperListener sl ;
		switch(mode){
		case 2:
		case 1://treasure
			sl =new SuperImage.SuperListener() {
				public void go(SuperImage current) {			
					JackAlert alert = new JackAlert("myalert");
					alert.setTitle(titleVec.x,titleVec.y,egc.getName());
					Group layout = new JackLayoutTreasureDesc(egc,alert,JackLayoutTreasureDesc.PageType.BUSINESS);
					alert.setLayout(layout);
					alert.setExitBtn();
					alert.show(0, stage);
				}	
			};			
			break;
		case 0:
			sl =new SuperImage.SuperListener() {
				public void go(SuperImage current) {			
					// While the account still needs binding, the purchase stops at the bind dialog
					// and no order is requested.
					if(DataSource.getInstance().isNeedBind()){
						//需要绑定
						JackAlert alert = new JackAlert();
						Group layout = new DialogBindGroup(manager,alert);
						alert.setLayout(layout);		
						alert.setExitBtn();
						alert.show(0, getStage());				
					}else{
						// Asks the activity's handler to show a progress message, then picks the
						// pay type by platform: UC and MIUI get their own, and every other
						// platform uses TW.
						Message msg = new Message();
						Bundle b = new Bundle();
						b.putString("type", "progress");
						b.putString("msg", "正在請求，請稍等...");
						msg.setData(b);
						((DJActivity)Gdx.app).dorreVikHandler.sendMessage(msg);		
						if(DataConstant.platFormName==DataConstant.PlatFormName.UC) {
							RequestManagerHttpUtil.getInstance().genPayOrder(product, DataConstant.PayType.UC);
						} else if(DataConstant.platFormName==DataConstant.PlatFormName.MIUI) {
							RequestManagerHttpUtil.getInstance().genPayOrder(product, DataConstant.PayType.XIAOMI);
						} else {
							RequestManagerHttpUtil.getInstance().genPayOrder(product, DataConstant.PayType.TW);
						}
						// Turns off touch on the running screen's stage root, so no further taps
						// arrive while the order is requested.
						GameDirector.getShareDirector()
						.getRunningScreen()
						.currentStage
						.getRoot()
						.touchable = false;
						
					}
				}	
			};			
			break;	
		case 4:
			sl =new SuperImage.SuperListener() {
				public void go(SuperImage current) {			
					JackAlert alert = new JackAlert("myalert");
					alert.setTitle(titleVec.x,titleVec.y,egc.getName());
					Group layout = new JackLayoutFashionDesc(egc);
					alert.setLayout(layout);
					alert.setExitBtn();
					alert.show(0, stage);
				}	
			};			
			break;
		default:
			sl =new SuperImage.SuperListener() {
				public void go(SuperImage current) {			
					System.out.println("detail default");
				}	
			};
			break;
		}
		setBtnListener(btnStr,sl);
	}

}

/*
 * Shows a dialog of three country images in a row. Clicking one sends its 1-based index and a fee
 * through setCountry, shows a circle on the stage and removes the dialog.
 */
package com.syritix.dianjiang.ui.alert;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.net.RequestManagerHttpUtil;
import com.syritix.dianjiang.util.JackAlert;
import com.syritix.dianjiang.util.JackCircle;
import com.syritix.dianjiang.util.JackTextureFactory;
import com.syritix.dianjiang.util.SuperImage;

public class JackCountryAlert extends JackAlert{
	Texture[] texs=new Texture[3];
	final float xx=52;
	final float yy=82;
	final float dx=22;
	public JackCountryAlert(){
		// The textures must be loaded before the loop below wraps them in images.
		load();
		setTitle(25, 290, "請選擇一個國家加入");
		SuperImage [] imgs=new SuperImage[3];
		for(int i=0;i<3;i++){
			imgs[i]=new SuperImage(new TextureRegion(texs[i]));
			imgs[i].y=yy;
			imgs[i].x=i*(imgs[i].width+dx)+xx;
			layout.addActor(imgs[i]);
		}
		// The exit button appears only when the user already has a country (id not 0).
		if(DataSource.getInstance().getCurrentUser().getCountryID()!=0){
			setExitBtn();
		}
		// Fee = floor(((countryNum-1)*10)^1.5 / 10) * 10, capped at 250. For example, 3 gives
		// 20^1.5 = 89.4, then 8, so 80.
		int l=(int)(Math.pow((DataSource.getInstance().getCurrentUser().getCountryInfo().getContryNum()-1)*10,1.5)/10)*10;
		needMoney=Math.min(250, l);
		SuperImage.SuperListener listener=new SuperImage.SuperListener() {
			@Override
			public void go(SuperImage superImage) {
				// Inverts x = i*(width+dx)+52. The leftover 52/(width+dx) is dropped by the cast
				// when width exceeds 30, e.g. width 150 gives 396/172 → 2 → country 3.
				int index=(int) (superImage.x/(superImage.width+dx))+1;
				System.out.println("選擇國家："+index);
				RequestManagerHttpUtil.getInstance().setCountry(index, needMoney);
				JackCircle.addCircle(Assets.circle, stage);
				remove();
		
			}
		};
		imgs[0].setClickListener(listener);
		imgs[1].setClickListener(listener);
		imgs[2].setClickListener(listener);
		
	}
	int needMoney;
	private void load() {
		texs[0]=JackTextureFactory.getTexture("msgdata/data/country/choose_wei.png");
		texs[1]=JackTextureFactory.getTexture("msgdata/data/country/choose_shu.png");
		texs[2]=JackTextureFactory.getTexture("msgdata/data/country/choose_wu.png");
	}

}

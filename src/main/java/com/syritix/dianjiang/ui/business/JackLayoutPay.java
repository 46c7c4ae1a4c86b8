/*
 * Pay page that lists every Product from SQLite as a JackMartProduct with a title, a two-label
 * description and a buy button, shown in a JackShowProductLayer grid. On the MIUI platform the
 * coin amount and the price are divided by 10, and the price reads in 米幣. refreshBg builds a
 * translucent white image but does not add it to the group.
 */
package com.syritix.dianjiang.ui.business;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.DataConstant;
import com.syritix.dianjiang.entity.Product;
import com.syritix.dianjiang.net.SQLiteDataBaseHelper;

import java.util.List;

public class JackLayoutPay extends Group{
	
	final float[] POS={80,320,24};//底起Y、高、左起X
	Image white;
	List<Product> products;
	
	public JackLayoutPay(){
		JackShowProductLayer pl=new JackShowProductLayer();
		pl.x=POS[2];
		pl.y=POS[0];
		
		products=SQLiteDataBaseHelper.getInstance().getProducts();
		
		pl.setcWidth(400);
		// Each row is 320/3 ≈ 106.67 tall, in a grid with hMax 2 and vMax 3.
		pl.setcHeight(POS[1]/3);
		pl.sethMax(2);
		pl.setvMax(3);
		
		for(Product p:products){
			JackMartProduct mp=new JackMartProduct();
			mp.setProduct(p);
			mp.setPath("goods/9999.png");
			if(DataConstant.platFormName==DataConstant.PlatFormName.MIUI)
				mp.setTitle("元寶 "+(p.getGift()/10));
			else
				mp.setTitle("元寶 "+p.getGift());
			mp.setBtnListener("購買", 0);
			Group g=new Group();
			
			Label lab1;
			Label lab2;
			if(DataConstant.platFormName==DataConstant.PlatFormName.MIUI){
				lab1=new Label("內含元寶"+(p.getGift()/10),new Label.LabelStyle(Assets.font,Color.BLACK));
				// The cast binds before the division, so a price of 99.9 becomes 99 and then 9.
				lab2=new Label("售價："+(int)p.getPrice()/10+"個米幣",new Label.LabelStyle(Assets.font,Color.BLACK));
			}else{
				lab1=new Label("內含元寶"+p.getGift(),new Label.LabelStyle(Assets.font,Color.BLACK));
				lab2=new Label("售價：$ "+p.getPrice(),new Label.LabelStyle(Assets.font,Color.BLACK));
			}
			
			// lab1 is raised 20 px so it sits above lab2, which stays at y 0.
			lab1.y=20;
			g.addActor(lab1);
			g.addActor(lab2);
			mp.setDesc(g);
			// The full product count is passed along with each entry.
			pl.addProduct(mp,products.size());
		}
		
		addActor(pl);
		
	}
	
	public void refreshBg(){
		
		// A 2×2 fill at alpha 0.35 is stretched to 800 by POS[1], which is 320.
		Pixmap pix=new Pixmap(2,2,Pixmap.Format.RGBA8888);
		pix.setColor(new Color(1.f,1.f,1.f,0.35f));
		pix.fill();
		Texture tex=new Texture(pix);
		white=new Image(tex);
		white.width=800;
		white.height=POS[1];
	}

}

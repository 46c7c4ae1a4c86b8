/*
 * Mart page with four toggle buttons stacked in a column to the left of a white panel. Each button
 * is bound to a clipped Table and a listener through one JackSelectGroupPro. The constructor reads
 * the WAIGUAN and BAOWU good lists from SQLite and builds the buttons and tables. initTables must
 * be called afterwards: it creates the JackShowProductLayer for each table, stores them in the spl
 * fields that the listeners read, and may switch the selected tab.
 */
package com.syritix.dianjiang.ui.business;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.tablelayout.Table;
import com.syritix.dianjiang.app.DataConstant;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.entity.ExtendGoodCfg;
import com.syritix.dianjiang.net.SQLiteDataBaseHelper;
import com.syritix.dianjiang.util.JackFactory;
import com.syritix.dianjiang.util.JackSelectGroupPro;
import com.syritix.dianjiang.util.SuperImage;

import java.util.List;

public class JackLayoutMart extends Group{
	
	
	
	JackShowProductLayer spl1;
	JackShowProductLayer spl2;
	JackShowProductLayer spl3;
	JackShowProductLayer spl4;
	
	final float billyX=1000f/1280f;
	final float billyY=0.625f;
	/**
	 * Button y values step down by POS[3]; the third button sits 2*68.75 = 137.5 below the first.
	 */
	float[] POS={BusinessScreen.COMMON_SIZE[0],BusinessScreen.COMMON_SIZE[1],BusinessScreen.COMMON_SIZE[2],68.75f};//页面左起X、底起Y、页高、按钮间隙
	
	
	
	AssetManager manager;
	List<ExtendGoodCfg> wg_list;
	List<ExtendGoodCfg> bw_list;
	
	TextureAtlas atlas;
	SuperImage sbtn_cuxiao,sbtn_rexiao,sbtn_waiguan,sbtn_baowu;
	
	Table table1,table2,table3,table4;
	
	public JackLayoutMart(AssetManager manager){
		this.manager=manager;
		wg_list=SQLiteDataBaseHelper.getInstance().getExtendGoodsWithType(DataConstant.VIPStoreGoodType.WAIGUAN.ordinal());
		bw_list=SQLiteDataBaseHelper.getInstance().getExtendGoodsWithType(DataConstant.VIPStoreGoodType.BAOWU.ordinal());
		
		atlas=manager.get("msgdata/data/business/business.txt", TextureAtlas.class);
		
		
		// The background runs from the panel's left edge POS[0] to x = 800, at height POS[2].
		Image white=JackFactory.getWhiteBg(800f-POS[0], POS[2]);
		white.x=POS[0];
		white.y=POS[1];
		addActor(white);
		
		sbtn_cuxiao=new SuperImage(find("cuxiao"),find("cuxiao_pressed"));
		sbtn_cuxiao.setToggleRegion(find("cuxiao_pressed"));
		sbtn_rexiao=new SuperImage(find("rexiao"),find("rexiao_pressed"));
		sbtn_rexiao.setToggleRegion(find("rexiao_pressed"));
		sbtn_waiguan=new SuperImage(find("waiguan"),find("waiguan_pressed"));
		sbtn_waiguan.setToggleRegion(find("waiguan_pressed"));
		sbtn_baowu=new SuperImage(find("baowu"),find("baowu_pressed"));
		sbtn_baowu.setToggleRegion(find("baowu_pressed"));
		
		// All four buttons use sbtn_cuxiao's size, so the column lines up only if the regions
		// match; each button's right edge meets the panel's left edge.
		sbtn_cuxiao.x=POS[0]-sbtn_cuxiao.width;
		sbtn_rexiao.x=POS[0]-sbtn_cuxiao.width;
		sbtn_waiguan.x=POS[0]-sbtn_cuxiao.width;
		sbtn_baowu.x=POS[0]-sbtn_cuxiao.width;
		sbtn_cuxiao.y=POS[1]+POS[2]-sbtn_cuxiao.height;
		sbtn_rexiao.y=POS[1]+POS[2]-sbtn_cuxiao.height-POS[3]*1;
		sbtn_waiguan.y=POS[1]+POS[2]-sbtn_cuxiao.height-POS[3]*2;
		sbtn_baowu.y=POS[1]+POS[2]-sbtn_cuxiao.height-POS[3]*3;
		
		JackSelectGroupPro sgp=new JackSelectGroupPro();
		
		table1=new Table();
		table2=new Table();
		table3=new Table();
		table4=new Table();
		
		// Clipping keeps a product layer from drawing outside its table's bounds.
		table1.setClip(true);
		table2.setClip(true);
		table3.setClip(true);
		table4.setClip(true);
		
		// The tables sit 1 px left of the panel and 10 px above its bottom, and stretch to x =
		// 1024.
		table1.x=BusinessScreen.COMMON_SIZE[0]-1;
		table1.y=BusinessScreen.COMMON_SIZE[1]+10;
		
		table2.x=BusinessScreen.COMMON_SIZE[0]-1;
		table2.y=BusinessScreen.COMMON_SIZE[1]+10;
		
		table3.x=BusinessScreen.COMMON_SIZE[0]-1;
		table3.y=BusinessScreen.COMMON_SIZE[1]+10;
		
		table4.x=BusinessScreen.COMMON_SIZE[0]-1;
		table4.y=BusinessScreen.COMMON_SIZE[1]+10;
		
		table1.width=1024f-BusinessScreen.COMMON_SIZE[0];
		table1.height=BusinessScreen.COMMON_SIZE[2];
	
		table2.width=1024f-BusinessScreen.COMMON_SIZE[0];
		table2.height=BusinessScreen.COMMON_SIZE[2];
		
		table3.width=1024f-BusinessScreen.COMMON_SIZE[0];
		table3.height=BusinessScreen.COMMON_SIZE[2];
		
		table4.width=1024f-BusinessScreen.COMMON_SIZE[0];
		table4.height=BusinessScreen.COMMON_SIZE[2];
		
		JackSelectGroupPro.BtnListener listener1=new JackSelectGroupPro.BtnListener() {
			
			@Override
			public void clicked() {
				// The spl fields stay null until initTables runs, so a tab chosen earlier
				// refreshes nothing.
				if(spl1!=null)
					spl1.updateProducts();
			}
		};
		
		JackSelectGroupPro.BtnListener listener2=new JackSelectGroupPro.BtnListener() {
			
			@Override
			public void clicked() {
				if(spl2!=null)
					spl2.updateProducts();
			}
		};
		
		JackSelectGroupPro.BtnListener listener3=new JackSelectGroupPro.BtnListener() {
			
			@Override
			public void clicked() {
				// Resets the layer to its first page before refreshing.
				if(spl3!=null)
					spl3.setXpage(1);
				spl3.updateProducts();
			}
		};
		
		JackSelectGroupPro.BtnListener listener4=new JackSelectGroupPro.BtnListener() {
			
			@Override
			public void clicked() {
				if(spl4!=null)
					spl4.setXpage(1);
				spl4.updateProducts();
			}
		};
		
		sgp.addBtn(sbtn_cuxiao,table1,listener1);
		sgp.addBtn(sbtn_rexiao,table2,listener2);
		sgp.addBtn(sbtn_waiguan,table3,listener3);
		sgp.addBtn(sbtn_baowu,table4,listener4);
		
		

		// Triggers the same path as a tap on the first button, so that tab starts selected.
		sbtn_cuxiao.touchUp(1,1,0);
		
		
		addActor(sgp);
		
	}
	
	/**
	 * Returns null when the atlas has no region with that name.
	 */
	private TextureRegion find(String name){
		return atlas.findRegion(name);
	}
	
	public void initTables(){
		
		// These locals shadow the fields, and each one is copied to its field right away so the
		// listeners can see it.
		JackShowProductLayer spl1,spl2,spl3,spl4;
		
		spl4=new JackShowProductLayer(bw_list);
		this.spl4=spl4;
		
		spl3=new JackShowProductLayer(wg_list);
		this.spl3=spl3;
		
		spl2=new JackShowProductLayer();
		this.spl2=spl2;
		// Only the key set of the hot-sell map feeds the layer.
		spl2.addProductByKeyset(DataSource.getInstance().getHotSellGoods().keySet());
		
		spl1=new JackShowProductLayer();
		this.spl1=spl1;
		spl1.addProductByKeyset(DataSource.getInstance().getDiscountSellGoods().keySet());
		
		// On the MART page type the BAOWU tab is chosen instead; spl4 is already set, so its
		// listener can refresh it.
		if(BusinessScreen.pageType==BusinessScreen.PageType.MART){
			sbtn_baowu.touchUp(1,1,0);
		}
		
		table1.add(spl1);
		table2.add(spl2);
		table3.add(spl3);
		table4.add(spl4);
		// Anchors each layer to the bottom-left corner of its table.
		table1.left().bottom();
		table2.left().bottom();
		table3.left().bottom();
		table4.left().bottom();
	}

}

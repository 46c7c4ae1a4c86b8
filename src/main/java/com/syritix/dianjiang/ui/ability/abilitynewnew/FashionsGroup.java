/*
 * Shows a 300x300 panel holding a vertically flicking list of fashion rows, one FashionInfoUnit
 * for each item that has not yet expired. The constructor stores the list, the AssetManager and
 * the equipped fid, then calls initGroup, which builds the table, the scroll pane and the rows.
 * Each row is also kept in fashionInfoMap under its fid, so code outside can look a row up by fid.
 */
package com.syritix.dianjiang.ui.ability.abilitynewnew;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.FlickScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.tablelayout.Table;
import com.syritix.dianjiang.DJActivity;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.entity.Fashion;
import com.syritix.dianjiang.tw.R;
import com.syritix.dianjiang.util.JackCircle;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 服饰包含
 */
public class FashionsGroup extends Group{

	/**
	 * 容器
	 */
	private Table container;
	/**
	 * 数据
	 */
	private List<Fashion> fashions;
	private AssetManager manager;
	/**
	 * 装备中的服饰ID
	 */
	private int fidEquiped;
	/**
	 * 已写有的条目
	 */
	public Map<Integer,FashionInfoUnit> fashionInfoMap;

	//过期 模块
	private JackCircle jackCircle;

	/**
	 * Marker image and caption for expired items; initGroup creates and positions both.
	 */
	private Image markImage;

	private com.badlogic.gdx.scenes.scene2d.ui.Label label;
	/**
	 * 构造
	 *
	 */
     public FashionsGroup(AssetManager assetManager,List<Fashion> fashions,int fidEquiped) {
    	 super();
    	 this.width = 300;
 		 this.height = 300;
 		 this.fashions = fashions;
 		 this.manager = assetManager;
 		 this.fidEquiped = fidEquiped;
 		 this.fashionInfoMap = new HashMap<Integer, FashionInfoUnit>();
 		 initGroup();
	}

     /**
      * 初始化group
      */
     private void initGroup(){

 		// Any earlier container is detached first, so a repeated call replaces the list instead of
 		// stacking a second one. The map is not cleared, so new rows overwrite entries that have
 		// the same fid.
 		if (container != null) {
 			container.remove();
 			container = null;
 		}
 		container = new Table();
 		container.width = 268;
 		container.height = 248;
 		container.x = 16;
 		container.y = 27;
 		this.addActor(container);
 		container.getTableLayout().debug();

 		Table horizontalTable = new Table();
 		horizontalTable.top();
 		// The scroll pane wraps the inner one-column table. setForceOverscroll(false, true) allows
 		// overscroll only vertically.
 		FlickScrollPane scroll = new FlickScrollPane(horizontalTable);
 		scroll.setForceOverscroll(false, true);
 		// expand().fill() makes the pane take the whole 268x248 container cell.
 		container.add(scroll).expand().fill();

 		FashionInfoUnit infoUnit;

 		if (fashions!=null) {

 			for (int i = 0; i < fashions.size(); i++) {
 				// 只显示未过期的服饰
 				long ll = fashions.get(i).getTime()
 						- DataSource.getInstance().getCurrentUser()
 								.getUserInfo().getDelayTime()
 						- System.currentTimeMillis() / 1000l;
 				// Seconds left use the same formula as FashionInfoUnit: expiry minus the user's
 				// delay minus the current time in seconds. An item at exactly zero is still
 				// listed, and a negative value skips it.
 				if (ll >= 0) {

 					// Only the row whose fid equals fidEquiped is built in the equipped state.
 					// Both branches add the row and end the table row, so each item gets its own
 					// line; if two items share a fid, the map keeps the later one.
 					if (fashions.get(i).getFid() == fidEquiped) {

 						infoUnit = new FashionInfoUnit(manager, fashions.get(i),
 								true);
 						fashionInfoMap.put(fashions.get(i).getFid(), infoUnit);
 						horizontalTable.add(infoUnit);
 						horizontalTable.row();
 					} else {

 						infoUnit = new FashionInfoUnit(manager, fashions.get(i),
 								false);
 						fashionInfoMap.put(fashions.get(i).getFid(), infoUnit);
 						horizontalTable.add(infoUnit);
 						horizontalTable.row();
 					}
 				}
 			}
 		}

 		// The mark region comes from the same pre-loaded atlas that the rows use.
 		markImage = new Image(manager.get("msgdata/data/ability/newnewequip.txt", TextureAtlas.class).findRegion("mark"));
 		label = new com.badlogic.gdx.scenes.scene2d.ui.Label(((DJActivity)Gdx.app).getString(R.string.fashionexpired),
 				new com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle(Assets.font, Color.BLACK));

 		// 处理放置
 		label.setScale(0.7f, 0.7f);
 		markImage.x = 21;
 		markImage.y = 11;
 		label.x = 45;
 		label.y = 11;

     }

}

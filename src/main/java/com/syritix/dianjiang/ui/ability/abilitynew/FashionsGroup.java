/*
 * Builds a 300 by 300 panel that lists the user's fashion items in a vertically scrolling table,
 * one FashionInfoUnit per unexpired item, with a hint line at the bottom. The item whose fid
 * equals fidEquiped is built as equipped, and every other item as unequipped. Each row is also
 * stored in fashionInfoMap under its fid, so code holding this group can find a row again.
 */
package com.syritix.dianjiang.ui.ability.abilitynew;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.FlickScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.tablelayout.Table;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.entity.Fashion;
import com.syritix.dianjiang.util.JackCircle;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FashionsGroup extends Group{
	
	private Table container;
	private List<Fashion> fashions;
	private AssetManager manager;
	/**
	 * Holds only the rows that were shown, so expired items have no entry.
	 */
	public Map<Integer,FashionInfoUnit> fashionInfoMap;
	private int fidEquiped;
	private Image markImage;
	private Label  label;
	private JackCircle jackCircle;
	
	public FashionsGroup(AssetManager assetManager,List<Fashion> fashions,int fidEquiped) {
		width = 300;
		height = 300;
		this.fashions = fashions;
		this.manager = assetManager;
		this.fidEquiped = fidEquiped;
		fashionInfoMap = new HashMap<Integer,FashionInfoUnit>();
		initGroup();
	}

	private void initGroup() {
		// On the first call container is still null, so nothing is removed.
		if(container!=null){
			container.remove();
			container=null;
		}
		container = new Table();
		container.width = 228;
		container.height = 248;
		container.x = 35;
		container.y = 47;
		addActor(container);
		container.getTableLayout().debug();
		
		Table table = new Table();
		table.top();	
		FlickScrollPane scroll = new FlickScrollPane(table);
		scroll.setForceOverscroll(false, true);
		container.add(scroll).expand().fill();
		
		// A null list gives an empty scroll table; the hint line is still drawn.
		if(fashions!=null){
			for (int i = 0; i < fashions.size(); i++) {
				//到期时间减去当前时间得到剩余时间
				long delayS = fashions.get(i).getTime() - DataSource.getInstance().getCurrentUser().getUserInfo().getDelayTime() - System.currentTimeMillis()/1000;
				// Uses the same remaining-seconds formula as FashionInfoUnit, so an item with 0
				// seconds left still shows here and one second later it does not.
				if(delayS >=0){//剩余时间不为负数才能加入（过期则时装消失抹去）
					if(fashions.get(i).getFid()==fidEquiped){
						FashionInfoUnit infoUnit = new FashionInfoUnit(manager, fashions.get(i),true);
						// If two items share an fid, both rows appear in the table, but the map
						// keeps only the later one.
						fashionInfoMap.put(fashions.get(i).getFid(), infoUnit);
						table.add(infoUnit);
						table.row();
					}else {
						FashionInfoUnit infoUnit = new FashionInfoUnit(manager, fashions.get(i),false);
						fashionInfoMap.put(fashions.get(i).getFid(), infoUnit);
						table.add(infoUnit);
						table.row();
					}
				}
			}	
		}
		
		markImage = new Image(manager.get("msgdata/data/ability/newequip.txt", TextureAtlas.class).findRegion("mark"));
		label = new Label("時裝到期後自動消失 請前往商城購買", new Label.LabelStyle(Assets.font, Color.BLACK));
		label.setScale(0.7f, 0.7f);
		
		// The mark and the hint sit below the list, at y 11, under the container's bottom edge at
		// y 47.
		addActor(markImage);
		addActor(label);
		markImage.x = 21;
		markImage.y = 11;
		label.x = 45;
		label.y = 11;
	}
}

/*
 * Shows a player's fashions as a vertical scrolling list of FashionInfoUnit rows, with a note and
 * icon underneath. Rows are built once in initGroup. Expired fashions are skipped, and the one
 * whose fid equals fidEquiped gets an equipped row. Each row is kept in fashionInfoMap by fid so
 * callers can reach it later.
 */
package com.syritix.dianjiang.ui.ability;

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
	private AssetManager manager;
	private List<Fashion> fashions;
	private Label label;
	private Image markImage;
	private JackCircle jackCircle;
	private int fidEquiped;
	/**
	 * Public so callers can find a row by fid. A repeated fid overwrites the earlier entry, while
	 * both rows stay in the table.
	 */
	public Map<Integer,FashionInfoUnit> fashionInfoMap;
	
	public FashionsGroup(AssetManager asset,List<Fashion> fashions,int fidEquiped){
		width = 300;
		height = 300;
		this.fashions = fashions;
		this.manager = asset;
		this.fidEquiped = fidEquiped;
		fashionInfoMap = new HashMap<Integer, FashionInfoUnit>();
		initGroup();
	}
	
	private void initGroup(){
		if(container != null){
			container.remove();
			container = null;
		}
		
		container = new com.badlogic.gdx.scenes.scene2d.ui.tablelayout.Table();
 		container.width = 228;
 		container.height = 248;
 		container.x = 35;
 		container.y = 47;
 		this.addActor(container);
 		// Turns on table-layout debug drawing.
 		container.getTableLayout().debug();
 		// The inner table holds the rows, top-aligned, and is wrapped in a scroll pane that fills
 		// the container.
 		com.badlogic.gdx.scenes.scene2d.ui.tablelayout.Table t = new com.badlogic.gdx.scenes.scene2d.ui.tablelayout.Table();
 		t.top();
 		FlickScrollPane scroll = new FlickScrollPane(t);
 		// Overscroll is forced on the vertical axis only.
 		scroll.setForceOverscroll(false, true);
 		container.add(scroll).expand().fill();
 		if(fashions!=null){
	 		for(int i=0;i<fashions.size();i++){
	 			// Uses the same remaining-seconds formula as FashionInfoUnit. Only negative values
	 			// are skipped, so a fashion at exactly 0 seconds still gets a row.
	 			long time = fashions.get(i).getTime() - DataSource.getInstance().getCurrentUser().getUserInfo().getDelayTime() - System.currentTimeMillis()/1000;
	 			if(time < 0){
	 				continue;
	 			}
	 			if(fashions.get(i).getFid() == fidEquiped){
	 				FashionInfoUnit f = new FashionInfoUnit(manager,fashions.get(i), true);
	 				fashionInfoMap.put(fashions.get(i).getFid(), f);
	 				t.add(f);
	 				t.row();
	 			}else {
	 				FashionInfoUnit f = new FashionInfoUnit(manager,fashions.get(i), false);
	 				fashionInfoMap.put(fashions.get(i).getFid(), f);
	 				t.add(f);
	 				t.row();
	 			}
	 		}
 		}
 		// The footer icon and note are added to this group rather than to the scroll area, at y
 		// 11, below the container that starts at y 47.
 		markImage = new Image(manager.get("msgdata/data/ability/newequip.txt",TextureAtlas.class).findRegion("mark"));
 		label = new Label("時裝到期後自動消失 請前往商城購買", new Label.LabelStyle(Assets.font, Color.BLACK));
 		label.setScale(0.7f, 0.7f);
 		this.addActor(markImage);
 		this.addActor(label);
 		markImage.x = 21;
 		markImage.y = 11;
 		label.x = 45;
 		label.y = 11;
	}
	
	
}

/*
 * Builds a fixed 574x418 challenge-record panel: a centred title, a divider, a background image,
 * and a vertically scrolling list with one LogCell row per MatchLog. Each cell receives the same
 * JackAlert that was passed in.
 */
package com.syritix.dianjiang.ui.match;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.FlickScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.tablelayout.Table;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.entity.MatchLog;
import com.syritix.dianjiang.util.JackAlert;

import java.util.List;

public class DialogMatchLogGroup extends Group  { 

	private AssetManager manager;
	private TextureAtlas atlas;

	private List<MatchLog> logs;
	
	private JackAlert alert;
	
	public DialogMatchLogGroup(AssetManager manager,JackAlert alert,List<MatchLog> logs){
		this.width = 574f;
		this.height = 418f;
		this.manager = manager;
		this.alert = alert;
		this.logs = logs;
		// The match atlas must already be loaded in the manager before this group is constructed.
		atlas = manager.get("msgdata/data/match/match.txt",TextureAtlas.class);

		initGroup();
	}


	
	private void initGroup(){
		
		Label title = new Label("挑戰記錄",new Label.LabelStyle(Assets.liFont,new Color(1, 229f/255f, 138f/255f, 1)));
		// The title is centred using its unscaled text width and only then scaled by 1.2.
		title.x = (574f-title.getTextBounds().width)/2;
		title.y = 390f;
		title.setScale(1.2f, 1.2f);
		addActor(title);
		
		Image apart = new Image(atlas.findRegion("report_apart"));
		apart.x = (574f - apart.width)/2 + 5;
		apart.y = 380f;
		addActor(apart);
		
		
		Image back = new Image(atlas.findRegion("report_back"));
		back.x = 45f;
		back.y = 60f;
		addActor(back);	
		
		initMatchLogs();
		
	
	}
	
	private void initMatchLogs(){
		// The table is sized and placed to sit inside the report_back image, which starts at (45,
		// 60).
		Table contrainer = new Table();
		contrainer.width = 500f;
		contrainer.height = 270f;
		contrainer.x = 55f;
		contrainer.y = 66f;
		addActor(contrainer);
		// Turns on table-layout debug drawing for the container.
		contrainer.getTableLayout().debug();
		
		Table highLightTable = new Table();
		// top() anchors the rows to the top when the list is shorter than the 270-px viewport.
		highLightTable.top();
		FlickScrollPane scroller = new FlickScrollPane(highLightTable);
		contrainer.add(scroller).expand().fill();
		// Vertical overscroll is allowed even when the content fits, while horizontal overscroll
		// stays off.
		scroller.setForceOverscroll(false, true);
		// Rows keep the order of the list, one per row; an empty list leaves an empty scroller.
		for (int i = 0; i < logs.size(); i++) {
			LogCell cell = new LogCell(alert, logs.get(i));
			highLightTable.add(cell);
			highLightTable.row();
		}
	}
	
}

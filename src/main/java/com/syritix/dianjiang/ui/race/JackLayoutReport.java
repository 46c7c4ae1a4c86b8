/*
 * Shows a race result. The winner's name and the bet-on hero's name are looked up from the local
 * database by npc id. They go into a table with a payout line and a confirm button that pops the
 * current screen. The group is fixed at 300×180, with the table inset inside it.
 */
package com.syritix.dianjiang.ui.race;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.tablelayout.Table;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.entity.RaceHeroCfg;
import com.syritix.dianjiang.entity.RaceReport;
import com.syritix.dianjiang.net.SQLiteDataBaseHelper;
import com.syritix.dianjiang.util.JackTextButton;
import com.syritix.dianjiang.util.SuperImage;

public class JackLayoutReport extends Group {
	
	Label name1,name2,line1,line2,line3;
	
	public JackLayoutReport(RaceReport report) {
		
		int winNPCid = report.getWinNpcID();
		// Each lookup expects a config to exist for the id, because its hero name is read from it
		// at once.
		RaceHeroCfg hero1 = SQLiteDataBaseHelper.getInstance().getRaceHeroCfgWithNpcID(winNPCid);
		String temp1 = hero1.getHeroInfo().getName();
		name1 = new Label(temp1, new Label.LabelStyle(Assets.font,Color.GREEN));
		
		int betNPCid = report.getRacedHeroNpcID();
		RaceHeroCfg hero2 = SQLiteDataBaseHelper.getInstance().getRaceHeroCfgWithNpcID(betNPCid);
		String temp2 = hero2.getHeroInfo().getName();
		name2 = new Label(temp2, new Label.LabelStyle(Assets.font,Color.GREEN));
		
		line1 = new Label(" 奪冠了 ", new Label.LabelStyle(Assets.font,Color.WHITE));
		line2 = new Label(" 你押的是  ", new Label.LabelStyle(Assets.font,Color.WHITE));
		// Any positive gift amount is shown; zero or less shows the no-prize message.
		if(report.getGiftMoney()>0){
			line3 = new Label("你獲得了"+report.getGiftMoney()+"銀兩", new Label.LabelStyle(Assets.font,Color.GREEN));
		}else{
			line3 = new Label("很遺憾您未獲得獎金", new Label.LabelStyle(Assets.font,Color.GREEN));
		}
		
		Table table = new Table("betreporttable");
		table.center();
		
		table.add(name1);
		table.add(line1);
		table.row();
		table.add(line2);
		table.add(name2);
		table.row();
		table.add(line3).colspan(2);
		table.row();
		// The empty cell row adds a blank line between the result text and the button.
		table.add();
		table.row();
		JackTextButton confirm = new JackTextButton("confirmReport");
		confirm.setText("確 定");
		confirm.setClickListener(new SuperImage.SuperListener() {
			
			@Override
			public void go(SuperImage actor) {
				Assets.game.screenPop();
			}
		});
		table.add(confirm).colspan(2);
		
		table.center();
		table.pad(5);
		addActor(table);
		
		width = 300f;
		height = 180f;
		table.x = 0;
		// 180 / 18 puts the table 10 above the group's bottom, so its 150 height ends at 160 and
		// leaves 20 above.
		table.y = height/18f;
		table.width = 300f;
		table.height = 150f; 
	}
	

}

/*
 * Builds the wish-tree log panel. The constructor places a background image and issues the
 * tree-log request; showLogContent, given a list of TreeLog entries, lays them out as rows in a
 * vertically scrolling table. Each row holds a date label and a content label. For some actions a
 * clickable name is drawn over a run of spaces at the start of the content, and for the two battle
 * actions a button that loads the battle report follows the text. getStringLength and coutTextRow
 * measure and wrap text by counting non-ASCII characters as full width and others as half width,
 * and the label style they rely on is set at the end of the constructor.
 */
package com.syritix.dianjiang.ui.maincity.dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.FlickScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.tablelayout.Table;
import com.esotericsoftware.tablelayout.Cell;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.entity.TreeLog;
import com.syritix.dianjiang.net.RequestManagerHttpUtil;
import com.syritix.dianjiang.screenmanager.GameDirector;
import com.syritix.dianjiang.screenmanager.ScreenIM;
import com.syritix.dianjiang.ui.arena.ArenaFightingScreen;
import com.syritix.dianjiang.ui.queue.TextLineButton;
import com.syritix.dianjiang.util.JackAlert;
import com.syritix.dianjiang.util.JackCircle;
import com.syritix.dianjiang.util.JackTextureFactory;
import com.syritix.dianjiang.util.SuperImage;

import java.util.List;

public class DialogWishTreeLogGroup extends Group {
	

	/**
	 * Row width in half-width units, used to place the report button; 40 matches the 20 full-width
	 * characters per row that coutTextRow wraps at.
	 */
	private final int strLinrLength=40;
	/**
	 * Pixel width assumed for one half-width unit, used to turn a unit offset into an x position
	 * for the report button.
	 */
	private final float everyStrLength=8.6f;
	
	private Label.LabelStyle labelStyle;
	
	public DialogWishTreeLogGroup(JackAlert alert) {
		super("treelog");
		initActor();
		RequestManagerHttpUtil.getInstance().getTreeLog();
		labelStyle= new Label.LabelStyle(Assets.font,Color.WHITE);
	}

	private void initActor()
	{
		SuperImage logbacground=new SuperImage(new TextureRegion(JackTextureFactory.getTexture("msgdata/data/maincity/wish/logbg.png")));
		// Centres the background horizontally in a 614-pixel-wide area.
		logbacground.x=(614-logbacground.width)/2;
		logbacground.y=60;
		addActor(logbacground);
		
	}
	public void showLogContent(List<TreeLog> treeLogs)
	{
		Gdx.graphics.setVSync(false);

		// The outer table fixes the visible log area at 560 by 270 pixels; the inner table grows
		// with the rows and is scrolled inside it.
		Table logTable = new Table();
		logTable.width = 560.0f;
		logTable.height = 270.0f;
		logTable.x = 10.0f;
		logTable.y = 75.0f;
		logTable.getTableLayout().debug();

		Table tableInTable = new Table();
		addLogText(tableInTable, treeLogs);
		// Left-aligns every row cell so rows of different widths line up on the left edge.
		for (int i = 0; i < tableInTable.getCells().size(); i++) {
			((Cell) tableInTable.getCells().get(i)).left();
		}
		// Anchors the rows to the top of the inner table.
		tableInTable.top();
		FlickScrollPane logScollerPane = new FlickScrollPane(tableInTable,
				"logscoll");
		logTable.add(logScollerPane).expand().fill().left();
		logTable.getTableLayout().row();
		// Turns off horizontal scrolling only, so the pane scrolls vertically.
		logScollerPane.setScrollingDisabled(true,false);
		this.addActor(logTable);

	}
	private void addLogText(Table table,List<TreeLog> treeLogs)
	{
		for(final TreeLog treeLog:treeLogs)
		{	
			final int uid=treeLog.getUid();
			// The report id is the entry content with every "/report/" segment removed; it is
			// captured for the report button's click.
			final String strFightRepeat=treeLog.getContent().replace("/report/", "");
			
			Group logrowGroup=new Group();
			
			Label dateLabel=new Label(treeLog.getDateString(),labelStyle);
			final TextLineButton nameButton=new TextLineButton("", Color.GREEN, TextLineButton.ButtonType.TEXTLINE);
			Label conlLabel=new Label("",labelStyle);
			final TextLineButton lookButton=new TextLineButton("【查看】", Color.YELLOW, TextLineButton.ButtonType.TEXTLINE);
			
			String contentStr="";
			
			// isAddLine marks actions that show the clickable name. strLength stays 0 unless the
			// action is 2 or 3, and only then is the report button added.
			boolean isAddLine=false;
			int strLength=0;
			switch(treeLog.getAction())
			{
			case 0:
				conlLabel.setText("\u60a8\u704c\u6e89\u4e86\u81ea\u5df1\u7684\u8a31\u9858\u6a39\u3002");
				break;
			case 1:
				
				nameButton.setText(treeLog.getName(), Color.GREEN);
				// Pads the content with one space per half-width unit of the name, so the name
				// button drawn over the label covers that gap; a name of three non-ASCII
				// characters gives 6 spaces.
				float outb=this.getStringLength(treeLog.getName(),-1);
				contentStr="";
				for(int i=0;i<outb;i++)
				{
					contentStr += " ";
				}
				contentStr+="\u704c\u6e89\u4e86\u60a8\u7684\u8a31\u9858\u6a39\u3002";
				conlLabel.setText(coutTextRow(contentStr));
				isAddLine=true;
				break;
			case 2:
				final TreeLog treeLogfinal2= treeLog;
				nameButton.setText(treeLog.getName(), Color.RED);
				float out2=this.getStringLength(treeLog.getName(),-1);
				contentStr="";
				for(int i=0;i<out2;i++)
				{
					contentStr += " ";
				}
				contentStr+="\u5c0d\u60a8\u7684\u8a31\u9858\u6a39\u596a\u9748\uff0c\u5f88\u53ef\u60dc\uff0c\u60a8\u6230\u6557\u4e86\uff0c\u88ab\u5077\u53bb\u4e86"+treeLogfinal2.getNum()+"\u9748\u529b\u3002";
				conlLabel.setText(coutTextRow(contentStr));
				isAddLine=true;
				// 被别人攻击了
				strLength=this.getStringLength(contentStr,-1);
				break;
			case 3:
				nameButton.setText(treeLog.getName(), Color.RED);
				float out3=this.getStringLength(treeLog.getName(),-1);
				contentStr="";
				for(int i=0;i<out3;i++)
				{
					contentStr += " ";
				}
				contentStr+="\u5c0d\u60a8\u7684\u8a31\u9858\u6a39\u596a\u9748\uff0c\u60a8\u6230\u52dd\u4e86\u5c0d\u65b9\uff0c\u6210\u529f\u5f97\u4fdd\u8b77\u4e86\u8a31\u9858\u6a39\u3002";
				conlLabel.setText(coutTextRow(contentStr));
				isAddLine=true;
				// 被别人攻击了
				strLength=this.getStringLength(contentStr,-1);
				break;
			case 4:
				conlLabel.setText("\u60a8\u7684\u8a31\u9858\u6a39\u9032\u5165\u7d50\u679c\u671f\u3002");
				break;
			case 5:
				conlLabel.setText("\u60a8\u7684\u8a31\u9858\u6a39\u9032\u5165\u6210\u719f\u671f\u3002");
				break;
			case 6:
				conlLabel.setText("\u60a8\u6210\u529f\u5730\u5f9e\u60a8\u7684\u8a31\u9858\u6a39\u4e0a\u6536\u7372"+treeLog.getNum()+"\u9748\u529b\u3002");
				break;
			default:
				break;
			}		
			// The content starts right after the date. The date is then raised so its top lines up
			// with the content's first row, since a wrapped label grows upward from y=2.
			conlLabel.x=dateLabel.x+dateLabel.width;
			conlLabel.y=2;
			dateLabel.y=conlLabel.height+2-dateLabel.height;
			logrowGroup.height=conlLabel.height+2;
			logrowGroup.width=480;
			logrowGroup.x=strLinrLength*2;
			logrowGroup.addActor(dateLabel);
			if (strLength>0)
			{
				// strLength % 40 is how far the last 40-unit row reaches; for example, 90 units
				// leaves 10, so the button goes 86 pixels right of the content start.
				int strLinrLength1=strLength%strLinrLength;
				// Past 32 units the button would not fit on the last row. The row then grows by
				// one date-label height, both labels move up, and the button starts a new line at
				// the content's left edge.
				if (strLinrLength1>(strLinrLength-8))
				{
					// 换行
					strLinrLength1=0;
					lookButton.y=2;
					logrowGroup.height=conlLabel.height+dateLabel.height;
					conlLabel.y=conlLabel.y+dateLabel.height;
					dateLabel.y=dateLabel.y+dateLabel.height;
				}
				else 
				{
					lookButton.y=conlLabel.y;
				}
				lookButton.setScale(1,1);
				lookButton.x=conlLabel.x+strLinrLength1*everyStrLength;
				logrowGroup.addActor(lookButton);
				// Loads the battle screen resources, requests the report by the captured id and
				// shows a loading circle on the stage.
				lookButton.setClickListener(new TextLineButton.ClickListener(){

					@Override
					public void click(TextLineButton button) {
						ArenaFightingScreen.loadResource();
						RequestManagerHttpUtil.getInstance().getReport(strFightRepeat);
						JackCircle.addCircle(new JackCircle(), stage);
					}
					
				});
			}
			if (isAddLine)
			{
			nameButton.setScale(1,1);
			nameButton.x=dateLabel.x+dateLabel.width;
			// Aligns the name with the content's first row, which is the top row when the label
			// wraps.
			nameButton.y=conlLabel.height-dateLabel.height+conlLabel.y;
			nameButton.setClickListener(new TextLineButton.ClickListener(){

				@Override
				public void click(TextLineButton button) {
					
					// Opens the player details dialog only when a running screen with an asset
					// manager exists. It then requests that player's info by uid and adds a
					// loading circle unless an actor named "circle" is already on the stage.
					final ScreenIM tempsScreen=GameDirector.getShareDirector().getRunningScreen();
					
					if (tempsScreen==null) return;
					if (tempsScreen.assetManager==null) return;
					final Group g = new DialogPlayersDetialGroup(tempsScreen.assetManager);
					g.x = 65.0f;
					g.y = 31.0f;
					getStage().addActor(g);	
					RequestManagerHttpUtil.getInstance().getPlayerInfo(uid);
					if( (stage!=null) && (stage.findActor("circle")==null))
					{
					JackCircle j = new JackCircle();
					stage.addActor(j);
					}
				}
				
			});
			logrowGroup.addActor(nameButton);
			}
			logrowGroup.addActor(conlLabel);
			
			// Each entry becomes one row of the inner table, in list order.
			table.add(logrowGroup);
			table.row();
			
		}
		
		
	}
	// width in half-width units: non-ASCII characters count 2, others 1
	private int getStringLength(String string,int countlength)
	{
	
		float length=0;
		// A count of -1 means measure the whole string; any other count measures that many leading
		// characters.
		if (countlength==-1)countlength=string.length();
		for(int k=0;k<countlength;k++)
		{
			if(string.charAt(k)>127)
			{
				length=length+1;
			}else
			{
				length=(float)(length+0.5);
			}
		}
		// Summing 1 and 0.5 then doubling yields a whole number: two ASCII letters and one
		// non-ASCII character sum to 2.0 and return 4.
		return (int)(length*2);
	}
	
	
	// breaks the text into rows of 20 full-width characters
	private String coutTextRow(CharSequence charSequence)
	{
		// out accumulates width in full-width units across the whole text and is never reset, so
		// each break is tested against the next multiple of 20.
		float out=0;
		int everyRowNum=20;
		int temInt=0;
		String temsString="";
		int former=0;
		int after=0;
		for(int k=0;k<charSequence.length();k++)
		{
			if(charSequence.charAt(k)>127)
			{
				out=out+1;
			}else
			{
				out=(float)(out+0.5);
			}
			// When the running width passes the next multiple of 20, the text from the last break
			// up to, but not including, character k is emitted with a newline. With 45 non-ASCII
			// characters, breaks fall at 20 and 40, giving rows of 20, 20 and 5.
			if (out>(temInt+1)*everyRowNum)
			{
				temInt++;
				former=after;
				after=k;
				temsString+=charSequence.subSequence(former,after)+"\n";
				
			}
		}
		// Appends whatever follows the last break; an empty input skips this and returns an empty
		// string.
		if(after<charSequence.length())
		{
			temInt++;
			former=after;
			after=charSequence.length();
			temsString+=charSequence.subSequence(former,after);
		}
		return temsString;
	}
}

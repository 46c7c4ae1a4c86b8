/*
 * Builds the main-city chat box: a background that opens the chat dialog on click, a fixed
 * announcement label and a group of recent chat lines. showChatMessage walks the user's cached
 * chats from newest to oldest. Each chat is formatted with a channel tag and sender, then wrapped
 * into rows. Labels are stacked until a chat would take the total past three rows. The row count
 * and wrapped text live in fields shared with coutTextRow, which must run before the label text is
 * set.
 */
package com.syritix.dianjiang.util;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.DataConstant;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.entity.Chat;
import com.syritix.dianjiang.ui.chat.JackChatAlert;

import java.util.List;

/**
 * 主城界面聊天框
 */
public class ChatGroup extends Group{

	public ChatGroup( AssetManager manager, String name) {
		super(name);
		// touchDown returns true, so the background claims every touch that reaches it.
		chatBg=new SuperImage(new TextureRegion(manager.get("msgdata/data/maincity/chatBg.png",Texture.class),2,2, 282, 114)){
			@Override
			public boolean touchDown(float x, float y, int pointer) {
				return true;
			}
		};
		
		chatBg.setClickListener(new SuperImage.SuperListener(){
			@Override
			public void go(SuperImage superImage) {
				JackAlert  jack = new JackChatAlert();
	            jack.show(0, ChatGroup.this.stage);
			}
		});
		
		announcementLabel=new Label("【系統】: 歡迎來到都督戰記!", new Label.LabelStyle(Assets.font, Color.WHITE));

		announcementLabel.x=20 ;
		announcementLabel.y=60 ;
		
		announcementLabel.setColor(Color .YELLOW);
		announcementLabel.setScale(0.8f, 0.8f);
		
		chatTextGroup=new Group("chatTextGroup");
		chatTextGroup.height=60;
		
		
		addActor(chatBg);
		addActor(announcementLabel);
		addActor(chatTextGroup);
	}
	private String chatString;
	private int rowNum;
	private SuperImage chatBg;
	private Label announcementLabel;
	private Group chatTextGroup;

	/**
	 *  显示聊天信息在主城的界面上
	 */
	public void showChatMessage(){
		List<Chat> chats = DataSource.getInstance()
				.getCurrentUser().getChatCache();
		// Resetting the count and clearing the group makes each call rebuild the list from
		// scratch.
		rowNum=0;
		chatTextGroup.clear();
		for (int i = chats.size() - 1; i >= 0; i--) {
			Chat c = chats.get(i);
			// Stops at the first chat that would pass three rows; that chat is not shown.
			if(showChatMessage(c)){
			  break;
			}
		}
	}
	
  private  Boolean showChatMessage(Chat c) {
		String title = "";
		switch (c.getType()) {
		case PUBLIC:
			title = "【世界】: ";
			break;
		case COUNTRY:
			title = "【國家】: ";
			break;
		case CITY:
			title = "【區域】: ";
			break;
		case PRIVATE:
			title = "【私聊】: ";
			break;
		case SYSTEM:
			if (c.getKind() == DataConstant.ChatKind.BROADCAST) {
				title = "【喇叭】: ";
			} else {
				title = "【系統】: ";
			}
			break;
		default:
			break;
		}
		
		// Labels are named by the row count at which they were added, so names skip numbers when a
		// chat wraps. The loop below probes every lower index and skips nulls.
		int theLabelNum=rowNum;
		Label chatLabel=new Label("", new Label.LabelStyle(Assets.font, Color.WHITE),"chat"+rowNum);
		
		String content=c.getContent();
		// Only the first line of multi-line content is kept.
		if(content.contains("\n")){
			content=content.split("\n")[0];
		}
		
		if (c.getType() != DataConstant.ChatType.PRIVATE) {
			 content = title + c.getSname() + ":" + content;
		} else {
			
			content  = title + c.getSname() + ":" + content;
		}
		
		int bianChangNum=content.length();
		
		 // coutTextRow returns the rows used and also stores the wrapped text in chatString, which
		 // setText reads below.
		 rowNum=rowNum+coutTextRow(content);
		 System.err.println("行數"+rowNum);
		 if(rowNum<=3){
				chatLabel.setScale(0.8f, 0.8f);
				chatLabel.setText(chatString);
				chatLabel.x=20;
				// Each new label, which is an older chat, goes just under the announcement and
				// pushes earlier labels down by its height. The newest chat therefore ends up
				// lowest.
				chatLabel.y=announcementLabel.y-chatLabel.height ;
				chatTextGroup.addActor(chatLabel);
				for(int i=theLabelNum-1;i>=0;i--){
					Label temlLabel=	(Label)chatTextGroup.findActor("chat"+i);
					if(temlLabel!=null){
						temlLabel.y=temlLabel.y-chatLabel.height ;
					}
				}
			}else{
			return true;
			}
		return false;
	}

  /**
   * Wraps text into rows of 16 width units, with weights as in CalPangZiZiFu. The char whose
   * weight takes the total past the limit starts the next row. At three full rows it returns 3 and
   * drops the rest. Example: for 40 ASCII chars the total passes 16 at index 32, giving rows 0..31
   * and 32..39 and a return of 2.
   */
  private int coutTextRow(CharSequence chars) {
	  float out = 0;
	  int everyRowNum=16;
      int temInt=0;
      String temsString="";
	  int  pre=0;
	  int  after=0;
	  for (int k = 0; k < chars.length(); k++) {
		  
          if (chars.charAt(k)>127) out += 1;//表示汉字
          else //英文和数字算半个汉字长度
              out += 0.5;
          
          if(out>(temInt + 1)*everyRowNum){
        	  temInt++;
      		  pre=after;
      		  after=k;
        	  
        	  temsString=temsString+chars.subSequence(pre,after)+"\n";
        	  if(temInt>=3){
        		  chatString=temsString;
        		  return temInt;
        	  }
        	  
          }
          
      }
	  if(after<chars.length()){
  		  temInt++;
		  pre=after;
		  after=chars.length();
	  		temsString=temsString+chars.subSequence(pre,after);		
	  }
	  

	  chatString=temsString;
      return temInt;
  
  }

}

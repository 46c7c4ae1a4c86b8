/*
 * Chat dialog that lists the current user's cached messages under four tabs and lets the player
 * send world, private or trumpet messages. The send button builds a Chat from the text box and the
 * mode picked on btn_type, hands it to RequestManagerHttpUtil and disables itself until
 * finishResult reports success. finishResult reacts to network results by re-enabling sending,
 * appending sent private chats to the cache and rebuilding the visible tab through selectTab,
 * which reads the shared boxtype. Clicking a sender's name either switches to private mode with
 * that name filled in, or opens a ChatOption popup that offers a private chat or a friend request.
 */
package com.syritix.dianjiang.ui.chat;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.FlickScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.tablelayout.Table;
import com.esotericsoftware.tablelayout.Cell;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.DataConstant;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.entity.Chat;
import com.syritix.dianjiang.entity.FightReport;
import com.syritix.dianjiang.entity.MultiFightReport;
import com.syritix.dianjiang.net.RequestManagerHttpUtil;
import com.syritix.dianjiang.net.RequestType;
import com.syritix.dianjiang.ui.arena.ArenaFightingScreen;
import com.syritix.dianjiang.ui.bag.JackLayoutArmorDesc;
import com.syritix.dianjiang.ui.business.BusinessScreen;
import com.syritix.dianjiang.util.JackAlert;
import com.syritix.dianjiang.util.JackCircle;
import com.syritix.dianjiang.util.JackHint;
import com.syritix.dianjiang.util.JackSelectGroupPro;
import com.syritix.dianjiang.util.JackSwitchTextButton;
import com.syritix.dianjiang.util.JackTextBox;
import com.syritix.dianjiang.util.JackTextButton;
import com.syritix.dianjiang.util.JackTextureFactory;
import com.syritix.dianjiang.util.JackWarn;
import com.syritix.dianjiang.util.LibgdxSpinner;
import com.syritix.dianjiang.util.SuperImage;

import java.util.List;

public class JackChatAlert extends JackAlert implements ChatCell.CellListener, ChatOption.OptionListener {

	private JackSelectGroupPro sgroup;
	private Table containerTable;
	private FlickScrollPane scroll;
	/**
	 * The current user's chat cache at construction time; selectTab builds every tab's rows from
	 * this list.
	 */
	private List<Chat> chatCache = DataSource.getInstance().getCurrentUser().getChatCache();
	/**
	 * Layout numbers used by index: 0–2 are tab x start, tab y and tab spacing; 3–6 the text box
	 * rectangle; 7–8 the send button position; 9–12 the message area rectangle.
	 */
	final float[] CHATPOS = {35,377,120,40,28,470,80,535,45,20,160,588,202};
	/**
	 * Vertical scroll set by selectTab so the newest rows at the bottom are in view.
	 */
	int scrollOffset = 0;
	private JackTextBox box;
	private LibgdxSpinner spinner;
	private JackTextButton btn_send;
	BitmapFont chatFont = Assets.font;
	private JackSwitchTextButton btn_type;
	private ChatOption option;
	private String myName = DataSource.getInstance().getCurrentUser().getUserHeroName();
	/**
	 * Last private chat sent, kept so the private-send success result can add it to the cache and
	 * remember its recipient.
	 */
	private Chat sendChat;
	/**
	 * Tab shown now, 1 to 4; finishResult passes it back to selectTab to redraw the same tab.
	 */
	int boxtype;
	/**
	 * Trumpet uses counted by the server, refreshed by the trumpet results; the send button allows
	 * a trumpet while 30 minus this is above zero.
	 */
	private int trumpetNum;
	private Label trumpetLab = new Label("",new Label.LabelStyle(chatFont, Color.BLACK));

	public JackChatAlert() {
		super("chatalert");
		Image bg = new Image(new com.badlogic.gdx.graphics.g2d.TextureRegion(JackTextureFactory.getTexture(getPathPng("chat_bg")), 2, 2, 651, 433));
		setBG(bg);
		setExitBtn();
		Pixmap pix=new Pixmap(2,2, Pixmap.Format.RGBA8888);
		pix.setColor(Color.BLACK);
		pix.fill();
		JackTextBox.TextFieldStyle boxStyle = new JackTextBox.TextFieldStyle();
		com.badlogic.gdx.graphics.g2d.TextureRegion textureRegion = new com.badlogic.gdx.graphics.g2d.TextureRegion(Assets.getNewDlgAtlas().findRegion("shadowBlack"), 1, 1, 2, 2);
		boxStyle.cursor = new NinePatch(textureRegion);
		boxStyle.font = chatFont;
		boxStyle.fontColor = Color.WHITE;
		box = new JackTextBox(boxStyle);
		pix.dispose();
		box.x = CHATPOS[3];
		box.y = CHATPOS[4];
		box.width = CHATPOS[5];
		box.height = CHATPOS[6];
		layout.addActor(box);
		com.badlogic.gdx.graphics.g2d.TextureRegion[] regions={
		new com.badlogic.gdx.graphics.g2d.TextureRegion(JackTextureFactory.getTexture(getPathPng("private_input"))),
		new com.badlogic.gdx.graphics.g2d.TextureRegion(JackTextureFactory.getTexture(getPathPng("private_arrow"))),
		new com.badlogic.gdx.graphics.g2d.TextureRegion(JackTextureFactory.getTexture(getPathPng("private_down"))),
		};
		spinner = new LibgdxSpinner(LibgdxSpinner.SpinnerType.TEXTFIELD, regions, null, null, chatFont);
		com.badlogic.gdx.graphics.g2d.TextureRegion normalregion = new com.badlogic.gdx.graphics.g2d.TextureRegion(JackTextureFactory.getTexture(getPathPng("send")));
		com.badlogic.gdx.graphics.g2d.TextureRegion disregion = new com.badlogic.gdx.graphics.g2d.TextureRegion(JackTextureFactory.getTexture(getPathPng("send2")));
		btn_send = new JackTextButton(normalregion, disregion,
				"send");
		btn_send.setTextScale(1);
		btn_send.setClickListener( new SuperImage.SuperListener() {
			@Override
			public void go(SuperImage superImage) {
				// Empty text is rejected with a hint before any request is built, whatever the
				// mode.
				String content = box.getText();
				if(content==null||content.length()==0){
					JackHint jackhint = JackHint.getInstance("請輸入聊天內容");
					jackhint.show(3, getStage());
					return;
				}
				// Key comes from btn_type, whose texts run world, private, trumpet, so 0 is public
				// chat, 1 private and 2 trumpet.
				int key = btn_type.getKey();
				if(key==1){
					String toname = spinner.getCheckItem();
					if(toname.length()==0){
						JackHint jackhint = JackHint.getInstance("請選擇一個玩家私聊");
						jackhint.show(3, getStage());
						return;
					}
					// The recipient is stripped of the name prefix so it can be compared with the
					// player's own hero name and sent as the plain name.
					toname = getTrueName(toname);
					if(getTrueName(toname).equals(myName)){
						JackHint jackhint = JackHint.getInstance("不要自言自語喲");
						jackhint.show(3, getStage());
						return;
					}
					Chat chat = new Chat();
					chat.setToname(toname);
					chat.setUid(DataSource.getInstance().getUid());
					chat.setSname(DataSource.getInstance().getCurrentUser().getUserHeroName());
					chat.setKind(DataConstant.ChatKind.PRIVATE);
					chat.setContent(content);
					chat.setType(DataConstant.ChatType.PRIVATE);
					// Stored before the request so the success callback can read the recipient and
					// add this chat to the cache.
					sendChat = chat;
					try {
						RequestManagerHttpUtil.getInstance().sendChatMsg(chat);
					} catch(Exception e){

					}
					box.setText("");

					// Sending stays disabled until finishResult gets
					// kRequestTypeSendPrivateChatSuc; if that result never arrives, the button
					// stays off.
					btn_send.setDisable(true);
				}else if(key==0){
					Chat chat = new Chat();
					chat.setUid(DataSource.getInstance().getUid());
					chat.setSname(DataSource.getInstance().getCurrentUser().getUserHeroName());
					chat.setContent(content);
					chat.setType(DataConstant.ChatType.PUBLIC);
					chat.setKind(DataConstant.ChatKind.PUBLIC);
					try {
						RequestManagerHttpUtil.getInstance().sendChatMsg(chat);
					} catch(Exception e){

					}
					box.setText("");
					btn_send.setDisable(true);
				}else if(key==2){
					// Trumpets need the extended good with buffer id 4; without it a warning
					// offers to open the shop instead of sending.
					if(DataSource.getInstance().getCurrentUser().getExtendGoodWithBufferID(4)==null){

						final JackWarn warn = new JackWarn();
						warn.setContent("前往商城\n購買個性妝點可獲得喇叭");
						warn.setContentCenter();
						warn.getConfirm().setClickListener(new SuperImage.SuperListener() {
							@Override
							public void go(SuperImage superImage) {
								warn.remove();


                                // open the shop's VIP page
                                Assets.game.screenPush(new BusinessScreen(BusinessScreen.PageType.VIP));

							}
						});
						warn.getCancel().setClickListener(new SuperImage.SuperListener() {
							@Override
							public void go(SuperImage superImage) {
								warn.remove();
							}
						});
						warn.show(0, getStage());
						return;
					}
					// The daily allowance is 30; with trumpetNum 12 the difference is 18, so the
					// trumpet is sent and the box cleared.
					if(30-trumpetNum>0){
						RequestManagerHttpUtil.getInstance().trumpet(content);
						box.setText("");
					}else if(30-trumpetNum<=0){
						JackHint.getInstance("喇叭用完了").show(3, getStage());
					}else{

						System.out.println("asdfasdf");
					}

				}

			}
		});
		btn_send.x = CHATPOS[7];
		btn_send.y = CHATPOS[8];
		btn_send.setText("發 送");
		layout.addActor(btn_send);
		// Run last so the tabs and mode switch are built after the text box, spinner and send
		// button they work with.
		initBox();
	}

	/**
	 * Rebuilds the message list for a tab: 1 shows every cached chat, 2 only broadcast kind, 3
	 * only private type, 4 system type that is not broadcast.
	 */
	public void selectTab(int boxtype) {
		this.boxtype = boxtype;
		// The old container is removed first so that repeated calls from finishResult leave only
		// one message area in the layout.
		if(containerTable != null){
			containerTable.remove();
			containerTable = null;
		}
		Gdx.graphics.setVSync(false);
		containerTable = new Table();		
		containerTable.x = CHATPOS[9];
		containerTable.y = CHATPOS[10];
		containerTable.width = CHATPOS[11];
		containerTable.height = CHATPOS[12];
		containerTable.getTableLayout().debug();
		Table messageTable = new Table();
		messageTable.x = containerTable.x;
		System.out.println("------------------------ "+chatCache.size());
		switch (boxtype) {
		case 1:
			System.out.println("boxtype == 1"+chatCache.size());
			for (Chat chat : chatCache) {
				ChatCell cell = new ChatCell(chat);
				cell.setListener(this);
				messageTable.add(cell).left();
				messageTable.row();
			}
			break;
		case 2:
			for (Chat chat : chatCache) {
				if(chat.getKind()==DataConstant.ChatKind.BROADCAST){
					ChatCell cell = new ChatCell(chat);
					cell.setListener(this);
					messageTable.add(cell).left();
					messageTable.row();
				}
			}
			break;
		case 3:
			for (Chat chat : chatCache) {
				if(chat.getType()==DataConstant.ChatType.PRIVATE){
					ChatCell cell = new ChatCell(chat);
					cell.setListener(this);
					messageTable.add(cell).left();
					messageTable.row();
				}
			}
			break;
		case 4:
			for (Chat chat : chatCache) {
				if(chat.getType()==DataConstant.ChatType.SYSTEM&&chat.getKind()!=DataConstant.ChatKind.BROADCAST){
					ChatCell cell = new ChatCell(chat);
					cell.setListener(this);
					messageTable.add(cell).left();
					messageTable.row();
				}
			}
			break;
		default:
		}
		scroll = new FlickScrollPane(messageTable);
		messageTable.top();
		// Sums the row heights to decide the starting scroll; each row is a ChatCell, so the cast
		// holds for every row added above.
		int totalHeight = 0;
		for (int i=0;i<messageTable.getCells().size();i++) {
			Cell cell = (Cell) messageTable.getCells().get(i);
			totalHeight += ((ChatCell)cell.getWidget()).height;
		}
		System.out.println(totalHeight+"");
		// With rows totalling 350, scrollOffset becomes 150 so the bottom 200 units show; 200 or
		// less starts at 0.
		if(totalHeight>200){
			scrollOffset = totalHeight - 200;
		}else{
			scrollOffset = 0;
		}
		scroll.setScrollY(scrollOffset);
		scroll.setForceOverscroll(false, true);
		containerTable.add(scroll).expand().fill();
		// Only vertical scrolling is left enabled.
		scroll.setScrollingDisabled(true, false);
		layout.addActor(containerTable);
	}

	@Override
	public boolean touchDown(float x, float y, int pointer) {
		// Any touch on the dialog hides an open name popup before normal touch handling.
		if(option!=null){
			option.disappear();
		}			
			return super.touchDown(x, y, pointer);
	}
	/**
	 * Builds the four tab buttons and the send-mode switch; btn_type must exist before the send
	 * button is clicked, since its listener reads the key.
	 */
	private void initBox() {
		sgroup = new JackSelectGroupPro();
		JackTextButton[] pages = new JackTextButton[4];
		com.badlogic.gdx.graphics.g2d.TextureRegion regionNormal = new com.badlogic.gdx.graphics.g2d.TextureRegion(
				JackTextureFactory.getTexture(getPathPng("page_btn")));
		com.badlogic.gdx.graphics.g2d.TextureRegion regionSelected = new com.badlogic.gdx.graphics.g2d.TextureRegion(
				JackTextureFactory.getTexture(getPathPng("page_btn2")));
		String[] page_text = { "世界",  "喇叭","私聊","系統" };
		JackSelectGroupPro.BtnListener listener = new JackSelectGroupPro.BtnListener() {
			@Override
			public void clicked() {
				// tab buttons are named "page_<index>"
				Integer bt = Integer.parseInt(((SuperImage) sgroup.getSelected()).name.substring(5))+1;
				selectTab(bt);
				// Closing the popup on a tab change keeps it from pointing at a row that was just
				// rebuilt.
				if(option!=null){
					option.remove();
				}
			}
		};
		for (int i = 0; i < 4; i++) {
			pages[i] = new JackTextButton(regionNormal, regionSelected,
					"page_" + i);
			pages[i].setToggleRegion(regionSelected);
			pages[i].setText(page_text[i]);
			// Tabs sit 120 apart from x 35, so tab index 2 lands at 35 + 240 = 275.
			pages[i].x = CHATPOS[0]+CHATPOS[2] * i;
			pages[i].y = CHATPOS[1];
			sgroup.addBtn(pages[i], new Group(), listener);
		}
		// Simulates a release on the first tab so a tab is selected as the dialog opens.
		pages[0].touchUp(1, 1, 0);
		layout.addActor(sgroup);
		btn_type = new JackSwitchTextButton("type");
		btn_type.setTexts(new String[]{"世界","私聊","喇叭"});
		btn_type.x = CHATPOS[3];
		// Places the switch just above the text box: 28 + 40 + 10 = 78.
		btn_type.y = CHATPOS[4]+CHATPOS[6]+10;
		// Private mode shows the recipient spinner 200 to the right of the switch, and leaving
		// that mode removes it.
		btn_type.setSwitchListener(1, new JackSwitchTextButton.SwitchListener() {

			@Override
			public void go(SuperImage superImage) {
				spinner.x = btn_type.x+200;
				spinner.y = btn_type.y;
				JackChatAlert.this.addActor(spinner);
			}

			@Override
			public void finish(JackTextButton jackTextButton) {
				spinner.remove();
			}

		});
		// Trumpet mode shows the remaining-uses label in the same spot, removed again when the
		// mode changes.
		btn_type.setSwitchListener(2, new JackSwitchTextButton.SwitchListener() {

			@Override
			public void go(SuperImage superImage) {
				trumpetLab.x = btn_type.x+200;
				trumpetLab.y = btn_type.y;
				JackChatAlert.this.addActor(trumpetLab);
			}

			@Override
			public void finish(JackTextButton jackTextButton) {
				trumpetLab.remove();
			}

		});
		btn_type.touchUp(1, 1, 0);
		layout.addActor(btn_type);
	}
	
	private String getPathPng(String filename){
		return "msgdata/data/chat/"+filename+".png";
	}

	/**
	 * Drops the three-character prefix only when the name starts with it, so "散仙·abc" becomes
	 * "abc" and other names are returned unchanged.
	 */
	private String getTrueName(String name) {
		String trueName;
		if(name.contains("散仙·")&&name.indexOf("散仙·")==0){
			trueName = name.substring(3);
		}else{
			trueName = name;
		}
		return trueName;
	}
	

	

	/**
	 * Handles network results for this dialog; when the dialog is not on a stage it returns at
	 * once, skipping the loading-circle removal at the end.
	 */
	public void finishResult(Object resultObject, RequestType type) {
		int gt=0;
		if(getStage() == null){
			return;
		}
		switch (type) {
		case kRequestTypeReceiveChat:
			System.out.println("receive chat"+boxtype);
			// A new incoming message redraws the current tab from the cache.
			selectTab(boxtype);
			break;
		case kRequestTypeSendPublicChatSuc:
			btn_send.setDisable(false);
			break;
		case kRequestTypeSendPrivateChatSuc:
			btn_send.setDisable(false);
			// Keeps the last recipient in the spinner so the next private message goes to the same
			// player by default.
			spinner.setItemText(sendChat.getToname());
			List<Chat> list = DataSource.getInstance().getCurrentUser().getChatCache();
			list.add(sendChat);
			// Caps the cache at DataConstant.ChatCacheNumber by removing the leading entries; with
			// a limit of 50 and 52 entries, the first 2 are removed.
			if(list.size()>DataConstant.ChatCacheNumber){
				list.removeAll(list.subList(0, list.size()-DataConstant.ChatCacheNumber));
			}
			selectTab(boxtype);
			System.out.println("send success");
			break;
		case kRequestTypeGetReport:
			// A single-battle report preloads its resources before the replay screen opens; any
			// other result is treated as a MultiFightReport.
			if(resultObject instanceof FightReport){
				FightReport fightReport = (FightReport) resultObject;
				ArenaFightingScreen.loadResourceNF(fightReport);
				Assets.game.screenPush(new ArenaFightingScreen(fightReport,DataConstant.Aor.ATTACKER, DataConstant.FightType.SHARE));
			}else{
				MultiFightReport fightReport = (MultiFightReport) resultObject;
				Assets.game.screenPush(new ArenaFightingScreen(fightReport,DataConstant.Aor.ATTACKER, DataConstant.FightType.SHARE));
			}
			System.out.println("getreport =   = = ==  == = = = = = = = = = = = = = == = = = = = =");
			break;
		case kRequestTypeTrumpet:
		// Both results recompute the label: the allowance is 30 with the buffer-4 good and 0
		// without, minus used trumpets, floored at 0, so 30 − 12 shows 18.
		case kRequestTypeGetTrumpetNum:
			if(DataSource.getInstance().getCurrentUser().getExtendGoodWithBufferID(4)!=null){
				gt = 30;
			}
			trumpetNum = DataSource.getInstance().getCurrentUser().getTrumpetNum();
			int ll = gt-trumpetNum;
			if(ll<=0){
				ll = 0;
			}

			trumpetLab.setText("今天還能使用喇叭"+ll);
			break;
		case kRequestTypePray:
			JackHint jackhint = JackHint.getInstance("澆水成功,您獲得100銀兩");
			jackhint.show(3, getStage());
			break;
		case kRequestTypeAddFriendByName:
			jackhint = JackHint.getInstance("加好友成功");
			jackhint.show(3, getStage());
			break;
		case kRequestTypeReceiveReminder:
			// A reminder triggers a friend-list reload.
			RequestManagerHttpUtil.getInstance().loadFriends();
			break;
		case kRequestTypeGetArmorInfo:
			// Only refreshes when the actor named "layoutdescarmor" on the stage is a
			// JackLayoutArmorDesc.
			Group armorLayout = (Group) stage.findActor("layoutdescarmor");
			if(armorLayout != null && armorLayout instanceof JackLayoutArmorDesc){
				((JackLayoutArmorDesc)armorLayout).initDeifyAttrs();
			}
			break;
		}
		// Clears the loading circle after every result type, handled or not.
		JackCircle.removeCircle(stage);
	}

	@Override
	public void onClickName(ChatCell cell) {
		if(option!=null){
			option.remove();
			option = null;
		}
		if(getTrueName(cell.nameString).equals(myName)){
			return;
		}
		if(DataSource.getInstance().getCurrentUser().getMyFriendsName()==null||DataSource.getInstance().getCurrentUser().checkFriend(cell.nameString)){
			btn_type.selectItemByKey(1);
			spinner.setContent(getTrueName(cell.nameString));
		}else{
			// Otherwise a ChatOption popup for that row is created and placed relative to the
			// dialog's size.
			if(option==null){
				option = new ChatOption(cell);
				option.setListener(this);
				option.x = (width-option.width)/3+10;
				option.y = (height-option.height)/2+60;
			}
			layout.addActor(option);
		}
		
	}

	@Override
	public void onSelected(ChatOption.SelectItem selectItem) {
		if(ChatOption.SelectItem.OPTION_PRIVATECHAT==selectItem){
			btn_type.selectItemByKey(1);
			spinner.setContent(option.getSelectedCell().nameString);
			System.out.println("onselected");
		}else{
			RequestManagerHttpUtil.getInstance().addFriendByName(getTrueName(option.getSelectedCell().nameString));
		}
		// The popup is closed and cleared after either choice so the next name click builds a
		// fresh one.
		option.remove();
		option = null;
	}
	
	@Override
	public void dispose() {
		// chatFont is the shared Assets.font, so its color is reset to white for other screens
		// that use it.
		chatFont.setColor(Color.WHITE);
		System.gc();
		super.dispose();
	}
	

}

/*
 * Builds and runs a chat screen on a libgdx Stage. Assets are queued when the screen is about to
 * show and loaded bit by bit in render; only once all of them finish does init request friend and
 * trumpet data and build the widgets. Messages come from the current user's cached Chat list, and
 * selectTab rebuilds the scrolling message table from it, filtered by the chosen tab. The send
 * button turns the input text and the selected channel into a world, private or trumpet request.
 * Network results arrive in executeFinishWithResult, which re-enables sending, appends sent
 * private chats and redraws. Clicking a name in a cell either jumps to private chat or opens an
 * option popup.
 */
package com.syritix.dianjiang.ui.chat;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.tablelayout.Table;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.DataConstant;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.entity.Chat;
import com.syritix.dianjiang.net.RequestManagerHttpUtil;
import com.syritix.dianjiang.net.RequestType;
import com.syritix.dianjiang.screenmanager.ScreenIM;
import com.syritix.dianjiang.util.JackFactory;
import com.syritix.dianjiang.util.JackFlick;
import com.syritix.dianjiang.util.JackHint;
import com.syritix.dianjiang.util.JackIconGroup;
import com.syritix.dianjiang.util.JackSelectTextButton;
import com.syritix.dianjiang.util.JackSwitchTextButton;
import com.syritix.dianjiang.util.JackTextBox;
import com.syritix.dianjiang.util.JackTextButton;
import com.syritix.dianjiang.util.LibgdxSpinner;
import com.syritix.dianjiang.util.SuperImage;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天界面类
 *
 */
public class ChatScreen extends ScreenIM implements  ChatCell.CellListener, ChatOption.OptionListener {

	/**
	 * Index order matters: 0 is the background texture, 1 and 2 are atlases, and load, initBg and
	 * dispose all address them by these indices.
	 */
	private final String[] resourceEntry = {
			"msgdata/data/public/screenbg/screenbg.jpg",
			"msgdata/data/chat/chat_all.txt",
			"msgdata/data/chat/chat2_all.txt", };
	
	// 布置浮标用大小
	final float billyX = 0.78125f;
	/**
	 * Each CHATPOS value is multiplied by the matching factor before use, e.g. the send button's
	 * CHATPOS[9]=144 gives y=90 and CHATPOS[7]=826 gives x=645.3125.
	 */
	final float billyY = 0.625f;
	
	// 聊天界面布置浮标
	private final float[] CHATPOS = {
			// 统合分页面
			37f, 680f,
			// 聊天频道分页x间距
			174f,
			312f,
			74f, 204f,
			69f, 826f,
			73f, 144f};

	/**
	 * Full-stage background, added first so every other actor draws above it.
	 */
	SuperImage bg;
	String myName;
	
	private BitmapFont chatFont;

	private TextureAtlas all1;
	private TextureAtlas all2;
	
	// 文字區域底板
	Image box_bg_img;
	// 四个聊天频道分页
	JackIconGroup iconGroup;
	// 输入框
	JackTextBox box;
	// Send 按钮 Exit 按钮
	private JackTextButton btn_send, btn_exit;
	// 频道按钮
	private JackSwitchTextButton btn_type;

	/**
	 * The four tab buttons; the button for tab boxType sits at index boxType-1.
	 */
	JackSelectTextButton[] jstb = new JackSelectTextButton[4];
	/**
	 * Name-click popup; null whenever it is not on the stage, and tab clicks remove it.
	 */
	private ChatOption option;
	private LibgdxSpinner spinner;
	private Label trumpetLab;
	// 總容器
	private Table containerTable;
	// 訊息欄
	private JackFlick scroll;

	// 訊息欄 不同分頁移動量
	float up = 1f;
	/**
	 * Vertical scroll position set by selectTab so the latest messages are visible.
	 */
	float scrollOffset = 0;
	/**
	 * Same reference the constructor reads from the current user; selectTab filters this list on
	 * every redraw.
	 */
	private List<Chat> chatCache;
	/**
	 * Last private chat sent; the success response uses it to refill the spinner and append it to
	 * the cache.
	 */
	private Chat sendChat ;
	/**
	 * Trumpets already used, refreshed from the user on trumpet responses and checked by the send
	 * button.
	 */
	private int trumpetNum;
	
	/**
	 * Runs before any asset is loaded, so only data and the 800x480 stage are set up here; widgets
	 * wait for init.
	 */
	public ChatScreen() {
		chatCache = DataSource.getInstance().getCurrentUser().getChatCache();
		currentStage = new Stage(800, 480, true);
		Gdx.graphics.setVSync(false);
		List<String> list = DataSource.getInstance().getCurrentUser().getMyFriendsName();
		if(list == null)
		RequestManagerHttpUtil.getInstance().loadFriends();
		myName = DataSource.getInstance().getCurrentUser().getUserHeroName();
		chatFont = Assets.font;
		Assets.font.setColor(Color.WHITE);
	}

	/**
	 * Only queues the assets; the actual loading happens through assetManager.update() in render.
	 */
	private void load(){
		assetManager.load(resourceEntry[0], Texture.class);
		assetManager.load(resourceEntry[1], TextureAtlas.class);
		assetManager.load(resourceEntry[2], TextureAtlas.class);
	}
	
	/**
	 * Called exactly once from render after loading completes; requests friends again if they are
	 * still missing, asks for the trumpet count, then builds the UI.
	 */
	private void init() {
		if(DataSource.getInstance().getCurrentUser().getMyFriendsName() == null)
		RequestManagerHttpUtil.getInstance().loadFriends();
		RequestManagerHttpUtil.getInstance().getTrumpetNum();
		initBg();
	}

	/**
	 * Selected message tab, 1 to 4 (combined, trumpet, private, system); received chats redraw
	 * this tab.
	 */
	private int boxType = 1;

	/**
	 * Must run after loading, since every atlas and texture is fetched here. spinner and
	 * trumpetLab are created before initBox because its switch listeners add them to the stage.
	 */
	private void initBg() {
		// 讀檔
		all1 = assetManager.get(resourceEntry[1], TextureAtlas.class);
		all2 = assetManager.get(resourceEntry[2], TextureAtlas.class);
		// 最底層底板
		bg = new SuperImage(new TextureRegion(assetManager.get(resourceEntry[0], Texture.class)));
		bg.width = currentStage.width();
		bg.height = currentStage.height();
		bg.setClickListener(new SuperImage.SuperListener() {
			@Override
			public void go(SuperImage superImage) {}
		});
		currentStage.addActor(bg);
		// 文字區域位置
		box_bg_img = JackFactory.getWhiteBg(currentStage.width(), 312.5f);

		// Pins the white panel to the top of the stage: y = 480 - 312.5 = 167.5.
		box_bg_img.y = currentStage.height()-box_bg_img.height;
		currentStage.addActor(box_bg_img);

		// 輸入框
		Pixmap pix = new Pixmap(2, 2, Pixmap.Format.RGBA8888);
		pix.setColor(Color.BLACK);
		pix.fill();
		Texture t = new Texture(pix);
		box = new JackTextBox( "",
				new JackTextBox.TextFieldStyle(
						chatFont , Color.BLACK, new BitmapFont(), Color.ORANGE,
						new NinePatch(t), new TextureRegion(t),
						new NinePatch(all2.findRegion("input_box"), 10, 10, 15, 15))) {
			// True while a touch accepted by touchDown is in progress; reset on release.
			boolean clicked;
			@Override
			public boolean touchDown(float x, float y, int pointer) {
				clicked = super.touchDown(x, y, pointer);
				return clicked;
			}

			@Override
			public void touchUp(float x, float y, int pointer) {
				System.out.println(x+"+"+y+"===");
				super.touchUp(x, y, pointer);
				clicked = false;
			}
		};
		// The Texture already holds the pixmap's pixels, so the pixmap can be freed here.
		pix.dispose();
		// 74*0.78125 = 57.8125 and 69*0.625 = 43.125.
		box.x =CHATPOS[4] * billyX;
		box.y =CHATPOS[6] * billyY;
		box.width = 507.8125f;
		box.height = 79.375f;
		currentStage.addActor(box);

		// Send/Exit按钮
		btn_send = new JackTextButton("send");
		btn_send.setClickListener(new SuperImage.SuperListener() {
			
			@Override
			public void go(SuperImage superImage) {
				String content = box.getText();
				if( content == null || content.length() == 0){
					JackHint jackhint = JackHint.getInstance("請輸入聊天內容");
					jackhint.show(3, currentStage);
					return;
				}
				// Key follows the text order set in initBox: 0 world, 1 private, 2 trumpet.
				int key = btn_type.getKey();
				
				if(key == 1){
					//把對方名字抽出來
					String toname = spinner.getCheckItem();
					// An empty spinner selection means no recipient was chosen, so nothing is
					// sent.
					if(toname.length() == 0){
						JackHint jackhint = JackHint.getInstance("請選擇一個玩家私聊");
						jackhint.show(3, currentStage);
					}else {
						// The title prefix is stripped before both the self-check and the
						// recipient field.
						toname = removeTitle(toname);
						if(removeTitle(toname).equals(myName)){
							JackHint jackhint = JackHint.getInstance("不要自言自語喲");
							jackhint.show(3,currentStage);
						}else{
							Chat chat = new Chat();
							chat.setToname(toname);
							chat.setUid(DataSource.getInstance().getUid() );
							chat.setSname(DataSource.getInstance().getCurrentUser().getUserHeroName());
							chat.setKind(DataConstant.ChatKind.PRIVATE);
							chat.setContent(content);
							chat.setType(DataConstant.ChatType.PRIVATE);
							sendChat = chat;
							try{
								RequestManagerHttpUtil.getInstance().sendChatMsg(chat);
							}catch(Exception e){}
							box.setText("");
							// Sending stays disabled until the server replies; both the success
							// and failure handlers re-enable it.
							btn_send.setDisable(true);
						}
					}
				}else if (key == 0){
					Chat chat = new Chat();
					chat.setUid(DataSource.getInstance().getUid() );
					chat.setSname(DataSource.getInstance().getCurrentUser().getUserHeroName());
					chat.setContent(content);
					chat.setType(DataConstant.ChatType.PUBLIC);
					chat.setKind(DataConstant.ChatKind.PUBLIC);
					try{
					RequestManagerHttpUtil.getInstance().sendChatMsg(chat);
					}catch(Exception e){}
					box.setText("");
					btn_send.setDisable(true);
					
				}else if (key == 2){
					
					// The allowance is 30 minus the used count, e.g. 28 used leaves 2, so the
					// trumpet request goes out. This branch does not disable the send button.
					if(30 - trumpetNum > 0){
						RequestManagerHttpUtil.getInstance().trumpet(content);
						box.setText("");
					}else {
						
						// With no allowance left, the hint depends on whether the user holds
						// extend good 4.
						if(DataSource.getInstance().getCurrentUser().getExtendGoodWithBufferID(4) == null){
							JackHint.getInstance("購買個性妝點可獲得喇叭").show(3, currentStage);
						}else if(30 - trumpetNum <= 0){
							JackHint.getInstance("喇叭用完了").show(3, currentStage);
						}else{
							System.out.println("asdfasdf");
						}
					}
					
					
				}
			}
		});
		btn_exit = new JackTextButton("exit");
		btn_exit.setClickListener(new SuperImage.SuperListener() {
			
			@Override
			public void go(SuperImage superImage) {
				// Leaves the chat screen by popping it from the game's screen stack.
				Assets.game.screenPop();
			}
		});
		// Both buttons share x = 645.3125; send sits at y = 90 and exit below it at y = 45.625.
		btn_send.x = CHATPOS[7] * billyX;
		btn_send.y = CHATPOS[9] * billyY;
		btn_exit.x = CHATPOS[7] * billyX;
		btn_exit.y = CHATPOS[8] * billyY;
		btn_send.setText("發 送");
		btn_exit.setText("退 出");
		currentStage.addActor(btn_send);
		currentStage.addActor(btn_exit);
		
		//頻道選項
		TextureRegion[] regions = new TextureRegion[]{
				all1.findRegion("input_name_bottom"),
				all1.findRegion("draw_btn"),
				all1.findRegion("draw_bg")};	
		// Holds the private chat recipient; it is only on the stage while the private channel is
		// selected.
		spinner = new LibgdxSpinner(LibgdxSpinner.SpinnerType.TEXTFIELD, regions, null, null, chatFont){}; 
		trumpetLab = new Label("", new Label.LabelStyle(chatFont, Color.BLACK));
		initBox();
	}
	/**
	 * Strips the first three characters only when the name contains "散仙." and starts with "散仙",
	 * e.g. "散仙.abc" becomes "abc"; any other name is returned unchanged.
	 */
	private String removeTitle(String name) {
		String str ;
		
		if(name.contains("散仙.")){
			if(name.indexOf("散仙") == 0){
			str = name.substring(3);
			}else{
			str = name;
			}
		}else{
			str = name;
		}
		return str;
	}
	private void initBox() {
		btn_type = new JackSwitchTextButton("type");
		btn_type.setTexts(new String[] { "世界", "私聊", "喇叭" });
		// Makes sure the shared private chat list exists before anything reads it.
		Assets.privateChatList = Assets.privateChatList != null ? Assets.privateChatList : new ArrayList<>();
		// Channel 1 shows the recipient spinner while it is selected and removes it in finish.
		// When up is -1, the spinner is moved 384 higher.
		btn_type.setSwitchListener(1 ,new JackSwitchTextButton.SwitchListener() {
			
			@Override
			public void go(SuperImage superImage) {
				spinner.x = 210.9375f;
				spinner.y = 126.875f;
				currentStage.addActor(spinner);
				if(up == -1)
			        spinner.y += 384 ;
			}
			@Override
			public void finish(JackTextButton jackTextButton) {
				spinner.remove();
			}
		});
		// Channel 2 shows the remaining trumpet count label in the same spot, using the same shift
		// rule.
		btn_type.setSwitchListener(2 ,new JackSwitchTextButton.SwitchListener() {

			@Override
			public void go(SuperImage superImage) {
				trumpetLab.x = 210.9375f;
				trumpetLab.y = 126.875f;
				currentStage.addActor(trumpetLab);
				if(up == -1)
					trumpetLab.y += 384;
			}
			@Override
			public void finish(JackTextButton jackTextButton) {
				trumpetLab.remove();
				
			}
		});
		
		// A synthetic release goes through the button's own touch handling before it is placed on
		// the stage.
		btn_type.touchUp(1f, 1f, 0);
		btn_type.x = CHATPOS[4] * billyX;
		btn_type.y = CHATPOS[5] * billyY;
		currentStage.addActor(btn_type);

		// 四頻道分頁
		iconGroup = new JackIconGroup();
		iconGroup.y = 250;
		jstb[0] = new JackSelectTextButton(all1.findRegion("btn_unselected"),
				all1.findRegion("btn_selected"), "綜 合");
		jstb[0].setClickListener(new SuperImage.SuperListener() {

			@Override
			public void go(SuperImage superImage) {
				// 選綜合
				boxType = 1;
				selectTab(boxType);

				if (option != null)
					option.remove();

			}
		});
		jstb[1] = new JackSelectTextButton(all1.findRegion("btn_unselected"),
				all1.findRegion("btn_selected"), "喇 叭");
		jstb[1].setClickListener(new SuperImage.SuperListener() {

			@Override
			public void go(SuperImage superImage) {
				boxType = 2;
				selectTab(boxType);
				if (option != null)
					option.remove();

			}
		});
		jstb[2] = new JackSelectTextButton(all1.findRegion("btn_unselected"),
				all1.findRegion("btn_selected"), "私 聊");
		jstb[2].setClickListener(new SuperImage.SuperListener() {

			@Override
			public void go(SuperImage superImage) {
				boxType = 3;
				selectTab(boxType);
				if (option != null)
					option.remove();
			}
		});
		jstb[3] = new JackSelectTextButton(all1.findRegion("btn_unselected"),
				all1.findRegion("btn_selected"), "系 統");
		jstb[3].setClickListener(new SuperImage.SuperListener() {

			@Override
			public void go(SuperImage superImage) {
				boxType = 4;
				selectTab(boxType);
				if (option != null)
					option.remove();
			}
		});
		// Tabs are spaced 174*0.78125 = 135.9375 apart, at x 0, 135.9375, 271.875 and 407.8125
		// inside a group placed at (28.90625, 425).
		jstb[1].x = CHATPOS[2] *  billyX;
		jstb[2].x = CHATPOS[2] * 2 * billyX;
		jstb[3].x = CHATPOS[2] * 3 * billyX;
		iconGroup.x = CHATPOS[0] * billyX;
		iconGroup.y = CHATPOS[1] * billyY;
		for (int i = 0; i < 4; i++) {
			jstb[i].width = 109;
			jstb[i].height = 40;
			iconGroup.addActor(jstb[i]);
		}
		// Simulated release on the tab for the current boxType, initially jstb[0], so it takes the
		// same touch path as a user tap.
		jstb[boxType - 1].touchUp(1f, 1f, 0);
		currentStage.addActor(iconGroup);
		
	}

	/**
	 * Throws away the previous container and builds a new one from chatCache on every call.
	 * Callers are tab clicks, received chats and successful private sends.
	 */
	public void selectTab(int boxtype) {

		if (containerTable != null) {
			containerTable.remove();
			containerTable = null;
		}
		Gdx.graphics.setVSync(false);
		containerTable = new Table();
		containerTable.width = 1000f;
		containerTable.height = 218.75f;
		containerTable.x = 20f;
		containerTable.y = 187.5f;
		containerTable.getTableLayout().debug();

		Table messageTable = new Table();
		messageTable.width = 800;
		messageTable.height = containerTable.height;

		// 先產生要表格要呈現的內容
		
		switch (boxtype) {
		case 1:
			System.out.println("boxtype == 1" + chatCache.size());
			for(Chat chat : chatCache){
				ChatCell cell = new ChatCell(chat);
				cell.setListener(this);
				messageTable.add(cell).top();
				
				System.out.println("top");
				messageTable.row();
			}
			break;
		case 2:
			for(Chat chat : chatCache){
				// The trumpet tab shows only broadcast-kind messages.
				if(chat.getKind() == DataConstant.ChatKind.BROADCAST){
					ChatCell cell = new ChatCell(chat);
					cell.setListener(this);
					messageTable.add(cell).left();
					messageTable.row();
				}
			}
			break;
		case 3:
			for(Chat chat : chatCache){
				if(chat.getType() == DataConstant.ChatType.PRIVATE){
				ChatCell cell = new ChatCell(chat);
				cell.setListener(this);
				messageTable.add(cell).left();
				messageTable.row();
				}
			}
			break;
		case 4:
			for(Chat chat : chatCache){
				// Broadcast-kind system messages are excluded here, so they appear only in the
				// trumpet and combined tabs.
				if(chat.getType() == DataConstant.ChatType.SYSTEM && chat.getKind() != DataConstant.ChatKind.BROADCAST){
					ChatCell cell = new ChatCell(chat);
					cell.setListener(this);
					messageTable.add(cell).left();
					messageTable.row();
				}
			}
			break;

		}

		// new一個FlickScrollPane
		scroll = new JackFlick(messageTable);
		int size = messageTable.getCells().size();
		System.out.println(size+"----messagetable height:::"+scroll.getScrollY());

		// 滾輪位置：超過七行時捲到最底
		if( size > 7) {
			// 28 units per row beyond seven, e.g. 10 rows gives 28*3 = 84.
			scrollOffset = 28 * (size - 7);
		}else{
			scrollOffset = 0;
		}
		scroll.setScrollY(scrollOffset);

		// 只上下卷軸
		scroll.setForceOverscroll(false, true);
		containerTable.add(scroll).top();
		containerTable.getTableLayout().row();
		containerTable.top();
		// Only vertical scrolling; horizontal is disabled and overscroll is forced on the vertical
		// axis only.
		scroll.setScrollingDisabled(true, false);

		currentStage.addActor(containerTable);
	
	}
	/**
	 * The stage is drawn before loading is polled. loadFinished is set before init, so init runs
	 * once.
	 */
	@Override
	public void render(float delta) {
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		currentStage.act(delta);
		currentStage.draw();
		if (assetManager != null) {
			if (!loadFinished) {
				if (assetManager.update()) {
					if (assetManager.getProgress() == 1.0f) {
						loadFinished = true;
						init();
					}
				}
			}
		}
	}

	@Override
	public void resize(int width, int height) {
	
	}

	@Override
	public void show() {
		super.show();
	}

	/**
	 * The AssetManager is created and the assets queued only on the first show, because later
	 * calls find it non-null.
	 */
	@Override
	public void willShow() {
		super.willShow();
		if (assetManager == null) {
			assetManager = new AssetManager();
			load();
		}
	}
	
	
	@Override
	public void hide() {
		super.hide();
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	/**
	 * Releases the three assets, the stage and the scroll pane. The shared Assets.font is not
	 * disposed here; its color is only reset.
	 */
	@Override
	public void dispose() {
		
		assetManager.unload(resourceEntry[0]);
		assetManager.unload(resourceEntry[1]);
		assetManager.unload(resourceEntry[2]);

		currentStage.dispose();
		Assets.font.setColor(Color.WHITE);
		scroll.dispose();
		if(chatFont!= null && chatFont != Assets.font)
		chatFont.dispose();
	}
	@Override
	public void executeFinishWithResult(Object resultObject, RequestType type) {
		super.executeFinishWithResult(resultObject, type);
		int gt = 0;
		// When up is -1, the message table is hidden on any response.
		if(up == -1){
			containerTable.visible = false;
		}
		
		switch (type) {
		// A reminder triggers a fresh friend list request.
		case kRequestTypeReceiveReminder:
			RequestManagerHttpUtil.getInstance().loadFriends();
			break;
		// 聊天
		case kRequestTypeReceiveChat:
			System.out.println("receive chat");
			selectTab(boxType);
			
			break;
		// Appends the sent chat, then trims the oldest entries so at most ChatCacheNumber remain,
		// e.g. a limit of 50 with 52 entries drops the first 2. removeAll removes every element
		// equal to one in that leading range.
		case kRequestTypeSendPrivateChatSuc:
			btn_send.setDisable(false);
			spinner.setItemText(sendChat.getToname());
			List<Chat> list = DataSource.getInstance().getCurrentUser().getChatCache();
			list.add(sendChat);
			if(list.size() > DataConstant.ChatCacheNumber)
			list.removeAll(list.subList(0, list.size()-DataConstant.ChatCacheNumber));
			selectTab(boxType);
			System.out.println("send success");
			break;
		case kRequestTypeSendPublicChatSuc:
			btn_send.setDisable(false);
			break;
		case kRequestTypeAddFriendByName:
			JackHint jackhint = JackHint.getInstance("加好友成功");
			jackhint.show(3,currentStage);
			break;
		// Both trumpet responses recompute the label: the allowance is 30 only if the user holds
		// extend good 4, otherwise 0, and the remainder is clamped at 0, e.g. 30 - 12 = 18.
		case kRequestTypeTrumpet:
		case kRequestTypeGetTrumpetNum:
			
			if(DataSource.getInstance().getCurrentUser().getExtendGoodWithBufferID(4) != null)
			gt = 30;
			
			trumpetNum = DataSource.getInstance().getCurrentUser().getTrumpetNum();
			int remain = gt - trumpetNum;
			if(remain <= 0) remain = 0;
			trumpetLab.setText("今天還能使用喇叭"+remain);
			break;
			
		default:
			break;
		}

	}

	/**
	 * Any failed request shows the server message and re-enables send, since the button may have
	 * been disabled while waiting.
	 */
	@Override
	public void executeFailWithMessage(String errorMessage, RequestType type) {
		super.executeFailWithMessage(errorMessage, type);
		JackHint.getInstance(errorMessage).show(3, currentStage);
		btn_send.setDisable(false);
	}

	/**
	 * Drops the first three characters whenever the name contains "散仙" anywhere and is longer than
	 * three, e.g. "散仙.abc" becomes "abc".
	 */
	private String getTrueName(String name){
		String trueName = null;
		if(name.contains("散仙")&& name.length()>3){
			trueName = name.substring(3);
		}else{
			trueName = name;
		}
		return trueName;
	}
	/**
	 * Clicks on your own name do nothing. If the friend list is not loaded yet, or the name is
	 * already a friend, the screen switches straight to private chat; otherwise the option popup
	 * opens at x = (800 - width)/3 - 30.
	 */
	@Override
	public void onClickName(ChatCell cell) {
		if(option != null){
			option.remove();
			option = null;
		}
		if(!getTrueName(cell.nameString).equals(myName)){
			if(DataSource.getInstance().getCurrentUser().getMyFriendsName() == null||
				DataSource.getInstance().getCurrentUser().checkFriend(cell.nameString))
			{		
				btn_type.selectItemByKey(1);
				spinner.setContent(getTrueName(cell.nameString));
			}else{
				option = new ChatOption(cell);
				option.setListener(this);
				option.x = (currentStage.width() - option.width)/3 -30;
				option.y = (currentStage.height() - option.height)/2 + 30;
				currentStage.addActor(option);
			}
		}
	}

	/**
	 * Private chat fills the spinner with the name as shown, with its title. Add friend sends the
	 * name with the title stripped. The popup is closed either way.
	 */
	@Override
	public void onSelected(ChatOption.SelectItem selectItem) {
		if(ChatOption.SelectItem.OPTION_PRIVATECHAT== selectItem){
			
			btn_type.selectItemByKey(1);
			spinner.setContent(option.getSelectedCell().nameString);
        	System.out.println("onselected");
		}else{
			RequestManagerHttpUtil.getInstance().addFriendByName(removeTitle(option.getSelectedCell().nameString));
		}
		option.remove();
		option = null;
	}
}

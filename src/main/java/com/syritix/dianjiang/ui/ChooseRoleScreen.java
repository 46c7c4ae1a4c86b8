/*
 * A character-creation screen that loads its atlas and background through an AssetManager and
 * builds its scene only once loading has finished. The player picks a sex, fetches suggested
 * names, ticks the agreement box and submits a name of up to four Chinese characters. Request
 * results come back through executeFinishWithResult, which chains create role, connect chat server
 * and switch city, then pushes the guide screen. The jackCircle spinner is shared by these flows,
 * and the isClickCreat and isSendRule flags stop duplicate requests. willShow must call load
 * before render can build the stage, and a one-second action loop cycles a ticker of recent
 * newcomers.
 */
package com.syritix.dianjiang.ui;

import android.os.Bundle;
import android.os.Message;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.OnActionCompleted;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Delay;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.syritix.dianjiang.CustomTextField;
import com.syritix.dianjiang.DJActivity;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.DataConstant;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.app.GameResourceName;
import com.syritix.dianjiang.entity.Newer;
import com.syritix.dianjiang.net.RenderLooper;
import com.syritix.dianjiang.net.RequestManagerHttpUtil;
import com.syritix.dianjiang.net.RequestType;
import com.syritix.dianjiang.screenmanager.ScreenIM;
import com.syritix.dianjiang.screenmanager.TransitionScreenLoading;
import com.syritix.dianjiang.ui.guide.FirstGuideScreen;
import com.syritix.dianjiang.ui.queue.TextLineButton;
import com.syritix.dianjiang.util.JackAlert;
import com.syritix.dianjiang.util.JackCircle;
import com.syritix.dianjiang.util.JackHint;
import com.syritix.dianjiang.util.JackTextButton;
import com.syritix.dianjiang.util.JackTouchBigImage;
import com.syritix.dianjiang.util.JackWarn;
import com.syritix.dianjiang.util.SuperImage;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChooseRoleScreen extends ScreenIM{

	private Image background;
	private SuperImage boySelected;
	private SuperImage boyUnSelected;
	private Image decBg;
	private Label des;
	private SuperImage girlSelected;
	private SuperImage girlUnSelected;
	private TextField textField;
	private Image noticeBg;
	private Group noticeGroup;
	private JackTextButton start;
	private SuperImage agreeImage;
	private TextLineButton agreement;
	private JackTouchBigImage getNameButton;
	private boolean isAgree;//是否已同意用户协议
	private JackCircle jackCircle;
	
	private Label.LabelStyle redStyle = new Label.LabelStyle(Assets.font,new Color(1.0f,0.38039216f,0.38039216f,1.0f));
	private Label.LabelStyle blueStyle = new Label.LabelStyle(Assets.font,
			new Color(0.2627451f,0.45490196f,1,1));
	private Label.LabelStyle whiteStyle = new Label.LabelStyle(Assets.font,Color.WHITE);
	
	private int sex = DataConstant.SexType.FEMALE.ordinal();//性别，默认为女
	private String suggestNameString;//建议用户名
	private String userName;//用户名
	
	private boolean isCreate = false;//是否已创建角色信息 
	private boolean isClickCreat = false;//防止多次点击创建用户名 
	private TextureAtlas chooseroleAtlas;
	/**
	 * Index in DataSource's newers list of the newest ticker line on display; noticeShow advances
	 * it and wraps it back to 0.
	 */
	private int noticePlayId;
	/**
	 * Rule text cached from the first successful kRequestTypeGetUserRule result; it stays null
	 * until then.
	 */
	private Object agreementString;
	/**
	 * Set when a rule request is sent, so later clicks reuse agreementString instead of requesting
	 * again; a failure with nothing cached resets it.
	 */
	private boolean isSendRule = false;
	
	
	
	/**
	 * Only the 800x480 stage is made here; assets are queued later by willShow, and a null
	 * suggestNameString leaves the name field empty.
	 */
	public ChooseRoleScreen(String suggestNameString)
	{
		currentStage = new Stage(800,480,true);
		this.suggestNameString = suggestNameString;
		noticePlayId = 0;
	}
	
	/**
	 * Only queues the two assets; render drives the actual loading one update() call per frame.
	 */
	private void load() {
		assetManager = new AssetManager();
		assetManager.load(GameResourceName.ROLECHOOSE, TextureAtlas.class);
		assetManager.load(GameResourceName.ROLECHOOSEBG, Texture.class);
		
	}
	

	/**
	 * Runs once, from render, after both assets are loaded; all positions are fixed coordinates in
	 * the 800x480 stage.
	 */
	private void setupStage() {
		chooseroleAtlas = assetManager.get(GameResourceName.ROLECHOOSE, TextureAtlas.class);
		background = new SuperImage(new TextureRegion(assetManager.get(GameResourceName.ROLECHOOSEBG,Texture.class)));
		currentStage.addActor(background);
		TextField.TextFieldStyle tfStyle = new TextField.TextFieldStyle();
		tfStyle.font = new BitmapFont();
		BitmapFont font = new BitmapFont(Gdx.files.internal("msgdata/data/font/font.fnt"), false);
		font.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		// The cursor is a 2x2 patch taken one pixel inside the atlas "white" region.
		TextureRegion text = new TextureRegion(Assets.getNewDlgAtlas().findRegion("white"),1,1,2,2);
		tfStyle.cursor = new NinePatch(text);
		tfStyle.font = font;
		tfStyle.fontColor = new Color(Color.BLUE);
		textField = new CustomTextField(tfStyle);
		textField.width = 150;
		textField.height = 30;
		textField.x = 325;
		textField.y = 97;
		currentStage.addActor(textField);
		if(suggestNameString != null)
		{
			textField.setText(suggestNameString);
		}
		// Input goes to this stage only from here on, so touches made before loading finishes do
		// not reach these actors.
		Gdx.input.setInputProcessor(currentStage);
		
		decBg = new Image(chooseroleAtlas.findRegion("decBg"));
		// Centred horizontally; for example a width of 400 gives x = (800 - 400) / 2 = 200.
		decBg.x = (800 - decBg.width)/2;
		decBg.y = 425;
		currentStage.addActor(decBg);
		
		des = new Label("我是女童哦，選擇我我貌若貂蟬。",new Label.LabelStyle(Assets.font,Color.BLACK));
		des.x = (800 - des.width)/2;
		des.y = 434;
		currentStage.addActor(des);
		
		boySelected = new SuperImage(chooseroleAtlas.findRegion("boyS"));
		// Each boy image is centred on x = 275 and each girl image on x = 515; a width of 100 puts
		// the boy at 225.
		boySelected.x = 275 - boySelected.width/2;
		boySelected.y = 135;
		
		boyUnSelected = new SuperImage(chooseroleAtlas.findRegion("boyuns"));
		boyUnSelected.x = 275 - boyUnSelected.width/2;
		boyUnSelected.y = boySelected.y;
		// Only one image of each pair is on the stage at a time; the click listeners swap them by
		// removing one and adding the other.
		currentStage.addActor(boyUnSelected);
		
		girlSelected = new SuperImage(chooseroleAtlas.findRegion("girlS"));
		girlSelected.x = 515 - girlSelected.width/2;
		girlSelected.y = 135;
		girlUnSelected = new SuperImage(chooseroleAtlas.findRegion("girluns"));
		girlUnSelected.x = 515 - girlUnSelected.width/2;
		girlUnSelected.y = girlSelected.y;
		
		
		// Starting with girlSelected and boyUnSelected matches the default sex, FEMALE.
		currentStage.addActor(girlSelected);
		
		getNameButton = new JackTouchBigImage(chooseroleAtlas.findRegion("saizi"),1.1f,"");
		getNameButton.x = 524;
		getNameButton.y = 90;
		currentStage.addActor(getNameButton);
		
		start = new JackTextButton("");
		start.setText("開始遊戲");
		start.x = 670;
		start.y = 20;
		currentStage.addActor(start);
		
		noticeBg = new Image(chooseroleAtlas.findRegion("noticeBg"));
		noticeBg.x = 800 - noticeBg.width;
		noticeBg.y = 67;
		currentStage.addActor(noticeBg);
		
		noticeGroup = new Group();
		noticeGroup.x = 800 - noticeBg.width;
		noticeGroup.y = 67;
		currentStage.addActor(noticeGroup);
		
		agreeImage = new SuperImage(chooseroleAtlas.findRegion("selectYes"))
		{
			@Override
			public Actor hit(float x,float y)
			{
				// Widens the touch area by 10 pixels to the left, below and above, and by 2 to the
				// right, so the small box is easier to hit.
				if(x > -10 && x < width + 2 && y > -10 && y < height + 10)
				{
					return this;
				}
				return null;
			}
		};
		agreeImage.x = 280;
		agreeImage.y = 20;
		currentStage.addActor(agreeImage);
		// The box starts ticked, matching the selectYes region it was built with.
		isAgree = true;
		
		agreement = new TextLineButton("我已閱讀并同意<用戶協議>",new Color(1.0f,0.8980392f,0.5411765f,1.0f),TextLineButton.ButtonType.TEXTLINE)
		{
			@Override
			public com.badlogic.gdx.scenes.scene2d.Actor hit(float x,float y)
			{
				// Fixed hit box 245 wide and 35 tall, set apart from how the text is measured.
				if(x > 0 && x < 245 && y > -5 && y < 30)
				{
					return this;
				}
				return null;
			}
		};
		agreement.x = 320;
		agreement.y = 24;
		agreement.setScale(1.1f, 1.1f);
		currentStage.addActor(agreement);
		
		
		doSomeClickListener();
		noticeShow();
		
	}
	

	
	/**
	 * Must run after setupStage has created every actor it references.
	 */
	private void doSomeClickListener()
	{
		boyUnSelected.setClickListener(new SuperImage.SuperListener(){

			@Override
			public void go(SuperImage superImage) {
				boyUnSelected.remove();
				girlSelected.remove();
				currentStage.addActor(boySelected);
				currentStage.addActor(girlUnSelected);
				sex = DataConstant.SexType.MALE.ordinal();
				des.setText("我是男童哦，選擇我我貌若潘安。");
				// Sends a touch-up at local point (1,1) to the dice button, whose click listener
				// requests a name for the sex set just above.
				getNameButton.touchUp(1, 1, 0);
				
			}
			
		});
		girlUnSelected.setClickListener(new SuperImage.SuperListener(){

			@Override
			public void go(SuperImage superImage) {
				girlUnSelected.remove();
				boySelected.remove();
				currentStage.addActor(girlSelected);
				currentStage.addActor(boyUnSelected);
				sex = DataConstant.SexType.FEMALE.ordinal();
				des.setText("我是女童哦，選擇我我貌若貂蟬。");
				getNameButton.touchUp(1, 1, 0);
			}
			
		});
		
		agreeImage.setClickListener(new SuperImage.SuperListener(){

			@Override
			public void go(SuperImage superImage) {
				// Swaps the region and the flag together; start reads isAgree before allowing
				// creation.
				if(isAgree)
				{
					agreeImage.setRegion(chooseroleAtlas.findRegion("selectNo"));
					isAgree = false;
				}else
				{
					agreeImage.setRegion(chooseroleAtlas.findRegion("selectYes"));
					isAgree = true;
				}
				
			}
			
		});
		
		agreement.setClickListener(new TextLineButton.ClickListener(){

			@Override
			public void click(TextLineButton ta) {
				// The first click only sends the request and shows the spinner; the
				// kRequestTypeGetUserRule result opens the alert. While that request is pending
				// agreementString is still null, so further clicks do nothing.
				if(isSendRule){
					if(agreementString == null) return;
					final JackAlert jackAlert = new JackAlert();
					jackAlert.setTitle("用戶協議");
					jackAlert.setExitBtn();
					jackAlert.setExitListener(new SuperImage.SuperListener(){

						@Override
						public void go(SuperImage superImage) {
							jackAlert.hide(1);
							android.os.Message msg = new android.os.Message();
							Bundle b = new Bundle();
							b.putString("text", "close");
							msg.setData(b);
							((DJActivity)Gdx.app).textViewHandler.sendMessage(msg);
						}
						
					});
					jackAlert.show(0, currentStage);
					// The agreement text goes to the activity's textViewHandler under the key
					// "text"; the exit button sends "close" under the same key.
					android.os.Message msg = new android.os.Message();
					Bundle b = new Bundle();
					b.putString("text", agreementString.toString());
					msg.setData(b);
					((DJActivity)Gdx.app).textViewHandler.sendMessage(msg);
					}else{
						isSendRule = true;
						jackCircle = new JackCircle();
						currentStage.addActor(jackCircle);
						RequestManagerHttpUtil.getInstance().getUserRule();
					}
			}
			
		});
		
		
		//点击完成创建角色；
		start.setClickListener(new SuperImage.SuperListener(){

			@Override
			public void go(SuperImage superImage) {
				// The hint is shown and nothing is sent while the box is unticked.
				if(!isAgree)
				{
					JackHint.getInstance("請先同意<用戶協議>").show(3, currentStage);
					return;
				}
				userName = textField.getText();
				// Matches one CJK ideograph in the range U+4E00 to U+9FA5; every character is
				// tested on its own.
				Pattern p = Pattern.compile("[\u4e00-\u9fa5]");  
				Matcher m;
				// Names of up to four characters are checked one character at a time. An empty
				// name runs no iterations, so it shows no warning and sends no request.
				if(userName.length() == 4 || userName.length() < 4)
				{
					for(int i = 0;i < userName.length();i++)
					{
						String strNew = userName.substring(i,i+1);
						m = p.matcher(strNew);  
						boolean result = m.find();
						// The first character that is not an ideograph shows the warning and ends
						// the check, so no request is sent.
						if(result == false)
						{
							final JackWarn warn = new JackWarn();
							warn.setContent("請輸入4個以下的漢字");
							warn.show(0, currentStage);
							warn.getConfirm().setClickListener(new SuperImage.SuperListener(){

								@Override
								public void go(SuperImage superImage) {
									warn.remove();
								}
								
							});
							warn.getCancel().setClickListener(new SuperImage.SuperListener(){

								@Override
								public void go(SuperImage superImage) {
									warn.remove();
								}
								
							});
							return;
						}
						// The request is sent only on the last character, after all earlier ones
						// passed; for example with two ideographs, i = 0 passes and i = 1 sends
						// it.
						if(i== userName.length() -1 && !isClickCreat)
						{
							// When a chat socket already exists, it is logged out and
							// setHandDo(true) is set before the role is created.
							if(RequestManagerHttpUtil.getInstance().socketUtil != null){
								System.out.println("1111====================接下去logout");
								RequestManagerHttpUtil.getInstance().logoutChatServer();
								DataSource.getInstance().setHandDo(true);
							}
							RequestManagerHttpUtil.getInstance().createRole(userName, sex);
							jackCircle = new JackCircle();
							currentStage.addActor(jackCircle);
							// Blocks further submissions; only a failed kRequestTypeCreateRole
							// clears it.
							isClickCreat = true;
						}
					}
				}
				else
				{
					// More than four characters: same warning, and no request.
					final JackWarn warn = new JackWarn();
					warn.setContent("請輸入4個以下的漢字");
					warn.show(0, currentStage);
					warn.getConfirm().setClickListener(new SuperImage.SuperListener(){

						@Override
						public void go(SuperImage superImage) {
							warn.remove();
						}
						
					});
					warn.getCancel().setClickListener(new SuperImage.SuperListener(){

						@Override
						public void go(SuperImage superImage) {
							warn.remove();
						}
						
					});
				}
				
			}
			
		});
		
		//点击更换随机名称；
		getNameButton.setClickListener(new SuperImage.SuperListener(){

			@Override
			public void go(SuperImage superImage) {
				// The suggested name returns as kRequestTypeSuggestUserName and replaces the field
				// text.
				RequestManagerHttpUtil.getInstance().suggestUserName(sex);
			}
			
		});
		
	}
	
	
	@Override
	public void dispose() {

		// Releases only the two assets queued in load.
		assetManager.unload(GameResourceName.ROLECHOOSE);
		assetManager.unload(GameResourceName.ROLECHOOSEBG);
	}

	@Override
	public void pause() {

	}

	@Override
	public void render(float delta) {

		float deltaTime = Gdx.graphics.getDeltaTime();
		Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		RenderLooper.getInstance().doForRender();
		currentStage.act(deltaTime);
		currentStage.draw();
		// assetManager stays null until willShow calls load, so no loading happens before that.
		if (assetManager != null) {

			// loadFinished keeps setupStage from running more than once after update() reports
			// completion.
			if (!loadFinished && assetManager.update()) {
				if (assetManager.getProgress() == 1.0f) {
					loadFinished = true;
					setupStage();
					
				}
			}
		}
	}

	@Override
	public void resize(int width, int height) {

	}

	@Override
	public void resume() {
		
		
	}
	
	
	
	
	
	@Override
	public void executeFinishWithResult(Object resultObject, RequestType type) {
		switch(type)
		{
		case kRequestTypeSuggestUserName:
			userName = resultObject.toString();
			textField.setText(resultObject.toString());
			break;
		// A created role leads to a chat server connection, and that result continues the chain.
		case kRequestTypeCreateRole:
			isCreate = true;
			RequestManagerHttpUtil.getInstance().connectChatServer();
			break;
			
		case kRequestTypeConnectChatServer:
			// isCreate limits the city switch to connections made after this screen created a
			// role.
			if(isCreate)
			{
				RequestManagerHttpUtil.getInstance().switchCity(DataSource.getInstance().getCurrentUser().getCityID());
			}
			break;
			
		// Last step: removes the spinner, moves to FirstGuideScreen through a 1.0 loading
		// transition and marks the newbie guide as on.
		case kRequestTypeSwitchCity:
			if(jackCircle != null)
			{
				jackCircle.remove();
				jackCircle = null;
			}
			TransitionScreenLoading ts = new TransitionScreenLoading(1.0f,new FirstGuideScreen());
			Assets.game.screenPush(ts);
			DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().setNewbieGuide(true);
			break;
			
		// Caches the text so later agreement clicks skip the request, then shows it as the click
		// handler does.
		case kRequestTypeGetUserRule:
			agreementString = resultObject;
			
			if(jackCircle != null){
				jackCircle.remove();
				jackCircle = null;
			}
			final JackAlert jackAlert = new JackAlert();
			jackAlert.setTitle("用戶協議");
			jackAlert.setExitBtn();
			jackAlert.setExitListener(new SuperImage.SuperListener(){

				@Override
				public void go(SuperImage superImage) {
				jackAlert.hide(1);
				android.os.Message msg = new android.os.Message();
				Bundle b = new Bundle();
				b.putString("text", "close");
				msg.setData(b);
				((DJActivity)Gdx.app).textViewHandler.sendMessage(msg);
				}
				
			});
			jackAlert.show(0, currentStage);
			android.os.Message msg = new android.os.Message();
			Bundle b = new Bundle();
			b.putString("text", resultObject.toString());
			msg.setData(b);
			((DJActivity)Gdx.app).textViewHandler.sendMessage(msg);
			break;
		}
	}
	
	

	@Override
	public void executeFailWithMessage(String errorMessage, RequestType type) {

		super.executeFailWithMessage(errorMessage, type);
		// Error messages "1" and "2" show no hint; any other message is shown for 3.
		if(errorMessage.equals("1") || errorMessage.equals("2"))
		{
			
		}
		else
		{
			JackHint.getInstance(errorMessage).show(3, currentStage);
		}
		switch(type)
		{
		
		// Falls through on purpose: a failed creation re-enables the start button, then removes
		// the spinner like the other two chain steps.
		case kRequestTypeCreateRole:
			isClickCreat = false;
		case kRequestTypeSwitchCity:
		case kRequestTypeConnectChatServer:
			if(jackCircle != null)
			{
				jackCircle.remove();
				jackCircle = null;
			}
			break;
		case kRequestTypeGetUserRule:
			// Allows a retry only if no text was ever cached.
			if(agreementString == null){
				isSendRule = false;
			}
			if(jackCircle != null){
				jackCircle.remove();
				jackCircle = null;
			}
			break;
		}
	}

	@Override
	public void willShow() {

		// Assets are queued only on the first show; later shows reuse the same manager.
		if (assetManager == null) {

			load();
		}
		super.willShow();
		
	}
	
	
	/**
	 * Draws up to ten entries ending at noticePlayId, the newest at y = 0 and older ones stacked
	 * above it. It then schedules itself again after one second through a Delay action, not a
	 * direct call. For example, noticePlayId 12 draws entries 3 to 12, with entry 3 at 9 line
	 * heights.
	 */
	private void noticeShow()
	{
		if(noticePlayId >= 0 && noticePlayId < DataSource.getInstance().getNewers().size())
		{
			noticeGroup.clear();
			int iniTemp = 0;
			if(noticePlayId > 9)
			{
				iniTemp = noticePlayId - 9;
			}
			for(int i = iniTemp;i <= noticePlayId;i ++)
			{
				Newer newer = DataSource.getInstance().getNewers().get(i);
				Label nameLabel = new Label("", redStyle);
				// Sex 0 gets a red ♀ prefix; any other value gets a blue ♂ prefix.
				if(newer.getSex() == 0)
				{
					nameLabel.setText("♀"+newer.getname());
				}	
				else
				{
					nameLabel.setText("♂"+newer.getname());
					nameLabel.setStyle(blueStyle);
				}
				nameLabel.x = 5;
				nameLabel.y = (noticePlayId - i)*nameLabel.height;
				Label playGame = new Label("進入了遊戲",whiteStyle);
				playGame.x = nameLabel.x + nameLabel.width;
				playGame.y = nameLabel.y;
				noticeGroup.addActor(nameLabel);
				noticeGroup.addActor(playGame);
			}
			
		}
		noticeGroup.action(Delay.$(1.0f).setCompletionListener(new OnActionCompleted(){

			@Override
			public void completed(Action action) {
				// Advances until the last entry, then wraps to 0. With one entry it stays at 0.
				// With an empty list nothing is drawn, but the one-second loop keeps running.
				if(noticePlayId < DataSource.getInstance().getNewers().size() - 1)
				{
					noticePlayId += 1;
					noticeShow();
				}
				else
				{
					noticePlayId = 0;
					noticeShow();
				}
			}
				
		}));
	}

}

/*
 * Builds a 546 by 350 libGDX panel, shown inside a JackAlert, where the user enters an account
 * name and a password either to register a new account from the login flow or to bind one from
 * inside the game. When either field opens its keyboard, typing goes through the activity's shared
 * Android EditText and text-change wrapper, so each edit runs checkAccount or checkPassword.
 * Account input is first checked by local rules and then sent to the server as a duplicate check,
 * whose reply is handled by updateActionByRequest. The register button is touchable only while
 * isAccountChecked and isPassWordRight are both true; clicking it sends a register or bind request
 * and shows a spinner, kept in a static field until the reply or removeCircle clears it.
 */
package com.syritix.dianjiang.ui.maincity.dialog;

import android.content.Context;
import android.text.Editable;
import android.view.inputmethod.InputMethodManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Pixmap.Format;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.MoveTo;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.ui.TextField.OnscreenKeyboard;
import com.badlogic.gdx.scenes.scene2d.ui.TextField.TextFieldListener;
import com.badlogic.gdx.scenes.scene2d.ui.TextField.TextFieldStyle;
import com.syritix.dianjiang.CustomTextField;
import com.syritix.dianjiang.DJActivity;
import com.syritix.dianjiang.DJActivity.AfterTextChangedListener;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.DataConstant;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.net.RequestManagerHttpUtil;
import com.syritix.dianjiang.net.RequestType;
import com.syritix.dianjiang.screenmanager.GameDirector;
import com.syritix.dianjiang.ui.business.BusinessScreen;
import com.syritix.dianjiang.ui.login.LoginInScreen;
import com.syritix.dianjiang.ui.maincity.MainCityScreen;
import com.syritix.dianjiang.ui.tw.DialogBindGroup;
import com.syritix.dianjiang.util.JackAlert;
import com.syritix.dianjiang.util.JackCircle;
import com.syritix.dianjiang.util.JackTextureFactory;
import com.syritix.dianjiang.util.RegCheckString;
import com.syritix.dianjiang.util.SuperImage;
import com.syritix.dianjiang.util.SuperImage.SuperListener;

//登录注册界面
public class DialogRegisiterBaseGroup extends Group{
	/**
	 * The alert's y at construction time; it is written back before leaving or submitting so the
	 * alert returns to where it started.
	 */
	private                    float             oy;
	private AssetManager       manager;
	private TextureAtlas       atlas;
	private Label              titleLabel;
	private Label              accountLabel;
	private Label              passwordLabel;
	private CustomTextField        accountField;
	private CustomTextField        passwordField;
	private SuperImage         returnImage;        //返回
	private SuperImage         nextStepImage;      //下一步
	private JackAlert          alert;
	private Color              textColor;
	/**
	 * Decides what the return button closes or rebuilds, and whether a submit sends a register
	 * request or a bind request.
	 */
	private RegisterType       type;                 //用于区分是登录进来的还是游戏里面设置中进来的

	/**
	 * 分别代表登录进来的注册和 游戏进来的绑定账号
	 *
	 */
	public static enum RegisterType{
		LOGIN,
		MAINCITY
    }
	/**
	 * Reads alert.y, so the alert must already be positioned when this runs. The setting atlas
	 * must already be loaded in the manager, because AssetManager.get does not load assets. All
	 * child actors are created here, so every field is non-null once construction finishes.
	 */
	public DialogRegisiterBaseGroup(AssetManager manager, JackAlert alert, RegisterType type) {
		this.width = 546;
		this.height = 350;
		this.manager = manager;
		this.alert = alert;
		this.oy = alert.y;
		this.type = type;
		// libGDX colours take floats from 0 to 1, so each 0 to 255 channel is divided by 255; for
		// example, 229/255 is about 0.898.
		textColor = new Color(255/255f,229/255f,138/255f, 1);
		atlas     = manager.get("msgdata/data/maincity/setting/setting.txt", TextureAtlas.class);
		initGroup();
	}
	
	private void initGroup() {		
		titleLabel = new Label("帳號註冊", new LabelStyle(Assets.liFont, textColor));
		titleLabel.setScale(1.2f, 1.2f);
		// Centres the title across the 546-wide panel: a text width of 120 gives x = (546 - 120) /
		// 2 = 213.
		titleLabel.x = (546 - titleLabel.getTextBounds().width) / 2;
		titleLabel.y = 295;
		this.addActor(titleLabel);
		
		Image title_cutter = new Image(JackTextureFactory.getTexture("msgdata/data/public/screenbg/title_cutter.png"));
		title_cutter.y = 288;
		title_cutter.scaleX = 0.8005865f;
		this.addActor(title_cutter);
		
		//退出按钮
		SuperImage exitImage = new SuperImage(alert.getSbAtlas().findRegion("close"), alert.getSbAtlas().findRegion("close_click"));
		// Removes the whole alert, whatever the register type.
		exitImage.setClickListener(new SuperListener() {
			@Override
			public void go(SuperImage superImage) {
				alert.remove();
			}
		});
		// Keeps the close button 20 px in from the top-right corner; a 40-wide button gets x = 546
		// - 40 - 20 = 486.
		exitImage.x = 546 - exitImage.width - 20;
		exitImage.y = 350 - exitImage.height - 20;
		this.addActor(exitImage);
		
	    setUpGdxSprites();
	}
	
	private void setUpGdxSprites(){
		accountLabel  = new Label("帳   號", new LabelStyle(Assets.liFont, textColor));
		accountLabel.setScale(1.1f, 1.1f);
		accountLabel.x = 48;
		accountLabel.y = 215;
		this.addActor(accountLabel);
		
		passwordLabel  = new Label("密   碼", new LabelStyle(Assets.liFont, textColor));
		passwordLabel.setScale(1.1f, 1.1f);
		passwordLabel.x = 48;
		passwordLabel.y = 133;
		this.addActor(passwordLabel);
		
		
		// Buttons must exist before the text fields, because initTextFields ends by attaching
		// click listeners to them and setting the register button's enabled state.
		initButtons();
		initTextFields();
	
	}
	
	private void initButtons() {
		returnImage = new SuperImage(atlas.findRegion("btn_out"), atlas.findRegion("btn_out_pressed"));
		returnImage.x = 295;
		returnImage.y = 20;
		this.addActor(returnImage);
		Label returnText = new Label("返  回", new LabelStyle(Assets.liFont, Color.WHITE));
		// Centres the caption on the button in both directions, then moves it down 3 px.
		returnText.x = returnImage.x + (returnImage.width - returnText.getTextBounds().width) / 2;
		returnText.y = returnImage.y + (returnImage.height - returnText.getTextBounds().height) / 2 - 3;
		this.addActor(returnText);
		
		nextStepImage = new SuperImage(atlas.findRegion("btn_out"), atlas.findRegion("btn_out_pressed"));
		// The register button sits 35 px to the right of the return button, on the same baseline.
		nextStepImage.x = returnImage.x + returnImage.width + 35;
		nextStepImage.y = 20;
		this.addActor(nextStepImage);
		Label nextStepText = new Label("", new LabelStyle(Assets.liFont, Color.WHITE));
		nextStepText.setText("註  冊");
		nextStepText.x = nextStepImage.x + (nextStepImage.width - nextStepText.getTextBounds().width) / 2;
		nextStepText.y = nextStepImage.y + (nextStepImage.height - nextStepText.getTextBounds().height) / 2 - 3;
		this.addActor(nextStepText);
	}
	/**
	 * Set to true when a field is first touched; nothing in this class sets them back to false.
	 * isPasswordInput lets a later touch on the account field re-validate the password.
	 */
	private boolean                     isAccountInput;
	private boolean                     isPasswordInput;
	
	//输入框
	private void initTextFields() {
		// The "input" region is stretched as a nine-patch with 5 px fixed borders, so the field
		// background keeps its edges at 243 by 35.
		NinePatch backgroud = new NinePatch(atlas.findRegion("input"),5,5,5,5);
		
		// A 2 by 2 solid blue texture, wrapped as a NinePatch for the text field style. The pixmap
		// can be disposed once the Texture is created, because the texture holds its own uploaded
		// copy.
		Pixmap pixmap = new Pixmap(2, 2, Format.RGBA8888);
		pixmap.setColor(new Color(7/255f, 153/255f, 255/255f, 1));
		pixmap.fill();
		Texture texture = new Texture(pixmap);
		pixmap.dispose();
		NinePatch ninePatch = new NinePatch(texture);
		
		TextFieldStyle textFieldStyle1 = new TextFieldStyle(Assets.font, Color.BLACK, null, null, ninePatch, null, backgroud);
		
		// The custom keyboard posts its work to the activity's editTextHandler. When visible is
		// true, the wrapper is detached, its after-change callback is replaced with one that calls
		// checkAccount, the EditText is seeded and reattached, this field is made the activity's
		// target, and the soft keyboard opens. A hide request (visible false) does nothing.
		accountField = new CustomTextField ("", textFieldStyle1,  new OnscreenKeyboard () {
			@Override public void show (final boolean visible) { 
				 ((DJActivity)Gdx.app).editTextHandler.post(new Runnable()
			        {
		                public void run()
		                {
		                    // Fetched for both show and hide requests, but used only when visible
		                    // is true.
		                    InputMethodManager imm = ((InputMethodManager)((DJActivity)Gdx.app).getSystemService(Context.INPUT_METHOD_SERVICE));
		                    if(visible){
		            	        ((DJActivity)Gdx.app).editText.mAndroidGraphics.getView().requestFocus();
		            	        ((DJActivity)Gdx.app).editText.removeTextChangedListener(((DJActivity)Gdx.app).textInputWraper);
		            	        ((DJActivity)Gdx.app).textInputWraper.removeAfterTextChangedListener();
		            	        ((DJActivity)Gdx.app).textInputWraper.addAfterTextChangedListener(new AfterTextChangedListener() {
		            				@Override
		            				public void go(DJActivity gdx, Editable s) {
		            					checkAccount(s.toString());
		            				}
		            			});
		            	        // The EditText is seeded while the wrapper is still detached, so
		            	        // loading the current text does not fire checkAccount. The wrapper
		            	        // is attached again only afterwards.
		            	        String text = accountField.getText();
		            	        System.err.println("getText()==============="+text);
		            	        ((DJActivity)Gdx.app).editText.setText(text);
		            	        ((DJActivity)Gdx.app).textInputWraper.setOriginText(text);
		            	        ((DJActivity)Gdx.app).editText.addTextChangedListener(((DJActivity)Gdx.app).textInputWraper);		            	        
		            	        ((DJActivity)Gdx.app).customTextField = accountField;
		                        ((DJActivity)Gdx.app).editText.setFocusable(true);
		                        ((DJActivity)Gdx.app).editText.setFocusableInTouchMode(true);
		                        ((DJActivity)Gdx.app).editText.requestFocus();
		                        // The flag 0 passed to showSoftInput means no extra display flags.
		                        imm.showSoftInput(((DJActivity)Gdx.app).editText, 0);
		                    }
		                }
		            });
		
			} 
		}) {
			// Touching the account field after the password field has been used validates the
			// password the user has just left.
			@Override
			public boolean touchDown(float x, float y, int pointer) {			
				isAccountInput = true;
				if (isPasswordInput) {
					checkPassword(passwordField.getText());
				}
				return super.touchDown(x, y, pointer);
			}	
		};
		accountField.width = 243;
		accountField.height = 35;
		// Places the field 10 px to the right of the label's text.
		accountField.x = accountLabel.x + accountLabel.getTextBounds().width + 10;
		accountField.y = accountLabel.y;
		this.addActor(accountField);
		
		//提示
		Label passwordInfoLabel = new Label("", new LabelStyle(Assets.font, Color.WHITE));
		passwordInfoLabel.setText("請輸入4-20位的英文或數字");
		// This hint sits just under the account field, indented 5 px.
		passwordInfoLabel.x = accountField.x + 5;
		// Placed below the field by the hint's own text height plus 2 px.
		passwordInfoLabel.y = accountField.y - passwordInfoLabel.getTextBounds().height - 2;
		passwordInfoLabel.setScale(0.7f, 0.7f);
		this.addActor(passwordInfoLabel);
		
		
		// Works like the account field's keyboard, except the wrapper's callback calls
		// checkPassword and the activity's target becomes the password field.
		passwordField = new CustomTextField ("", textFieldStyle1,  new OnscreenKeyboard () {
			@Override public void show (final boolean visible) { 
				 ((DJActivity)Gdx.app).editTextHandler.post(new Runnable()
			        {
		                public void run()
		                {
		                    InputMethodManager imm = ((InputMethodManager)((DJActivity)Gdx.app).getSystemService(Context.INPUT_METHOD_SERVICE));
		                    if(visible){
		            	        ((DJActivity)Gdx.app).editText.mAndroidGraphics.getView().requestFocus();
		            	        ((DJActivity)Gdx.app).editText.removeTextChangedListener(((DJActivity)Gdx.app).textInputWraper);
		            	        ((DJActivity)Gdx.app).textInputWraper.removeAfterTextChangedListener();
		            	        ((DJActivity)Gdx.app).textInputWraper.addAfterTextChangedListener(new AfterTextChangedListener() {
		            				@Override
		            				public void go(DJActivity djactivity, Editable s) {
		            					System.out.println("有没有进来啊 ======================");
		            					checkPassword(s.toString());
		            				}
		            			});
		            	        // As with the account field, seeding happens before the wrapper is
		            	        // reattached, so the existing text does not trigger a check.
		            	        String text = passwordField.getText();
		            	        ((DJActivity)Gdx.app).editText.setText(text);
		            	        ((DJActivity)Gdx.app).textInputWraper.setOriginText(text);
		            	        ((DJActivity)Gdx.app).editText.addTextChangedListener(((DJActivity)Gdx.app).textInputWraper);
		            	        ((DJActivity)Gdx.app).customTextField = passwordField;
		                        ((DJActivity)Gdx.app).editText.setFocusable(true);
		                        ((DJActivity)Gdx.app).editText.setFocusableInTouchMode(true);
		                        ((DJActivity)Gdx.app).editText.requestFocus();
		                        imm.showSoftInput(((DJActivity)Gdx.app).editText, 0);
		                    }
		                }
		            });
		
			} 
		}) {
			@Override
			public boolean touchDown(float x, float y, int pointer) {
				System.out.println("---------------touchdown");
				// Moving into the password field validates the account. If the local rules pass,
				// this sends a server duplicate check.
				isPasswordInput = true;
				checkAccount(accountField.getText());
				return super.touchDown(x, y, pointer);
			}	
		};
		passwordField.width = 243;
		passwordField.height = 35;    
		passwordField.x = accountField.x;
		passwordField.y = passwordLabel.y;
		// Typed characters are shown as '*' once password mode is on.
		passwordField.setPasswordCharacter('*');
		passwordField.setPasswordMode(true);
		
		this.addActor(passwordField);

		//提示
		Label accountInfoLabel = new Label("請輸入4-20位的英文或數字", new LabelStyle(Assets.font, Color.WHITE));
		accountInfoLabel.x = passwordField.x + 5;
		// This hint sits under the password field and uses a 7 px gap instead of the 2 px gap used
		// under the account field.
		accountInfoLabel.y = passwordField.y - accountInfoLabel.getTextBounds().height - 7;
		accountInfoLabel.setScale(0.7f, 0.7f);
		this.addActor(accountInfoLabel);
		
		// Status sprites must exist before any listener can call the check methods. The final call
		// greys out the register button, since both flags start false.
		setUpStatusSprites();
		doClickListener();
		checkEnableOfNextButton();
	}
	
	/**
	 * Icon and label pairs showing the result of the account check and the password check. They
	 * stay hidden until the first check runs.
	 */
	private Image              firstStatusIcon;
	private Label              firstStatusLabel;
	private Image              seconStatusIcon;
	private Label              secondStatusLabel;
	
	private void setUpStatusSprites(){
		//绘制打勾与状态
		  TextureRegion region = atlas.findRegion("right");
		
		  // Starts with the "right" region; the check methods switch it between "right" and
		  // "error" and make it visible.
		  firstStatusIcon = new Image(region);
		  firstStatusIcon.x = accountField.x + accountField.width + 5;
		  firstStatusIcon.y = accountField.y + 2;
		  firstStatusIcon.visible = false;
		  this.addActor(firstStatusIcon);
		  
		  // The same green as the success colour used by showPassportStatus and checkPassword.
		  firstStatusLabel = new Label("", new LabelStyle(Assets.font, new Color(13 / 255f, 139 / 255f, 19 / 255f, 1)));
		  firstStatusLabel.x = firstStatusIcon.x + firstStatusIcon.width + 5;
		  firstStatusLabel.y = firstStatusIcon.y + 5;
		  firstStatusLabel.setScale(0.7f, 0.7f);
		  this.addActor(firstStatusLabel);
		
		seconStatusIcon = new Image(region);
		seconStatusIcon.x = passwordField.x + passwordField.width + 5;
		seconStatusIcon.y = passwordField.y + 2;
		seconStatusIcon.visible = false;
		this.addActor(seconStatusIcon);
		  
		secondStatusLabel = new Label("", new LabelStyle(Assets.font, new Color(13 / 255f, 139 / 255f, 19 / 255f, 1)));
		secondStatusLabel.x = seconStatusIcon.x + seconStatusIcon.width + 5;
		secondStatusLabel.y = seconStatusIcon.y + 5;
		secondStatusLabel.setScale(0.7f, 0.7f);
		this.addActor(secondStatusLabel);
	}
	
	/**
	 * isAccountChecked becomes true only after the server reports the name as free, and a local
	 * failure resets it. isPassWordRight is set at once by checkPassword.
	 */
	private boolean isAccountChecked; //判断账号是否查重过
	private boolean isPassWordRight;  //判断密码是否验证过，是否合格
	
	/**
	 * When the local rules pass, this only sends the request and leaves the flag and the button
	 * unchanged until the reply. A failure is shown at once: "ab" is too short, so it shows the
	 * minimum-length message and greys out the button.
	 */
	private void checkAccount(String text) {
		
		//本地先判断
		String errString = checkAccountLocal(text);
		if (errString == null) {
			//向服务器请求，具体是判断此账号是否重复
			RequestManagerHttpUtil.getInstance().checkPassport(text);
		} else {
			isAccountChecked = false;
			showPassportStatus(errString);
			checkEnableOfNextButton();
		}
	}
	
	//显示不能用原因,null代表可用
	private void showPassportStatus(String status) {
		// null shows the green "right" state with the success text. Any other string shows the red
		// "error" state with that string as its message.
		if (status == null)
		{
			firstStatusIcon.setRegion(atlas.findRegion("right"));
			firstStatusIcon.visible = true;
			firstStatusLabel.setText("恭喜該帳號可註冊");
			firstStatusLabel.setColor(new Color(13 / 255f, 139 / 255f, 19 / 255f, 1));	
		}
		else {
			firstStatusIcon.setRegion(atlas.findRegion("error"));
			firstStatusIcon.visible = true;
			firstStatusLabel.setText(status);
			firstStatusLabel.setColor(new Color(200/255f, 1/255f, 19 / 255f, 1));
		}
	}
	
	//本地判断id
	private String checkAccountLocal(String text) {
		// Rules run in order: empty, longer than 20, shorter than 4, then the RegCheckString
		// pattern. A 25-character name gets the length message before the pattern is tested. A
		// null result means the name passes.
		System.out.println("========================text:" + text);
			
		// 判断是否为空
		if ((text == null) || (text.length() == 0))
		{
			return "帳號名不能為空";
		}
		
		// 判断长度
		if (text.length() > 20)
		{
			return "請輸入不多于20個字符";
		}
		
		// 判断最小长度
		if (text.length() < 4)
		{
			return "帳號不能少于4個字符";
		}
		
		// 判断是否符合规则
		if (!RegCheckString.checkIsPassWord(text))
		{
			return "帳號只能是數字和字母";
		}	
		
		return null;
	}
	
	
	/**
	 * Unlike the account check, this decides the flag at once, and both branches refresh the
	 * register button.
	 */
	private void checkPassword(String password) {	
		String errString = checkPasswordLocal(password);
		if (errString == null) {
			isPassWordRight = true;
			seconStatusIcon.setRegion(atlas.findRegion("right"));
			seconStatusIcon.visible = true;
			secondStatusLabel.setText("輸入正確");
			secondStatusLabel.setColor(new Color(13 / 255f, 139 / 255f, 19 / 255f, 1));	
			checkEnableOfNextButton();
		}else {
			isPassWordRight = false;
			seconStatusIcon.setRegion(atlas.findRegion("error"));
			seconStatusIcon.visible = true;
			secondStatusLabel.setText(errString);
			secondStatusLabel.setColor(new Color(200/255f, 1/255f, 19 / 255f, 1));
			checkEnableOfNextButton();
		}
	}
	
	/**
	 * The pattern is tested before the minimum length, unlike the account rules. A 3-character
	 * password that fails the pattern therefore gets the pattern message, not the length message.
	 */
	private String checkPasswordLocal(String password){
			
		// 判断是否为空
		if ((password == null) || (password.length() == 0))
		{
			return "密碼不能為空";
		}
		
		if (password.length() > 20)
		{
			return "請輸入不多于20個字符";
		}
		
		// 判断是否符合规则
		if (!RegCheckString.checkIsPassWord(password))
		{
			return "密碼中只能是數字和字母";
		}	
		
		// 判断最小长度
		if (password.length() < 4)
		{
			return "密碼不得少于4個字符";
		}
		
		return null;
	}
	
	/**
	 * When disabled, the button shows the "btn_out_grey" region and ignores touches. Enabling it
	 * puts the normal "btn_out" region back.
	 */
	private void checkEnableOfNextButton() {
		//如果账号，密码都通过，则下一步按钮可点击
		if (isAccountChecked && isPassWordRight ) {
			nextStepImage.setRegion(atlas.findRegion("btn_out"));
			nextStepImage.touchable = true;
		}
		else
		{
			nextStepImage.setRegion(atlas.findRegion("btn_out_grey"));
			nextStepImage.touchable = false;
		}
	}
	
	//点击事件
	private void doClickListener() {
		//键盘提交监听
		accountField.setTextFieldListener(new TextFieldListener() {
			// Enter or Tab moves input to the password field. The touchDown override there already
			// runs checkAccount, so the explicit call here repeats the check.
			public void keyTyped (TextField textField, char key) {
				if (key == '\n' || key == '\t')
				{
					passwordField.touchDown(0, 0, 0); //设置密码框为输入状态
					checkAccount(accountField.getText());
				}
			}
		});
		
		passwordField.setTextFieldListener(new TextFieldListener() {
			// Enter or Tab moves input back to the account field. That field's touchDown
			// re-validates the password only if isPasswordInput is set, so checkPassword is also
			// called directly.
			public void keyTyped (TextField textField, char key) {
				if (key == '\n'|| key == '\t')
				{
					accountField.touchDown(0, 0, 0); //设置账号框为输入状态
					checkPassword(passwordField.getText());
				}
			}
		});
		
		//返回事件
		returnImage.setClickListener(new SuperListener() {
			@Override
			public void go(SuperImage superImage) {
				
				// From login, the whole alert closes and LoginInScreen's static reference is
				// cleared. Otherwise, the alert is put back at its original y, only this group is
				// removed, and the alert is refilled with the settings layout on the main city
				// screen or with DialogBindGroup on any other screen.
				if (type == RegisterType.LOGIN ) {
					alert.remove();					
					LoginInScreen.dialogRegisiterBaseGroup = null;
				}else
				{
					alert.y = oy;
					DialogRegisiterBaseGroup.this.remove();	
					
					if (GameDirector.getShareDirector().getRunningScreen() instanceof MainCityScreen ) {
						DialogSettingGroup dialogSettingGroup = new DialogSettingGroup(manager, alert);
						alert.setLayout(dialogSettingGroup);
						alert.addExitButton();
						
						MainCityScreen.setDialogSettingGroup(dialogSettingGroup);
						MainCityScreen.dialogRegisiterBaseGroup = null;
					}
					else
					{
						DialogBindGroup dialogBindGroup = new DialogBindGroup(manager, alert);
						alert.setLayout(dialogBindGroup);
						alert.addExitButton();
						
						BusinessScreen.dialogRegisiterBaseGroup = null;
					}	
				}
			}
		});
		
		//下一步点击事件
		nextStepImage.setClickListener(new SuperListener() {
			@Override
			public void go(SuperImage superImage) {
				// Both checks run again first. checkAccount may only send a new request, so the
				// decision below uses the account flag as it stood before this click.
				checkAccount(accountField.getText());
				checkPassword(passwordField.getText());
				
				alert.y = oy;
				
				if (type == RegisterType.LOGIN ) {
					if (isAccountChecked && isPassWordRight) {
						// The spinner is added to the alert's stage at (370, 200) with scale 0.7.
						// It is kept in the static field so the reply handler or removeCircle can
						// remove it.
						jackCircle = new JackCircle(370, 200, 0.7f);
						alert.getStage().addActor(jackCircle);
						
						RequestManagerHttpUtil.getInstance().regAccount(accountField.getText(), passwordField.getText());
					}
				}	
				else
				{
					if (isAccountChecked && isPassWordRight) {
						jackCircle = new JackCircle(370, 200, 0.7f);
						alert.getStage().addActor(jackCircle);
			
						//请求服务器，绑定帐号
						RequestManagerHttpUtil.getInstance().bindAccount(DataSource.getInstance().getPassCode(), DataConstant.DEVICE, accountField.getText(), passwordField.getText());
					}	
				}	
			}
		});
	}
	
	//输入时屏幕随键盘出现而改变位置
	private void doScreenOnKeyBordListener() {
		accountField.setOnscreenKeyboard(new OnscreenKeyboard() {
			@Override
			public void show(boolean visible) {
				Gdx.input.setOnscreenKeyboardVisible(visible);
				alert.action(MoveTo.$(0, oy + 50, 0.5f));
			}
		});
		
		passwordField.setOnscreenKeyboard(new OnscreenKeyboard(){
			@Override
			public void show(boolean visible) {
				Gdx.input.setOnscreenKeyboardVisible(visible);
				alert.action(MoveTo.$(0, oy + 100, 0.5f));
			}
		});
	}
	
	/**
	 * Static, so only one spinner is tracked across all instances, and removeCircle can reach it
	 * without an instance.
	 */
	private static JackCircle jackCircle;
	
	//根据请求，执行相关更新操作
	public void  updateActionByRequest(RequestType requestType, Object obj) {
		switch (requestType) {
		case kRequestTypeCheckPassport:
		{
			// The reply is read as an integer from its string form, so text that is not a number
			// throws NumberFormatException. "1" marks the name as free and enables the flag; any
			// other number, such as "0", shows the already-registered message.
			int result = Integer.parseInt(obj.toString());
			if (result == 1) {
				showPassportStatus(null);
				isAccountChecked = true;
				checkEnableOfNextButton();
			}else {
				showPassportStatus("該帳號已被註冊");
				isAccountChecked = false;
				checkEnableOfNextButton();
			}
		}

			break;
			
	    // The reply's content is not read here. The spinner is removed; from login the alert
	    // closes, and from in-game auto-login is turned off and the alert switches to
	    // DialogPasswordInfoGroup.
	    case kRequestTypeRegAccount:
	    	{
	    		if (jackCircle != null) {
					jackCircle.remove();
					jackCircle = null;
				}
	    		
	    		if (type == RegisterType.LOGIN) {
					alert.remove();
					LoginInScreen.dialogRegisiterBaseGroup = null;
				}else {
					DataSource.getInstance().setAutoLogin(false);
					this.remove();					
					DialogPasswordInfoGroup dialogPasswordInfoGroup = new DialogPasswordInfoGroup(manager, alert);
					alert.setLayout(dialogPasswordInfoGroup);
					
					MainCityScreen.dialogRegisiterBaseGroup = null;
				}
	    	}

			break;
	    // A bind reply removes the spinner, closes the whole alert and clears MainCityScreen's
	    // static reference, whatever the content of obj.
	    case kRequestTypeBindAccount:
	    	{			
	    		if (jackCircle != null) {
					jackCircle.remove();
					jackCircle = null;
				}
	    		alert.remove(); 
	    		MainCityScreen.dialogRegisiterBaseGroup = null;
	    	}
		
			break;	
		default:
			break;
		}
	}
	
	/**
	 * The null check makes repeated calls harmless, and the field is cleared so a finished spinner
	 * is not removed twice.
	 */
	public static void removeCircle() {
		if (jackCircle != null) {
			jackCircle.remove();
			jackCircle = null;
		}
	}
}

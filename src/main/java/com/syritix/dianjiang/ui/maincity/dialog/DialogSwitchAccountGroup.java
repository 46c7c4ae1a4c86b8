/*
 * Builds a 725x466 account-switching panel shown inside a JackAlert. It holds passport and
 * password fields, two toggle images for showing and remembering the password, a drop-down of
 * stored accounts, a button that swaps this panel for a DialogRegisterGroup and a login button.
 * The first AccountInfo in DataSource seeds the fields and toggles, and picking another drop-down
 * entry replaces accountInfo and reapplies its flags. Opening a field's keyboard raises the alert
 * above its starting height oy, and touching outside both fields lowers it back. Toggle clicks
 * write their flags into the current accountInfo, while login sends a freshly built AccountInfo
 * made from the field texts.
 */
package com.syritix.dianjiang.ui.maincity.dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.OnActionCompleted;
import com.badlogic.gdx.scenes.scene2d.actions.MoveBy;
import com.badlogic.gdx.scenes.scene2d.actions.MoveTo;
import com.badlogic.gdx.scenes.scene2d.actions.RotateTo;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.entity.AccountInfo;
import com.syritix.dianjiang.net.RequestManagerHttpUtil;
import com.syritix.dianjiang.util.JackAlert;
import com.syritix.dianjiang.util.JackCircle;
import com.syritix.dianjiang.util.JackHint;
import com.syritix.dianjiang.util.JackTextureFactory;
import com.syritix.dianjiang.util.SuperImage;

//切换账号alertlayout
public class DialogSwitchAccountGroup extends Group
{
	
    private AssetManager manager;
    private Label titleLabel;
    private Label accountLabel;
    private Label passwordLabel;
    private Group itemGroup;
    private SuperImage sliderBackImage;
 
    private TextField accountField;
    private TextField passwordField;
    private SuperImage sliderImage;
    private SuperImage showPasswordButton;
    private SuperImage rememberPasswordButton;
    private SuperImage newAccountButton;
    private SuperImage loginButton;
    
    /**
     * Mirrors the show-password toggle; it also decides the password field's mode, which is always
     * the inverse of this flag.
     */
    private boolean isShowPassword;
    private boolean isRemeberPassword;
    /**
     * True while the drop-down is open; itemGroup is non-null for exactly that span in the
     * open/close paths below.
     */
    private boolean isSpread;
    
    private TextureAtlas atlas;
    
    private AccountInfo accountInfo;
    /**
     * Passport of the selected account; initItems leaves this entry out of the drop-down. It stays
     * empty when no account is stored.
     */
    private String checkedItem="";
    private JackAlert alert;
	/**
	 * The alert's y at construction, used as the resting height that every keyboard-related move
	 * returns to.
	 */
	private float oy;

    /**
     * The fields must be assigned before initGroup, because the listeners it installs capture
     * alert, manager and oy, and the widgets read atlas and accountInfo.
     */
    public DialogSwitchAccountGroup(AssetManager manager,final  JackAlert alert) {
		
    	width = 725;
    	height = 466;
    	this.alert=alert;
    	this.manager=manager;
		oy=alert.y;
        // The atlas is the manager's shared one, freed with the manager, so opening the dialog
        // again loads no second copy of its textures.
        if (!manager.isLoaded("msgdata/data/maincity/setting/setting.txt")) {
            manager.load("msgdata/data/maincity/setting/setting.txt", TextureAtlas.class);
            manager.finishLoading();
        }
        atlas = manager.get("msgdata/data/maincity/setting/setting.txt", TextureAtlas.class);
        // With an empty account list, accountInfo stays null and both flags stay false; every
        // later use of accountInfo checks for null except updateGroupStatus, which only runs after
        // a drop-down selection.
        if(DataSource.getInstance().getAccountInfos().size()>0){
        	accountInfo = DataSource.getInstance().getAccountInfos().get(0);
        	checkedItem=accountInfo.getPassPort();
        	isRemeberPassword=accountInfo.isRemeberPassword();
        	isShowPassword=accountInfo.isShowPassword();
        }
        
        initGroup();

    }

    private void initGroup(){
		titleLabel =  new Label("切換賬號",  new Label.LabelStyle(Assets.font, Color.YELLOW));
        // Centres the title across the full 725 width (570+155); a 125-wide title gets x =
        // (725-125)/2 = 300.
        titleLabel.x = (570+155 - titleLabel.getTextBounds().width) / 2;
        titleLabel.y = 430;
        addActor(titleLabel);
        
        Image titleGesture = new Image(JackTextureFactory.getTexture("msgdata/data/public/screenbg/title_cutter.png"));
        titleGesture.x = 21;
        titleGesture.y = 400;
        addActor(titleGesture);
        // The close images come from the alert's own atlas, not the setting atlas loaded above.
        SuperImage btn_close = new SuperImage(alert.getSbAtlas().findRegion("close"),alert.getSbAtlas().findRegion("close_click"));
        btn_close.setClickListener(new SuperImage.SuperListener() {

            @Override
            public void go(SuperImage superImage) {
            	alert.hide(1);
            }
        });
        // Right-aligns the close button with a 50 px margin; a 50-wide button lands at x = 625.
        btn_close.x = 725-btn_close.width-50;
        btn_close.y = 466 - btn_close.height - 20;
        addActor(btn_close);
        setUpGdxSprites();

    }

    

    @Override
    public boolean touchDown(float arg0, float arg1, int arg2) {
	    // When neither field is hit, keyboard focus is dropped, the touch is still forwarded to
	    // super, and true is returned so the touch counts as handled; otherwise super's result is
	    // returned unchanged.
	    boolean isPropogate = true;
	    if (accountField.hit(arg0, arg1) == null&& passwordField.hit(arg0, arg1)==null) {//触点不在任一输入框上时，清除键盘焦点
	    	isPropogate = false;
	    	stage.setKeyboardFocus(null);
	    	super.touchDown(arg0, arg1, arg2);
	    }
	    if (isPropogate){
	    	return super.touchDown(arg0, arg1, arg2);
	    }else {
		    return true;
	    }
    }
    @Override
    public void touchUp(float arg0, float arg1, int arg2) {
    	// Runs only once focus has been cleared, for example by touchDown above, so tapping inside
    	// a field does not lower the alert.
    	if(stage.getKeyboardFocus()==null){
        	Gdx.input.setOnscreenKeyboardVisible(false);
        	alert.action(MoveTo.$(alert.x, oy, 0.5f));
    	}
    	super.touchUp(arg0, arg1, arg2);
    }

    /**
     * The labels are placed first because initTextFields copies their y into the fields. The later
     * calls create the fields, slider and buttons that doClickListener needs to be non-null.
     */
    private void setUpGdxSprites() {
    
    	Color color=new Color(1f, 0.8980392f, 0.5411765f, 1f);
        accountLabel = new Label("賬  號",  new Label.LabelStyle(Assets.font, color));
        accountLabel.x = 165;
        accountLabel.y = 409-112;
        addActor(accountLabel);
        passwordLabel= new Label("密  碼",  new Label.LabelStyle(Assets.font,color));
        passwordLabel.x = 165;
        passwordLabel.y = 409-209;
        addActor(passwordLabel);
        
        initTextFields();
        initCheckButtons();
        initButtons();
        doClickListener();
    }
    

    private void initCheckButtons() {
    
		Label showPasswordLabel = new Label("", new Label.LabelStyle(Assets.font, Color.WHITE));
		showPasswordLabel.setText("顯示密碼");
		showPasswordLabel.x = 165;
		showPasswordLabel.y = 155;
	    addActor(showPasswordLabel);
        showPasswordButton = new SuperImage(atlas.findRegion("uncheck"));
        showPasswordButton.setDownColor(Color.GRAY);
        // The check image sits 10 px right of the label's text and 13 px lower, so its x follows
        // the width of the rendered text.
        showPasswordButton.x  = showPasswordLabel.x+showPasswordLabel.getTextBounds().width+10;
        showPasswordButton.y  = showPasswordLabel.y  -13;
        addActor(showPasswordButton);
        
        // The flag was already set in the constructor; this repeats it so the image matches.
        if(accountInfo!= null && accountInfo.isShowPassword()){
        	showPasswordButton.setRegion(atlas.findRegion("checked"));
            isShowPassword=true;
        }
        
		Label rememberPasswordLabel = new Label("", new Label.LabelStyle(Assets.font, Color.WHITE));
		rememberPasswordLabel.setText("記住密碼");
		rememberPasswordLabel.x = 410;
		rememberPasswordLabel.y = 155;
	    addActor(rememberPasswordLabel);
        rememberPasswordButton = new SuperImage(atlas.findRegion("uncheck"));
        rememberPasswordButton.setDownColor(Color.GRAY);
        rememberPasswordButton.x  = rememberPasswordLabel.x+rememberPasswordLabel.getTextBounds().width+10;
        rememberPasswordButton.y  = rememberPasswordLabel.y  -13;
        addActor(rememberPasswordButton);
        if(accountInfo != null && accountInfo.isRemeberPassword()){

        	rememberPasswordButton.setRegion(atlas.findRegion("checked"));
	        isRemeberPassword=true;
        }

    }

    private void initButtons() {
    
    	TextureRegion buttonUp=atlas.findRegion("btn_out");
    	TextureRegion buttonDown=atlas.findRegion("btn_out_pressed");
        // Both buttons share the same up/down regions; each caption is placed 30 px right of and
        // 15 px above its button.
        newAccountButton = new SuperImage(buttonUp,buttonDown);
        newAccountButton.x  = 390;
        newAccountButton.y  = 20;
        addActor(newAccountButton);
        Label newAccount = new Label("新建賬號", new Label.LabelStyle(Assets.font, Color.WHITE));
        newAccount.x = 420;
        newAccount.y = 35;
	    addActor(newAccount);

        loginButton = new SuperImage(buttonUp,buttonDown);
        loginButton.x  = 540;
        loginButton.y  = 20;
        addActor(loginButton);
        Label loginTxt = new Label("登    錄", new Label.LabelStyle(Assets.font, Color.WHITE));
        loginTxt.x = 570;
        loginTxt.y = 35;
	    addActor(loginTxt);

        
    }

    private void doClickListener(){
    	
        accountField.setOnscreenKeyboard(new TextField.OnscreenKeyboard() {
            public void show (boolean visible) {
                Gdx.input.setOnscreenKeyboardVisible(visible);
    			// The account field raises the alert 100 px and the password field raises it 200
    			// px, which matches the password field sitting about 100 px lower (y 200 against
    			// 297).
    			alert.action(MoveTo.$(0,oy+100,0.5f));

            }
        });
        accountField.setTextFieldListener(new TextField.TextFieldListener() {
            @Override
            public void keyTyped(TextField textField, char key) {
                // Newline or tab passes focus with a synthetic touchDown at (0,0) on the other
                // field. Carriage return hides the keyboard and moves the alert by oy-alert.y
                // vertically, which brings its y back to oy.
                if(key == '\n' || key == '\t'){
                	//按键盘“下一栏”,讲焦点切换到密码框 
                	passwordField.touchDown(0,0,0);
            	}else if(key == '\r'){
            		Gdx.input.setOnscreenKeyboardVisible(false);
        			alert.action(MoveBy.$(alert.x,oy-alert.y,0.5f));
            	}
            }
        });

        passwordField.setTextFieldListener(new TextField.TextFieldListener() {
			@Override
			public void keyTyped(TextField textField, char key) {
				if(key == '\n' || key == '\t'){
					//按键盘“下一栏”,讲焦点切换到用地账号框 
					accountField.touchDown(0,0,0);
				}else if(key == '\r'){
            		Gdx.input.setOnscreenKeyboardVisible(false);
        			alert.action(MoveBy.$(alert.x,oy-alert.y,0.5f));
            	}
				
			}
        });
        // This handler only moves the alert and leaves the system keyboard's visibility to
        // Gdx.input calls made elsewhere.
        passwordField.setOnscreenKeyboard(new TextField.OnscreenKeyboard() {
            public void show (boolean visible) {
    			alert.action(MoveTo.$(0,oy+200,0.5f));
            }
        });
        showPasswordButton.setClickListener(new SuperImage.SuperListener() {

            @Override
            public void go(SuperImage superImage) {
                if(isShowPassword){
                    showPasswordButton.setRegion(atlas.findRegion("uncheck"));
                    isShowPassword = false;

                }else {
                    showPasswordButton.setRegion(atlas.findRegion("checked"));
                    isShowPassword = true;

                }
                // Re-setting the same text afterwards makes the field rebuild its displayed
                // characters under the new mode; only the flag write into accountInfo depends on
                // whether an account is selected.
                passwordField.setPasswordMode(!isShowPassword);
                if(accountInfo != null){
                	passwordField.setText(passwordField.getText());
                	accountInfo.setShowPassword(isShowPassword);
                }else {
                	passwordField.setText(passwordField.getText());
				}
                
            }
        });

        rememberPasswordButton.setClickListener(new SuperImage.SuperListener() {

            @Override
            public void go(SuperImage superImage) {
                if(isRemeberPassword){
                    rememberPasswordButton.setRegion(atlas.findRegion("uncheck"));
                    isRemeberPassword = false;
                }else {
                    rememberPasswordButton.setRegion(atlas.findRegion("checked"));
                    isRemeberPassword = true;
                }
                // The change lands only on the in-memory AccountInfo held by DataSource's list;
                // with no account selected, the toggle affects just this panel.
                if(accountInfo!= null){
                	accountInfo.setRemeberPassword(isRemeberPassword);
                }
            }
        });
        newAccountButton.setClickListener(new SuperImage.SuperListener() {
            @Override
            public void go(SuperImage superImage) {
            	// If the keyboard left the alert raised, it first slides back to oy and swaps
            	// panels only when that move completes, so the register panel starts from the
            	// resting height.
            	if(alert.y!=oy){
    				alert.action(MoveTo.$(alert.x, oy, 0.5f).setCompletionListener(new OnActionCompleted() {
    					
    					@Override
    					public void completed(Action action) {
    		            	DialogSwitchAccountGroup.this.remove();
    		            	DialogRegisterGroup group = new DialogRegisterGroup(manager, DialogRegisterGroup.RegisterType.ACCOUNT,alert,DialogRegisterGroup.InGroupType.SWITCH);
    		            	alert.setLayout(group);
    					}
    				}));
            	}else{
	            	DialogSwitchAccountGroup.this.remove();
	            DialogRegisterGroup group = new DialogRegisterGroup(manager, DialogRegisterGroup.RegisterType.ACCOUNT,alert,DialogRegisterGroup.InGroupType.SWITCH);
	            alert.setLayout(group);
            }

            }
        });
        loginButton.setClickListener(new SuperImage.SuperListener() {
            @Override
            public void go(SuperImage superImage) {
            	//判断当前登陆账号
            	if(accountInfo  != null && DataSource.getInstance().getCurrentUser().getUserInfo().getAccountInfo() != null &&
            			DataSource.getInstance().getCurrentUser().getUserInfo().getAccountInfo().getPassPort() .equals(accountField.getText())){
            		JackHint.getInstance("已經在當前賬戶").show(3, stage);
        			return;
            	}
            	// The request gets a new AccountInfo built from the raw field texts and both
            	// toggle flags, not the selected stored entry.
            	final AccountInfo info = new AccountInfo();
            	info.setPassPort(accountField.getText());
            	info.setPassWord(passwordField.getText());
            	info.setRemeberPassword(isRemeberPassword);
            	info.setShowPassword(isShowPassword);
            	JackCircle jackCircle = new JackCircle(480, 320, 1);
            	stage.addActor(jackCircle);
            	RequestManagerHttpUtil.getInstance().loginAccount(info);
            }
        });


        /*
	        * if click this button,then show or hide the account list
	        * */
	    sliderImage.setClickListener(new SuperImage.SuperListener() {
	                @Override
	                public void go (SuperImage superImage){
		                // Opening rotates the arrow to 180 degrees and builds the list; closing
		                // rotates it to 360 and discards the list, so each open rebuilds it from
		                // DataSource.
		                if(!isSpread){
		                sliderImage.action(RotateTo.$(180,0.2f));
		                createSpinnerItems();
		                isSpread=true;
		                }else{
			                sliderImage.action(RotateTo.$(360,0.2f));
		                isSpread =  isSpread?false:true;
							if(itemGroup!=null){
								itemGroup.remove();
								itemGroup = null;
							}
		                }
	                }
	            }
	                  );
    }

    private void initTextFields() {
    
    	// The input background stretches around 5 px fixed borders. The cursor is a solid 2x2
    	// texture, and its pixmap is disposed once uploaded because the Texture keeps its own
    	// copy.
    	NinePatch backgroud=new NinePatch(atlas.findRegion("input"), 5, 5, 5, 5);
    	Pixmap pixmap = new Pixmap(2, 2, Pixmap.Format.RGBA8888);
        pixmap.setColor(new Color(0.02745098f,0.6f,1,1));
        pixmap.fill();
        Texture texture = new Texture(pixmap);
        pixmap.dispose();
        NinePatch cursor=new NinePatch(texture);
        TextField.TextFieldStyle style=new TextField.TextFieldStyle(Assets.font, Color.BLACK, null, null, cursor, null, backgroud);

        //touching accountField closes the account list
        accountField=new TextField("", style){
			@Override
			public boolean touchDown(float x, float y, int pointer) {
                if(itemGroup!=null){
                	sliderImage.action(RotateTo.$(360,0.2f));
	                isSpread = false;
					if(itemGroup!=null){
						itemGroup.remove();
						itemGroup = null;
					}
                }
				return super.touchDown(x, y, pointer);
			}

        };
        accountField.width=227;
        accountField.height=30;
        accountField.x = 320;
        accountField.y = accountLabel.y;
        if(accountInfo != null){
        	accountField.setText(accountInfo.getPassPort());
        }
        addActor(accountField);

        passwordField=new TextField("", style);
        passwordField.width=227;
        passwordField.height=30;
        passwordField.x = 320;
        passwordField.y = passwordLabel.y;
        // With no stored account the password mode is not set here, so the field keeps its default
        // until a toggle or selection changes it.
        passwordField.setPasswordCharacter('*');
        if(accountInfo != null){
        	passwordField.setPasswordMode(!accountInfo.isShowPassword());
        }
        // A stored password is filled in only when it is non-null and the account's remember flag
        // is set.
        if(accountInfo != null && accountInfo.getPassWord()!= null && accountInfo.isRemeberPassword()){
            passwordField.setText(accountInfo.getPassWord());

        }
        addActor(passwordField);

        sliderImage=new SuperImage(atlas.findRegion("spinnerbutton"));
        sliderImage.setDownColor(Color.GRAY);
        // A centred origin lets RotateTo spin the arrow in place.
        sliderImage.originX=sliderImage.width/2;
        sliderImage.originY=sliderImage.height/2;
        // Sits inside the right end of the account field with a 5 px margin and is centred
        // vertically; a 30-high field and a 20-high arrow give an offset of (int)5 = 5.
        sliderImage.x = accountField.x+accountField.width-sliderImage.width- 5;
        sliderImage.y = accountField.y + (int)((accountField.height - sliderImage.height) / 2);
        addActor(sliderImage);
        
        
    }

    
    
    private void createSpinnerItems(){
    	itemGroup=new Group();
    	itemGroup.x=accountField.x+ 4;
    	// Places the list so the top of its background meets the bottom of the account field,
    	// inset 4 px.
    	itemGroup.y=accountField.y-atlas.findRegion("spinnerbg").getRegionHeight();
    	
    	sliderBackImage = new SuperImage(atlas.findRegion("spinnerbg"));
    	sliderBackImage.x=0;
    	sliderBackImage.y=0;
        itemGroup.addActor(sliderBackImage);

    	addActor(itemGroup);
    	initItems();
    }
    
    
	private void initItems() {

		// Each row is a fully transparent 30-high hit area the width of the background, with the
		// passport drawn on top as a label.
		Pixmap pixmap = new Pixmap(2, 2, Pixmap.Format.RGBA8888);
		pixmap.setColor(1, 1, 1, 0.0f);// 设置画笔填色为全透明
		pixmap.fill();// 画笔填充矩形
		Texture texture = new Texture(pixmap);
		pixmap.dispose();
		TextureRegion btnInverse=new TextureRegion(texture, (int)sliderBackImage.width, 30);
		// The list index i and the row count j differ because the selected passport is skipped.
		// Row j sits at top - j*30, so with a 120-high background the rows land at y 90, 60, 30
		// and 0.
		for (int i = 0,j=0; i < DataSource.getInstance().getAccountInfos().size(); i++) {
			if(DataSource.getInstance().getAccountInfos().get(i).getPassPort().equals(checkedItem)) continue;
			j++;
		// The third argument is the passport, which the click handler reads back through
		// superImage.name.
		final SuperImage  itemImage = new SuperImage(btnInverse, null ,
				DataSource.getInstance().getAccountInfos().get(i)
				.getPassPort());
		itemImage.setClickListener(new SuperImage.SuperListener() {
			@Override
			public void go(SuperImage superImage) {
				checkedItem=superImage.name;
				doActionForChangeItem();
			}
		});
		
		itemImage.x = sliderBackImage.x ;
		itemImage.y = sliderBackImage.y+sliderBackImage.height - j * 30;
		itemGroup.addActor(itemImage);
		Label label = new Label("", new Label.LabelStyle(Assets.font, Color.WHITE));
		label.setText(DataSource.getInstance().getAccountInfos().get(i).getPassPort());
		label.x = itemImage.x + (itemImage.width - label.getTextBounds().width)/2;
		label.y = itemImage.y + (itemImage.height - label.getTextBounds().height)/2;
		itemGroup.addActor(label);
		}
	}
	
	/**
	 * Closes the list, shows the picked passport and points accountInfo at the first stored entry
	 * with that passport. If none matches, accountInfo is left unchanged.
	 */
	private void doActionForChangeItem() {
		if (itemGroup != null) {
			itemGroup.remove();
			itemGroup = null;
		}
		isSpread = false;
		accountField.setText(checkedItem);
		for(int i  = 0 ; i < DataSource.getInstance().getAccountInfos().size();i++){
			if(DataSource.getInstance().getAccountInfos().get(i).getPassPort().equals(checkedItem)){
				accountInfo = DataSource.getInstance().getAccountInfos().get(i);
				break;
			}
		}
		updateGroupStatus();
		//同时改变当前记住密码、显示密码的状态
	}
	
	/**
	 * Needs a non-null accountInfo, which holds here because the passport always came from the
	 * stored list. Without a remembered password the field is cleared. The text is set again after
	 * the mode changes so the display follows the new mode.
	 */
	private void updateGroupStatus(){
		isRemeberPassword = accountInfo.isRemeberPassword();
		isShowPassword = accountInfo.isShowPassword();
		if (isRemeberPassword) {
			passwordField.setText(accountInfo.getPassWord());
			rememberPasswordButton.setRegion(atlas.findRegion("checked"));
		}else {
			passwordField.setText("");
			rememberPasswordButton.setRegion(atlas.findRegion("uncheck"));
		}
		
		if (isShowPassword) {
			showPasswordButton.setRegion(atlas.findRegion("checked"));
			passwordField.setPasswordMode(false);
			passwordField.setText(passwordField.getText());
		}else {
			showPasswordButton.setRegion(atlas.findRegion("uncheck"));
			passwordField.setPasswordMode((true));
			passwordField.setText(passwordField.getText());
		}
	}
    
}

/*
 * Builds a fixed 546 by 350 panel, shown inside a JackAlert, where the player requests a phone
 * verification code and submits it. The constructor loads the settings atlas and then runs
 * initGroup, which calls setUpGdxSprites, which in turn builds the input field and buttons before
 * attaching listeners. Pressing the code button sends a request, sets the static
 * MainCityScreen.isGetPhoneCode flag and stores a deadline 60 seconds ahead. updateTimeLabel then
 * counts down against that deadline each time it is called. The return button swaps this panel for
 * a DialogPasswordInfoGroup, while the complete button and doActionForRequest can close the alert.
 */
package com.syritix.dianjiang.ui.maincity.dialog;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.syritix.dianjiang.CustomTextField;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.net.RequestManagerHttpUtil;
import com.syritix.dianjiang.ui.maincity.MainCityScreen;
import com.syritix.dianjiang.ui.queue.TextLineButton;
import com.syritix.dianjiang.util.JackAlert;
import com.syritix.dianjiang.util.JackTextureFactory;
import com.syritix.dianjiang.util.SuperImage;

public class DialogPhoneCodeGroup extends Group {
	private AssetManager		 manager;
	private Label				 titleLabel;												// 标题
	private Color				 textColor;													// 主色调

	private JackAlert			 alert;
	private TextureAtlas		 atlas;														// 设定界面图集

	private Label				 codeLabel;													// 验证码
	private Image				 firstImage;												// 第一段文本前面的图
	private Label				 firstLineLabel;											// 第一行文本
	private CustomTextField		 phoneCodeField;											// 验证码输入
	private TextLineButton		 phoneCodeButton;											// 获取验证码按钮

	private Image				 secondImage;												// 第二段文本前面的图
	private Label				 secondLineLabel;											// 第二段文本

	private SuperImage			 returnImage;												// 返回
	private SuperImage			 completeImage;												// 完成

	/**
	 * Deadline in epoch seconds, set to now plus 60 when a code is requested and compared against
	 * the clock by updateTimeLabel.
	 */
	private long				 time;														// 计算时间用的

	/**
	 * The alert's y position at construction, put back when the player returns to the password
	 * panel.
	 */
	private float				 originalY;

	public DialogPhoneCodeGroup(AssetManager manager, JackAlert dialog) {
		width = 546;
		height = 350;
		this.manager = manager;
		this.alert = dialog;
		// Captured before anything else can move the alert, so the return handler can restore it.
		originalY = alert.y;
		textColor = new Color(1, 0.8980392f, 0.5411765f, 1);
		atlas = manager.get("msgdata/data/maincity/setting/setting.txt", TextureAtlas.class);
		initGroup();
	}

	private void initGroup() {
		// 标题
		titleLabel = new Label("賬號註冊", new Label.LabelStyle(Assets.liFont, textColor));
		titleLabel.setScale(1.1f, 1.1f);
		// Centres the title across the 546 px width; for example, text bounds 146 wide give x =
		// 200.
		titleLabel.x = (546 - titleLabel.getTextBounds().width) / 2;
		titleLabel.y = 290;
		addActor(titleLabel);

		Image line = new Image(JackTextureFactory.getTexture("msgdata/data/public/screenbg/title_cutter.png"));
		line.y = 288;
		line.scaleX = 0.8005865f;
		addActor(line);

		SuperImage exit = new SuperImage(alert.getSbAtlas().findRegion("close"), alert.getSbAtlas().findRegion("close_click"));
		exit.setClickListener(new SuperImage.SuperListener() {

			@Override
			public void go(SuperImage paramSuperImage) {
				alert.hide(1);
			}
		});
		// Places the close button 20 px in from the top-right corner of the panel.
		exit.x = 546 - exit.width - 20;
		exit.y = 350 - exit.height - 20;
		addActor(exit);

		setUpGdxSprites();
	}

	private void setUpGdxSprites() {
		TextureRegion markTextureRegion = atlas.findRegion("mark");
		// 验证码
		codeLabel = new Label("驗  證  碼", new Label.LabelStyle(Assets.liFont, textColor));
		codeLabel.x = 45;
		codeLabel.y = 200;
		addActor(codeLabel);

		firstImage = new Image(markTextureRegion);
		firstImage.x = codeLabel.x;
		// The hint line is laid out relative to the code label; with codeLabel.y = 200 the mark
		// sits at 106 and the text at 111.
		firstImage.y = codeLabel.y - 94;
		addActor(firstImage);

		firstLineLabel = new Label("驗證碼已經過手機短信發送,請查收", new Label.LabelStyle(Assets.font, Color.WHITE));
		firstLineLabel.x = firstImage.x + firstImage.width + 5;
		firstLineLabel.y = codeLabel.y - 89;
		firstLineLabel.setScale(0.7f, 0.7f);
		addActor(firstLineLabel);

		// 输入框
		initTextFields();

		// 第二段文字
		secondImage = new Image(markTextureRegion);
		secondImage.x = 45;
		secondImage.y = 232;
		addActor(secondImage);

		secondLineLabel = new Label("請至郵箱查收驗證郵件,并按郵件提示操作", new Label.LabelStyle(Assets.font, Color.WHITE));
		secondLineLabel.x = secondImage.x + secondImage.width + 5;
		secondLineLabel.y = 240;
		secondLineLabel.setScale(0.7f, 0.7f);
		addActor(secondLineLabel);

		// These overwrite the 232 and 240 set above, so the second line follows the first: 111 -
		// 35 = 76 for the mark and 111 - 30 = 81 for the text.
		secondImage.y = firstLineLabel.y - 35;
		secondLineLabel.y = firstLineLabel.y - 30;

		// The buttons must exist before doClickListener runs, because it attaches handlers to
		// returnImage and completeImage.
		initButtons();
		doClickListener();
	}

	private void initButtons() {
		// 返回
		returnImage = new SuperImage(atlas.findRegion("btn_out"), atlas.findRegion("btn_out_pressed"));
		returnImage.x = 296;
		returnImage.y = 20;
		addActor(returnImage);

		Label returnLabel = new Label("", new Label.LabelStyle(Assets.liFont, Color.WHITE));
		returnLabel.setText("返   回");
		// Centres the caption on the button image both horizontally and vertically.
		returnLabel.x = returnImage.x + (returnImage.width - returnLabel.getTextBounds().width) / 2;
		returnLabel.y = returnImage.y + (returnImage.height - returnLabel.getTextBounds().height) / 2;
		addActor(returnLabel);

		// 完成
		completeImage = new SuperImage(atlas.findRegion("btn_out"), atlas.findRegion("btn_out_pressed"));
		// The complete button sits 35 px to the right of the return button, on the same baseline.
		completeImage.x = returnImage.x + returnImage.width + 35;
		completeImage.y = 20;
		addActor(completeImage);

		Label nextLabel = new Label("", new Label.LabelStyle(Assets.liFont, Color.WHITE));
		nextLabel.setText("完  成");
		nextLabel.x = completeImage.x + (completeImage.width - nextLabel.getTextBounds().width) / 2;
		nextLabel.y = completeImage.y + (completeImage.height - nextLabel.getTextBounds().height) / 2;
		addActor(nextLabel);
	}

	private void initTextFields() {
		// 输入框
		NinePatch backgroud = new NinePatch(atlas.findRegion("input"), 5, 5, 5, 5);
		// A 2 by 2 solid blue pixmap becomes the cursor texture; the pixmap can be disposed once
		// the Texture has been created from it.
		Pixmap pixmap = new Pixmap(2, 2, Pixmap.Format.RGBA8888);
		pixmap.setColor(new Color(0.02745098f, 0.6f, 1, 1));
		pixmap.fill();
		Texture texture = new Texture(pixmap);
		pixmap.dispose();
		NinePatch cursor = new NinePatch(texture);

		TextField.TextFieldStyle style = new TextField.TextFieldStyle(Assets.font, Color.BLACK, null, null, cursor, null, backgroud);
		phoneCodeField = new CustomTextField("", style) {

			@Override
			public boolean touchDown(float x, float y, int pointer) {
				return super.touchDown(x, y, pointer);
			}
		};

		// The field starts 15 px past the end of the code label's text, on the same y, so it moves
		// if that text changes.
		phoneCodeField.x = codeLabel.x + codeLabel.getTextBounds().width + 15;
		phoneCodeField.y = codeLabel.y;
		phoneCodeField.width = 243;
		phoneCodeField.height = 35;
		addActor(phoneCodeField);
		
		phoneCodeButton = new TextLineButton("", Color.WHITE, TextLineButton.ButtonType.TEXTLINE);
		phoneCodeButton.setText("獲取驗證碼", Color.WHITE);
		phoneCodeButton.setScale(0.7f, 0.7f);
		// The button sits 5 px right of the field and is raised 8 px to line up with the field's
		// text.
		phoneCodeButton.x = phoneCodeField.x + phoneCodeField.width + 5;
		phoneCodeButton.y = phoneCodeField.y + 8;
		addActor(phoneCodeButton);

		Label messageLabel = new Label("", new Label.LabelStyle(Assets.font, Color.WHITE));
		messageLabel.setText("請輸入您收到的驗證碼");
		messageLabel.x = phoneCodeField.x + 5;
		// Puts the hint just below the field, with 2 px between them.
		messageLabel.y = phoneCodeField.y - messageLabel.getTextBounds().height - 2;
		messageLabel.setScale(0.7f, 0.7f);
		addActor(messageLabel);
	}

	private void doScreenOnKeyBordListener() {
	}

	private void doClickListener() {

		// codeLabel is already assigned by setUpGdxSprites before this method runs, so the
		// listeners are attached on the constructor path.
		if (codeLabel != null) {
			
			phoneCodeButton.setClickListener(new TextLineButton.ClickListener() {

				@Override
				public void click(TextLineButton button) {
					RequestManagerHttpUtil.getInstance().getPhoneCode(DataSource.getInstance().getAccountInfo().getPassPort(), DataSource.getInstance().getAccountInfo().getPassWord());
					// Static flag read by updateTimeLabel; without it the countdown never starts.
					MainCityScreen.isGetPhoneCode = true;
					// For example, a click at 1000 s stores 1060. The button is made untouchable
					// only on the next updateTimeLabel call.
					time = System.currentTimeMillis() / 1000 + 60;
					phoneCodeButton.setText("60秒內再次發送(60)", Color.WHITE);
				}
			});

			phoneCodeField.setTextFieldListener(new TextField.TextFieldListener() {

				@Override
				public void keyTyped(TextField textField, char c) {
				}
			});
		}

		this.returnImage.setClickListener(new SuperImage.SuperListener() {

			@Override
			public void go(SuperImage paramSuperImage) {
				// Restores the alert's position, detaches this panel, installs a fresh password
				// panel and clears the screen's static reference to this dialog.
				alert.y = originalY;
				DialogPhoneCodeGroup.this.remove();
				DialogPasswordInfoGroup pGroup = new DialogPasswordInfoGroup(manager, alert);
				alert.setLayout(pGroup);
				MainCityScreen.dialogPhoneCodeGroup = null;
			}
		});

		this.completeImage.setClickListener(new SuperImage.SuperListener() {

			@Override
			public void go(SuperImage paramSuperImage) {
				// If the account is marked as having a phone, the typed code is sent for
				// validation; otherwise the alert is simply removed.
				if (DataSource.getInstance().getAccountInfo().isPhoneMark()) {
					// 已经绑定过手机了
					RequestManagerHttpUtil.getInstance().validatePhone(DataSource.getInstance().getAccountInfo().getPassPort(), DataSource.getInstance().getAccountInfo().getPassWord(), phoneCodeField.getText());
				} else {
					// 未绑定手机
					alert.remove();
				}
			}
		});
	}

	public void updateTimeLabel() {
		// 更新时间
		if (MainCityScreen.isGetPhoneCode) {
			// Remaining whole seconds; with time 1060 and now 1015 this gives 45, so the button
			// shows (45) and stays untouchable. At 0 or below, the flag clears, the text resets
			// and the button accepts touches again.
			long cdRemianTime = time - System.currentTimeMillis() / 1000;
			if (cdRemianTime <= 0) {
				MainCityScreen.isGetPhoneCode = false;
				phoneCodeButton.setText("獲取驗證碼", Color.WHITE);
				phoneCodeButton.touchable = true;
			} else {
				String stb = "60秒內再次發送(" + cdRemianTime + ")";
				phoneCodeButton.setText(stb, Color.WHITE);
				phoneCodeButton.touchable = false;
			}
		}
	}
	
	/**
	 * The result object is not inspected; any result closes the alert.
	 */
	public void doActionForRequest(Object resultObject) {
		alert.remove();
	}
}

/*
 * Registration and account-binding page shown inside a JackAlert, in either phone mode or
 * account-name mode. Construction lays out the title, close button, field labels, return and
 * register buttons, four text fields and their status icons, then sets the register button's
 * initial state. Touching a field, or pressing Enter or Tab in one, validates the fields visited
 * so far; the account or phone field is checked locally and then on the server, whose reply comes
 * back through updateActionByRequest. Every check updates shared boolean flags that
 * checkEnableOfRegButton combines to grey out or enable registering, while keyboard callbacks
 * slide the alert up and touchUp slides it back to its starting y.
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
import com.badlogic.gdx.scenes.scene2d.actions.MoveTo;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.DataConstant;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.net.RequestManagerHttpUtil;
import com.syritix.dianjiang.net.RequestType;
import com.syritix.dianjiang.ui.maincity.MainCityScreen;
import com.syritix.dianjiang.ui.queue.TextLineButton;
import com.syritix.dianjiang.util.JackAlert;
import com.syritix.dianjiang.util.JackTextureFactory;
import com.syritix.dianjiang.util.RegCheckString;
import com.syritix.dianjiang.util.SuperImage;

public class DialogRegisterGroup extends Group {

	/**
	 * PHONE makes the first field a phone number and the fourth an SMS code with a get-code
	 * button; ACCOUNT makes the first an account name and the fourth an email that must also pass
	 * checkMail before registering is allowed.
	 */
	public enum RegisterType {
		PHONE, ACCOUNT;
	}

	private TextureAtlas atlas;
	private TextField firstField;
	private TextField secondField;
	private TextField thirdField;
	private TextField fourthField;
	private Image firstStatusIcon;
	private Image seconStatusIcon;
	private Image thirdStatusIcon;
	private Image fourthStatusIcon;
	private Label firstStatusLabel;
	private Label secondStatusLabel;
	private Label thirdStatusLabel;
	private Label fourthStatusLabel;
	private TextLineButton phoneCodeButton;
	/**
	 * Visit flags set when the password, confirm or fourth field is first touched; later touches
	 * re-validate only fields already visited, so untouched fields show no error yet.
	 */
	private boolean isCheckInput;
	private boolean isPasswordInput;
	private boolean isMailInput;
	/**
	 * Result flags written by the check methods and the server reply, and read together only by
	 * checkEnableOfRegButton.
	 */
	private boolean isAccountOrPhoneChecked;
	private boolean isPassWordRight;
	private boolean isPassWordChecked;
	private boolean isMessageChecked;
	private AssetManager manager;
	private RegisterType type;
	/**
	 * Alert's resting y, the base for the keyboard lifts and the target when the keyboard is
	 * hidden.
	 */
	private float oy;
	private Label titleLabel;
	private SuperImage returnImage;
	private SuperImage registerImage;

	private InGroupType gruopType;

	private JackAlert alert;
	/**
	 * True when DataSource holds no account infos; the register click then binds the current user
	 * instead of calling regAccount.
	 */
	private boolean isRegisterNew;

	/**
	 * Epoch second at which the get-code cooldown ends, set to now plus 60 on click.
	 */
	private long time;

	public DialogRegisterGroup(AssetManager manager, RegisterType type,
			JackAlert alert, InGroupType groupType) {
		this.width = 725;
		this.height = 466;
		this.manager = manager;
		this.type = type;
		this.gruopType = groupType;
		this.alert = alert;
		// Read before any MoveTo has run, so it records where the alert sits untouched.
		oy = this.alert.y;
		atlas = new TextureAtlas(
				Gdx.files.internal("msgdata/data/maincity/setting/setting.txt"));
		if (DataSource.getInstance().getAccountInfos().size() == 0) {
			isRegisterNew = true;
		}
		
		initGroup();
	}

	private void initGroup() {

		// 标题
		titleLabel = new Label("賬號註冊",
				new Label.LabelStyle(Assets.font, Color.YELLOW));
		// Centres the title in the 725-wide group, e.g. a text width of 125 gives x = 300.
		titleLabel.x = (725 - titleLabel.getTextBounds().width) / 2;
		titleLabel.y = 430;
		addActor(titleLabel);

		Image doot = new Image(JackTextureFactory.getTexture(
				"msgdata/data/public/screenbg/title_cutter.png"));
		doot.x = 21;
		doot.y = 400;
		addActor(doot);

		SuperImage exit = new SuperImage(
				alert.getSbAtlas().findRegion("close"),
				alert.getSbAtlas().findRegion("close_click"));
		exit.setClickListener(new SuperImage.SuperListener() {

			@Override
			public void go(SuperImage superImage) {
				alert.hide(1);
			}
		});
		// Places the close button 50 from the right and 20 from the top, e.g. a 40-wide button
		// gets x = 635.
		exit.x = 725 - exit.width - 50;
		exit.y = 466 - exit.height - 20;
		addActor(exit);

		setUpGdxSprites();
	}

	@Override
	public boolean touchDown(float x, float y, int pointer) {

		boolean isTouch;

		// A touch outside the third and fourth fields clears keyboard focus first and is reported
		// as handled even if no child takes it; clearing before super lets a hit field such as the
		// first take focus back. Touches on the third or fourth field keep their focus and return
		// super's result.
		if (thirdField.hit(x, y) == null && fourthField.hit(x, y) == null) {
			stage.setKeyboardFocus(null);
			super.touchDown(x, y, pointer);
			isTouch = true;
		} else {
			isTouch = super.touchDown(x, y, pointer);
		}

		return isTouch;
	}

	@Override
	public void touchUp(float x, float y, int pointer) {
		// With no field focused, the keyboard is hidden and the alert slides back to oy over half
		// a second, keeping its current x.
		if (stage.getKeyboardFocus() == null) {
			Gdx.input.setOnscreenKeyboardVisible(false);
			alert.action(MoveTo.$(alert.x, oy, 0.5f));
		}
		super.touchUp(x, y, pointer);
	}

	private void setUpGdxSprites() {
		Label firstStatic;
		Label secondStatic;
		Label thirdStatic;
		// 颜色设定
		Color color = new Color(1.0f, 0.8980392f, 0.5411765f, 1.0f);
		// Only the first and fourth rows change with the mode; the password and confirm labels
		// added below are shared.
		switch (type) {
		// 手机号注册
		case PHONE:
			firstStatic = new Label("手 機 號", new Label.LabelStyle(Assets.font,
					color));
			firstStatic.x = 110;
			firstStatic.y = 325;
			addActor(firstStatic);

			secondStatic = new Label("驗 證 碼", new Label.LabelStyle(Assets.font,
					color));
			secondStatic.x = 110;
			secondStatic.y = 115;
			addActor(secondStatic);
			break;
		// 账号注册
		case ACCOUNT:
			firstStatic = new Label("賬     號", new Label.LabelStyle(Assets.font,
					color));
			firstStatic.x = 110;
			firstStatic.y = 325;
			addActor(firstStatic);

			secondStatic = new Label("聯系郵箱", new Label.LabelStyle(Assets.font,
					color));
			secondStatic.x = 110;
			secondStatic.y = 115;
			addActor(secondStatic);
			break;
		}

		thirdStatic = new Label("密    碼", new Label.LabelStyle(Assets.font,
				color));
		thirdStatic.x = 110;
		thirdStatic.y = 255;
		addActor(thirdStatic);

		Label check = new Label("驗證密碼", new Label.LabelStyle(Assets.font, color));
		check.x = 110;
		check.y = 185;
		addActor(check);

		// Buttons must exist before the fields, because doClickListener inside initTextFields sets
		// listeners on them and checkEnableOfRegButton below changes the register image.
		initButtons();

		initTextFields();

		// All result flags are still false here, so the register button starts grey and
		// untouchable.
		checkEnableOfRegButton();
	}

	private void initTextFields() {

		// 输入框背景
		NinePatch backgroud = new NinePatch(atlas.findRegion("input"), 5, 5, 5,
				5);

		// 光标
		Pixmap pixmap = new Pixmap(2, 2, Pixmap.Format.RGBA8888);
		// A 2x2 pixmap filled with one colour becomes the cursor texture; the pixmap can be
		// disposed once the Texture has been built from it.
		pixmap.setColor(new Color(0.02745098f, 0.6f, 1.0f, 1.0f));
		pixmap.fill();
		Texture texture = new Texture(pixmap);
		pixmap.dispose();
		NinePatch cursor = new NinePatch(texture);

		// Shared by all four fields: font, black text, the cursor patch and the nine-patch input
		// background, with the other slots left null.
		TextField.TextFieldStyle style = new TextField.TextFieldStyle(Assets.font, Color.BLACK,
				null, null, cursor, null, backgroud);

		// Touching the first field re-checks the mail (account mode only), password and confirm
		// fields if they were visited, leaving the first field's own check to the touch of another
		// field.
		firstField = new TextField("", style) {
			@Override
			public boolean touchDown(float x, float y, int pointer) {
				if (isMailInput && type == RegisterType.ACCOUNT) {
					checkMail(fourthField.getText());
				}
				if (isPasswordInput) {
					checkPassword(secondField.getText());
				}
				if (isCheckInput) {
					checkPasswordCheck(thirdField.getText());
				}
				return super.touchDown(x, y, pointer);
			}
		};
		firstField.x = 265;
		firstField.y = 325;
		firstField.width = 227;
		firstField.height = 30;
		addActor(firstField);
		// Runs the override above with every visit flag still false, so no check fires and only
		// the TextField's own touch handling runs.
		firstField.touchDown(0, 0, 0);

		Label label1 = new Label("", new Label.LabelStyle(Assets.font,
				Color.WHITE));
		if (type == RegisterType.ACCOUNT) {
			label1.setText("不多于20個英文或數字");
		} else {
			label1.setText("請輸入您的手機號碼");
		}
		label1.x = firstField.x + 5;
		label1.y = firstField.y - label1.getTextBounds().height - 2;
		addActor(label1);

		// Marks the password as visited and checks the account or phone field, which may send a
		// server request, plus the mail if already visited.
		secondField = new TextField("", style) {
			@Override
			public boolean touchDown(float x, float y, int pointer) {
				isPasswordInput = true;
				checkAccountOrPhone(firstField.getText());
				if (isMailInput && type == RegisterType.ACCOUNT) {
					checkMail(fourthField.getText());
				}
				return super.touchDown(x, y, pointer);
			}
		};
		secondField.setPasswordMode(false);
		secondField.x = 265;
		secondField.y = 255;
		secondField.width = 227;
		secondField.height = 30;
		addActor(secondField);

		Label label2 = new Label("不多于20字英文或數字", new Label.LabelStyle(
				Assets.font, Color.WHITE));
		label2.x = secondField.x + 5;
		label2.y = secondField.y - label2.getTextBounds().height - 7;
		addActor(label2);

		// Touching the confirm field checks the first field and the password unconditionally, and
		// the mail only once visited in account mode.
		thirdField = new TextField("", style) {
			@Override
			public boolean touchDown(float x, float y, int pointer) {
				isCheckInput = true;
				checkAccountOrPhone(firstField.getText());
				checkPassword(secondField.getText());
				if (isMailInput && type == RegisterType.ACCOUNT) {
					checkMail(fourthField.getText());
				}
				return super.touchDown(x, y, pointer);
			}
		};
		thirdField.x = 265;
		thirdField.y = 185;
		thirdField.width = 227;
		thirdField.height = 30;
		thirdField.setPasswordMode(true);
		addActor(thirdField);

		Label label3 = new Label("請再次輸入密碼", new Label.LabelStyle(Assets.font,
				Color.WHITE));
		label3.x = thirdField.x + 5;
		label3.y = thirdField.y - label3.getTextBounds().height - 7;
		addActor(label3);

		// Touching the fourth field checks all three fields above it; its own mail check runs from
		// other fields' touches or from Enter or Tab.
		fourthField = new TextField("", style) {
			@Override
			public boolean touchDown(float x, float y, int pointer) {
				isMailInput = true;
				checkAccountOrPhone(firstField.getText());
				checkPassword(secondField.getText());
				checkPasswordCheck(thirdField.getText());
				return super.touchDown(x, y, pointer);
			}
		};

		fourthField.x = 265;
		fourthField.y = 115;
		fourthField.width = 227;
		fourthField.height = 30;
		addActor(fourthField);

		Label label4 = new Label("", new Label.LabelStyle(Assets.font,
				Color.WHITE));
		// Only phone mode creates phoneCodeButton, to the right of the field at x = 265 + 227 + 5
		// = 497; in account mode it stays null.
		if (type == RegisterType.ACCOUNT) {
			label4.setText("用于找回密碼,請輸入常用郵箱");
		} else {
			label4.setText("請輸入發送至您手機的驗證碼");
			phoneCodeButton = new TextLineButton("", Color.WHITE,
					TextLineButton.ButtonType.TEXTLINE);
			phoneCodeButton.setText("獲取驗證碼", Color.WHITE);
			phoneCodeButton.x = fourthField.x + fourthField.width + 5;
			phoneCodeButton.y = fourthField.y + 8;
			addActor(phoneCodeButton);
		}
		label4.x = fourthField.x + 5;
		label4.y = fourthField.y - label4.getTextBounds().height - 2;
		addActor(label4);

		setUpStatusSprites();

		doClickListener();

		doScreenOnKeyBordListener();

	}

	/**
	 * Each row gets a hidden icon at x = field x + 227 + 5 and a label right of it; the check
	 * methods swap the icon between the right and error regions and recolour the label.
	 */
	private void setUpStatusSprites() {
		TextureRegion right = atlas.findRegion("right");

		firstStatusIcon = new Image(right);
		firstStatusIcon.x = firstField.x + firstField.width + 5;
		firstStatusIcon.y = firstField.y + 2;
		firstStatusIcon.visible = false;
		addActor(firstStatusIcon);

		firstStatusLabel = new Label("", new Label.LabelStyle(Assets.font,
				new Color(0.050980393f, 0.54509807f, 0.07450981f, 1.0f)));
		firstStatusLabel.x = firstStatusIcon.x + firstStatusIcon.width + 5;
		firstStatusLabel.y = firstStatusIcon.y + 12;
		addActor(firstStatusLabel);

		seconStatusIcon = new Image(right);
		seconStatusIcon.x = secondField.x + secondField.width + 5;
		seconStatusIcon.y = secondField.y + 2;
		seconStatusIcon.visible = false;
		addActor(seconStatusIcon);

		secondStatusLabel = new Label("", new Label.LabelStyle(Assets.font,
				new Color(0.050980393f, 0.54509807f, 0.07450981f, 1.0f)));
		secondStatusLabel.x = seconStatusIcon.x + seconStatusIcon.width + 5;
		secondStatusLabel.y = seconStatusIcon.y + 12;
		addActor(secondStatusLabel);

		thirdStatusIcon = new Image(right);
		thirdStatusIcon.x = thirdField.x + thirdField.width + 5;
		thirdStatusIcon.y = thirdField.y + 2;
		thirdStatusIcon.visible = false;
		addActor(thirdStatusIcon);

		thirdStatusLabel = new Label("", new Label.LabelStyle(Assets.font,
				new Color(0.050980393f, 0.54509807f, 0.07450981f, 1.0f)));
		thirdStatusLabel.x = thirdStatusIcon.x + thirdStatusIcon.width + 5;
		thirdStatusLabel.y = thirdStatusIcon.y + 12;
		addActor(thirdStatusLabel);

		fourthStatusIcon = new Image(right);
		fourthStatusIcon.x = fourthField.x + fourthField.width + 5;
		fourthStatusIcon.y = fourthField.y + 2;
		fourthStatusIcon.visible = false;
		addActor(fourthStatusIcon);

		fourthStatusLabel = new Label("", new Label.LabelStyle(Assets.font,
				new Color(0.050980393f, 0.54509807f, 0.07450981f, 1.0f)));
		fourthStatusLabel.x = fourthStatusIcon.x + fourthStatusIcon.width + 5;
		fourthStatusLabel.y = fourthStatusIcon.y + 12;
		addActor(fourthStatusLabel);

	}

	private void initButtons() {

		returnImage = new SuperImage(atlas.findRegion("btn_out"),
				atlas.findRegion("btn_out_pressed"));
		returnImage.x = 390;
		returnImage.y = 25;

		addActor(returnImage);

		Label returnLabel = new Label("返  回", new Label.LabelStyle(Assets.font,
				Color.WHITE));
		returnLabel.x = returnImage.x + 30;
		returnLabel.y = returnImage.y + 15;
		addActor(returnLabel);

		registerImage = new SuperImage(atlas.findRegion("btn_out"),
				atlas.findRegion("btn_out_pressed"));

		registerImage.x = returnImage.x + returnImage.width + 45;
		registerImage.y = 25;

		addActor(registerImage);

		Label registerLabel = new Label("註  冊", new Label.LabelStyle(
				Assets.font, Color.WHITE));
		registerLabel.x = registerImage.x + 30;
		registerLabel.y = registerImage.y + 15;
		addActor(registerLabel);

	}

	/**
	 * Each keyboard callback slides the alert to x = 0, lifting it 0, 150 or 300 above oy for the
	 * first two, third and fourth fields, so lower fields lift the dialog further; the visible
	 * argument is not read.
	 */
	private void doScreenOnKeyBordListener() {
		firstField.setOnscreenKeyboard(new TextField.OnscreenKeyboard() {

			@Override
			public void show(boolean visible) {
				alert.action(MoveTo.$(0, oy, 0.5f));
			}
		});

		secondField.setOnscreenKeyboard(new TextField.OnscreenKeyboard() {

			@Override
			public void show(boolean visible) {
				alert.action(MoveTo.$(0, oy, 0.5f));

			}
		});

		thirdField.setOnscreenKeyboard(new TextField.OnscreenKeyboard() {

			@Override
			public void show(boolean visible) {
				alert.action(MoveTo.$(0, oy + 150, 0.5f));
			}
		});

		fourthField.setOnscreenKeyboard(new TextField.OnscreenKeyboard() {

			@Override
			public void show(boolean visible) {
				alert.action(MoveTo.$(0, oy + 300, 0.5f));
			}
		});

	}

	/**
	 * Enter or Tab moves on by calling the next field's touchDown, which runs that field's checks;
	 * the fourth field wraps back to the first and then checks the mail itself in account mode.
	 */
	private void doClickListener() {

		firstField.setTextFieldListener(new TextField.TextFieldListener() {
			@Override
			public void keyTyped(TextField textField, char key) {
				if (key == '\n' || key == '\t') {
					secondField.touchDown(0, 0, 0);
				}
			}
		});

		secondField.setTextFieldListener(new TextField.TextFieldListener() {
			@Override
			public void keyTyped(TextField textField, char key) {
				if (key == '\n' || key == '\t') {
					thirdField.touchDown(0, 0, 0);
				}
			}
		});

		thirdField.setTextFieldListener(new TextField.TextFieldListener() {
			@Override
			public void keyTyped(TextField textField, char key) {
				if (key == '\n' || key == '\t') {
					fourthField.touchDown(0, 0, 0);
				}
			}
		});
		fourthField.setTextFieldListener(new TextField.TextFieldListener() {
			@Override
			public void keyTyped(TextField textField, char key) {
				if (key == '\n' || key == '\t') {
					firstField.touchDown(0, 0, 0);
					if (type == RegisterType.ACCOUNT) {
						checkMail(fourthField.getText());
					}
				}
			}
		});

		// Null in account mode, so the get-code listener exists only for phone registration.
		if (phoneCodeButton != null) {
			phoneCodeButton.setClickListener(new TextLineButton.ClickListener() {

				@Override
				public void click(TextLineButton button) {
					MainCityScreen.isGetPhoneCode = true;
					// Starting at second 1000 this sets time to 1060; updateTimeLabel then counts
					// the label down from it while the static flag stays on.
					time = System.currentTimeMillis() / 1000 + 60;
					phoneCodeButton.setText("60秒內再次發送(60)", Color.WHITE);
				}
			});
		}

		returnImage.setClickListener(new SuperImage.SuperListener() {
			@Override
			public void go(final SuperImage superImage) {
				// If the keyboard moved the alert, it slides back first and the page swap waits
				// for the move to finish; otherwise the swap happens at once. Either way this
				// group is removed, the cooldown flag cleared, and SWITCH returns to the
				// switch-account page while any other type returns to the information page with an
				// exit button added.
				if (alert.y != oy) {
					alert.action(MoveTo
							.$(alert.x, oy, 0.5f)
							.setCompletionListener(
									new OnActionCompleted() {

										@Override
										public void completed(Action action) {
											remove();
											MainCityScreen.isGetPhoneCode = false;
											
											if (gruopType == InGroupType.SWITCH) {
												DialogSwitchAccountGroup group = new DialogSwitchAccountGroup(
														manager, alert);
												alert.setLayout(group);
											} else {
												DialogWriteInformationGroup group = new DialogWriteInformationGroup(
														manager, alert);
												alert.setLayout(group);
												alert.addExitButton();
											}

										}
									}));
				} else {
					remove();
					MainCityScreen.isGetPhoneCode = false;
					if (gruopType == InGroupType.SWITCH) {
						DialogSwitchAccountGroup group = new DialogSwitchAccountGroup(
								manager, alert);
						alert.setLayout(group);
					} else {
						DialogWriteInformationGroup group = new DialogWriteInformationGroup(
								manager, alert);
						alert.setLayout(group);
						alert.addExitButton();
					}
				}

			}
		});

		registerImage.setClickListener(new SuperImage.SuperListener() {

			@Override
			public void go(SuperImage superImage) {
				// Without stored accounts, account mode adds 50 to the local money and binds with
				// the pass code, device, account and password, while phone mode adds 100 and binds
				// phone, password and code; both then remove the whole alert. With stored accounts
				// only regAccount is sent and the dialog stays open.
				if (!isRegisterNew) {
					RequestManagerHttpUtil.getInstance().regAccount(firstField.getText(),
							secondField.getText());
				} else {
					if (type == RegisterType.ACCOUNT) {
						DataSource.getInstance().getCurrentUser()
								.setMoney(DataSource.getInstance().getCurrentUser().getMoney() + 50);
						RequestManagerHttpUtil.getInstance().bindAccount(
								DataSource.getInstance().getPassCode(), DataConstant.DEVICE, firstField.getText(),
								secondField.getText());

					} else {
						DataSource.getInstance().getCurrentUser()
								.setMoney(DataSource.getInstance().getCurrentUser().getMoney() + 100);
						RequestManagerHttpUtil.getInstance().bindPhone(firstField.getText(),
								secondField.getText(), fourthField.getText());
					}
					alert.remove();
				}
			}
		});

	}

	private void checkAccountOrPhone(String account_phone) {

		// A local failure sets the flag false, shows the message and refreshes the button. A local
		// pass sets the flag true and sends the server check, but the button is only refreshed
		// when updateActionByRequest handles the reply.
		String result = checkAccountLocal(account_phone);

		if (checkAccountLocal(account_phone) == null) {
			if (type == RegisterType.ACCOUNT) {
				isAccountOrPhoneChecked = true;
				RequestManagerHttpUtil.getInstance().checkPassport(firstField.getText());
			} else {
				isAccountOrPhoneChecked = true;
				RequestManagerHttpUtil.getInstance().checkPhoneNum(firstField.getText());
			}
		} else {
			isAccountOrPhoneChecked = false;
			showPassportStatus(result);
			checkEnableOfRegButton();
		}
	}

	/**
	 * Returns null when the text is acceptable, otherwise the message to show. In account mode the
	 * name must be 1 to 20 characters and must not pass the phone check (a 21-character name gives
	 * the length message); in phone mode it must be non-empty and pass
	 * RegCheckString.checkIsPhoneNum.
	 */
	private String checkAccountLocal(String account_phone) {
		String result = null;
		if (type == RegisterType.ACCOUNT) {
			if (account_phone == null || account_phone.length() == 0) {
				result = "賬號名不能為空";
			} else if (account_phone.length() > 20) {
				result = "請輸入不多于20個字符";
			} else if (!RegCheckString.checkIsPhoneNum(account_phone)) {
			} else {
				result = "不能用手機號註冊";
			}
		} else {
			if (account_phone == null || account_phone.length() == 0) {
				result = "手機號不能為空";
			} else if (!RegCheckString.checkIsPhoneNum(account_phone)) {
				result = "請輸入正確的11位手機號碼";
			}
		}
		return result;
	}

	/**
	 * Null means available: the right icon and a green message; any other string shows the error
	 * icon with that string in red.
	 */
	private void showPassportStatus(String result) {

		if (result == null) {
			firstStatusIcon.setRegion(atlas.findRegion("right"));
			firstStatusIcon.visible = true;
			firstStatusLabel.setText("恭喜該賬號可註冊");
			firstStatusLabel.setColor(new Color(0.050980393f, 0.54509807f, 0.07450981f, 1.0f));

		} else {
			firstStatusIcon.setRegion(atlas.findRegion("error"));
			firstStatusIcon.visible = true;
			firstStatusLabel.setText(result);
			firstStatusLabel.setColor(new Color(0.78431374f, 0.003921569f, 0.07450981f, 1.0f));
		}

	}

	/**
	 * Both branches set isPassWordRight, update the second row's icon and label, and refresh the
	 * register button.
	 */
	private void checkPassword(String passWord) {

		String result = checkPasswordLocal(passWord);

		if (result == null) {
			isPassWordRight = true;
			seconStatusIcon.setRegion(atlas.findRegion("right"));
			seconStatusIcon.visible = true;
			secondStatusLabel.setText("輸入正確");
			secondStatusLabel.setColor(new Color(0.050980393f, 0.54509807f, 0.07450981f, 1.0f));
			checkEnableOfRegButton();
		} else {
			isPassWordRight = false;
			seconStatusIcon.setRegion(atlas.findRegion("error"));
			seconStatusIcon.visible = true;
			secondStatusLabel.setText(result);
			secondStatusLabel.setColor(new Color(0.78431374f, 0.003921569f, 0.07450981f, 1.0f));
			checkEnableOfRegButton();
		}
	}

	/**
	 * Returns null for 1 to 20 characters accepted by checkIsPassWord, e.g. a 20-character
	 * password passes the length test; empty, longer or rejected text gets its own message.
	 */
	private String checkPasswordLocal(String passWord) {
		String result = null;
		if (passWord == null || passWord.length() == 0) {
			result = "密碼不能為空";
		} else if (passWord.length() > 20) {
			result = "請輸入不多于20個字符";
		} else if (RegCheckString.checkIsPassWord(passWord)) {
		} else {
			result = "密碼中只能包含數字和字母";
		}
		return result;
	}

	private void checkPasswordCheck(String passWordCheck) {
		String result = checkPasswordCheckLocal(passWordCheck);
		if (result == null) {
			isPassWordChecked = true;
			thirdStatusIcon.setRegion(atlas.findRegion("right"));
			thirdStatusIcon.visible = true;
			thirdStatusLabel.setText("輸入正確");
			thirdStatusLabel.setColor(new Color(0.050980393f, 0.54509807f, 0.07450981f, 1.0f));
			checkEnableOfRegButton();
		} else {
			isPassWordChecked = false;
			thirdStatusIcon.setRegion(atlas.findRegion("error"));
			thirdStatusIcon.visible = true;
			thirdStatusLabel.setText(result);
			thirdStatusLabel
					.setColor(new Color(0.78431374f, 0.003921569f, 0.07450981f, 1.0f));
			checkEnableOfRegButton();
		}
	}

	/**
	 * Compares against the password field's text at call time, so editing the password afterwards
	 * leaves this result stale until the confirm check runs again.
	 */
	private String checkPasswordCheckLocal(String passWordCheck) {
		String result = null;
		if (passWordCheck == null || passWordCheck.length() == 0) {
			result = "密碼不能為空";
		} else if (passWordCheck.equals(secondField.getText())) {

		} else {
			result = "密碼不一致";
		}
		return result;
	}

	/**
	 * Sets isMessageChecked and the fourth row's display the same way as the password check; phone
	 * mode never calls it, so its codes are not checked here.
	 */
	private void checkMail(String mailAddress) {

		String result = checkMailLocal(mailAddress);

		if (result == null) {
			isMessageChecked = true;
			fourthStatusIcon.setRegion(atlas.findRegion("right"));
			fourthStatusIcon.visible = true;
			fourthStatusLabel.setText("輸入正確");
			fourthStatusLabel.setColor(new Color(0.050980393f, 0.54509807f, 0.07450981f,
					1.0f));
			checkEnableOfRegButton();
		} else {
			isMessageChecked = false;
			fourthStatusIcon.setRegion(atlas.findRegion("error"));
			fourthStatusIcon.visible = true;
			fourthStatusLabel.setText(result);
			fourthStatusLabel.setColor(new Color(0.78431374f, 0.003921569f, 0.07450981f,
					1.0f));
			checkEnableOfRegButton();
		}

	}

	/**
	 * Null only for non-empty text that RegCheckString.checkIsMail accepts.
	 */
	private String checkMailLocal(String mailAddress) {
		String result = null;
		if (mailAddress == null || mailAddress.length() == 0) {
			result = "郵箱不能為空";
		} else if (RegCheckString.checkIsMail(mailAddress)) {
		} else {
			result = "郵箱格式不正確";
		}
		return result;
	}

	/**
	 * The request-type parameter hides the registration-type field inside this method. The reply's
	 * string form is parsed as an int: 1 means available, any other number means already
	 * registered; a non-numeric reply throws NumberFormatException, and other request types are
	 * ignored.
	 */
	public void updateActionByRequest(RequestType type, Object result) {
		switch (type) {
		case kRequestTypeCheckPhoneNum:
			if (Integer.parseInt(result.toString()) == 1) {
				showPassportStatus(null);
				isAccountOrPhoneChecked = true;
				checkEnableOfRegButton();
			} else {
				showPassportStatus("該手機號已被註冊");
				isAccountOrPhoneChecked = false;
				checkEnableOfRegButton();
			}
			break;
		case kRequestTypeCheckPassport:
			if (Integer.parseInt(result.toString()) == 1) {
				showPassportStatus(null);
				isAccountOrPhoneChecked = true;
				checkEnableOfRegButton();
			} else {
				showPassportStatus("該賬號已被註冊");
				isAccountOrPhoneChecked = false;
				checkEnableOfRegButton();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Phone mode needs the account or phone, password and confirm flags; account mode also needs
	 * isMessageChecked. Otherwise the button shows the grey region and ignores touches.
	 */
	private void checkEnableOfRegButton() {
		if (isAccountOrPhoneChecked && isPassWordRight && isPassWordChecked) {
			if (type == RegisterType.ACCOUNT) {
				if (isMessageChecked) {
					registerImage.setRegion(atlas.findRegion("btn_out"));
					registerImage.touchable = true;
				} else {
					registerImage.setRegion(atlas.findRegion("btn_out_grey"));
					registerImage.touchable = false;
				}
			} else {
				registerImage.setRegion(atlas.findRegion("btn_out"));
				registerImage.touchable = true;
			}
		} else {
			registerImage.setRegion(atlas.findRegion("btn_out_grey"));
			registerImage.touchable = false;

		}

	}

	/**
	 * Meant to be called repeatedly while the code cooldown runs. It shows time minus the current
	 * second. For example, with time 1060 at second 1045 it shows 15. The button resets once the
	 * difference reaches 0 or below.
	 */
	public void updateTimeLabel() {
		// Does nothing while the static flag is off; the else branch turns it off, so later calls
		// stop changing the button.
		if (MainCityScreen.isGetPhoneCode) {
			long cdRemianTime = time - System.currentTimeMillis() / 1000;
			if (cdRemianTime > 0) {
				String stb = "60秒內再次發送(" + cdRemianTime + ")";
				phoneCodeButton.setText(stb, Color.WHITE);
			} else {
				MainCityScreen.isGetPhoneCode = false;
				phoneCodeButton.setText("獲取驗證碼", Color.WHITE);
			}
		}
	}

	/**
	 * Chooses the page the return button goes back to: SWITCH opens the switch-account page,
	 * INFORMATION the information page.
	 */
	public enum InGroupType {
		INFORMATION, SWITCH;
	}

}

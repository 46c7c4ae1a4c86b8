/*
 * Shows a fixed-size dialog page inside a JackAlert where the player can enter a phone number, an
 * email address, or both as account security details. Each text field routes typing through the
 * activity's Android EditText. Callbacks then update the shared has-text and checked flags and run
 * a local format check, which sets that field's status icon and label. checkEnableOfNextButton
 * reads those four flags to put the right-hand button into a skip, send or disabled state. Sending
 * shows a spinner that stays until doActionForRequest replaces this page with a
 * DialogPhoneCodeGroup. The return button swaps back to a DialogRegisiterBaseGroup.
 */
package com.syritix.dianjiang.ui.maincity.dialog;

import android.text.Editable;
import android.view.inputmethod.InputMethodManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.MoveTo;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.syritix.dianjiang.CustomTextField;
import com.syritix.dianjiang.DJActivity;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.net.RequestManagerHttpUtil;
import com.syritix.dianjiang.ui.maincity.MainCityScreen;
import com.syritix.dianjiang.util.JackAlert;
import com.syritix.dianjiang.util.JackCircle;
import com.syritix.dianjiang.util.JackTextureFactory;
import com.syritix.dianjiang.util.JackWarn;
import com.syritix.dianjiang.util.RegCheckString;
import com.syritix.dianjiang.util.SuperImage;

/**
 * A scene2d Group that is used as the alert's layout; it reads the alert's position, atlas and
 * stage and swaps the alert's layout when it navigates.
 */
public class DialogPasswordInfoGroup extends Group {
	private Label titleLabel;
	private Label phoneLabel;
	private Label emailLabel;

	private Image firstStatusIcon;
	private Image seconStatusIcon;

	private Label firstStatusLabel;
	private Label secondStatusLabel;


	private TextureAtlas atlas;

	private AssetManager manager;
	private JackAlert alert;
	private JackCircle jackCircle;
	/**
	 * The alert's y when this page was built; both the return and send listeners restore it before
	 * moving on.
	 */
	private float originalY;

	/**
	 * The HasText flags mean the field is non-empty. The Checked flags are true only when the
	 * field is non-empty and passes its format check.
	 */
	private boolean isPhoneHasText;
	private boolean isPhoneChecked;
	private boolean isEmailHasText;
	private boolean isEmailChecked;
	private CustomTextField phoneField;
	private CustomTextField emailField;

	private SuperImage returnImage;
	private SuperImage nextStepImage;
	private Label nextLabel;
	private Color textColor;

	public DialogPasswordInfoGroup(AssetManager manager, JackAlert alert) {
		// Every child position below is an absolute offset inside this 546 by 350 box.
		width = 546f;
		height = 350f;
		this.manager = manager;
		this.alert = alert;
		originalY = alert.y;
		// Each hex component is divided by 255, so 0xe5 (229) gives about 0.898 and 0x8a (138)
		// about 0.541.
		textColor = new Color((float) 0xff / 255, (float) 0xe5 / 255,
				(float) 0x8a / 255, 1f);
		// The atlas must already be loaded in the manager, because AssetManager.get looks it up
		// and does not load it.
		atlas = manager.get("msgdata/data/maincity/setting/setting.txt", TextureAtlas.class);
		initGroup();
	}

	private void initGroup() {
		titleLabel = new Label("賬號註冊", new Label.LabelStyle(Assets.liFont,
				textColor));
		titleLabel.setScale(1.1f, 1.1f);
		// Centres the title horizontally; for example, a text width of 120 gives x = (546 - 120) /
		// 2 = 213.
		titleLabel.x = (width - titleLabel.getTextBounds().width) / 2;
		titleLabel.y = 290;
		addActor(titleLabel);

		Image line = new Image(
				JackTextureFactory
						.getTexture("msgdata/data/public/screenbg/title_cutter.png"));
		line.y = 288;
		line.scaleX = 0.8005865f;
		addActor(line);

		SuperImage exit = new SuperImage(alert.getSbAtlas().findRegion("close"), alert.getSbAtlas().findRegion("close_click"));
		exit.setClickListener(new SuperImage.SuperListener() {

			@Override
			public void go(SuperImage sp) {
				alert.hide(1);
			}
		});
		// Places the close button in the top-right corner with a 20-pixel margin from both edges.
		exit.x = width - exit.width - 20;
		exit.y = height - exit.height - 20;
		addActor(exit);
		setUpGdxSprites();
	}

	private void setUpGdxSprites() {
		phoneLabel = new Label("手  機  號",
				new Label.LabelStyle(Assets.liFont, textColor));
		phoneLabel.x = 45;
		phoneLabel.y = 220;
		addActor(phoneLabel);

		emailLabel = new Label("郵      箱", new Label.LabelStyle(Assets.liFont,
				textColor));
		emailLabel.x = 45;
		emailLabel.y = 142;
		addActor(emailLabel);



		// One mark region serves both bullet images placed beside the two hint lines.
		TextureRegion markRegion = atlas.findRegion("mark");
		Image firstImage = new Image(markRegion);
		firstImage.x = emailLabel.x;
		firstImage.y = emailLabel.y - 45;
		addActor(firstImage);

		Label firstLineLabel = new Label("為了您的賬號安全,請至少填寫一個密保信息",
				new Label.LabelStyle(Assets.font, Color.WHITE));
		firstLineLabel.x = firstImage.x + firstImage.width + 5;
		firstLineLabel.y = emailLabel.y - 40;
		firstLineLabel.setScale(0.7f, 0.7f);
		addActor(firstLineLabel);

		Image secondImage = new Image(markRegion);
		secondImage.x = firstImage.x;
		secondImage.y = firstLineLabel.y - 36;
		addActor(secondImage);
		Label secondLineLabel = new Label(
				"登記一項密保信息并驗證成功後將獲贈50元寶,全部登記可獲贈100",
				new Label.LabelStyle(Assets.font, Color.WHITE));
		secondLineLabel.x = firstLineLabel.x;
		secondLineLabel.y = firstLineLabel.y - 31;
		secondLineLabel.setScale(0.7f, 0.7f);
		addActor(secondLineLabel);

		// Buttons are built first because checkEnableOfNextButton needs nextLabel and
		// nextStepImage. With all flags still false, that first call takes the both-empty branch
		// and installs the skip listener.
		initButtons();

		initTextFields();
		checkEnableOfNextButton();
	}

	private void initButtons() {
		returnImage = new SuperImage(atlas.findRegion("btn_out"), atlas
				.findRegion("btn_out_pressed"));
		returnImage.x = 295;
		returnImage.y = 20;
		addActor(returnImage);
		Label returnLabel = new Label("", new Label.LabelStyle(Assets.liFont,
				Color.WHITE));
		returnLabel.setText("返  回");
		// Centres the label on the button using the button size minus the text bounds; the same
		// formula is used for the next label.
		returnLabel.x = returnImage.x
				+ (returnImage.width - returnLabel.getTextBounds().width) / 2;
		returnLabel.y = returnImage.y
				+ (returnImage.height - returnLabel.getTextBounds().height) / 2;
		addActor(returnLabel);

		nextStepImage = new SuperImage(atlas.findRegion("btn_out"), atlas
				.findRegion("btn_out_pressed"));
		nextStepImage.x = returnImage.x + returnImage.width + 35;
		nextStepImage.y = 20;
		addActor(nextStepImage);
		nextLabel = new Label("", new Label.LabelStyle(Assets.liFont,
				Color.WHITE));
		nextLabel.setText("跳  過");
		nextLabel.x = nextStepImage.x
				+ (nextStepImage.width - nextLabel.getTextBounds().width) / 2;
		nextLabel.y = nextStepImage.y
				+ (nextStepImage.height - nextLabel.getTextBounds().height) / 2;
		addActor(nextLabel);
	}

	private void initTextFields() {

		// The 5-pixel borders let the input background stretch to the 243 by 35 field size without
		// distorting its corners.
		final NinePatch backgroud = new NinePatch(atlas.findRegion("input"), 5,
				5, 5, 5);
		// A 2 by 2 solid-colour texture becomes the cursor. The pixmap can be disposed once the
		// Texture has been created from it.
		Pixmap pixmap = new Pixmap(2, 2, Pixmap.Format.RGBA8888);
		pixmap.setColor(new Color((float) 7 / 255, (float) 153 / 255, 1, 1));
		pixmap.fill();
		Texture texture = new Texture(pixmap);
		pixmap.dispose();
		NinePatch cursor = new NinePatch(texture);
		// Both fields share this style, so they share the cursor and the background patch.
		final TextField.TextFieldStyle style = new TextField.TextFieldStyle(
				Assets.font, Color.BLACK, null, null, cursor, null, backgroud);

		// Replaces the default keyboard with one that posts to the activity's editTextHandler,
		// where the Android EditText is driven. Only a show request does anything; a hide request
		// is ignored.
		phoneField = new CustomTextField("", style, new TextField.OnscreenKeyboard() {

			@Override
			public void show(final boolean visible) {
				((DJActivity) Gdx.app).editTextHandler.post(new Runnable() {
					public void run() {
						InputMethodManager mgr = (InputMethodManager) ((DJActivity) Gdx.app)
								.getSystemService(DJActivity.INPUT_METHOD_SERVICE);
						// The wrapper's TextWatcher is detached before the EditText is seeded and
						// re-attached afterwards, so seeding does not fire the change callback.
						// The after-text listener is also swapped, so edits update the phone flags
						// rather than the email ones.
						if (visible) {

							((DJActivity) Gdx.app).editText.mAndroidGraphics
									.getView().requestFocus();
							((DJActivity) Gdx.app).editText
									.removeTextChangedListener(((DJActivity) Gdx.app).textInputWraper);
							((DJActivity) Gdx.app).textInputWraper
									.removeAfterTextChangedListener();

							((DJActivity) Gdx.app).textInputWraper
									.addAfterTextChangedListener(new DJActivity.AfterTextChangedListener() {
										@Override
										public void go(DJActivity activity,
												Editable s) {
											// Recomputes the has-text flag from the Editable on
											// every edit before validating. This means clearing
											// the text also clears the status shown.
											if (s.toString().length() != 0) {
												isPhoneHasText = true;
											} else {
												isPhoneHasText = false;
											}

											checkPhone(s.toString());
										}
									});
							// Seeds the EditText with the field's current text so editing
							// continues from what is already there.
							String txt = phoneField.getText();
							System.err.println("getText()===============" + txt);
							((DJActivity) Gdx.app).editText.setText(txt);
							((DJActivity) Gdx.app).textInputWraper
									.setOriginText(txt);

							((DJActivity) Gdx.app).editText
									.addTextChangedListener(((DJActivity) Gdx.app).textInputWraper);
							((DJActivity) Gdx.app).customTextField = phoneField;
							((DJActivity) Gdx.app).editText.setFocusable(true);
							((DJActivity) Gdx.app).editText
									.setFocusableInTouchMode(true);
							((DJActivity) Gdx.app).editText.requestFocus();
							// Requests the soft keyboard for the EditText that has just taken
							// focus, with no extra flags.
							mgr.showSoftInput(((DJActivity) Gdx.app).editText,
									0);
						}
					}
				});
			}
		}) {
			// Touching the phone field re-validates the email field if it has text, so the field
			// being left shows its status.
			@Override
			public boolean touchDown(float x, float y, int pointer) {
				if (isEmailHasText) {
					checkMail(emailField.getText());
				}
				return super.touchDown(x, y, pointer);
			}
		};

		// Both fields are 243 by 35 and start 15 pixels to the right of their label's text.
		phoneField.width = 243;
		phoneField.height = 35;
		phoneField.x = phoneLabel.x + phoneLabel.getTextBounds().width
				+ 15;
		phoneField.y = phoneLabel.y;
		addActor(phoneField);

		// Mirrors the phone field, but its after-text listener updates the email flags and runs
		// checkMail.
		emailField = new CustomTextField("", style, new TextField.OnscreenKeyboard() {
			@Override
			public void show(final boolean visible) {
				((DJActivity) Gdx.app).editTextHandler.post(new Runnable() {
					public void run() {
						InputMethodManager mgr = (InputMethodManager) ((DJActivity) Gdx.app)
								.getSystemService(DJActivity.INPUT_METHOD_SERVICE);
						if (visible) {

							((DJActivity) Gdx.app).editText.mAndroidGraphics
									.getView().requestFocus();
							((DJActivity) Gdx.app).editText
									.removeTextChangedListener(((DJActivity) Gdx.app).textInputWraper);
							((DJActivity) Gdx.app).textInputWraper
									.removeAfterTextChangedListener();

							((DJActivity) Gdx.app).textInputWraper
									.addAfterTextChangedListener(new DJActivity.AfterTextChangedListener() {
										@Override
										public void go(DJActivity activity,
												Editable s) {
											if (s.toString().length() != 0) {
												isEmailHasText = true;
											} else {
												isEmailHasText = false;
											}

											checkMail(s.toString());
										}
									});

							String txt = emailField.getText();
							System.err.println("getText()===============" + txt);
							((DJActivity) Gdx.app).editText.setText(txt);
							((DJActivity) Gdx.app).textInputWraper
									.setOriginText(txt);

							((DJActivity) Gdx.app).editText
									.addTextChangedListener(((DJActivity) Gdx.app).textInputWraper);
							((DJActivity) Gdx.app).customTextField = emailField;
							((DJActivity) Gdx.app).editText.setFocusable(true);
							((DJActivity) Gdx.app).editText
									.setFocusableInTouchMode(true);
							((DJActivity) Gdx.app).editText.requestFocus();
							mgr.showSoftInput(((DJActivity) Gdx.app).editText,
									0);

						}
					}
				});
			}
		}) {
			// Mirrors the phone override: touching the email field re-validates a non-empty phone
			// field.
			@Override
			public boolean touchDown(float x, float y, int pointer) {
				if (isPhoneHasText) {
					checkPhone(phoneField.getText());
				}
				return super.touchDown(x, y, pointer);
			}
		};
		emailField.width = 243;
		emailField.height = 35;
		emailField.x = emailLabel.x + emailLabel.getTextBounds().width
				+ 15;
		emailField.y = emailLabel.y;
		addActor(emailField);

		// Status sprites are placed from the field bounds, so they must come after the fields.
		// Listeners come last because they need returnImage.
		setUpStatusSprites();
		doClickListener();
	}

	private void setUpStatusSprites() {
		TextureRegion region = atlas.findRegion("right");

		firstStatusIcon = new Image(region);
		// Each status icon sits 5 pixels right of its field and starts hidden. Its label sits 5
		// pixels right of the icon.
		firstStatusIcon.x = phoneField.x + phoneField.width + 5;
		firstStatusIcon.y = phoneField.y + 2;
		firstStatusIcon.visible = false;
		addActor(firstStatusIcon);

		// Uses the same green that checkPhone and checkMail apply for a correct entry.
		firstStatusLabel = new Label("", new Label.LabelStyle(Assets.font,
				new Color(0x0d / 255f, 0x8b / 255f, 0x13 / 255f, 1f)));

		firstStatusLabel.x = firstStatusIcon.x
				+ firstStatusIcon.width + 5;
		firstStatusLabel.y = firstStatusIcon.y + 5;
		firstStatusLabel.setScale(0.7f, 0.7f);
		addActor(firstStatusLabel);

		seconStatusIcon = new Image(region);
		seconStatusIcon.x = emailField.x + emailField.width + 5;
		seconStatusIcon.y = emailField.y + 2;
		seconStatusIcon.visible = false;
		addActor(seconStatusIcon);

		secondStatusLabel = new Label("",
				new Label.LabelStyle(Assets.font, new Color(0x0d / 255f,
						0x8b / 255f, 0x13 / 255f, 1f)));
		secondStatusLabel.x = seconStatusIcon.x
				+ seconStatusIcon.width + 5;
		secondStatusLabel.y = seconStatusIcon.y + 5;
		secondStatusLabel.setScale(0.7f, 0.7f);
		addActor(secondStatusLabel);
	}

	private void doClickListener() {
		// On each key, the has-text flag is recomputed from the libGDX field. Enter or Tab
		// simulates a touch on the email field, whose override already runs checkPhone when the
		// phone has text. The explicit checkPhone that follows also covers the empty case, which
		// clears the status.
		phoneField.setTextFieldListener(new TextField.TextFieldListener() {
			@Override
			public void keyTyped(TextField textField, char key) {
				if (phoneField.getText() == null
						|| phoneField.getText().length() == 0) {
					isPhoneHasText = false;
				} else {
					isPhoneHasText = true;
				}

				if (key == '\n') {
					emailField.touchDown(0, 0, 0);
					checkPhone(phoneField.getText());
				}
				if (key == '\t') {
					emailField.touchDown(0, 0, 0);
					checkPhone(phoneField.getText());
				}
			}
		});

		// Same handling as the phone listener, with the two fields swapped.
		emailField.setTextFieldListener(new TextField.TextFieldListener() {
			@Override
			public void keyTyped(TextField textField, char key) {
				if (emailField.getText() == null
						|| emailField.getText().length() == 0) {
					isEmailHasText = false;
				} else {
					isEmailHasText = true;
				}

				if (key == '\n') {
					phoneField.touchDown(0, 0, 0);
					checkMail(emailField.getText());
				}
				if (key == '\t') {
					phoneField.touchDown(0, 0, 0);
					checkMail(emailField.getText());
				}
			}
		});

		// Restores the alert's y, detaches this page, then installs a new register page in
		// MAINCITY mode. It also publishes that page through MainCityScreen's static field.
		returnImage.setClickListener(new SuperImage.SuperListener() {

			@Override
			public void go(SuperImage sp) {
				alert.y = originalY;
				DialogPasswordInfoGroup.this.remove();

				DialogRegisiterBaseGroup group = new DialogRegisiterBaseGroup(
						manager, alert, DialogRegisiterBaseGroup.RegisterType.MAINCITY);
				alert.setLayout(group);
				MainCityScreen.dialogRegisiterBaseGroup = group;
			}

		});
	}

	/**
	 * checkPhoneLocal returns null for a valid or empty entry and an error message otherwise. A
	 * null result with text shows the "right" icon and the green label and sets isPhoneChecked. A
	 * null result with no text hides everything. Any error shows the "erroe" icon and the message
	 * in red. Every branch ends by re-evaluating the next button.
	 */
	private void checkPhone(String phones) {
		String phone = checkPhoneLocal(phones);

		if (phone == null) {
			if (isPhoneHasText) {
				firstStatusIcon.setRegion(atlas.findRegion("right"));
				firstStatusIcon.visible = true;
				firstStatusLabel.setText("輸入正確");
				firstStatusLabel.setColor(new Color(0x0d / 255f, 0x8b / 255f,
						0x13 / 255f, 1f));
				isPhoneChecked = true;
			} else {
				firstStatusIcon.visible = false;
				firstStatusLabel.setText("");
				isPhoneChecked = false;
			}
			checkEnableOfNextButton();
		} else {
			if (isPhoneHasText) {
				firstStatusIcon.setRegion(atlas.findRegion("erroe"));
				firstStatusIcon.visible = true;
				firstStatusLabel.setText(phone);
				// Red comes from 200/255 ≈ 0.784, 1/255 ≈ 0.004 and 0x13/255 ≈ 0.075.
				firstStatusLabel.setColor(new Color(200f / 255f, 1f / 255f,
						0x13 / 255f, 1f));
			} else {
				firstStatusIcon.visible = false;
				firstStatusLabel.setText("");
			}
			isPhoneChecked = false;
			checkEnableOfNextButton();
		}
	}
	
	/**
	 * An empty string counts as no error, so an empty field never shows an error. p must not be
	 * null because length() is called on it.
	 */
	private String checkPhoneLocal(String p){
		if (p.length() != 0 && !RegCheckString.checkIsPhoneNum(p)) {
			return "請輸入正確的手機號碼";
		}
		return null;
	}

	/**
	 * Same three outcomes as checkPhone, applied to the second status icon, its label and
	 * isEmailChecked.
	 */
	private void checkMail(String mail) {
		String msg = checkMailLocal(mail);
		
		if (msg == null) {
			if (isEmailHasText) {
				seconStatusIcon.setRegion(atlas.findRegion("right"));
				seconStatusIcon.visible = true;
				secondStatusLabel.setText("輸入正確");
				secondStatusLabel.setColor(new Color(0x0d / 255f, 0x8b / 255f,
						0x13 / 255f, 1f));
				isEmailChecked = true;
			} else {
				seconStatusIcon.visible = false;
				secondStatusLabel.setText("");
				isEmailChecked = false;
			}
			checkEnableOfNextButton();
		} else {
			if (isEmailHasText) {
				seconStatusIcon.setRegion(atlas.findRegion("erroe"));
				seconStatusIcon.visible = true;
				secondStatusLabel.setText(msg);
				secondStatusLabel.setColor(new Color(200f / 255f, 1f / 255f,
						0x13 / 255f, 1f));
				isEmailChecked = false;
			} else {
				seconStatusIcon.visible = false;
				secondStatusLabel.setText("");
				isEmailChecked = false;
			}
			checkEnableOfNextButton();
		}
	}
	
	/**
	 * As with checkPhoneLocal, empty input returns null and mail must not be null.
	 */
	private String checkMailLocal(String mail){
		if (mail.length() != 0 && !RegCheckString.checkIsMail(mail)) {
			return "郵箱格式不正確";
		}
		
		return null;
	}

	private void doScreenOnKeyBordListener() {
		phoneField.setOnscreenKeyboard(new TextField.OnscreenKeyboard() {
			@Override
			public void show(boolean visible) {
				Gdx.input.setOnscreenKeyboardVisible(visible);
				alert.action(MoveTo.$(0, originalY + 150, 0.5f));
			}
		});

		emailField.setOnscreenKeyboard(new TextField.OnscreenKeyboard() {
			@Override
			public void show(boolean visible) {
				Gdx.input.setOnscreenKeyboardVisible(visible);
				alert.action(MoveTo.$(0, originalY + 250, 0.5f));
			}
		});
	}

	/**
	 * The button has three states. It is enabled as next/send when either entry is checked, and
	 * set to skip when both fields are empty. Otherwise (text present but none valid) it is greyed
	 * out. For example, a valid phone with an invalid email still enables send.
	 */
	private void checkEnableOfNextButton() {
		if (isEmailChecked || isPhoneChecked) {
			nextLabel.setText("下一步");
			nextStepImage.setRegion(atlas.findRegion("btn_out"));
			nextStepImage.touchable = true;
			// A new listener replaces the old one on every call. The flags are read at click time,
			// not when the listener is installed.
			nextStepImage.setClickListener(new SuperImage.SuperListener() {

				@Override
				public void go(SuperImage sp) {

					alert.y = originalY;

					// Each mark is set only for an entry that is both present and valid. In the
					// valid-phone, invalid-email example, phone is true and email false, while
					// both raw texts are still sent below.
					DataSource.getInstance().getAccountInfo().setPhoneMark(
							isPhoneHasText && isPhoneChecked);
					DataSource.getInstance().getAccountInfo().setEmailMark(
							isEmailHasText && isEmailChecked);

					// The spinner is added to the alert's stage and kept in jackCircle so
					// doActionForRequest can remove it later.
					jackCircle = new JackCircle();
					alert.getStage().addActor(jackCircle);

					// Nothing here waits for the response. The spinner stays until
					// doActionForRequest is called.
					RequestManagerHttpUtil
							.getInstance()
							.setPassportInfo(
									DataSource.getInstance().getAccountInfo()
											.getPassPort(),
									DataSource.getInstance().getAccountInfo()
											.getPassWord(),
									phoneField.getText(), emailField.getText());
				}
			});
		}else if (!isPhoneHasText && !isEmailHasText){
			
			nextLabel.setText("跳  過");
			nextStepImage.setRegion(atlas.findRegion("btn_out"));
			nextStepImage.touchable = true;
			nextStepImage.setClickListener(new SuperImage.SuperListener() {

				@Override
				public void go(SuperImage sp) {
					// Confirm removes the warning and the whole alert, while cancel removes only
					// the warning and leaves this page open.
					final JackWarn warn = new JackWarn();
					warn.getConfirm().setClickListener(new SuperImage.SuperListener() {
						
						@Override
						public void go(SuperImage sp) {
							warn.remove();
							alert.remove();
						}
					});
					warn.getCancel().setClickListener(new SuperImage.SuperListener() {
						
						@Override
						public void go(SuperImage sp) {
							warn.remove();
						}
					});
					warn.setContent("可以至官網設置密保，確認放棄嗎？");
					warn.show(0, alert.getStage());
				}
			});
		}
		else {
			nextLabel.setText("下一步");
			// touchable is set to false so the listener left over from an earlier state cannot
			// fire while the button is grey.
			nextStepImage.setRegion(atlas.findRegion("btn_out_grey"));
			nextStepImage.touchable = false;
		}
	}

	/**
	 * Removes the spinner if one is showing and nulls it, so a second call skips it. Then it
	 * replaces this page with the phone-code page and publishes that page through MainCityScreen.
	 */
	public void doActionForRequest() {
		if (jackCircle != null) {
			jackCircle.remove();
			jackCircle = null;
		}
		this.remove();

		DialogPhoneCodeGroup group = new DialogPhoneCodeGroup(manager, alert);
		alert.setLayout(group);
		MainCityScreen.dialogPhoneCodeGroup = group;

	}

}

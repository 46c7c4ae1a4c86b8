/*
 * Builds a panel inside a JackAlert where the player picks how many blessing uses to claim, sees
 * the cost and the gain, and confirms a claim. The constructor creates the widgets, then the claim
 * button, wires its click, and finally scales every direct child's position. remainNum is read
 * from the current user's VipInfo before the button is made, while moneyNeed and coinGet stay zero
 * until reloadData(Object) copies them from VipInfo. Each valid edit of the count field asks the
 * server for bless info, and reloadData(Object) refreshes the labels. Once no uses remain,
 * itsoverornot swaps the input for a used-up message.
 */
package com.syritix.dianjiang.ui.maincity.dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Pixmap.Format;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.MoveTo;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.ui.TextField.TextFieldFilter;
import com.badlogic.gdx.scenes.scene2d.ui.TextField.TextFieldStyle;
import com.syritix.dianjiang.CustomTextField;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.entity.VipInfo;
import com.syritix.dianjiang.net.RequestManagerHttpUtil;
import com.syritix.dianjiang.ui.ability.VipWarn;
import com.syritix.dianjiang.ui.alert.JackSignAlert;
import com.syritix.dianjiang.util.JackAlert;
import com.syritix.dianjiang.util.JackTextButton;
import com.syritix.dianjiang.util.JackWarn;
import com.syritix.dianjiang.util.SuperImage;
import com.syritix.dianjiang.util.SuperImage.SuperListener;

public class DialogPlutusGroup extends Group {

	private CustomTextField textField;
	private Label remainNumLabel;
	private Label moneyLabel;
	private Label gainCoinLabel;
	private Image plutusIcon;
	private Image coinImage;
	private Image moneyImage;
	private Label textLabel;

	private VipInfo vipInfo;
	int remainNum;
	int moneyNeed;
	long coinGet;

	/**
	 * Factors applied to every direct child's x and y by changeResolution.
	 */
	final float  billyX = 0.7517241f;
	final float  billyY = 0.75107294f;

	private TextureAtlas atlas; // 记留图集

	private JackTextButton allBlessButton;
	private JackAlert plutusAlert;

	public DialogPlutusGroup(JackAlert alert, TextureAtlas textureAtlas) {
		super("plutusgroup");
		plutusAlert = alert;
		vipInfo = DataSource.getInstance().getCurrentUser().getVipInfo();
		this.atlas = textureAtlas;

		SuperImage under = new SuperImage(atlas.findRegion("under"));
		under.x = 80;
		under.y = 100;
		addActor(under);

		// Order matters: setUpGdxSprites sets remainNum and textLabel, which initButtons and
		// itsoverornot read, and changeResolution must run last so the button and every widget
		// added before it get scaled.
		setUpGdxSprites();
		initButtons();
		doButtonActions();
		changeResolution();
	}



	/**
	 * 更改分辨率所有对象的坐标
	 */
	private void changeResolution() {
		// Only direct children are scaled; the labels inside getGroup keep their own coordinates
		// and move only with getGroup, whose origin stays at 0,0 after scaling.
		for (Actor actor : getActors()) {
			actor.x *= billyX;
			actor.y *= billyY;
		}
	}


	/**
	 * Treats null or empty text as 1; Integer.parseInt throws NumberFormatException for non-digits
	 * or values beyond int range, which textChanged catches.
	 */
	private int getTFnum(String str){
		int i = 0;
		if(str == null || str.equals("")){
			str = "1";
		}
		i = Integer.parseInt(str);
		return i; 

	}
	private void setUpGdxSprites() {

		TextFieldStyle textFieldStyle = new TextFieldStyle();
		textFieldStyle.font = Assets.font;
		// A 2x2 black pixmap becomes the cursor texture; the pixmap can be disposed right after
		// because Texture copies its pixels when created.
		Pixmap pix = new Pixmap(2, 2, Format.RGB565);
		pix.setColor(Color.BLACK);
		pix.fill();
		textFieldStyle.cursor = new NinePatch(new Texture(pix));
		pix.dispose();
		textFieldStyle.fontColor = new Color(Color.BLACK);

		// The 7-pixel borders on each side stay unstretched while the field background scales.
		textFieldStyle.background = new NinePatch(atlas.findRegion("input_bless"),7,7,7,7);
		textField = new CustomTextField("", textFieldStyle){
			public boolean touchDown(float x, float y, int pointer) {
				return super.touchDown(x, y, pointer);
			}
		};
		textField.x = 140;
		textField.y = 26.628572f;
		textField.height = atlas.findRegion("input_bless").getRegionHeight();
		addActor(textField);

		textField.setCursorPosition(5);
		TextFieldFilter filter = new TextFieldFilter() {

			@Override
			public boolean acceptChar(TextField textField, char key) {

				boolean k_t = false;
				String is = textField.getText();

				// Digits 1-9 are always candidates, and 0 only after an existing digit, so the
				// count never gets a leading zero. A candidate is accepted only if the resulting
				// number is at most remainNum; for example, with remainNum 3 and empty text, key 5
				// is refused while 2 passes.
				if(key<='9'&&key>'0'|| (key =='0' && !is.equals(""))){
					if(is!=null){

						System.out.println(remainNum+"[][][][][]"+getTFnum(is+key));
						if (getTFnum(is+key)<=remainNum) {
							k_t= true;
						}
					}
				}else if(key=='\b'){
					if(!is.equals("")){
						k_t= true;
					}
				}
				return k_t;
			}
		};

		textField.setTextFieldFilter(filter);
		textField.setTextChangedListener(new CustomTextField.TextChangedListener() {
			@Override
			public void textChanged() {
				int tfNum;
				// Text that can't be parsed resets the field to 1 instead of sending a request.
				try {
					tfNum = getTFnum(textField.getText());
				} catch (NumberFormatException e) {
					textField.setText("1");
					return;
				}

				// Counts above remainNum are clamped, e.g. remainNum 5 and text "8" become "5";
				// only counts within range trigger getBlessInfo for that count.
				if (tfNum > remainNum) {
					textField.setText(remainNum+"");
				}else{
					System.out.println("qingqiufasong!!!!!!!!!!!!!!!!!!!");
					RequestManagerHttpUtil.getInstance().getBlessInfo(tfNum);
				}
			}
		});



		LabelStyle labelStyle = new LabelStyle(Assets.font, Color.WHITE);
		LabelStyle gainLabelStyle = new LabelStyle(Assets.font, new Color(1f, 0.8980392f, 0.5411765f,1f));


		Group getGroup = new Group("getGroup");
		Label getLabel = new Label("領取", gainLabelStyle);
		getLabel.x = 63;
		getLabel.y = 24;

		getGroup.addActor(getLabel);

		Label timeLabel = new Label("次", gainLabelStyle);
		timeLabel.x = 182;
		timeLabel.y = 24;

		getGroup.addActor(timeLabel);
		addActor(getGroup);




		plutusIcon = new Image(atlas.findRegion("plutus"));
		plutusIcon.x = 196;
		plutusIcon.y = 200;
		addActor(plutusIcon);

		coinImage = new Image(atlas.findRegion("coin"));
		coinImage.x = 378;
		coinImage.y = 153;
		addActor(coinImage);

		moneyImage = new Image(atlas.findRegion("money"));
		moneyImage.x = 156;
		moneyImage.y = 153;
		addActor(moneyImage);


		Label useLabel = new Label("消費", labelStyle);

		useLabel.x = 111;
		useLabel.y = 153;
		useLabel.setScale(0.9f, 0.9f);
		addActor(useLabel);

		moneyLabel = new Label(moneyNeed + "", new LabelStyle(Assets.font, Color.GREEN));
		moneyLabel.x = 202;
		moneyLabel.y = 153;
		moneyLabel.setScale(0.9f, 0.9f);
		addActor(moneyLabel);

		Label gainLabel = new Label("即可獲得", labelStyle);
		gainLabel.x = 288;
		gainLabel.y = 153;
		gainLabel.setScale(0.9f, 0.9f);
		addActor(gainLabel);

		gainCoinLabel = new Label(coinGet + "", new LabelStyle(Assets.font, Color.GREEN));
		gainCoinLabel.x = 410;
		gainCoinLabel.y = 153;
		gainCoinLabel.setScale(0.9f, 0.9f);
		addActor(gainCoinLabel);

		Label vipLabel = new Label("當前VIP等級", labelStyle);
		vipLabel.x = 111;
		vipLabel.y = 113;
		vipLabel.setScale(0.9f, 0.9f);
		addActor(vipLabel);

		Label vipLevelLabel = new Label(vipInfo.getVipLevel() + "", new LabelStyle(Assets.font, Color.GREEN));
		vipLevelLabel.x = 235;
		vipLevelLabel.y = 113;
		vipLevelLabel.setScale(0.9f, 0.9f);
		addActor(vipLevelLabel);

		Label remianNumTitleLabel = new Label("還可以使用", labelStyle);
		remianNumTitleLabel.x = 288;
		remianNumTitleLabel.y = 113;
		remianNumTitleLabel.setScale(0.9f, 0.9f);
		addActor(remianNumTitleLabel);
		// Uses left are the total minus those already gained; a value below 1 makes itsoverornot
		// hide the input.
		remainNum = vipInfo.getTotalInMoneyNumber() - vipInfo.getGainMoneyNumber();

		remainNumLabel = new Label(remainNum + "", new LabelStyle(Assets.font, Color.GREEN));
		remainNumLabel.x = 397;
		remainNumLabel.y = 113;
		remainNumLabel.setScale(0.9f, 0.9f);
		addActor(remainNumLabel);
		remainNumLabel.width = 40;
		// Centers the count in a fixed 40-pixel box, so one- and two-digit numbers sit in the same
		// place.
		remainNumLabel.setAlignment(1, 1);

		Label timesLabel = new Label("次", labelStyle);
		timesLabel.x = 450;
		timesLabel.y = 113;
		timesLabel.setScale(0.9f, 0.9f);
		addActor(timesLabel);

		// Hidden until itsoverornot finds no uses left.
		textLabel = new Label("今日次數已用完", new LabelStyle(Assets.font, Color.WHITE));
		textLabel.setScale(0.9f, 0.9f);
		textLabel.x = 330;
		textLabel.y = 32;
		addActor(textLabel);
		textLabel.visible = false;

	}

	private void initButtons() {
		allBlessButton = new JackTextButton("blessbtn");
		allBlessButton.setText("領  取");
		allBlessButton.x = 350;
		allBlessButton.y = 19.97143f;
		addActor(allBlessButton);
		// Either condition disables the button. At construction moneyNeed and coinGet still hold
		// their default zero, so the button starts disabled until reloadData(Object) re-enables
		// it.
		if (remainNum <1) {
			allBlessButton.setDisable(true);
		}
		if(moneyNeed == 0 && coinGet == 0 ){
			allBlessButton.setDisable(true);
		}
		itsoverornot();
	}

	private void doButtonActions() {
		if (allBlessButton != null) {
			allBlessButton.setClickListener(new SuperListener() {
				@Override
				public void go(SuperImage superImage) {

					// Lowers the alert and hides the keyboard before the confirmation popup
					// appears.
					moveDown();
					String oprateString = "獲得"+coinGet+"銀兩將消耗"+moneyNeed+"元寶";
					final JackWarn warn = new VipWarn(oprateString);
					warn.getConfirm().setClickListener(new SuperListener() {
						@Override
						public void go(SuperImage superImage) {
							warn.remove();	
							String str = textField.getText();
							// Claims the count currently in the field, then resets the field to 1.
							RequestManagerHttpUtil.getInstance().blessMoney(getTFnum(str));
							textField.setText("1");							
						}
					});
					warn.getCancel().setClickListener(new SuperListener() {
						@Override
						public void go(SuperImage superImage) {
							warn.remove();
						}		
					});
					warn.show(0, plutusAlert.getStage());
				}
			});
		}
	}

	/**
	 * Skips a request when the field is on stage showing 1 and coinGet is already non-zero,
	 * because info for one use is already loaded. Otherwise it resets the field to 1 and requests
	 * info for one use. Nothing happens once the field has been removed from the stage.
	 */
	public void reloadData () {
		if (textField.getStage() != null && textField.getText().equals("1") && coinGet != 0) {
			return;
		}

		if (textField.getStage() != null) {
			textField.setText("1");
			RequestManagerHttpUtil.getInstance().getBlessInfo(1);
		}
	}

	public void reloadData (Object result){
		// Values come from DataSource's current VipInfo, not from result.
		remainNum = DataSource.getInstance().getCurrentUser().getVipInfo().getTotalInMoneyNumber() - DataSource.getInstance().getCurrentUser().getVipInfo().getGainMoneyNumber();
		moneyNeed = DataSource.getInstance().getCurrentUser().getVipInfo().getNeedCash();
		coinGet = DataSource.getInstance().getCurrentUser().getVipInfo().getCanGetMoney();
		remainNumLabel.setText(remainNum+"");
		remainNumLabel.width = 40;
		moneyLabel.setText(moneyNeed + "");
		gainCoinLabel.setText(coinGet + "");

		// Re-enables the button when uses remain; it is never disabled here, so itsoverornot
		// handles the zero case by hiding it.
		if (remainNum > 0) {
			allBlessButton.setDisable(false);
		}
		itsoverornot();
	}

	/**
	 * Works one way: when remainNum drops below 1, it hides the button and getGroup, shows the
	 * used-up label, removes the text field and, for a JackSignAlert, calls editTag(2, true).
	 * Nothing here restores them when uses return.
	 */
	private void itsoverornot(){
		if (remainNum <1) {
			allBlessButton.visible = false;
			if (textLabel!=null) {
				textLabel.visible = true;
			}
			if (textField != null) {
				textField.remove();
			}
			if (plutusAlert instanceof JackSignAlert) {
				((JackSignAlert)(plutusAlert)).editTag(2, true);
			}
			Group  getgGroup= (Group)findActor("getGroup");
			if (getgGroup!= null) {
				getgGroup.visible = false;
			}
		}
	}


	private void moveUp() {
		// Raises the alert to y 240 over one second and shows the onscreen keyboard.
		plutusAlert.action(MoveTo.$(0, 240, 1f));
		Gdx.input.setOnscreenKeyboardVisible(true);
		System.out.println("moveup");
	}

	private void moveDown() {
		System.out.println("movedown");
		plutusAlert.action(MoveTo.$(0, 0, .75f));
		Gdx.input.setOnscreenKeyboardVisible(false);
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		// Each frame, a touch on the first pointer while the alert sits above y 100 lowers it
		// again.
		if(Gdx.input.isTouched(0)) {
			if (plutusAlert.y > 100) {
				moveDown();
				System.out.println(Gdx.input.getX()+"+"+Gdx.input.getY());
			}
		}
		super.draw(batch, parentAlpha);
	}
}

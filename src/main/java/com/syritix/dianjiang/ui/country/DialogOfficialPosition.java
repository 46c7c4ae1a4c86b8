/*
 * Builds the content of an office-exchange dialog inside a JackAlert, comparing the player's
 * current office with the next one from a CountryInfo. The constructor sizes and titles the alert,
 * then initDialog loads the atlases and initActor lays out two side-by-side panels joined by an
 * arrow, plus the exchange button and the contribution cost. Pressing the button sends a setOffice
 * request for the next office's ID, unless the next salary is 0, when only a hint is shown.
 * refresh re-reads the same CountryInfo and hides the next-office side if reading it throws
 * IllegalArgumentException.
 */
package com.syritix.dianjiang.ui.country;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.SoundManager;
import com.syritix.dianjiang.entity.CountryInfo;
import com.syritix.dianjiang.net.RequestManagerHttpUtil;
import com.syritix.dianjiang.util.JackAlert;
import com.syritix.dianjiang.util.JackHint;
import com.syritix.dianjiang.util.JackTextButton;
import com.syritix.dianjiang.util.SuperImage;

public class DialogOfficialPosition extends Group {
	private AssetManager manager;
	private TextureAtlas officalPosAtlas;
	private TextureAtlas littleIonAtlas;
	private SuperImage officalPosBg1;
	private SuperImage officalPosBg2;
	private SuperImage arrowHead;
	private Label currOfficalName;
	private Label nextOfficalName;
	private Group currTipsGroup;
	private Group nextTipsGroup;
	private Label currOfficalTips;
	private Label nextOfficalTips;
	private Label currSalary;
	private Label nextSalary;
	private ChrisLabel currSalaryLabel;
	private ChrisLabel nextSalaryLabel;
	private Label costCountribution;
	private JackTextButton officalButton;
	private Label officalButtonLabel;
	private JackAlert alert;
	/**
	 * Held by reference and read again by refresh and the button listener, so it must already hold
	 * the new values whenever refresh is called.
	 */
	CountryInfo countryInfo;

	

	public DialogOfficialPosition(JackAlert alert, CountryInfo countryInfo,AssetManager manager) {
		this.manager = manager;
		this.alert = alert;
		this.countryInfo = countryInfo;
		width = 550;
		height = 350;
		alert.setBgSize(130, 70, 538, 346);
		alert.setTitle(0,280,"兌換官職");
		alert.setExitBtn();
		// initDialog must run first, because initActor reads both atlases that it fetches.
		initDialog();
		initActor();
	
	}

	private void initDialog() {
		// Loads the office atlas synchronously on first use; finishLoading blocks until it is
		// ready, so the get below finds it.
		if (!manager.isLoaded(CountryConstants.COUNTRY_OFFICEPOS)) {
			manager.load(CountryConstants.COUNTRY_OFFICEPOS,
					TextureAtlas.class);
			manager.finishLoading();
		}
		officalPosAtlas = manager.get(CountryConstants.COUNTRY_OFFICEPOS,
				TextureAtlas.class);
		// The icon atlas is not loaded here, so it must already be in the manager before this
		// dialog is built.
		littleIonAtlas = manager.get(CountryConstants.LTTLEION_UI,
				TextureAtlas.class);
		// The exit button and closeDialog both close the dialog the same way, through hide(1).
		alert.setExitListener(new SuperImage.SuperListener() {
			@Override
			public void go(SuperImage actor) {
				alert.hide(1);
			}
		});
	}

	private void initActor() {

		officalPosBg1 = new SuperImage(officalPosAtlas
				.findRegion("officalpos_tips"), null, "officalpos_tips");
		// x and y are read while the constructor runs, so these offsets are fixed at build time;
		// with the group at 0,0 the left panel sits at 43,94 and the right one at 304,94.
		officalPosBg1.x = x + 43;
		officalPosBg1.y = y + 94;

		arrowHead = new SuperImage(
				officalPosAtlas.findRegion("arrowhead"), null,
				"");
		arrowHead.x = x+251;
		arrowHead.y = y + 168;

		officalPosBg2 = new SuperImage(officalPosAtlas
				.findRegion("officalpos_tips"), null, "officalpos_tips");
		officalPosBg2.x = x + 304;
		officalPosBg2.y = y + 94;

		addActor(officalPosBg1);
		addActor(officalPosBg2);
		// Added after both panels so the arrow draws on top of them.
		addActor(arrowHead);

		officalButton = new JackTextButton("officalButton");
		officalButton.setText("兌  換");
		officalButton.x = x + 417;
		officalButton.y = y + 17;

		officalButton.setClickListener(new SuperImage.SuperListener() {
			public void go(SuperImage actor) {
				SoundManager
						.playSound("msgdata/data/music/effect/normaleffect/6.wav");
				// A next salary of 0 is treated as having no next office: only a hint is shown and
				// no request is sent.
				if(countryInfo.getNextSalary()==0){
					JackHint.getInstance("您已經是一人之上，萬人之下了").show(3,stage);
				}else{
					// The circle is shown before the request goes out. Whoever handles the response
					// is expected to clear it.
					CountryScreen.addJackCircle();
					// Only the next office's ID is sent; the labels here change only when refresh
					// runs with updated CountryInfo.
					RequestManagerHttpUtil.getInstance().setOffice(countryInfo.getNextOfficer().getOfficeID());
					System.out.println("set officer to " + countryInfo.getNextOfficer().getOfficeID());
				}
			}
		});
		addActor(officalButton);

		currOfficalName = new Label(countryInfo.getCurrentOffice().getName(),
				new Label.LabelStyle(Assets.liFont,
						CountryConstants.YELLOW));
		currOfficalName.x = officalPosBg1.x + 37;
		// Names sit 37 right of and 143 above their panel, for example 80,237 for the left panel
		// at 43,94.
		currOfficalName.y = officalPosBg1.y + 143;

		nextOfficalName = new Label(countryInfo.getNextOfficer().getName(),
				new Label.LabelStyle(Assets.liFont,
						CountryConstants.YELLOW));
		nextOfficalName.x = officalPosBg2.x + 37;
		nextOfficalName.y = officalPosBg2.y + 143;

		currOfficalTips = new Label(countryInfo.getCurrentOffice().getDescription(),
				new Label.LabelStyle(Assets.font, Color.WHITE));
		currOfficalTips.width =200;
		currOfficalTips.setWrap(true);
		currTipsGroup = new Group();
		currTipsGroup.x = officalPosBg1.x + 12;
		// The tips group starts 40 below the name (197 in that example) and is scaled to 0.8 as a
		// whole, so text wrapped at width 200 takes about 160 on screen.
		currTipsGroup.y = currOfficalName.y - 40;
		currTipsGroup.scaleX=0.8f;
		currTipsGroup.scaleY=0.8f;
		currTipsGroup.addActor(currOfficalTips);
		addActor(currTipsGroup);
		

		nextOfficalTips = new Label(countryInfo.getNextOfficer().getDescription(),
				new Label.LabelStyle(Assets.font, Color.WHITE));
		nextOfficalTips.width =200;
		nextOfficalTips.setWrap(true);
		nextTipsGroup = new Group();
		nextTipsGroup.x = officalPosBg2.x + 12;
		nextTipsGroup.y = nextOfficalName.y - 40;
		nextTipsGroup.addActor(nextOfficalTips);
		nextTipsGroup.scaleX=0.8f;
		nextTipsGroup.scaleY=0.8f;
		addActor(nextTipsGroup);
	
		currSalary = new Label("每日俸祿", new Label.LabelStyle(Assets.font,
				Color.WHITE));
		currSalary.x = officalPosBg1.x + 12;
		currSalary.y = officalPosBg1.y + 30;
		currSalary.setScale(0.8f,0.8f);

		nextSalary = new Label("每日俸祿", new Label.LabelStyle(Assets.font,
				Color.WHITE));
		nextSalary.x = officalPosBg2.x + 12;
		nextSalary.y = officalPosBg2.y + 30;
		nextSalary.setScale(0.8f,0.8f);
		
		currSalaryLabel = new ChrisLabel(littleIonAtlas
				.findRegion("coin"), String.valueOf(countryInfo.getCurrentSalary()));
		// Each salary amount starts 70 to the right of its caption, on the same baseline.
		currSalaryLabel.x = currSalary.x + 70;
		currSalaryLabel.y = currSalary.y;
		
		nextSalaryLabel = new ChrisLabel(littleIonAtlas
				.findRegion("coin"), String.valueOf(countryInfo.getNextSalary()));
		nextSalaryLabel.x = nextSalary.x + 70;
		nextSalaryLabel.y = nextSalary.y;

		costCountribution = new Label("花費貢獻"+countryInfo.getNextOfficer().getContribution(), new Label.LabelStyle(
				Assets.font, CountryConstants.YELLOW));
		costCountribution.x = x + 43;
		costCountribution.y = y + 28;
		// Same no-next-office test as the button: the right panel, its salary row and the arrow
		// are hidden, while the next name, next tips and cost labels are still added.
		if(countryInfo.getNextSalary()==0){
			nextSalary.visible=false;
			nextSalaryLabel.visible=false;
			officalPosBg2.visible=false;
			arrowHead.visible=false;
		}
		addActor(currOfficalName);
		addActor(nextOfficalName);
		addActor(currSalary);
		addActor(nextSalary);
		addActor(currSalaryLabel);
		addActor(nextSalaryLabel);
		addActor(costCountribution);

	}
	public void refresh(){
		try {
			costCountribution.setText("花費貢獻"+countryInfo.getNextOfficer().getContribution());
			currOfficalName.setText(countryInfo.getCurrentOffice().getName());
			nextOfficalName.setText(countryInfo.getNextOfficer().getName());
			currOfficalTips.setText(countryInfo.getCurrentOffice().getDescription());
			currOfficalTips.setScale(0.8f,0.8f);
			// Rewraps at width 150, narrower than the 200 used at build time; the current tips
			// label also gets its own 0.8 scale on top of its group's 0.8.
			currOfficalTips.width =150;
			currOfficalTips.setWrap(true);
			nextOfficalTips.setText(countryInfo.getNextOfficer().getDescription());
			nextOfficalTips.width =150;
			nextOfficalTips.setWrap(true);
			currSalaryLabel.setText(String.valueOf(countryInfo.getCurrentSalary()));
			nextSalaryLabel.setText(String.valueOf(countryInfo.getNextSalary()));
		} catch (IllegalArgumentException e) {
			System.out.println(e.getMessage());
			nextOfficalName.visible=false;
			nextOfficalTips.visible=false;
			nextSalary.visible=false;
			nextSalaryLabel.visible=false;
			officalPosBg2.visible=false;
			arrowHead.visible=false;
		}
	}

	
	public void closeDialog() {
		alert.hide(1);
	}
}

/*
 * Builds the content of a hero recruitment dialog inside a JackAlert, showing the previously
 * recruited hero, the next recruitable hero and an unknown placeholder in a row. The constructor
 * stores the heroes, sizes the alert, adds the title and exit handling, then initActor loads the
 * recruit atlas and lays out the row. The recruit button sends an employCountryHero request for
 * the next hero's NPC ID, and tapping the next hero's portrait opens a HeroQueueAlert for that
 * hero in a new alert. nextHero must be non-null, since initActor and the button read its info
 * unconditionally; lastHero may be null.
 */
package com.syritix.dianjiang.ui.country;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.entity.Hero;
import com.syritix.dianjiang.entity.HeroInfo;
import com.syritix.dianjiang.net.RequestManagerHttpUtil;
import com.syritix.dianjiang.ui.alert.HeroQueueAlert;
import com.syritix.dianjiang.util.JackAlert;
import com.syritix.dianjiang.util.JackTextButton;
import com.syritix.dianjiang.util.SuperImage;

public class DialogRecruit extends Group {

	private AssetManager manager;
	private TextureAtlas recruitAtlas;
	private SuperImage heroBg;
	private SuperImage lastHeroImage;
	private SuperImage unknowHeroImage;
	private SuperImage unknowHeroImage1;
	private SuperImage nextHeroImage;
	private SuperImage recruitedMark;
	private SuperImage dialogBox;
	private SuperImage arrowhead1;
	private SuperImage arrowhead2;
	private Label dialogTextLabel;
	private Label lastHeroName;
	private Label nextHeroName;
	private Label recruitTips;
	private Label recruitButtonText;
	private JackTextButton recruitButton;
	/**
	 * Null when the matching Hero is null; both are taken once in the constructor.
	 */
	HeroInfo lastHeroInfo = null;
	HeroInfo nextHeroInfo = null;
	private boolean isRecruit = true;
	private JackAlert alert;

	public DialogRecruit(JackAlert taskListAlert, Hero lastHero, Hero nextHero,
			AssetManager manager) {
		this.alert = taskListAlert;
		this.manager = manager;
		this.lastHero = lastHero;
		this.nextHero = nextHero;
		if(lastHero!=null)
			lastHeroInfo = lastHero.getHeroInfo();
		if(nextHero!=null)
			nextHeroInfo = nextHero.getHeroInfo();
		width = 550;
		height = 350;
		alert.setBgSize(130, 70, 538, 346);

		// The title is a plain label inside this group at 220,300, not set on the alert.
		Label title = new Label("招募武將", new Label.LabelStyle(Assets.liFont, new Color(1f,0.8980392f, 0.5411765f, 1)));
		title.x = 220;
		title.y = 300;
		addActor(title);
		alert.setExitBtn();
		alert.setExitListener(new SuperImage.SuperListener() {
			@Override
			public void go(SuperImage actor) {
				alert.hide(1);
			}
		});
         initActor();
	}

	public void refresh() {

	}

	public void initActor() {
		// Synchronous first-time load: finishLoading blocks until the atlas is ready for the get
		// below.
		if (!manager.isLoaded(CountryConstants.RECRUIT_UI)) {
			manager.load(CountryConstants.RECRUIT_UI, TextureAtlas.class);
			manager.finishLoading();
		}
		recruitAtlas = manager.get(CountryConstants.RECRUIT_UI,
				TextureAtlas.class);
		if (isRecruit) {
			recruitButton = new JackTextButton("recruitButton");
		} else {
			recruitButton = new JackTextButton("recruit");
		}
		recruitButton.x = x + 424;
		recruitButton.y = y +20;
		recruitButton.setText("招  募"); 
		// The loading circle is added before the request goes out; this listener does not remove
		// it.
		recruitButton.setClickListener(new SuperImage.SuperListener() {
			public void go(SuperImage actor) {
				CountryScreen.addJackCircle();
                    RequestManagerHttpUtil.getInstance().employCountryHero(nextHeroInfo.getNpcID());
			}
		});
		addActor(recruitButton);

		heroBg = new SuperImage(recruitAtlas.findRegion("heroes_bg"), null,
				"recruit_bg");
		heroBg.x = x + 15;
		heroBg.y = y + 70;
		addActor(heroBg);

		// With a previous hero the row is last hero at heroBg.x and next hero 180 further right;
		// with heroBg at 15 that gives 15 and 195, and the fixed unknown image at 380.
		if (lastHeroInfo != null) {
			// Portraits are scaled to about half size; the name goes 50 right and 150 above the
			// portrait's corner, the recruited mark 50 right and 20 up.
			lastHeroImage = lastHeroInfo.getPictureImage(manager);
			lastHeroImage.x = heroBg.x;
			lastHeroImage.y = heroBg.y + 38;
			lastHeroImage.scaleX=0.5102041f;
			lastHeroImage.scaleY=0.5102041f;
	
			lastHeroName = new Label(lastHeroInfo.getName(),
					new Label.LabelStyle(Assets.liFont, CountryConstants.YELLOW));
			lastHeroName.x = lastHeroImage.x + 50;
			lastHeroName.y = lastHeroImage.y + 150;
			lastHeroName.setScale(0.9f, 0.9f);
			
			recruitedMark = new SuperImage(recruitAtlas
					.findRegion("recruited_mark"), null, "recruited_mark");
			recruitedMark.x = lastHeroImage.x+50;
			recruitedMark.y = lastHeroImage.y+20;
			
			arrowhead1 = new SuperImage(recruitAtlas
					.findRegion("arrowhead"), null, "arrowhead");
			addActor(arrowhead1);
			arrowhead1.x = lastHeroImage.x+130;
			arrowhead1.y = lastHeroImage.y+45;
				
			addActor(lastHeroImage);
			addActor(lastHeroName);
			addActor(recruitedMark);
		} 
			nextHeroImage = nextHeroInfo.getPictureImage(manager);
			// Without a previous hero the next hero takes the first slot at 15, an unknown
			// placeholder fills the second slot at 215 with its arrow at 325, and the fixed
			// unknown image still sits at 380.
			if (lastHeroInfo == null) {
				unknowHeroImage1 = new SuperImage(recruitAtlas
						.findRegion("unknown_hero"), null, "unknown");
				unknowHeroImage1.x = heroBg.x+200;
				unknowHeroImage1.y = heroBg.y + 38;
				
				arrowhead1 = new SuperImage(recruitAtlas
						.findRegion("arrowhead"), null, "arrowhead");
				addActor(arrowhead1);
				arrowhead1.x = unknowHeroImage1.x+110;
				arrowhead1.y = unknowHeroImage1.y+45;
				addActor(arrowhead1);				
				addActor(unknowHeroImage1);				
				nextHeroImage.x = heroBg.x;
			}else{
			nextHeroImage.x = heroBg.x+180;
			}
			
			nextHeroImage.y = heroBg.y + 38;
			nextHeroImage.scaleX=0.5102041f;
			nextHeroImage.scaleY=0.5102041f;
			// Each tap loads the hero-queue atlas synchronously before building the
			// HeroQueueAlert, which is shown on this group's stage.
			nextHeroImage.setClickListener(new SuperImage.SuperListener() {
				@Override
				public void go(SuperImage image) {

					
					String QUEUE = "msgdata/data/heroqueue/heroqueue.txt";
					
					manager.load(QUEUE ,
							TextureAtlas.class);
					manager.finishLoading();					

					JackAlert HeroInfoAlert = new JackAlert("heroInfo");
					HeroInfoAlert.setExitBtn();
					HeroInfoAlert.setLayout(new HeroQueueAlert(nextHero, manager));
					HeroInfoAlert.show(0, stage);			
				}
			});
			
			nextHeroName = new Label(nextHeroInfo.getName(),
					new Label.LabelStyle(Assets.liFont, CountryConstants.YELLOW));
			nextHeroName.x = nextHeroImage.x + 50;
			nextHeroName.y = nextHeroImage.y + 150;
			nextHeroName.setScale(0.9f, 0.9f);
			
			arrowhead2 = new SuperImage(recruitAtlas
					.findRegion("arrowhead"), null, "arrowhead");
			// Placed 130 right of the next hero's portrait: 325 when the portrait is at 195, 145
			// when it is at 15.
			arrowhead2.x = nextHeroImage.x+130;
			arrowhead2.y = nextHeroImage.y+45;
			
			
			dialogBox = new SuperImage(recruitAtlas
					.findRegion("dialog_Box"), null, "dialog_Box");
			// The speech box and its hint text sit 95 right of and 130 above the next hero's
			// portrait, so they move with it between the two layouts.
			dialogBox.x = nextHeroImage.x+95;
			dialogBox.y = nextHeroImage.y+130;
			dialogBox.scaleX=0.8f;
			dialogBox.scaleY=0.8f;

			dialogTextLabel = new Label("點我查看信息", new Label.LabelStyle(
						Assets.font,Color.BLACK));
			dialogTextLabel.x = dialogBox.x + 10;
			dialogTextLabel.y = dialogBox.y + 20;
			dialogTextLabel.setScale(0.6f, 0.6f);
			
			// Shows the next hero's contribution cost, 20 below its portrait.
			recruitTips = new Label("花費" + nextHeroInfo.getContribution()
					+ "貢獻招募", new Label.LabelStyle(Assets.font,
							CountryConstants.YELLOW));
			recruitTips.x = nextHeroImage.x + 20;
			recruitTips.y = nextHeroImage.y - 20;
			recruitTips.setScale(0.8f, 0.8f);
						
			unknowHeroImage = new SuperImage(recruitAtlas
					.findRegion("unknown_hero"), null, "unknown");
			unknowHeroImage.x = heroBg.x+365;
			unknowHeroImage.y = heroBg.y + 38;
			
			

			// Added after the background so these draw above it; arrowhead2 is added last and
			// draws above the rest.
			addActor(nextHeroImage);
			addActor(nextHeroName);
			addActor(dialogBox);
			addActor(recruitTips);
			addActor(unknowHeroImage);
			addActor(dialogTextLabel);
			addActor(arrowhead2);
		
	}

	public void closeDialog() {
		alert.hide(1);
	}

	/**
	 * Kept alongside the infos because the portrait listener passes the whole Hero to
	 * HeroQueueAlert.
	 */
	Hero lastHero;
	Hero nextHero;
}

/*
 * Builds the after-battle evaluation panel inside one root Group: a title bar, up to three
 * battle-goal rows read from the local database and matched against the fight report, one face
 * tile per hero with an experience pop-up, and three star slots of which the report's rank are lit
 * on a timer. The constructor runs the builders in a fixed order because each adds actors to the
 * shared group and two of them fill lists that must already exist. The button is added last, and a
 * click hands off to the bonus layer, either its lottery or its box view, then hides this panel.
 */
package com.syritix.dianjiang.beforebattle;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.OnActionCompleted;
import com.badlogic.gdx.scenes.scene2d.actions.Delay;
import com.badlogic.gdx.scenes.scene2d.actions.FadeIn;
import com.badlogic.gdx.scenes.scene2d.actions.MoveBy;
import com.badlogic.gdx.scenes.scene2d.actions.Parallel;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.syritix.dianjiang.DJActivity;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.battle.BattleAssetMangerFac;
import com.syritix.dianjiang.battle.BattleResultAlert2;
import com.syritix.dianjiang.battle.StarSprite;
import com.syritix.dianjiang.entity.BattleGoal;
import com.syritix.dianjiang.entity.FightReport;
import com.syritix.dianjiang.entity.GoalDetail;
import com.syritix.dianjiang.entity.Hero;
import com.syritix.dianjiang.net.SQLiteDataBaseHelper;
import com.syritix.dianjiang.tw.R;
import com.syritix.dianjiang.util.CallAction;
import com.syritix.dianjiang.util.JackTextButton;
import com.syritix.dianjiang.util.SuperImage;

import java.util.ArrayList;
import java.util.List;

/**
 * Result alert whose whole content is the group passed to setLayout at the end of the constructor;
 * every position below is a literal coordinate in that group's space.
 */
public class EvaluateLayer extends BattleResultAlert2{

	/**
	 * Supplies rank, lottery flag, hero formation, group experience reward and goal states; read
	 * by every builder and again by the click listener, so it is assigned before any of them run.
	 */
	private FightReport fightReport;
	private JackTextButton confirmSuperImage;
	/**
	 * Receives the button click: showLottory or showBox is called on it just before this layer
	 * hides itself.
	 */
	private BattleBonusLayer battleBonusLayer;
	private Image titleImage;
	private Image mainBarImage;
	/**
	 * The three goal-row label fields are filled in reverse: goal index 0 writes fieldGoalLabel3,
	 * index 1 fieldGoalLabel2, index 2 fieldGoalLabel1; each holds the last label made for its row
	 * and stays null when that row finds no matching goal detail.
	 */
	private Label fieldGoalLabel1;
	private Label fieldGoalLabel2;
	private Label fieldGoalLabel3;
	private Label starEvaTextLabel;
	private Label battleGoalTextLabel;
	/**
	 * One Group per hero in the formation, in map iteration order; the tiles are built first and
	 * positioned afterwards because each x depends on the total count.
	 */
	private List<Group> heroFaceGroups;
	/**
	 * Three star slots, indexed 0 to 2; setStars lights the first rank of them.
	 */
	private List<StarSprite> starSprites;
	private Image goalBottomImage;
	private Image starBottomImage;
	private Image verticalBarImage;
	
	/**
	 * Root container for every actor on this panel; it is created before the builders because each
	 * adds to it directly.
	 */
	private Group group;
	/**
	 * Builds the whole panel at once; only the star reveal and the experience pop-ups run later,
	 * through actions.
	 */
	public EvaluateLayer(FightReport fightReport, BattleBonusLayer battleBonusLayer) {
		this.fightReport = fightReport;
		this.battleBonusLayer = battleBonusLayer;
		
		group = new Group();
		// The lottery text appears only for rank 3 with a lottery value of 0; any other
		// combination, for example rank 3 with lottery 1, gets the plain confirm text.
		if (fightReport.getRank() == 3 && fightReport.getFightReward().getLottory() == 0) {
			confirmSuperImage = new JackTextButton(((DJActivity)Gdx.app).getString(R.string.gotolottory), Assets.liFont);
			confirmSuperImage.setText(((DJActivity)Gdx.app).getString(R.string.gotolottory));
		} else {
			confirmSuperImage = new JackTextButton(((DJActivity)Gdx.app).getString(R.string.confirm), Assets.liFont);
			confirmSuperImage.setText(((DJActivity)Gdx.app).getString(R.string.confirm));
		}
		confirmSuperImage.setClickListener(new SuperImage.SuperListener() {
			
			@Override
			public void go(SuperImage superImage) {
				// Rechecks the condition used to pick the button text, so the lottery text leads
				// to showLottory and the confirm text to showBox.
				if (EvaluateLayer.this.fightReport.getRank() == 3 && EvaluateLayer.this.fightReport.getFightReward().getLottory() == 0) {
					EvaluateLayer.this.battleBonusLayer.showLottory();
				} else {
					EvaluateLayer.this.battleBonusLayer.showBox();
				}
				// Hiding comes after the hand-off call, within the same click.
				EvaluateLayer.this.hide(1);
			}
			
		});
		// Placed low in the panel, below the goal box and star box, whose bottoms sit at y 62 and
		// 93.
		confirmSuperImage.x = 420;
		confirmSuperImage.y = 23;
		
		// Order matters: the group already exists, and each list is created just before the
		// builder that fills it, since setHeroFaces and setStars add to them with no null check.
		setBack();
		setGoalsLables();
		heroFaceGroups = new ArrayList<Group>();
		setHeroFaces();
		starSprites = new ArrayList<StarSprite>();
		setStars();
		
		// Added after all builders so the button is drawn on top of anything it overlaps.
		group.addActor(confirmSuperImage);
		// Hands the finished group to the base alert class; nothing is added after this.
		setLayout(group);
	}
	
	/**
	 * Adds the fixed header: the evaluation title at 70% scale, placed slightly above the main bar
	 * graphic, both taken from the beforebattle atlas.
	 */
	private void setBack() {
		titleImage = new Image(BattleAssetMangerFac.getInstance()
				.get("msgdata/data/beforebattle/beforebattle.txt", TextureAtlas.class)
				.findRegion("evaluatetitle"));
		titleImage.x = 225;
		titleImage.y = 298;
		titleImage.scaleX = 0.7f;
		titleImage.scaleY = 0.7f;
		group.addActor(titleImage);
		
		mainBarImage = new Image(BattleAssetMangerFac.getInstance()
				.get("msgdata/data/beforebattle/beforebattle.txt", TextureAtlas.class)
				.findRegion("mainbar"));
		mainBarImage.x = 10;
		mainBarImage.y = 290;
		group.addActor(mainBarImage);
		
	}
	
	/**
	 * Builds the star box on the right: three empty slots 32 units apart, then schedules the
	 * earned ones to light up.
	 */
	private void setStars() {
		starBottomImage = new Image(BattleAssetMangerFac.getInstance()
				.get("msgdata/data/beforebattle/beforebattle.txt", TextureAtlas.class)
				.findRegion("goalbottom"));
		// Reuses the goalbottom region at 0.4 by 0.5 as a backing, smaller than the 1.1 by 0.8
		// copy behind the goal list.
		starBottomImage.scaleX = 0.4f;
		starBottomImage.scaleY = 0.5f;
		starBottomImage.x = 375;
		starBottomImage.y = 93;
		group.addActor(starBottomImage);
		
		// Header tint is the same color as the battle-goal header in setGoalsLables.
		starEvaTextLabel = new Label(((DJActivity)Gdx.app).getString(R.string.starrank),
				new LabelStyle(Assets.liFont,new Color(1f, 0.8980392f, 0.5411765f, 1f)));
		starEvaTextLabel.x = 385;
		starEvaTextLabel.y = 165;
		group.addActor(starEvaTextLabel);
		
		for ( int i = 0; i < 3; i++ ) {
			final StarSprite starSprite = new StarSprite(BattleAssetMangerFac.getInstance());
			// Slots sit at x 385, 417 and 449, all at y 110.
			starSprite.x = 385 + i * 32;
			starSprite.y = 110;
			group.addActor(starSprite);
			starSprites.add(starSprite);			
		}
		
		// Reveal the earned stars one after another
		for ( int i = 0; i < fightReport.getRank(); i++ ) {
			// The loop indexes starSprites directly, so rank must stay within 0 to 3; rank 0
			// leaves all slots empty. The final copy lets the listener capture this iteration's
			// sprite.
			final StarSprite starSprite = starSprites.get(i);
			// CallAction carries the completion listener that lights the star once the wrapping
			// Delay ends.
			CallAction callAction = CallAction.$();
			callAction.setCompletionListener(new OnActionCompleted() {
				
				@Override
				public void completed(Action action) {
					starSprite.showStar();
					
				}
			});
			// Delays grow by half a second per star, 1.0 s, 1.5 s and 2.0 s for rank 3; all are
			// added to the group together, so each is measured from the same start, not chained.
			Delay delay = Delay.$(callAction, 1f + i * 0.5f);
			group.action(delay);
		}
	}
	
	/**
	 * Builds one face tile per formation entry, then centres the row of tiles on x 272.
	 */
	private void setHeroFaces() {
		// The keys serve only to fetch the heroes; the map's iteration order sets the
		// left-to-right order of tiles.
		for ( int i: fightReport.getHeroFormation().keySet() ) {
			Hero hero = fightReport.getHeroFormation().get(i);
			Image faceBottomImage = new Image(BattleAssetMangerFac.getInstance()
					.get("msgdata/data/beforebattle/beforebattle.txt", TextureAtlas.class)
					.findRegion("herofacebottom"));
			// Loads the face texture synchronously: finishLoading blocks until the queued asset is
			// ready, so the get call below can return it.
			BattleAssetMangerFac.getInstance().load(hero.getHeroInfo().getFaceImageName(), Texture.class);
			BattleAssetMangerFac.getInstance().finishLoading();
			Image heroFaceImage = new Image(new TextureRegion(BattleAssetMangerFac.getInstance().get(hero.getHeroInfo().getFaceImageName(), Texture.class)));
			// The face is inset 10 by 9 from the tile's origin, which is the corner of its backing
			// frame.
			heroFaceImage.x = 10;
			heroFaceImage.y = 9;
			
			// Every hero shows the same amount, the group-wide experience from the report, not a
			// per-hero value.
			Label label = new Label("+" + fightReport.getGroupFightReward().getExp(), new LabelStyle(Assets.font, Color.WHITE));
			label.x = 40;
			label.y = 10;
			// Starts fully transparent so the parallel 0.8 s fade-in and 10-unit upward drift
			// reveal it.
			label.color.a = 0;
			label.action(Parallel.$(FadeIn.$(0.8f), MoveBy.$(0, 10, 0.8f)));
			
			Group faceGroup = new Group();
			faceGroup.addActor(faceBottomImage);
			faceGroup.addActor(heroFaceImage);
			// A zero experience reward leaves the label out of the tile entirely.
			if (fightReport.getGroupFightReward().getExp() != 0) {
				faceGroup.addActor(label);
			}
			heroFaceGroups.add(faceGroup);
		}
		
		// Tile i sits at x = 272 - (n/2 - i) * 90, with float division. With three heroes the
		// offset is 1.5 and x is 137, 227, 317; with two it is 1 and x is 182, 272.
		float offset = heroFaceGroups.size() / 2f;
		for ( int i = 0; i < heroFaceGroups.size(); i++ ) {
			Group faceGroup = heroFaceGroups.get(i);
			faceGroup.x = 272 - (offset - i) * 90;
			faceGroup.y = 190;
			group.addActor(faceGroup);
		}
	}
	
	/**
	 * Lists up to three goals of the current battle, each coloured and iconed by its state in the
	 * fight report.
	 */
	private void setGoalsLables() {
		goalBottomImage = new Image(BattleAssetMangerFac.getInstance()
				.get("msgdata/data/beforebattle/beforebattle.txt", TextureAtlas.class)
				.findRegion("goalbottom"));
		goalBottomImage.scaleX = 1.1f;
		goalBottomImage.scaleY = 0.8f;
		goalBottomImage.x = 50;
		goalBottomImage.y = 62;
		group.addActor(goalBottomImage);
		
		battleGoalTextLabel = new Label(((DJActivity)Gdx.app).getString(R.string.battlegoal), new LabelStyle(Assets.liFont, new Color(1f, 0.8980392f, 0.5411765f, 1f)));
		battleGoalTextLabel.x = 55;
		battleGoalTextLabel.y = 165;
		group.addActor(battleGoalTextLabel);
		
		// Goal definitions come from the local database by the current user's battle ID, while
		// their outcomes come from the fight report; the two are joined by sid below.
		int bid = DataSource.getInstance().getCurrentUser().getCurrentBattleID();
		List<BattleGoal> battleGoals = SQLiteDataBaseHelper
				.getInstance().getBattleGoalsWithBid(bid);
		// Row layout: text at x 63, counter at 63 + 150 = 213, status icon at 63 + 260 = 323; rows
		// rise 25 units from y 74, so goals 0, 1, 2 land at 74, 99, 124.
		float offsetGoalLabelX = 63;
		float offsetGoalLabelY = 74;
		float offX = 150;
		float offXImage = 260;
		int offsetBetweenGoals = 25;
		
		// Only indexes 0 to 2 have a case in the switch, so a fourth or later goal is scanned but
		// draws nothing.
		for ( int i = 0; i < battleGoals.size(); i++ ) {
			BattleGoal battleGoal = battleGoals.get(i);
			
			// Each goal scans every reported detail; details with a different sid are skipped, so
			// a goal with no match draws no row, and several details sharing its sid would each
			// draw one.
			for ( Integer sid : fightReport.getGoalStatus().keySet() ) {
				GoalDetail goalDetail = fightReport.getGoalStatus().get(sid);
				
				switch (i) {
				case 0:
					if ( battleGoal.getSid() != goalDetail.getSid() ) {
						// continue applies to the enclosing loop over details and moves on to the
						// next detail; it does not just leave the switch.
						continue;
					}
					// State 1 draws the row in green with the goalfinish icon; any other state
					// draws it red with goalfail.
					if ( goalDetail.getState() == 1 ) {
						// Types 5, 6, 8 and 9 add a counter of the reported number over the goal's
						// valueA, e.g. 3/5; other types show only text and icon.
						if ( battleGoal.getType() == 5
								|| battleGoal.getType() == 6
								|| battleGoal.getType() == 8
								|| battleGoal.getType() == 9 ) {
							fieldGoalLabel3 = new Label(battleGoal.getContent(),
									new LabelStyle(Assets.font, Color.GREEN));
							fieldGoalLabel3.x = offsetGoalLabelX;
							fieldGoalLabel3.y = i * offsetBetweenGoals + offsetGoalLabelY;							
							
							Label fileGoalLabel1Num = new Label(goalDetail.getNum()
									+ "/" + battleGoal.getValueA(), new LabelStyle(
									Assets.font, Color.GREEN));
							fileGoalLabel1Num.x = offsetGoalLabelX + offX;
							fileGoalLabel1Num.y = i * offsetBetweenGoals + offsetGoalLabelY;
							
							// All goal labels, text and counter alike, are drawn at 70% scale.
							fieldGoalLabel3.setScale(0.7f, 0.7f);
							fileGoalLabel1Num.setScale(0.7f, 0.7f);
							
							Image img = new Image(BattleAssetMangerFac.getInstance()
									.get("msgdata/data/beforebattle/beforebattle.txt",
											TextureAtlas.class).findRegion("goalfinish"));
							img.x =  offsetGoalLabelX + offXImage;
							img.y =  i * offsetBetweenGoals + offsetGoalLabelY;
							
							group.addActor(img);
							group.addActor(fieldGoalLabel3);
							group.addActor(fileGoalLabel1Num);

						} else {
							fieldGoalLabel3 = new Label(battleGoal.getContent(),
									new LabelStyle(Assets.font, Color.GREEN));
							fieldGoalLabel3.x = offsetGoalLabelX;
							fieldGoalLabel3.y = i * offsetBetweenGoals + offsetGoalLabelY;
							fieldGoalLabel3.setScale(0.7f, 0.7f);
							
							Image img = new Image(BattleAssetMangerFac.getInstance()
									.get("msgdata/data/beforebattle/beforebattle.txt",
											TextureAtlas.class).findRegion("goalfinish"));
							img.x =  offsetGoalLabelX + offXImage ;
							img.y =   offsetGoalLabelY + i * offsetBetweenGoals;
							
							group.addActor(img);
							group.addActor(fieldGoalLabel3);
						}
					} else {
						// Failed goals of the counting types still show their counter, in red, so
						// the reached number is visible on failure too.
						if ( battleGoal.getType() == 5
								|| battleGoal.getType() == 6
								|| battleGoal.getType() == 8
								|| battleGoal.getType() == 9 ) {
							fieldGoalLabel3 = new Label(battleGoal.getContent(),
									new LabelStyle(Assets.font, Color.RED));
							fieldGoalLabel3.x = offsetGoalLabelX;
							fieldGoalLabel3.y = i * offsetBetweenGoals + offsetGoalLabelY;
							
							Label fileGoalLabel1Num = new Label(goalDetail.getNum()
									+ "/" + battleGoal.getValueA(), new LabelStyle(
											Assets.font, Color.RED));
							fileGoalLabel1Num.x = offsetGoalLabelX + offX;
							fileGoalLabel1Num.y = i * offsetBetweenGoals + offsetGoalLabelY;
							fieldGoalLabel3.setScale(0.7f, 0.7f);
							fileGoalLabel1Num.setScale(0.7f, 0.7f);
							
							Image img = new Image(BattleAssetMangerFac.getInstance()
									.get("msgdata/data/beforebattle/beforebattle.txt",
											TextureAtlas.class).findRegion("goalfail"));
							img.x =  offsetGoalLabelX + offXImage;
							img.y =  offsetGoalLabelY + i * offsetBetweenGoals;

							group.addActor(img);
							group.addActor(fileGoalLabel1Num);
							group.addActor(fieldGoalLabel3);

						} else {
							fieldGoalLabel3 = new Label(battleGoal.getContent(),
									new LabelStyle(Assets.font, Color.RED));
							fieldGoalLabel3.x = offsetGoalLabelX;
							fieldGoalLabel3.y = i * offsetBetweenGoals + offsetGoalLabelY;
							fieldGoalLabel3.setScale(0.7f, 0.7f);						
							
							Image img = new Image(BattleAssetMangerFac.getInstance()
									.get("msgdata/data/beforebattle/beforebattle.txt",
											TextureAtlas.class).findRegion("goalfail"));
							img.x =  offsetGoalLabelX + offXImage;
							img.y =  offsetGoalLabelY + i * offsetBetweenGoals;
							
							group.addActor(img);
							group.addActor(fieldGoalLabel3);
						}
					}
					break;
					
				// Same layout as index 0 one row up at y 99, keeping its text label in
				// fieldGoalLabel2.
				case 1: 
					if ( battleGoal.getSid() != goalDetail.getSid() ) {
						continue;
					}
					if ( goalDetail.getState() == 1 ) {
						if ( battleGoal.getType() == 5
								|| battleGoal.getType() == 6
								|| battleGoal.getType() == 8
								|| battleGoal.getType() == 9 ) {
							fieldGoalLabel2 = new Label(battleGoal.getContent(),
									new LabelStyle(Assets.font, Color.GREEN));
							fieldGoalLabel2.x = offsetGoalLabelX;
							fieldGoalLabel2.y = i * offsetBetweenGoals + offsetGoalLabelY;
					
							
							Label fileGoalLabel1Num = new Label(goalDetail.getNum()
									+ "/" + battleGoal.getValueA(), new LabelStyle(
									Assets.font, Color.GREEN));
							fileGoalLabel1Num.x = offsetGoalLabelX + offX;
							fileGoalLabel1Num.y = i * offsetBetweenGoals + offsetGoalLabelY;
							fieldGoalLabel2.setScale(0.7f, 0.7f);
							fileGoalLabel1Num.setScale(0.7f, 0.7f);
							
							Image img = new Image(BattleAssetMangerFac.getInstance()
									.get("msgdata/data/beforebattle/beforebattle.txt",
											TextureAtlas.class).findRegion("goalfinish"));
							img.x =  offsetGoalLabelX + offXImage;
							img.y =  offsetGoalLabelY + i * offsetBetweenGoals;
							
							group.addActor(img);
							group.addActor(fileGoalLabel1Num);
							group.addActor(fieldGoalLabel2);

						} else {
							fieldGoalLabel2 = new Label(battleGoal.getContent(),
									new LabelStyle(Assets.font, Color.GREEN));
							fieldGoalLabel2.x = offsetGoalLabelX;
							fieldGoalLabel2.y = i * offsetBetweenGoals + offsetGoalLabelY;
							fieldGoalLabel2.setScale(0.7f, 0.7f);
							
							Image img = new Image(BattleAssetMangerFac.getInstance()
									.get("msgdata/data/beforebattle/beforebattle.txt",
											TextureAtlas.class).findRegion("goalfinish"));
							img.x =  offsetGoalLabelX + offXImage;
							img.y =  offsetGoalLabelY + i * offsetBetweenGoals;

							group.addActor(img);
							group.addActor(fieldGoalLabel2);
						}
					} else {
						if ( battleGoal.getType() == 5
								|| battleGoal.getType() == 6
								|| battleGoal.getType() == 8
								|| battleGoal.getType() == 9 ) {
							fieldGoalLabel2 = new Label(battleGoal.getContent(),
									new LabelStyle(Assets.font, Color.RED));
							fieldGoalLabel2.x = offsetGoalLabelX;
							fieldGoalLabel2.y = i * offsetBetweenGoals + offsetGoalLabelY;
							
							Label fileGoalLabel1Num = new Label(goalDetail.getNum()
									+ "/" + battleGoal.getValueA(), new LabelStyle(
											Assets.font, Color.RED));
							fileGoalLabel1Num.x = offsetGoalLabelX + offX;
							fileGoalLabel1Num.y = i * offsetBetweenGoals +offsetGoalLabelY;
							fieldGoalLabel2.setScale(0.7f, 0.7f);
							fileGoalLabel1Num.setScale(0.7f, 0.7f);
							
							Image img = new Image(BattleAssetMangerFac.getInstance()
									.get("msgdata/data/beforebattle/beforebattle.txt",
											TextureAtlas.class).findRegion("goalfail"));
							img.x =  offsetGoalLabelX + offXImage;
							img.y =  offsetGoalLabelY + i * offsetBetweenGoals;

							group.addActor(img);
							group.addActor(fieldGoalLabel2);
							group.addActor(fileGoalLabel1Num);
						} else {
							fieldGoalLabel2 = new Label(battleGoal.getContent(),
									new LabelStyle(Assets.font, Color.RED));
							fieldGoalLabel2.x = offsetGoalLabelX;
							fieldGoalLabel2.y = i * offsetBetweenGoals + offsetGoalLabelY;
							fieldGoalLabel2.setScale(0.7f, 0.7f);						
							
							Image img = new Image(BattleAssetMangerFac.getInstance()
									.get("msgdata/data/beforebattle/beforebattle.txt",
											TextureAtlas.class).findRegion("goalfail"));
							img.x =  offsetGoalLabelX + offXImage;
							img.y =  offsetGoalLabelY + i * offsetBetweenGoals;
							
							group.addActor(img);
							group.addActor(fieldGoalLabel2);
						}
					}
					break;
				
				// Same layout again for the third row at y 124, keeping its text label in
				// fieldGoalLabel1.
				case 2:
					if ( battleGoal.getSid() != goalDetail.getSid() ) {
						continue;
					}
					if ( goalDetail.getState() == 1 ) {
						if ( battleGoal.getType() == 5
								|| battleGoal.getType() == 6
								|| battleGoal.getType() == 8
								|| battleGoal.getType() == 9 ) {
							fieldGoalLabel1 = new Label(battleGoal.getContent(),
									new LabelStyle(Assets.font, Color.GREEN));
							fieldGoalLabel1.x = offsetGoalLabelX;
							fieldGoalLabel1.y = i * offsetBetweenGoals + offsetGoalLabelY;
							
							fieldGoalLabel1.setScale(0.7f, 0.7f);
							
							Label fileGoalLabel1Num = new Label(goalDetail.getNum()
									+ "/" + battleGoal.getValueA(), new LabelStyle(
									Assets.font, Color.GREEN));
							fileGoalLabel1Num.x = offsetGoalLabelX + offX;
							fileGoalLabel1Num.y = i * offsetBetweenGoals + offsetGoalLabelY;
							fileGoalLabel1Num.setScale(0.7f, 0.7f);
							
							Image img = new Image(BattleAssetMangerFac.getInstance()
									.get("msgdata/data/beforebattle/beforebattle.txt",
											TextureAtlas.class).findRegion("goalfinish"));
							img.x =  offsetGoalLabelX + offXImage;
							img.y =  offsetGoalLabelY + i * offsetBetweenGoals;
							
							group.addActor(img);
							group.addActor(fileGoalLabel1Num);
							group.addActor(fieldGoalLabel1);
						} else {
							fieldGoalLabel1 = new Label(battleGoal.getContent(),
									new LabelStyle(Assets.font, Color.GREEN));
							fieldGoalLabel1.x = offsetGoalLabelX;
							fieldGoalLabel1.y = i * offsetBetweenGoals + offsetGoalLabelY;
							fieldGoalLabel1.setScale(0.7f, 0.7f);
							
							Image img = new Image(BattleAssetMangerFac.getInstance()
									.get("msgdata/data/beforebattle/beforebattle.txt",
											TextureAtlas.class).findRegion("goalfinish"));
							img.x =  offsetGoalLabelX + offXImage;
							img.y =  offsetGoalLabelY + i * offsetBetweenGoals;
							
							group.addActor(img);
							group.addActor(fieldGoalLabel1);
						}
					} else {
						if ( battleGoal.getType() == 5
								|| battleGoal.getType() == 6
								|| battleGoal.getType() == 8
								|| battleGoal.getType() == 9 ) {
							fieldGoalLabel1 = new Label(battleGoal.getContent(),
									new LabelStyle(Assets.font, Color.RED));
							fieldGoalLabel1.x = offsetGoalLabelX;
							fieldGoalLabel1.y = i * offsetBetweenGoals + offsetGoalLabelY;
							fieldGoalLabel1.setScale(0.7f, 0.7f);
							
							Label fileGoalLabel1Num = new Label(goalDetail.getNum()
									+ "/" + battleGoal.getValueA(), new LabelStyle(
											Assets.font, Color.RED));
							fileGoalLabel1Num.x = offsetGoalLabelX + offX;
							fileGoalLabel1Num.y = i * offsetBetweenGoals + offsetGoalLabelY;;
							fileGoalLabel1Num.setScale(0.7f, 0.7f);
							
							Image img = new Image(BattleAssetMangerFac.getInstance()
									.get("msgdata/data/beforebattle/beforebattle.txt",
											TextureAtlas.class).findRegion("goalfail"));
							img.x =  offsetGoalLabelX + offXImage;
							img.y =  offsetGoalLabelY + i * offsetBetweenGoals;
							
							group.addActor(img);
							group.addActor(fileGoalLabel1Num);
							group.addActor(fieldGoalLabel1);
						} else {
							fieldGoalLabel1 = new Label(battleGoal.getContent(),
									new LabelStyle(Assets.font, Color.RED));
							fieldGoalLabel1.x = offsetGoalLabelX;
							fieldGoalLabel1.y = i * offsetBetweenGoals + offsetGoalLabelY;
							fieldGoalLabel1.setScale(0.7f, 0.7f);						
							
							Image img = new Image(BattleAssetMangerFac.getInstance()
									.get("msgdata/data/beforebattle/beforebattle.txt",
											TextureAtlas.class).findRegion("goalfail"));
							img.x =  offsetGoalLabelX + offXImage;
							img.y =  offsetGoalLabelY + i * offsetBetweenGoals;
							
							group.addActor(img);
							group.addActor(fieldGoalLabel1);
						}
					}
					break;
				}
			}
		}
	}
}

/*
 * Builds a pop-up that lists up to three goals of the user's current battle, read through
 * SQLiteDataBaseHelper by battle ID. The constructor adds the background, the confirm button and
 * the goal rows to one group in that order, then passes the group to the inherited setLayout. With
 * no fight report, every goal shows white text and the goalunknown icon. With a report, each goal
 * is matched by sid against the report's goal status and drawn by state, and the goals in state 1
 * are counted in finished. Clicking confirm resets the raid layer's alerted flag and hides the
 * pop-up.
 */
package com.syritix.dianjiang.raid;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.battle.BattleAssetMangerFac;
import com.syritix.dianjiang.battle.BattleResultAlert;
import com.syritix.dianjiang.entity.BattleGoal;
import com.syritix.dianjiang.entity.FightReport;
import com.syritix.dianjiang.entity.GoalDetail;
import com.syritix.dianjiang.net.SQLiteDataBaseHelper;
import com.syritix.dianjiang.util.JackTextButton;
import com.syritix.dianjiang.util.SuperImage;

import java.util.List;

public class BattleGoalLayer extends BattleResultAlert {

	/**
	 * Count of matched goals whose report state is 1; it stays 0 when no report is given. It is
	 * filled while the constructor runs, so read it only after construction.
	 */
	public int finished;
	private Image labelBackImage;
	private JackTextButton confirmSuperImage;
	private Label battleGoalLabel;
	private Image bar1, bar2, bar3;
	private Label goal1, goal2, goal3, goalCon1, goalCon2, goalCon3;
	private Image goalImage1, goalImage2, goalImage3;
	/**
	 * The caller must assign this before confirm is clicked, because the click listener writes its
	 * alerted flag without a null check.
	 */
	public RaidLayer raidLayer;
	/**
	 * May be null, which setGoalLabel treats as the battle not yet fought; it chooses between the
	 * two drawing branches there.
	 */
	private FightReport fightReport;
	private Group group;

	public BattleGoalLayer(FightReport fightReport) {
		this.fightReport = fightReport;
		group = new Group();
		// The order matters because a Group draws its children in the order they were added. The
		// panel and bars go in first so that they lie under the button and the goal text.
		setBackground();
		setButton();
		setGoalLabel();
		this.setLayout(group);
	}

	private void setGoalLabel() {
		int battleID = DataSource.getInstance().getCurrentUser()
				.getCurrentBattleID();
		List<BattleGoal> list = SQLiteDataBaseHelper.getInstance()
				.getBattleGoalsWithBid(battleID);
		// Row layout: headings at x 70, goal text at x 165 and icons at x 470, with rows 45 apart
		// going up from y 120. The rows therefore sit at y 120, 165 and 210.
		float goalLabelX = 70;
		float goalLabelY = 120;
		float interval = 45;
		// The headings count down as y rises: 【3】 is the bottom row at y 120 and 【1】 the top row
		// at y 210. List entry 0 lands beside 【3】 and entry 2 beside 【1】.
		goal1 = new Label("目標【3】",
				new Label.LabelStyle(Assets.font, new Color(1f, 0.898039216f,
						0.541176471f, 1)));
		goal1.x = goalLabelX;
		goal1.y = goalLabelY;
		group.addActor(goal1);

		goal2 = new Label("目標【2】",
				new Label.LabelStyle(Assets.font, new Color(1f, 0.898039216f,
						0.541176471f, 1)));
		goal2.x = goalLabelX;
		goal2.y = goalLabelY + interval;
		group.addActor(goal2);

		goal3 = new Label("目標【1】",
				new Label.LabelStyle(Assets.font, new Color(1f, 0.898039216f,
						0.541176471f, 1)));
		goal3.x = goalLabelX;
		goal3.y = goalLabelY + interval * 2;
		group.addActor(goal3);

		float contentX = 165;
		float contentY = 120;

		float imageX = 470;
		// Each icon sits 3 units above its text row; for example, entry 1 has its text at y 165
		// and its icon at y 168.
		float imageY = 123;
		if (fightReport == null) // 如果訊息為空则為發動戰役前,顯示未知;
		{
			// Reset explicitly so that a report-less pop-up always reports zero completed goals.
			finished = 0;
			// Only list entries 0 to 2 get a row; the default case drops any later ones. An empty
			// list leaves only the three headings on screen.
			for (int n = 0; n < list.size(); n++) {
				BattleGoal battleGoal = list.get(n);
				switch (n) {
				case 0:
					// The text is white and the icon is the goalunknown region in every row,
					// because no results exist yet.
					goalCon3 = new Label(battleGoal.getContent(),
							new Label.LabelStyle(Assets.font, Color.WHITE));
					goalCon3.x = contentX;
					goalCon3.y = contentY + interval * n;
					group.addActor(goalCon3);

					goalImage3 = new Image(BattleAssetMangerFac.getInstance()
							.get("msgdata/data/beforebattle/beforebattle.txt",
									TextureAtlas.class).findRegion("goalunknown"));
					goalImage3.x = imageX;
					goalImage3.y = imageY + interval * n;
					group.addActor(goalImage3);
					break;
				case 1:
					goalCon2 = new Label(battleGoal.getContent(),
							new Label.LabelStyle(Assets.font, Color.WHITE));
					goalCon2.x = contentX;
					goalCon2.y = contentY + interval * n;
					group.addActor(goalCon2);

					goalImage2 = new Image(BattleAssetMangerFac.getInstance()
							.get("msgdata/data/beforebattle/beforebattle.txt",
									TextureAtlas.class).findRegion("goalunknown"));
					goalImage2.x = imageX;
					goalImage2.y = imageY + interval * n;
					group.addActor(goalImage2);
					break;
				case 2:
					goalCon1 = new Label(battleGoal.getContent(),
							new Label.LabelStyle(Assets.font, Color.WHITE));
					goalCon1.x = contentX;
					goalCon1.y = contentY + interval * n;
					group.addActor(goalCon1);

					goalImage1 = new Image(BattleAssetMangerFac.getInstance()
							.get("msgdata/data/beforebattle/beforebattle.txt",
									TextureAtlas.class).findRegion("goalunknown"));
					goalImage1.x = imageX;
					goalImage1.y = imageY + interval * n;
					group.addActor(goalImage1);
					break;
				default:
					break;
				}

			}
		} else {
			// For each goal the whole status map is scanned, and only entries with the same sid
			// draw anything. A goal with no matching entry gets no text or icon in its row. List
			// entries past index 2 match no case and are skipped.
			for (int n = 0; n < list.size(); n++) {
				BattleGoal battleGoal = list.get(n);
				// The map's keys are used only to fetch values; matching relies on the sid inside
				// each GoalDetail, not on the key.
				for (int id : fightReport.getGoalStatus().keySet()) {
					GoalDetail goalDetail = fightReport.getGoalStatus().get(id);
					switch (n) {
					case 0:
						if (battleGoal.getSid() == goalDetail.getSid()) {
							// State 1 gives green text with the goalfinish region and adds one to
							// finished. State -1 gives red text with the goalfail region. Any
							// other state falls back to white text with goalunknown, as before the
							// battle.
							if (goalDetail.getState() == 1) {
								goalCon3 = new Label(battleGoal.getContent(),
										new Label.LabelStyle(Assets.font,
												Color.GREEN));
								goalCon3.x = contentX;
								goalCon3.y = contentY + interval * n;
								group.addActor(goalCon3);
								goalImage3 = new Image(BattleAssetMangerFac
										.getInstance()
										.get("msgdata/data/beforebattle/beforebattle.txt",
												TextureAtlas.class)
										.findRegion("goalfinish"));
								goalImage3.x = imageX;
								goalImage3.y = imageY + interval * n;
								group.addActor(goalImage3);
								finished += 1;
							} else if (goalDetail.getState() == -1) {
								goalCon3 = new Label(battleGoal.getContent(),
										new Label.LabelStyle(Assets.font,
												Color.RED));
								goalCon3.x = contentX;
								goalCon3.y = contentY + interval * n;
								group.addActor(goalCon3);
								goalImage3 = new Image(BattleAssetMangerFac
										.getInstance()
										.get("msgdata/data/beforebattle/beforebattle.txt",
												TextureAtlas.class)
										.findRegion("goalfail"));
								goalImage3.x = imageX;
								goalImage3.y = imageY + interval * n;
								group.addActor(goalImage3);
							} else {
								goalCon3 = new Label(battleGoal.getContent(),
										new Label.LabelStyle(Assets.font,
												Color.WHITE));
								goalCon3.x = contentX;
								goalCon3.y = contentY + interval * n;
								group.addActor(goalCon3);
								goalImage3 = new Image(BattleAssetMangerFac
										.getInstance()
										.get("msgdata/data/beforebattle/beforebattle.txt",
												TextureAtlas.class)
										.findRegion("goalunknown"));
								goalImage3.x = imageX;
								goalImage3.y = imageY + interval * n;
								group.addActor(goalImage3);
							}

						}
						break;

					case 1:
						// Same state handling as case 0, placed on the middle row (text y 165,
						// icon y 168) and stored in goalCon2 and goalImage2.
						if (battleGoal.getSid() == goalDetail.getSid()) {
							if (goalDetail.getState() == 1) {
								goalCon2 = new Label(battleGoal.getContent(),
										new Label.LabelStyle(Assets.font,
												Color.GREEN));
								goalCon2.x = contentX;
								goalCon2.y = contentY + interval * n;
								group.addActor(goalCon2);
								goalImage2 = new Image(BattleAssetMangerFac
										.getInstance()
										.get("msgdata/data/beforebattle/beforebattle.txt",
												TextureAtlas.class)
										.findRegion("goalfinish"));
								goalImage2.x = imageX;
								goalImage2.y = imageY + interval * n;
								group.addActor(goalImage2);
								finished += 1;
							} else if (goalDetail.getState() == -1) {
								goalCon2 = new Label(battleGoal.getContent(),
										new Label.LabelStyle(Assets.font,
												Color.RED));
								goalCon2.x = contentX;
								goalCon2.y = contentY + interval * n;
								group.addActor(goalCon2);
								goalImage2 = new Image(BattleAssetMangerFac
										.getInstance()
										.get("msgdata/data/beforebattle/beforebattle.txt",
												TextureAtlas.class)
										.findRegion("goalfail"));
								goalImage2.x = imageX;
								goalImage2.y = imageY + interval * n;
								group.addActor(goalImage2);
							} else {
								goalCon2 = new Label(battleGoal.getContent(),
										new Label.LabelStyle(Assets.font,
												Color.WHITE));
								goalCon2.x = contentX;
								goalCon2.y = contentY + interval * n;
								group.addActor(goalCon2);
								goalImage2 = new Image(BattleAssetMangerFac
										.getInstance()
										.get("msgdata/data/beforebattle/beforebattle.txt",
												TextureAtlas.class)
										.findRegion("goalunknown"));
								goalImage2.x = imageX;
								goalImage2.y = imageY + interval * n;
								group.addActor(goalImage2);
							}
						}
						break;
					case 2:
						// Same state handling again for the top row (text y 210, icon y 213),
						// beside heading 【1】.
						if (battleGoal.getSid() == goalDetail.getSid()) {
							if (goalDetail.getState() == 1) {
								goalCon1 = new Label(battleGoal.getContent(),
										new Label.LabelStyle(Assets.font,
												Color.GREEN));
								goalCon1.x = contentX;
								goalCon1.y = contentY + interval * n;
								group.addActor(goalCon1);
								goalImage1 = new Image(BattleAssetMangerFac
										.getInstance()
										.get("msgdata/data/beforebattle/beforebattle.txt",
												TextureAtlas.class)
										.findRegion("goalfinish"));
								goalImage1.x = imageX;
								goalImage1.y = imageY + interval * n;
								group.addActor(goalImage1);
								finished += 1;
							} else if (goalDetail.getState() == -1) {
								goalCon1 = new Label(battleGoal.getContent(),
										new Label.LabelStyle(Assets.font,
												Color.RED));
								goalCon1.x = contentX;
								goalCon1.y = contentY + interval * n;
								group.addActor(goalCon1);
								goalImage1 = new Image(BattleAssetMangerFac
										.getInstance()
										.get("msgdata/data/beforebattle/beforebattle.txt",
												TextureAtlas.class)
										.findRegion("goalfail"));
								goalImage1.x = imageX;
								goalImage1.y = imageY + interval * n;
								group.addActor(goalImage1);
							} else {
								goalCon1 = new Label(battleGoal.getContent(),
										new Label.LabelStyle(Assets.font,
												Color.WHITE));
								goalCon1.x = contentX;
								goalCon1.y = contentY + interval * n;
								group.addActor(goalCon1);
								goalImage1 = new Image(BattleAssetMangerFac
										.getInstance()
										.get("msgdata/data/beforebattle/beforebattle.txt",
												TextureAtlas.class)
										.findRegion("goalunknown"));
								goalImage1.x = imageX;
								goalImage1.y = imageY + interval * n;
								group.addActor(goalImage1);
							}
						}
						break;

					}
				}
			}
		}
	}

	private void setButton() {
		// The button sits at (400, 26), below the bottom goal row and the panel, which starts at y
		// 92.
		confirmSuperImage = new JackTextButton("confirm", Assets.liFont);
		confirmSuperImage.setText("確認");
		confirmSuperImage.x = 400;
		confirmSuperImage.y = 26;
		confirmSuperImage.setClickListener(new SuperImage.SuperListener() {

			@Override
			public void go(SuperImage superImage) {
				// Resets raidLayer.alerted to false and then closes this alert through the
				// inherited hide. A null raidLayer fails here.
				raidLayer.alerted = false;
				hide(1);
			}

		});
		group.addActor(confirmSuperImage);
	}

	private void setBackground() {
		// The panel starts at (22, 92), just below the bottom goal row at y 120. It is stretched
		// 1.8 times horizontally and 1.5 times vertically.
		labelBackImage = new Image(BattleAssetMangerFac.getInstance()
				.get("msgdata/data/beforebattle/beforebattle.txt",
						TextureAtlas.class).findRegion("goalbottom"));
		labelBackImage.x = 22;
		labelBackImage.y = 92;
		labelBackImage.scaleX = 1.8f;
		labelBackImage.scaleY = 1.5f;
		group.addActor(labelBackImage);

		// The title uses the same pale yellow as the row headings and is stretched only
		// vertically, by 1.5.
		battleGoalLabel = new Label("戰役目標", new Label.LabelStyle(Assets.liFont,
				new Color(1f, 0.898039216f, 0.541176471f, 1)));
		battleGoalLabel.x = 245;
		battleGoalLabel.y = 293;
		battleGoalLabel.scaleY = 1.5f;
		group.addActor(battleGoalLabel);

		// mainbar sits at y 288, just under the title at y 293. The two alertbar strips at y 200
		// and y 155 fall between the rows at 165/210 and 120/165, so they separate the three
		// goals.
		bar1 = new Image(BattleAssetMangerFac.getInstance()
				.get("msgdata/data/beforebattle/beforebattle.txt",
						TextureAtlas.class).findRegion("mainbar"));
		bar1.x = 0;
		bar1.y = 288;
		group.addActor(bar1);

		bar2 = new Image(BattleAssetMangerFac.getInstance()
				.get("msgdata/data/beforebattle/beforebattle.txt",
						TextureAtlas.class).findRegion("alertbar"));
		bar2.x = 0;
		bar2.y = 200;
		group.addActor(bar2);

		bar3 = new Image(BattleAssetMangerFac.getInstance()
				.get("msgdata/data/beforebattle/beforebattle.txt",
						TextureAtlas.class).findRegion("alertbar"));
		bar3.x = 0;
		bar3.y = 155;
		group.addActor(bar3);

	}
}

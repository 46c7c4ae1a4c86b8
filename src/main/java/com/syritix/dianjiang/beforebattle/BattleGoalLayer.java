/*
 * Builds the pre-battle goal panel from the current user's battle goals, read from the local
 * database. The panel has a scaled backdrop, a title, divider bars, a confirm button and up to
 * three goal rows. The constructor fills one Group in this order: background, button, goal rows.
 * Actors added later draw on top, so goal text and icons cover the bars. Each row's colour and
 * icon come from the optional FightReport: without a report every row shows as undecided, and with
 * one, rows are matched to report entries by sid. The confirm button clears the owning
 * BeforeBattleLayer's alerted flag and hides the panel.
 */
package com.syritix.dianjiang.beforebattle;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.syritix.dianjiang.DJActivity;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.battle.BattleAssetMangerFac;
import com.syritix.dianjiang.battle.BattleResultAlert2;
import com.syritix.dianjiang.entity.BattleGoal;
import com.syritix.dianjiang.entity.FightReport;
import com.syritix.dianjiang.entity.GoalDetail;
import com.syritix.dianjiang.net.SQLiteDataBaseHelper;
import com.syritix.dianjiang.tw.R;
import com.syritix.dianjiang.util.JackTextButton;
import com.syritix.dianjiang.util.SuperImage;
import com.syritix.dianjiang.util.SuperImage.SuperListener;

import java.util.List;

public class BattleGoalLayer extends BattleResultAlert2 {

	private Image bar1,bar2,bar3;
	private Label battleGoalLabel,goal1,goal2,goal3,goalCon1,goalCon2,goalCon3;
	private Image labelBackImage,goalImage1,goalImage2,goalImage3;
	private JackTextButton confirmSuperImage;
	private Group group;
	/**
	 * Not assigned in this class, but the confirm handler dereferences it, so the owner must set
	 * it before the button can be clicked.
	 */
	public BeforeBattleLayer beforeBattleLayer;
	private FightReport fightReport;
	/**
	 * Count of goals whose matching report entry has state 1. It is set to 0 when there is no
	 * report.
	 */
	public int finished;
	
	public BattleGoalLayer(FightReport fightReport) {
		this.fightReport = fightReport;
		group = new Group();
		setBackground();
		setButton();
		setGoalLabel();
		this.setLayout(group);
	}

	private void setGoalLabel() {
		// The goals depend on the battle id stored on the current user; only the first three in
		// list order get a row.
		int currentBattleID = DataSource.getInstance().getCurrentUser().getCurrentBattleID();
		List<BattleGoal> goals = SQLiteDataBaseHelper.getInstance().getBattleGoalsWithBid(currentBattleID);
		
		// Rows are 45 units apart: number labels at x=70, goal text at x=165, status icon at
		// x=470, with icons raised 3 units. Row i sits at 120 + 45*i, so rows are at y=120, 165
		// and 210.
		int x1 = 70;
		int y1 = 120;
		float pasX = 45;
		
		
		// The bracketed numbers count down as y rises. goal1 reads 【3】 at y=120 and goal3 reads
		// 【1】 at y=210, and libGDX y grows upward, so 【1】 is the top row. goals.get(0) shares the
		// y=120 row.
		goal1 = new Label(((DJActivity)Gdx.app).getString(R.string.goal)+"【3】", new LabelStyle(Assets.font,new Color(1,0.8980392f,0.5411765f,1)));
		goal1.x = x1;
		goal1.y = y1;
		group.addActor(goal1);
		goal2 = new Label(((DJActivity)Gdx.app).getString(R.string.goal)+"【2】", new LabelStyle(Assets.font,new Color(1,0.8980392f,0.5411765f,1)));
		goal2.x = x1;
		goal2.y = y1 + pasX;
		group.addActor(goal2);
		goal3 = new Label(((DJActivity)Gdx.app).getString(R.string.goal)+"【1】", new LabelStyle(Assets.font,new Color(1,0.8980392f,0.5411765f,1)));
		goal3.x = x1;
		goal3.y = y1 +2* pasX;
		group.addActor(goal3);
		
		int x2 = 165;
		int y2 = 120;
		
		int x3 = 470;
		int y3 = 123;
		
		// without a fight report every goal is shown as not yet decided
		if (fightReport == null) {
			finished = 0;
			// An empty goal list leaves only the three number labels. Goals past index 2 fall to
			// the default case and draw nothing.
			for (int i = 0; i < goals.size(); i++) {
				BattleGoal goal = goals.get(i);
				// Index i fills the fields with suffix 3 - i, e.g. i=0 sets goalCon3 and
				// goalImage3 at y=120 and 123.
				switch (i) {
				case 0:
					goalCon3 = new Label(goal.getContent(), new LabelStyle(Assets.font,Color.WHITE));
					goalCon3.x = x2;
					goalCon3.y = y2 + i*pasX;
					group.addActor(goalCon3);
					
					goalImage3 = new Image(BattleAssetMangerFac.getInstance().get("msgdata/data/beforebattle/beforebattle.txt", TextureAtlas.class).findRegion("goalunknown"));
					goalImage3.x = x3;
					goalImage3.y = y3 + i*pasX;
					group.addActor(goalImage3);
					break;
				case 1:
					goalCon2 = new Label(goal.getContent(), new LabelStyle(Assets.font,Color.WHITE));
					goalCon2.x = x2;
					goalCon2.y = y2 + i*pasX;
					group.addActor(goalCon2);
					
					goalImage2 = new Image(BattleAssetMangerFac.getInstance().get("msgdata/data/beforebattle/beforebattle.txt", TextureAtlas.class).findRegion("goalunknown"));
					goalImage2.x = x3;
					goalImage2.y = y3 + i*pasX;
					group.addActor(goalImage2);
					break;
				case 2:
					goalCon1 = new Label(goal.getContent(), new LabelStyle(Assets.font,Color.WHITE));
					goalCon1.x = x2;
					goalCon1.y = y2 + i*pasX;
					group.addActor(goalCon1);
					
					goalImage1 = new Image(BattleAssetMangerFac.getInstance().get("msgdata/data/beforebattle/beforebattle.txt", TextureAtlas.class).findRegion("goalunknown"));
					goalImage1.x = x3;
					goalImage1.y = y3 + i*pasX;
					group.addActor(goalImage1);
					break;
				default:
					break;
				}
			}
			return;
		}
		// Each goal is compared with every report entry. A goal with no entry of equal sid gets no
		// text or icon. A goal matching several entries gets a label and icon per match, and each
		// state-1 match adds to finished.
		for (int i = 0; i < goals.size(); i++) {
			BattleGoal goal = goals.get(i);
			for (int j : fightReport.getGoalStatus().keySet()) {
				GoalDetail goalDetail = fightReport.getGoalStatus().get(j);
				switch (i) {
				case 0:
					if (goal.getSid() == goalDetail.getSid()) {
						// State 1 means achieved: green text, goalfinish icon, and finished grows.
						// State -1 gives red text and the goalfail icon. Any other state is drawn
						// exactly like the no-report case.
						if (goalDetail.getState() == 1) {
							goalCon3 = new Label(goal.getContent(), new LabelStyle(Assets.font,Color.GREEN));
							goalCon3.x = x2;
							goalCon3.y = y2 + i*pasX;
							group.addActor(goalCon3);
							
							goalImage3 = new Image(BattleAssetMangerFac.getInstance().get("msgdata/data/beforebattle/beforebattle.txt", TextureAtlas.class).findRegion("goalfinish"));
							goalImage3.x = x3;
							goalImage3.y = y3 + i*pasX;
							group.addActor(goalImage3);
							finished ++;
						}else if(goalDetail.getState() == -1) {
							goalCon3 = new Label(goal.getContent(), new LabelStyle(Assets.font,Color.RED));
							goalCon3.x = x2;
							goalCon3.y = y2 + i*pasX;
							group.addActor(goalCon3);
							
							goalImage3 = new Image(BattleAssetMangerFac.getInstance().get("msgdata/data/beforebattle/beforebattle.txt", TextureAtlas.class).findRegion("goalfail"));
							goalImage3.x = x3;
							goalImage3.y = y3 + i*pasX;
							group.addActor(goalImage3);
						}else {
							goalCon3 = new Label(goal.getContent(), new LabelStyle(Assets.font,Color.WHITE));
							goalCon3.x = x2;
							goalCon3.y = y2 + i*pasX;
							group.addActor(goalCon3);
							
							goalImage3 = new Image(BattleAssetMangerFac.getInstance().get("msgdata/data/beforebattle/beforebattle.txt", TextureAtlas.class).findRegion("goalunknown"));
							goalImage3.x = x3;
							goalImage3.y = y3 + i*pasX;
							group.addActor(goalImage3);
						}
					}
					break;
				case 1:
					// Same state rules as case 0, on the y=165 row.
					if (goal.getSid() == goalDetail.getSid()) {
						if (goalDetail.getState() == 1) {
							goalCon2 = new Label(goal.getContent(), new LabelStyle(Assets.font,Color.GREEN));
							goalCon2.x = x2;
							goalCon2.y = y2 + i*pasX;
							group.addActor(goalCon2);
							
							goalImage2 = new Image(BattleAssetMangerFac.getInstance().get("msgdata/data/beforebattle/beforebattle.txt", TextureAtlas.class).findRegion("goalfinish"));
							goalImage2.x = x3;
							goalImage2.y = y3 + i*pasX;
							group.addActor(goalImage2);
							finished ++;
						}else if(goalDetail.getState() == -1) {
							goalCon2 = new Label(goal.getContent(), new LabelStyle(Assets.font,Color.RED));
							goalCon2.x = x2;
							goalCon2.y = y2 + i*pasX;
							group.addActor(goalCon2);
							
							goalImage2 = new Image(BattleAssetMangerFac.getInstance().get("msgdata/data/beforebattle/beforebattle.txt", TextureAtlas.class).findRegion("goalfail"));
							goalImage2.x = x3;
							goalImage2.y = y3 + i*pasX;
							group.addActor(goalImage2);
						}else {
							goalCon2 = new Label(goal.getContent(), new LabelStyle(Assets.font,Color.WHITE));
							goalCon2.x = x2;
							goalCon2.y = y2 + i*pasX;
							group.addActor(goalCon2);
							
							goalImage2 = new Image(BattleAssetMangerFac.getInstance().get("msgdata/data/beforebattle/beforebattle.txt", TextureAtlas.class).findRegion("goalunknown"));
							goalImage2.x = x3;
							goalImage2.y = y3 + i*pasX;
							group.addActor(goalImage2);
						}
					}
					break;
				case 2:
					// Same state rules as case 0, on the top y=210 row.
					if (goal.getSid() == goalDetail.getSid()) {
						if (goalDetail.getState() == 1) {
							goalCon1 = new Label(goal.getContent(), new LabelStyle(Assets.font,Color.GREEN));
							goalCon1.x = x2;
							goalCon1.y = y2 + i*pasX;
							group.addActor(goalCon1);
							
							goalImage1 = new Image(BattleAssetMangerFac.getInstance().get("msgdata/data/beforebattle/beforebattle.txt", TextureAtlas.class).findRegion("goalfinish"));
							goalImage1.x = x3;
							goalImage1.y = y3 + i*pasX;
							group.addActor(goalImage1);
							finished ++;
						}else if(goalDetail.getState() == -1) {
							goalCon1 = new Label(goal.getContent(), new LabelStyle(Assets.font,Color.RED));
							goalCon1.x = x2;
							goalCon1.y = y2 + i*pasX;
							group.addActor(goalCon1);
							
							goalImage1 = new Image(BattleAssetMangerFac.getInstance().get("msgdata/data/beforebattle/beforebattle.txt", TextureAtlas.class).findRegion("goalfail"));
							goalImage1.x = x3;
							goalImage1.y = y3 + i*pasX;
							group.addActor(goalImage1);
						}else {
							goalCon1 = new Label(goal.getContent(), new LabelStyle(Assets.font,Color.WHITE));
							goalCon1.x = x2;
							goalCon1.y = y2 + i*pasX;
							group.addActor(goalCon1);
							
							goalImage1 = new Image(BattleAssetMangerFac.getInstance().get("msgdata/data/beforebattle/beforebattle.txt", TextureAtlas.class).findRegion("goalunknown"));
							goalImage1.x = x3;
							goalImage1.y = y3 + i*pasX;
							group.addActor(goalImage1);
						}
					}
					break;
				default:
					break;
				}
			}
		}
	}

	private void setButton() {
		// The button sits near the bottom at (400, 26), below the goal rows.
		confirmSuperImage = new JackTextButton("confirm", Assets.liFont);
		confirmSuperImage.setText(((DJActivity)Gdx.app).getString(R.string.confirm));
		confirmSuperImage.x = 400;
		confirmSuperImage.y = 26;
		confirmSuperImage.setClickListener(new SuperListener() {
			@Override
			public void go(SuperImage t) {
				// Resets the owner's alerted flag before hiding. This throws NullPointerException
				// if beforeBattleLayer was never assigned.
				beforeBattleLayer.alerted = false;
				hide(1);
			}
		});
		group.addActor(confirmSuperImage);
	}

	private void setBackground() {
		// Every image comes from the same atlas, which is only fetched here, so it must already be
		// loaded in BattleAssetMangerFac.
		labelBackImage = new Image(BattleAssetMangerFac.getInstance().get("msgdata/data/beforebattle/beforebattle.txt", TextureAtlas.class).findRegion("goalbottom"));
		labelBackImage.x = 22;
		labelBackImage.y = 92;
		// Scaling by 1.8 and 1.5 stretches the goal backdrop placed at (22, 92) to span the three
		// rows between y=120 and 213.
		labelBackImage.scaleX = 1.8f;
		labelBackImage.scaleY = 1.5f;
		group.addActor(labelBackImage);
		
		// Uses the same tint as the numbered row labels, with the larger liFont.
		battleGoalLabel = new Label(((DJActivity)Gdx.app).getString(R.string.battlegoal), new LabelStyle(Assets.liFont,new Color(1,0.8980392f,0.5411765f,1)));
		battleGoalLabel.x = 245;
		battleGoalLabel.y = 293;
		// Only the height is stretched, by 1.5, so the title grows taller without widening.
		battleGoalLabel.scaleY = 1.5f;
		group.addActor(battleGoalLabel);
		
		// The mainbar at y=288 lies under the title at y=293.
		bar1 = new Image(BattleAssetMangerFac.getInstance().get("msgdata/data/beforebattle/beforebattle.txt", TextureAtlas.class).findRegion("mainbar"));
		bar1.x = 0;
		bar1.y = 288;
		group.addActor(bar1);
		
		// The alertbars at y=200 and 155 fall between the goal rows: 155 between rows 120 and 165,
		// 200 between 165 and 210.
		bar2 = new Image(BattleAssetMangerFac.getInstance().get("msgdata/data/beforebattle/beforebattle.txt", TextureAtlas.class).findRegion("alertbar"));
		bar2.x = 0;
		bar2.y = 200;
		group.addActor(bar2);
		
		bar3 = new Image(BattleAssetMangerFac.getInstance().get("msgdata/data/beforebattle/beforebattle.txt", TextureAtlas.class).findRegion("alertbar"));
		bar3.x = 0;
		bar3.y = 155;
		group.addActor(bar3);
	}
}

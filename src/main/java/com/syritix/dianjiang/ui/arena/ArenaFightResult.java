/*
 * Builds the alert shown after a fight, with a win or loss title over a bar image, result text
 * picked by fight type and by the player's side, and share and confirm buttons. The constructor
 * stores the outcome, the report and the fighting layer, and then setButton, setBack and setLabel
 * add their actors to one shared layout group. That group is handed to the alert last. The reward
 * figures come from the FightReport passed in, while sharing and the confirm routing read the
 * fighting layer's m_fightReport, fight type and hero type.
 */
package com.syritix.dianjiang.ui.arena;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.DataConstant;
import com.syritix.dianjiang.app.DataConstant.Aor;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.battle.BattleAssetMangerFac;
import com.syritix.dianjiang.boss.BossScreen;
import com.syritix.dianjiang.entity.BoxGood;
import com.syritix.dianjiang.entity.Chat;
import com.syritix.dianjiang.entity.FightReport;
import com.syritix.dianjiang.entity.RivalInfo;
import com.syritix.dianjiang.net.RequestManagerHttpUtil;
import com.syritix.dianjiang.net.SQLiteDataBaseHelper;
import com.syritix.dianjiang.screenmanager.TransitionScreenLoading;
import com.syritix.dianjiang.ui.ability.AbilityTreeScreen;
import com.syritix.dianjiang.ui.challenge.ChallengeScreen;
import com.syritix.dianjiang.ui.eightbattle.EightBattleScreen;
import com.syritix.dianjiang.ui.maincity.MainCityScreen;
import com.syritix.dianjiang.ui.match.MatchScreen;
import com.syritix.dianjiang.ui.queue.CompiledHeroScreen;
import com.syritix.dianjiang.ui.queue.TextLineButton;
import com.syritix.dianjiang.ui.queue.TextLineButton.ClickListener;
import com.syritix.dianjiang.util.JackAlert;
import com.syritix.dianjiang.util.JackHint;
import com.syritix.dianjiang.util.JackTextButton;
import com.syritix.dianjiang.util.SuperImage;

import java.util.List;
import java.util.Map;

/**
 * 展示闯关一场战斗的结果，添加不同的标签文字
 * 
 */
public class ArenaFightResult extends JackAlert{
	/**
	 * Leaves the result view by a screen change that setButton picks from the fight type.
	 */
	private JackTextButton confirmButton;
	/**
	 * Hidden from the start when the layer's report has no share link or title, and hidden again
	 * once a share has been sent.
	 */
	private JackTextButton shareButton;
	/**
	 * Picks the title image and the result texts, and for a BOSS fight it also decides where
	 * confirm leads.
	 */
	private boolean isWin;
	private Image titleImage;
	private Image mainBarImage;
	/**
	 * Supplies the fight type and hero side that pick texts and routes, and the m_fightReport used
	 * for sharing.
	 */
	private ArenaFightingLayer arenaFightingLayer;
	/**
	 * Supplies the rival name, rank, rewards and DIAG goods shown in setLabel, and is passed on to
	 * BossScreen after a lost boss fight.
	 */
	private FightReport fightReport;
    private RivalInfo rivalInfo;
	/**
	 * Every actor built in this class goes into this group. It is created when the field is
	 * initialised, so it already exists when the constructor calls the setX methods.
	 */
	private Group layout = new Group();
	/**
	 * Font for the prompt label built in setTextButton.
	 */
	private BitmapFont promptBitmapFont;
	
	/**
	 * The three fields must be set before the setX calls because those calls read them. The call
	 * order also fixes the child order in the group: buttons first, then title and bar, then
	 * labels, and scene2d draws children in the order they were added.
	 */
	public ArenaFightResult(final ArenaFightingLayer arenaFightingLayer, boolean isWin, FightReport fightReport) {
		this.fightReport=fightReport;
		this.isWin=isWin;
		this.arenaFightingLayer=arenaFightingLayer;
		
		setButton();
		setBack();
		setLabel();
		
		// Runs after every actor has been added, so the alert receives the finished group.
		setLayout(layout);
	}
	
	/**
	 * Builds the share and confirm buttons at y 23, with share at x 317 and confirm at x 430, and
	 * wires their listeners.
	 */
	private void setButton() {
		shareButton = new JackTextButton("replay",Assets.liFont);
		shareButton.setText("分享");
		shareButton.setClickListener(new SuperImage.SuperListener() {
			@Override
			public void go(SuperImage image) {
				// The chat message is a public post whose content and report title are both the
				// layer report's share title and whose link is its share URL, with report index 0.
				Chat chat = new Chat();
				chat.setUid(DataSource.getInstance().getUid());
				chat.setSname(DataSource.getInstance().getCurrentUser().getUserHeroName());
				chat.setContent(arenaFightingLayer.m_fightReport.getShareTitle());
				chat.setType(DataConstant.ChatType.PUBLIC);
				chat.setKind(DataConstant.ChatKind.PUBLIC);
				chat.setFightReportUrl(arenaFightingLayer.m_fightReport.getShare());
				chat.setFightReportTitle(arenaFightingLayer.m_fightReport.getShareTitle());
				chat.setFightReportIndex(0);
				RequestManagerHttpUtil.getInstance().sendChatMsg(chat);
				// Hiding the button after the send means the same report can be posted only once
				// from this alert.
				shareButton.visible = false;
				// Shows a success hint on the alert's stage, passing 3 to show.
				JackHint.getInstance("分享成功").show(3, stage);
			}
		});
		shareButton.x=317;
		shareButton.y=23;
		// A chat needs both the link and the title, so a missing one keeps the button hidden from
		// the start.
		if(arenaFightingLayer.m_fightReport.getShare()==null||arenaFightingLayer.m_fightReport.getShareTitle()==null){
			shareButton.visible=false;
		}
		
		confirmButton = new JackTextButton("confirm",Assets.liFont);
		confirmButton.setText("確認");
		confirmButton.setClickListener(new SuperImage.SuperListener() {
			@Override
			public void go(SuperImage image) {
				// ARENA, CHALLENGE, DIAG and MATCH each rebuild their own screen behind a
				// TransitionScreenLoading built with 1. Any other type, such as PK or TREE, falls
				// through to screenPop.
				if (arenaFightingLayer.getFightType()==DataConstant.FightType.ARENA) {
					TransitionScreenLoading ts=new TransitionScreenLoading(1, new ArenaScreen());
					Assets.game.screenReplace(ts);
				}
				else if (arenaFightingLayer.getFightType() == DataConstant.FightType.CHALLENGE) {
					TransitionScreenLoading ts=new TransitionScreenLoading(1, new ChallengeScreen());
					Assets.game.screenReplace(ts);
				}
				else if (arenaFightingLayer.getFightType() == DataConstant.FightType.BOSS) {
					// A won boss fight goes straight to the main city with no loading transition.
					// A lost one reopens BossScreen with this report.
					if (isWin) {
						Assets.game.screenReplace(new MainCityScreen(DataConstant.MainCityType.NONE));
					}else{
						TransitionScreenLoading ts=new TransitionScreenLoading(1, new BossScreen(fightReport));
						Assets.game.screenReplace(ts);
					}
				}
				else if (arenaFightingLayer.getFightType() == DataConstant.FightType.DIAG) {
					TransitionScreenLoading ts=new TransitionScreenLoading(1, new EightBattleScreen());
					Assets.game.screenReplace(ts);
				}
				else if(arenaFightingLayer.getFightType() == DataConstant.FightType.MATCH){
					TransitionScreenLoading ts=new TransitionScreenLoading(1, new MatchScreen());
					Assets.game.screenReplace(ts);
				}else {
					Assets.game.screenPop();
				}
			}
		});
		confirmButton.x=430;
		confirmButton.y=23;
		
		layout.addActor(shareButton);
		layout.addActor(confirmButton);
		
	}
	
	//场景的外观
	private void setBack() {
		if (isWin) {
			titleImage=new Image(BattleAssetMangerFac.getInstance()
					.get("msgdata/data/arena/arena.txt", TextureAtlas.class)
					.findRegion("winTitle"));
		} else {
			titleImage=new Image(BattleAssetMangerFac.getInstance()
					.get("msgdata/data/arena/arena.txt", TextureAtlas.class)
					.findRegion("failureTitle"));
		}
		titleImage.x=213;
		titleImage.y=292;
		titleImage.scaleX=0.7f;
		titleImage.scaleY=0.7f;
		layout.addActor(titleImage);
		mainBarImage=new Image(BattleAssetMangerFac.getInstance()
				.get("msgdata/data/fighting/fight.txt", TextureAtlas.class)
				.findRegion("mainbar"));
		mainBarImage.x=20;
		mainBarImage.y=281;
		layout.addActor(mainBarImage);
	}
	
	//文字
	private void setLabel() {
	
		// For CHALLENGE only the headline depends on isWin. The medal caption and the medal value
		// from the fight reward appear after a win and after a loss alike.
		if(arenaFightingLayer.getFightType()==DataConstant.FightType.CHALLENGE){
			
			if(isWin){
				
				Label label1 = new Label("你獲得了勝利 ",new LabelStyle(Assets.liFont, Color.WHITE));
				label1.x = 140;
				label1.y = 230;
				layout.addActor(label1);
				
				Label label3 = new Label("獲得武勳 ",new LabelStyle(Assets.font,new Color(1.0f, 0.8980392f,0.5411765f, 1.0f)));
				label3.x = 160;
				label3.y = 180;
				layout.addActor(label3);
				
				Label label6 = new Label(""+fightReport.getFightReward().getMedal(), new LabelStyle(Assets.font,new Color(0.02745098f, 0.6f, 0.0f,1.0f)));
				label6.x = 390;
				label6.y = 180;
				layout.addActor(label6);

			}else{
				
				Label label1 = new Label("勝敗乃兵家常事 主公請重新再來",new LabelStyle(Assets.liFont, Color.WHITE));
				label1.x = 110;
				label1.y = 230;
				layout.addActor(label1);
				
				Label label3 = new Label("獲得武勳 ", new LabelStyle(Assets.font,new Color(1.0f, 0.8980392f,0.5411765f, 1.0f)));
				label3.x = 160;
				label3.y = 180;
				layout.addActor(label3);
				
				Label label6 = new Label(""+fightReport.getFightReward().getMedal(), new LabelStyle(Assets.font,new Color(0.02745098f, 0.6f, 0.0f,1.0f)));
				label6.x = 390;
				label6.y = 180;
				layout.addActor(label6);
			}
		}
		
		// Builds one sentence from the DIAG reward map: gains from the "to" list, then losses from
		// the "from" list. For example, "to" counts 2, 0, 1 for goods A, B, C give "您獲得A x 2、C x
		// 1". A "from" count of -3 for D then appends "；同時D x 3". With no gains, the losses open
		// with "很遺憾，您被搶走" instead.
		if(arenaFightingLayer.getFightType()==DataConstant.FightType.DIAG){
			
			String resultString = "";
			Map<String, List<BoxGood>> diagReward = fightReport.getDiagRewards();
			// A null map skips both loops, so the text ends up as the nothing-gained, nothing-lost
			// fallback.
			if(diagReward != null){
				int getNum = 0;
				int lostNum = 0;
				// Only entries with a positive count are listed. The first one opens the sentence
				// and each later one is joined with "、".
				for (int i=0; i<diagReward.get("to").size(); i++) {
					BoxGood good = diagReward.get("to").get(i);
					if (good.getCount() > 0) {
						if (getNum == 0) {
							resultString += "您獲得";
						}else {
							resultString += "、";
						}
						// The display name is looked up in the config goods table by gid, and the
						// count is printed as its absolute value.
						resultString += SQLiteDataBaseHelper.getInstance().getCfgGoodWithGoodID(good.getGid()).getName() + " x " + Math.abs(good.getCount());
						getNum++;
					}
				}

				for (int i=0; i<diagReward.get("from").size(); i++) {
					BoxGood good = diagReward.get("from").get(i);
					// Only negative counts are listed here, shown without the sign. getNum tells
					// whether the loss clause joins an existing gain clause or starts the
					// sentence.
					if (good.getCount() < 0) {
						if (lostNum == 0) {
							if (getNum > 0) {
								resultString += "；同時";
							}else {
								resultString += "很遺憾，您被搶走";
							}
						}else {
							resultString += "、";
						}
						System.out.println("您失去" + good.getGood().getGid());
						resultString += SQLiteDataBaseHelper.getInstance().getCfgGoodWithGoodID(good.getGid()).getName() + " x " + Math.abs(good.getCount());
						lostNum++;
					}
				}
			}
			System.out.println("戰鬥結果" + resultString);
			// This is true only when nothing was appended. resultString then still holds the ""
			// literal it started with, and any += would have replaced it with a new string.
			if(resultString == ""){
				resultString += "您沒有獲得任何物品，也沒有失去任何物品。";
			}
			
			// The whole DIAG sentence goes on a single label at (30, 230).
			Label label1 =new Label(resultString,new LabelStyle(Assets.font, Color.WHITE));
			label1.x = 30;
			label1.y = 230;
			layout.addActor(label1);
		}
		
		if(arenaFightingLayer.getFightType()==DataConstant.FightType.PK || arenaFightingLayer.getFightType() == DataConstant.FightType.MATCH){
			// isWin is already the player's own outcome: ArenaFightingLayer sets it for a defender
			// who held off the attack. So both sides show the victory text when isWin is true. The
			// TREE and ARENA blocks below follow the same rule.
			if (arenaFightingLayer.getHeroType() == Aor.ATTACKER) {
				if (isWin) {
					
					Label label1 =new Label("你在與"+fightReport.getResistHeroName()+"切磋中技高一籌，獲得了勝利",new LabelStyle(Assets.liFont, Color.WHITE));
					label1.x = 48;
					label1.y = 220;
					layout.addActor(label1);
					
					// A won MATCH swaps in a two-line text that adds a fixed medal line of 20, and
					// moves the label down by 50, from 220 to 170.
					if(arenaFightingLayer.getFightType() == DataConstant.FightType.MATCH){
						label1.setText("你在與"+fightReport.getResistHeroName() + "切磋中技高一籌，獲得了勝利\n獲得武勳  20");
						label1.setAlignment(2, 1);
						label1.y -= 50;
					}
				} else {
					Label label1 =new Label("你在與" + fightReport.getResistHeroName() + "切磋中技不如人，遭到了失敗", new LabelStyle(Assets.liFont, Color.WHITE));
					label1.x = 48;
					label1.y = 220;
					layout.addActor(label1);
				}
			}else{
				if (isWin) {

					Label label1 =new Label("你在與"+fightReport.getResistHeroName()+"切磋中技高一籌，獲得了勝利",new LabelStyle(Assets.liFont, Color.WHITE));
					label1.x = 48;
					label1.y = 220;
					layout.addActor(label1);
					
					if(arenaFightingLayer.getFightType() == DataConstant.FightType.MATCH){
						label1.setText("你在與"+fightReport.getResistHeroName() + "切磋中技高一籌，獲得了勝利\n獲得武勳  20");
						label1.setAlignment(2, 1);
						label1.y -= 50;
					}
				} else {
					Label label1 =new Label("你在與" + fightReport.getResistHeroName() + "切磋中技不如人，遭到了失敗", new LabelStyle(Assets.liFont, Color.WHITE));
					label1.x = 48;
					label1.y = 220;
					layout.addActor(label1);
				}
			}
		}
		
		// TREE texts depend on both side and outcome. Only the attacker's win shows a number, the
		// fruit reward. The defender's texts name the rival and say whether the wish fruit was
		// kept or stolen.
		if(arenaFightingLayer.getFightType()==DataConstant.FightType.TREE){
			if (arenaFightingLayer.getHeroType() == Aor.ATTACKER) {
				if (isWin) {
					
					// The number is the fruit value of the fight reward, placed between the rival
					// name and the 靈力 unit.
					Label label1 =new Label("你戰勝了 "+fightReport.getResistHeroName()+"，獲得"+fightReport.getFightReward().getFruit()+"靈力",new LabelStyle(Assets.liFont, Color.WHITE));
					label1.x = 50;
					label1.y = 220;
					layout.addActor(label1);
				} else {

					Label label1 =new Label("你戰敗了，沒有得到灵力", new LabelStyle(Assets.liFont, Color.WHITE));
					label1.x = 130;
					label1.y = 220;
					layout.addActor(label1);
				}
			}else{
				if (isWin) {
					
					Label label1 =new Label("你戰勝了 "+fightReport.getResistHeroName()+"，成功保護了自己的許願果",new LabelStyle(Assets.liFont, Color.WHITE));
					label1.x = 40;
					label1.y = 230;
					layout.addActor(label1);
				} else {
					
					Label label1 =new Label("你戰敗了, "+fightReport.getResistHeroName() + "偷走了你的許願果",new LabelStyle(Assets.liFont, Color.WHITE));
					label1.x = 60;
					label1.y = 230;
					layout.addActor(label1);
				}
			}
		}
		
		// Honour and prestige rows appear in all four ARENA cases. A rank value appears only when
		// the rank moves: on an attacker's win (a rise) and on a defender's loss (a drop). Those
		// two cases put values at x 360, and the two "unchanged" cases put them at x 390.
		if(arenaFightingLayer.getFightType()==DataConstant.FightType.ARENA){
			if (arenaFightingLayer.getHeroType() == Aor.ATTACKER) {
				if (isWin) {
					
					Label label1 =new Label("你成功擊敗了 "+fightReport.getResistHeroName(),new LabelStyle(Assets.liFont, Color.WHITE));
					label1.x = 140;
					label1.y = 230;
					layout.addActor(label1);
					
					Label label2 = new Label("競技場排名上升至第        位 ",new LabelStyle(Assets.font,new Color(1.0f, 0.8980392f,0.5411765f, 1.0f)));
					label2.x = 160;
					label2.y = 180;
					layout.addActor(label2);
					
					Label label3 = new Label("獲得榮譽 ",new LabelStyle(Assets.font,new Color(1.0f, 0.8980392f,0.5411765f, 1.0f)));
					label3.x = 160;
					label3.y = 130;
					layout.addActor(label3);
					
					Label label4= new Label("獲得聲望 ",new LabelStyle(Assets.font,new Color(1.0f, 0.8980392f,0.5411765f, 1.0f)));
					label4.x = 160;
					label4.y = 80;
					layout.addActor(label4);
					
					// The new rank comes from the report's getRank and sits on the rank caption's
					// row at y 180.
					Label label5 = new Label(""+fightReport.getRank(), new LabelStyle(Assets.font,new Color(0.02745098f, 0.6f, 0.0f,1.0f)));
					label5.x = 360;
					label5.y = 180;
					layout.addActor(label5);
					
					Label label6 = new Label(""+fightReport.getFightReward().getHonour(),new LabelStyle(Assets.font,new Color(0.02745098f, 0.6f, 0.0f,1.0f)));
					label6.x = 360;
					label6.y = 130;
					layout.addActor(label6);
					
					Label label7 = new Label(""+fightReport.getFightReward().getPrestige(), new LabelStyle(Assets.font,new Color(0.02745098f, 0.6f, 0.0f,1.0f)));
					label7.x = 360;
					label7.y = 80;
					layout.addActor(label7);
					
				} else {
					
					Label label1 = new Label("勝敗乃兵家常事 主公請重新再來",new LabelStyle(Assets.liFont, Color.WHITE));
					label1.x = 110;
					label1.y = 230;
					layout.addActor(label1);
					
					Label label2 = new Label("競技場排名不變 ",new LabelStyle(Assets.font,new Color(1.0f, 0.8980392f,0.5411765f, 1.0f)));
					label2.x = 160;
					label2.y = 180;
					layout.addActor(label2);

					Label label3 = new Label("獲得榮譽 ", new LabelStyle(Assets.font,new Color(1.0f, 0.8980392f,0.5411765f, 1.0f)));
					label3.x = 160;
					label3.y = 130;
					layout.addActor(label3);
					
					Label label4 = new Label("獲得聲望 ", new LabelStyle(Assets.font,new Color(1.0f, 0.8980392f,0.5411765f, 1.0f)));
					label4.x = 160;
					label4.y = 80;
					layout.addActor(label4);

					Label label6 = new Label(""+fightReport.getFightReward().getHonour(), new LabelStyle(Assets.font,new Color(0.02745098f, 0.6f, 0.0f,1.0f)));
					label6.x = 390;
					label6.y = 130;
					layout.addActor(label6);
					
					Label label7 = new Label(""+fightReport.getFightReward().getPrestige(), new LabelStyle(Assets.font,new Color(0.02745098f, 0.6f, 0.0f,1.0f)));
					label7.x = 390;
					label7.y = 80;
					layout.addActor(label7);
				}
			}else{
				// A defender's win reuses the attacker's victory headline but reports the rank as
				// unchanged, with no rank number.
				if (isWin) {
					
					Label label1 = new Label("你成功擊敗了 "+fightReport.getResistHeroName(),new LabelStyle(Assets.liFont, Color.WHITE));
					label1.x = 140;
					label1.y = 230;
					layout.addActor(label1);
					
					Label label2 = new Label("競技場排名不變 ",new LabelStyle(Assets.font,new Color(1.0f, 0.8980392f,0.5411765f, 1.0f)));
					label2.x = 160;
					label2.y = 180;
					layout.addActor(label2);
					
					Label label3 = new Label("獲得榮譽 ",new LabelStyle(Assets.font,new Color(1.0f, 0.8980392f,0.5411765f, 1.0f)));
					label3.x = 160;
					label3.y = 130;
					layout.addActor(label3);
					
					Label label4= new Label("獲得聲望 ",new LabelStyle(Assets.font,new Color(1.0f, 0.8980392f,0.5411765f, 1.0f)));
					label4.x = 160;
					label4.y = 80;
					layout.addActor(label4);
					
					Label label6 = new Label(""+fightReport.getFightReward().getHonour(),new LabelStyle(Assets.font,new Color(0.02745098f, 0.6f, 0.0f,1.0f)));
					label6.x = 390;
					label6.y = 130;
					layout.addActor(label6);
					
					Label label7 = new Label(""+fightReport.getFightReward().getPrestige(), new LabelStyle(Assets.font,new Color(0.02745098f, 0.6f, 0.0f,1.0f)));
					label7.x = 390;
					label7.y = 80;
					layout.addActor(label7);
				} else {
					
					Label label1 = new Label("勝敗乃兵家常事 主公請重新再來",new LabelStyle(Assets.liFont, Color.WHITE));
					label1.x = 110;
					label1.y = 230;
					layout.addActor(label1);
					
					// The defender's loss gives the only falling-rank caption, and label5 below
					// fills in the rank from the report.
					Label label2 = new Label("競技場排名下降至第 ",new LabelStyle(Assets.font,new Color(1.0f, 0.8980392f,0.5411765f, 1.0f)));
					label2.x = 160;
					label2.y = 180;
					layout.addActor(label2);

					Label label3 = new Label("獲得榮譽 ", new LabelStyle(Assets.font,new Color(1.0f, 0.8980392f,0.5411765f, 1.0f)));
					label3.x = 160;
					label3.y = 130;
					layout.addActor(label3);
					
					Label label4 = new Label("獲得聲望 ", new LabelStyle(Assets.font,new Color(1.0f, 0.8980392f,0.5411765f, 1.0f)));
					label4.x = 160;
					label4.y = 80;
					layout.addActor(label4);
					
					Label label5 = new Label(""+fightReport.getRank(), new LabelStyle(Assets.font,new Color(0.02745098f, 0.6f, 0.0f,1.0f)));
					label5.x = 360;
					label5.y = 180;
					layout.addActor(label5);

					Label label6 = new Label(""+fightReport.getFightReward().getHonour(), new LabelStyle(Assets.font,new Color(0.02745098f, 0.6f, 0.0f,1.0f)));
					label6.x = 360;
					label6.y = 130;
					layout.addActor(label6);

					Label label7 = new Label(""+fightReport.getFightReward().getPrestige(), new LabelStyle(Assets.font,new Color(0.02745098f, 0.6f, 0.0f,1.0f)));
					label7.x = 360;
					label7.y = 80;
					layout.addActor(label7);
				}
			}
		}
		
		// BOSS shows the same prestige and experience rows for both outcomes, with values at x
		// 310, and only the headline changes.
		if(arenaFightingLayer.getFightType()==DataConstant.FightType.BOSS){
			if (isWin) {
				Label label1 = new Label("恭喜你完成了首領戰的最後一擊 ",new LabelStyle(Assets.liFont, Color.WHITE));
				label1.x = 140;
				label1.y = 230;
				layout.addActor(label1);
				
				Label label3 = new Label("獲得聲望 ",new LabelStyle(Assets.font,new Color(1.0f, 0.8980392f,0.5411765f, 1.0f)));
				label3.x = 160;
				label3.y = 180;
				layout.addActor(label3);
				
				Label label6 = new Label(""+fightReport.getFightReward().getPrestige(),new LabelStyle(Assets.font,new Color(0.02745098f, 0.6f, 0.0f,1.0f)));
				label6.x = 310;
				label6.y = 180;
				layout.addActor(label6);
				
				Label label4= new Label("獲得經驗 ",new LabelStyle(Assets.font,new Color(1.0f, 0.8980392f,0.5411765f, 1.0f)));
				label4.x = 160;
				label4.y = 130;
				layout.addActor(label4);
				
				Label label7 = new Label(""+fightReport.getFightReward().getExp(), new LabelStyle(Assets.font,new Color(0.02745098f, 0.6f, 0.0f,1.0f)));
				label7.x = 310;
				label7.y = 130;
				layout.addActor(label7);
			} else {
				Label label1 = new Label("勝敗乃兵家常事 主公請重新再來",new LabelStyle(Assets.liFont, Color.WHITE));
				label1.x = 110;
				label1.y = 230;
				layout.addActor(label1);
				
				Label label3 = new Label("獲得聲望 ", new LabelStyle(Assets.font,new Color(1.0f, 0.8980392f,0.5411765f, 1.0f)));
				label3.x = 160;
				label3.y = 180;
				layout.addActor(label3);
				
				Label label6 = new Label(""+fightReport.getFightReward().getPrestige(), new LabelStyle(Assets.font,new Color(0.02745098f, 0.6f, 0.0f,1.0f)));
				label6.x = 310;
				label6.y = 180;
				layout.addActor(label6);
				
				Label label4= new Label("獲得經驗 ",new LabelStyle(Assets.font,new Color(1.0f, 0.8980392f,0.5411765f, 1.0f)));
				label4.x = 160;
				label4.y = 130;
				layout.addActor(label4);
				
				Label label7 = new Label(""+fightReport.getFightReward().getExp(),new LabelStyle(Assets.font,new Color(0.02745098f, 0.6f, 0.0f,1.0f)));
				label7.x = 310;
				label7.y = 130;
				layout.addActor(label7);
			}	
		}
	}

	
	/**
	 * Adds a prompt label and three underlined text buttons on one row at y 100 and x 100, 300 and
	 * 500, each offering a way to get stronger.
	 */
	private void setTextButton() {
		Label label=new Label("*您可以嘗試", new LabelStyle(promptBitmapFont, Color.WHITE));
		// Places the prompt at (70, 110), offset from the first button's position.
		label.x=100-30;
		label.y=120-10;
		layout.addActor(label);
		
		//越过队列界面的按钮
		TextLineButton toFormationButton=new TextLineButton("更換強力武將上陣", new Color(0.02745098f, 0.6f, 0.0f,1.0f), TextLineButton.ButtonType.TEXTLINE);
		toFormationButton.x=100;
		toFormationButton.y=100;
		toFormationButton.setClickListener(new ClickListener() {
			@Override
			public void click(TextLineButton button) {
				// Opens the hero formation screen with screenPush, unlike confirm, which replaces
				// or pops the screen.
				Assets.game.screenPush(new CompiledHeroScreen());
			}
		});
		layout.addActor(toFormationButton);
		
		//越过添加属性界面的按钮
		TextLineButton toBuildButton=new TextLineButton("升級或鍛造新裝備", new Color(0.02745098f, 0.6f, 0.0f,1.0f), TextLineButton.ButtonType.TEXTLINE);
		toBuildButton.x=300;
		toBuildButton.y=100;
		toBuildButton.setClickListener(new ClickListener() {
			@Override
			public void click(TextLineButton button) {
				// Opens the ability tree screen with screenPush in the same way.
				Assets.game.screenPush(new AbilityTreeScreen());
			}
		});
		layout.addActor(toBuildButton);
		
		//越过更换技能卡的按钮
		TextLineButton toCardButton=new TextLineButton("更換武魂或是連攜", new Color(0.02745098f, 0.6f, 0.0f,1.0f), TextLineButton.ButtonType.TEXTLINE);
		toCardButton.x=500;
		toCardButton.y=100;
		toCardButton.setClickListener(new ClickListener() {
			@Override
			public void click(TextLineButton button) {
			}
		});
		layout.addActor(toCardButton);
	}
}

/*
 * Builds a scene2d group that lists arena battle records over a scaled background image, one row
 * per message. Each row is a chain of coloured labels, with a fixed-position "[查看]" button at the
 * end. Each label's x is 32 plus the sum of CalPangZiZiFu.cal over the texts before it, times
 * charWidth, and every row shares y = 38 * slot + 20. The button's handler stores the rival on the
 * arena screen, requests the battle report and loads the fight screen's resources.
 */
package com.syritix.dianjiang.ui.arena;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.DataConstant;
import com.syritix.dianjiang.entity.ArenaBattleMessage;
import com.syritix.dianjiang.entity.RivalInfo;
import com.syritix.dianjiang.net.RequestManagerHttpUtil;
import com.syritix.dianjiang.ui.queue.TextLineButton;
import com.syritix.dianjiang.util.CalPangZiZiFu;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ArenaChallengeRecord extends Group {
	/**
	 * Used only inside the click handlers, to reach the screen that holds jackCircle,
	 * currentRivalInfo and isReport.
	 */
	private ArenaLayer arenaLayer;
	private Image backImage;
	/**
	 * Read only in the constructor; the rows are built once, so later changes to this list do not
	 * redraw anything.
	 */
	private List<ArenaBattleMessage> arenaBattleMessages;

	public ArenaChallengeRecord(ArenaLayer arenaLayer,
			List<ArenaBattleMessage> arenaBattleMessages) {
		this.arenaLayer = arenaLayer;
		this.arenaBattleMessages = arenaBattleMessages;
		this.backImage = new Image(
				ArenaScreen.assetManager.get(
						"msgdata/data/arena/arena.txt", TextureAtlas.class)
						.findRegion("BattleInfoBG"));
		// Only the height is scaled, so the background is 85% as tall while keeping its full
		// width.
		this.backImage.scaleY = 0.85F;
		addActor(this.backImage);
		// Horizontal step per unit counted by CalPangZiZiFu.cal. If cal gives 5 for "你挑戰玩家", the
		// rival name starts at 32 + 5 * 18.2 = 123.
		float charWidth = 18.2F;
		// shift rows so the last message always lands in the third slot
		int offset = 3 - this.arenaBattleMessages.size();
		for (int i = 0; i < this.arenaBattleMessages.size(); i++) {
			int currentIndex = i + offset;
			final ArenaBattleMessage arenaBattleMessage = this.arenaBattleMessages
					.get(i);
			// ATTACKER rows read "你挑戰玩家 <rival>，" followed by the result; every other type falls
			// to the defender layout below.
			if (arenaBattleMessage.getType() == DataConstant.Aor.ATTACKER) {
				Label titleLabel1 = new Label("你挑戰玩家",
						new Label.LabelStyle(Assets.font, Color.BLACK));
				titleLabel1.x = 32.0F;
				titleLabel1.y = (38 * currentIndex + 20);
				Label titleLabel2 = new Label(
						arenaBattleMessage.getRivalName() + "，",
						new Label.LabelStyle(
								Assets.font,
								new Color(0.63529414F, 0.1882353F, 0.4509804F,
										1.0F)));
				titleLabel2.x = (32.0F + CalPangZiZiFu.cal(titleLabel1.getText())
						* charWidth);
				titleLabel2.y = (38 * currentIndex + 20);
				Label titleLabel3 = null;
				// A WIN result picks the rank-up wording, and any other result picks the
				// unchanged-rank wording. Both labels start right after the name, so only the text
				// differs.
				if (arenaBattleMessage.getResult() == DataConstant.BattleResult.WIN) {
					titleLabel3 = new Label("你戰勝了，升至",
							new Label.LabelStyle(Assets.font, Color.BLACK));
					titleLabel3.x = (32.0F + (CalPangZiZiFu.cal(titleLabel1
							.getText()) + CalPangZiZiFu.cal(titleLabel2
							.getText())) * charWidth);
					titleLabel3.y = (38 * currentIndex + 20);
				} else {
					titleLabel3 = new Label("你戰敗了，排名不變",
							new Label.LabelStyle(Assets.font, Color.BLACK));
					titleLabel3.x = (32.0F + (CalPangZiZiFu.cal(titleLabel1
							.getText()) + CalPangZiZiFu.cal(titleLabel2
							.getText())) * charWidth);
					titleLabel3.y = (38 * currentIndex + 20);
				}
				Label titleLabel4 = null;
				Label titleLabel5 = null;
				// On a loss the rank and "位" labels are still created, with empty text. This keeps
				// titleLabel4 and titleLabel5 non-null for the addActor calls below.
				if (arenaBattleMessage.getResult() == DataConstant.BattleResult.WIN) {
					titleLabel4 = new Label(arenaBattleMessage.getRank() + "",
							new Label.LabelStyle(Assets.font, Color.GREEN));
					titleLabel4.x = (32.0F + (CalPangZiZiFu.cal(titleLabel1
							.getText())
							+ CalPangZiZiFu.cal(titleLabel2.getText()) + CalPangZiZiFu
								.cal(titleLabel3.getText())) * charWidth);
					titleLabel4.y = (38 * currentIndex + 20);
					titleLabel5 = new Label("位", new Label.LabelStyle(
							Assets.font, Color.BLACK));
					titleLabel5.x = (32.0F + (CalPangZiZiFu.cal(titleLabel1
							.getText())
							+ CalPangZiZiFu.cal(titleLabel2.getText())
							+ CalPangZiZiFu.cal(titleLabel3.getText()) + CalPangZiZiFu
								.cal(titleLabel4.getText())) * charWidth);
					titleLabel5.y = (38 * currentIndex + 20);
				} else {
					titleLabel4 = new Label("", new Label.LabelStyle(
							Assets.font, Color.RED));
					titleLabel4.x = (32.0F + (CalPangZiZiFu.cal(titleLabel1
							.getText())
							+ CalPangZiZiFu.cal(titleLabel2.getText()) + CalPangZiZiFu
								.cal(titleLabel3.getText())) * charWidth);
					titleLabel4.y = (38 * currentIndex + 20);
					titleLabel5 = new Label("", new Label.LabelStyle(
							Assets.font, Color.BLACK));
					titleLabel5.x = (32.0F + (CalPangZiZiFu.cal(titleLabel1
							.getText())
							+ CalPangZiZiFu.cal(titleLabel2.getText())
							+ CalPangZiZiFu.cal(titleLabel3.getText()) + CalPangZiZiFu
								.cal(titleLabel4.getText())) * charWidth);
					titleLabel5.y = (38 * currentIndex + 20);
				}
				// The button's x is fixed at 405 instead of following the text, so a long rival
				// name can run under it. The extra 2 on y lifts it slightly above the row's
				// labels.
				TextLineButton jackReportBtn = new TextLineButton(" [查看]",
						new Color(1.0F, 0.47058824F, 0.0F, 1.0F),
						TextLineButton.ButtonType.TEXTONLY);
				jackReportBtn.x = 405.0F;
				jackReportBtn.y = (38 * currentIndex + 20 + 2);
				jackReportBtn.setScale(1.0F, 1.0F);
				jackReportBtn
						.setClickListener(new TextLineButton.ClickListener() {
							// The handler adds the jackCircle actor to the stage, then builds a
							// RivalInfo from this message's name and rank and stores it on the
							// screen. Only after that does it ask for the report and flag the
							// screen as showing a report.
							public void click(TextLineButton tlButton) {
								ArenaChallengeRecord.this.stage
										.addActor(ArenaChallengeRecord.this.arenaLayer
												.getScreen().jackCircle);
								RivalInfo currentRival = new RivalInfo();
								currentRival.setName(arenaBattleMessage
										.getRivalName());
								currentRival.setRank(arenaBattleMessage
										.getRank());
								ArenaChallengeRecord.this.arenaLayer
										.getScreen().currentRivalInfo = currentRival;
								// The time is in seconds. The long literal makes the product a
								// long, so values above about 2,147,483 seconds do not overflow as
								// int arithmetic would.
								Date date = new Date(
										arenaBattleMessage.getTime() * 1000L);
								// Formatting uses the default time zone, so the same timestamp
								// near midnight can yield a different day string on devices in
								// other zones.
								SimpleDateFormat sdf = new SimpleDateFormat(
										"yyyyMMdd");
								String formatDate = sdf.format(date);
								// The report is looked up by the day string, the message ID and
								// the fixed "arena" category.
								RequestManagerHttpUtil.getInstance().getReport(
										formatDate,
										arenaBattleMessage.getMessageID(),
										"arena");
								ArenaChallengeRecord.this.arenaLayer
										.getScreen().isReport = true;
								ArenaFightingScreen.loadResource();
							}
						});
				addActor(titleLabel1);
				addActor(titleLabel2);
				addActor(titleLabel3);
				addActor(titleLabel4);
				addActor(titleLabel5);
				addActor(jackReportBtn);
			} else {
				Label charName1 = new Label("玩家", new Label.LabelStyle(
						Assets.font, Color.BLACK));
				charName1.x = 32.0F;
				charName1.y = (38 * currentIndex + 20);
				final Label charName2 = new Label(
						arenaBattleMessage.getRivalName(),
						new Label.LabelStyle(
								Assets.font,
								new Color(0.63529414F, 0.1882353F, 0.4509804F,
										1.0F)));
				charName2.x = (32.0F + CalPangZiZiFu.cal(charName1.getText())
						* charWidth);
				charName2.y = (38 * currentIndex + 20);
				Label charName3 = new Label("挑戰了你，",
						new Label.LabelStyle(Assets.font, Color.BLACK));
				// The sum runs over name2 then name1; addition order does not change the offset,
				// which still covers both earlier segments.
				charName3.x = (32.0F + (CalPangZiZiFu.cal(charName2.getText()) + CalPangZiZiFu
						.cal(charName1.getText())) * charWidth);
				charName3.y = (38 * currentIndex + 20);
				Label charName4 = null;
				// In this branch a DEFEAT result selects the "你戰勝了，升至" wording, and any other
				// result selects "你戰敗了，降至".
				if (arenaBattleMessage.getResult() == DataConstant.BattleResult.DEFEAT) {
					charName4 = new Label("你戰勝了，升至",
							new Label.LabelStyle(Assets.font, Color.BLACK));
					charName4.x = (32.0F + (CalPangZiZiFu.cal(charName3
							.getText()) + CalPangZiZiFu
							.cal(charName2.getText()) + CalPangZiZiFu
							.cal(charName1.getText())) * charWidth);
					charName4.y = (38 * currentIndex + 20);
				} else {
					charName4 = new Label("你戰敗了，降至",
							new Label.LabelStyle(Assets.font, Color.BLACK));
					charName4.x = (32.0F + (CalPangZiZiFu.cal(charName3
							.getText()) + CalPangZiZiFu
							.cal(charName2.getText()) + CalPangZiZiFu
							.cal(charName1.getText())) * charWidth);
					charName4.y = (38 * currentIndex + 20);
				}
				Label charName5 = null;
				// The same DEFEAT test sets the rank's colour: green alongside the rise wording,
				// red alongside the fall wording. The rank text itself is shown in both cases.
				if (arenaBattleMessage.getResult() == DataConstant.BattleResult.DEFEAT) {
					charName5 = new Label(arenaBattleMessage.getRank() + "",
							new Label.LabelStyle(Assets.font, Color.GREEN));
					charName5.x = (32.0F + (CalPangZiZiFu
							.cal(charName3.getText())
							+ CalPangZiZiFu.cal(charName2.getText())
							+ CalPangZiZiFu.cal(charName4.getText()) + CalPangZiZiFu
								.cal(charName1.getText())) * charWidth);
					charName5.y = (38 * currentIndex + 20);
				} else {
					charName5 = new Label(arenaBattleMessage.getRank() + "",
							new Label.LabelStyle(Assets.font, Color.RED));
					charName5.x = (32.0F + (CalPangZiZiFu
							.cal(charName3.getText())
							+ CalPangZiZiFu.cal(charName2.getText())
							+ CalPangZiZiFu.cal(charName4.getText()) + CalPangZiZiFu
								.cal(charName1.getText())) * charWidth);
					charName5.y = (38 * currentIndex + 20);
				}
				// Its x adds all five earlier widths. If the rank text changes length, this label
				// still follows it.
				Label charName6 = new Label("位", new Label.LabelStyle(
						Assets.font, Color.BLACK));
				charName6.x = (32.0F + (CalPangZiZiFu.cal(charName3.getText())
						+ CalPangZiZiFu.cal(charName2.getText())
						+ CalPangZiZiFu.cal(charName4.getText())
						+ CalPangZiZiFu.cal(charName5.getText()) + CalPangZiZiFu
							.cal(charName1.getText())) * charWidth);
				charName6.y = (38 * currentIndex + 20);
				// Same button and handler as the attacker row. Each handler captures its own final
				// arenaBattleMessage, so every button opens its own row's report.
				TextLineButton jackReportBtn = new TextLineButton(" [查看]",
						new Color(1.0F, 0.47058824F, 0.0F, 1.0F),
						TextLineButton.ButtonType.TEXTONLY);
				jackReportBtn.x = 405.0F;
				jackReportBtn.y = (38 * currentIndex + 20 + 2);
				jackReportBtn.setScale(1.0F, 1.0F);
				jackReportBtn
						.setClickListener(new TextLineButton.ClickListener() {
							public void click(TextLineButton tlButton) {
								ArenaChallengeRecord.this.stage
										.addActor(ArenaChallengeRecord.this.arenaLayer
												.getScreen().jackCircle);
								RivalInfo currentRival = new RivalInfo();
								currentRival.setName(arenaBattleMessage
										.getRivalName());
								currentRival.setRank(arenaBattleMessage
										.getRank());
								ArenaChallengeRecord.this.arenaLayer
										.getScreen().currentRivalInfo = currentRival;
								Date date = new Date(
										arenaBattleMessage.getTime() * 1000L);
								SimpleDateFormat sdf = new SimpleDateFormat(
										"yyyyMMdd");
								String formatDate = sdf.format(date);
								RequestManagerHttpUtil.getInstance().getReport(
										formatDate,
										arenaBattleMessage.getMessageID(),
										"arena");
								ArenaChallengeRecord.this.arenaLayer
										.getScreen().isReport = true;
								ArenaFightingScreen.loadResource();
							}
						});
				// Children are drawn in the order they are added, and here charName3 goes before
				// charName2. Each label has its own explicit x and y, so the order matters only
				// where labels overlap.
				addActor(charName1);
				addActor(charName3);
				addActor(charName2);
				addActor(charName4);
				addActor(charName5);
				addActor(charName6);
				addActor(jackReportBtn);
			}
		}
	}
}

/*
 * Builds one row of the main-city assistant list: a status label, a background bar image and, for
 * most types, an "打開" button, all chosen by the AssistInfoType passed in. The constructor reads
 * the current user from the DataSource singleton and the given AssistInfo to choose the label text
 * and colour, green when something is still available and light gray when it is used up. Most
 * button listeners first hide the owning AssistantGroup's jackAlert and then push a new screen
 * through Assets.game, show an alert on the stage, or send a request through
 * RequestManagerHttpUtil. The wish-tree and battle buttons instead swap the jackAlert's layout to
 * a sub-panel. The row ends at a fixed size of 460 by 60.
 */
package com.syritix.dianjiang.ui.maincity.assistant;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.DataConstant;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.entity.AssistInfo;
import com.syritix.dianjiang.entity.BattleConfig;
import com.syritix.dianjiang.entity.ChallengeLevelInfo;
import com.syritix.dianjiang.entity.PoetryConfig;
import com.syritix.dianjiang.entity.TreeInfo;
import com.syritix.dianjiang.net.RequestManagerHttpUtil;
import com.syritix.dianjiang.net.SQLiteDataBaseHelper;
import com.syritix.dianjiang.screenmanager.TransitionScreenLoading;
import com.syritix.dianjiang.ui.ability.abilitynewnew.OptimizeEquipScreen;
import com.syritix.dianjiang.ui.alert.JackSignAlert;
import com.syritix.dianjiang.ui.arena.ArenaScreen;
import com.syritix.dianjiang.ui.challenge.ChallengeScreen;
import com.syritix.dianjiang.ui.maincity.dialog.DialogWishGroup;
import com.syritix.dianjiang.ui.newcard.CardEquipAndInfoScreen;
import com.syritix.dianjiang.ui.queue.CompiledHeroScreen;
import com.syritix.dianjiang.ui.race.RaceScreen;
import com.syritix.dianjiang.util.JackTextButton;
import com.syritix.dianjiang.util.JackWarn;
import com.syritix.dianjiang.util.SuperImage;

/**
 * One row of the assistant list; all of its content and behaviour is fixed once the constructor
 * finishes.
 */
public class AssistantItem extends Group {
	private Image lineImage;
	private Label tipLabel_;// 文本
	/**
	 * Kept as a field so the battle-type listeners can pass it on to BattleInfoGroup when they are
	 * clicked.
	 */
	private AssistInfo.AssistInfoType assistInfoType;
	private JackTextButton jackTextButton;// 按钮
	private AssistInfo assistInfo;
	/**
	 * Shared with the listeners through AssistantItem.this.manager, so JackSignAlert and
	 * BattleInfoGroup load from the same AssetManager.
	 */
	private AssetManager manager;

	/**
	 * assistantGroup is only used inside the click listeners, through its jackAlert field. Each
	 * case sets tipLabel_ and, except GuideExp and PoetryExp, jackTextButton.
	 */
	public AssistantItem(final AssistantGroup assistantGroup, AssetManager manager, final AssistInfo assistInfo, AssistInfo.AssistInfoType assistInfoType) {

		this.manager = manager;
		this.assistInfoType = assistInfoType;
		this.assistInfo = assistInfo;

		// finishLoading blocks until the queued texture is loaded; without it, the get call on the
		// next line would fail because the asset is not ready yet.
		this.manager.load("msgdata/data/maincity/alertbar.png", Texture.class);
		this.manager.finishLoading();
		lineImage = new Image(this.manager.get("msgdata/data/maincity/alertbar.png", Texture.class));

		switch (assistInfoType) {
			case kAssistInfoTypeRest: {
				// An energy of 200 or more counts as full, so the text says no rest is needed.
				if (DataSource.getInstance().getCurrentUser().getEnergy() >= 200) {
					tipLabel_ = new Label("當前體力已滿，無須休養", new Label.LabelStyle(Assets.font, Color.LIGHT_GRAY));
				} else {
					// The cost doubles with each rest already taken today: relaxedNumber 0 gives
					// 10 * 2^1 = 20, and relaxedNumber 2 gives 10 * 2^3 = 80. A very large
					// exponent makes the double exceed the int range, and the cast then clamps it
					// to Integer.MAX_VALUE.
					int needCash = (int) (10 * Math.pow(2, DataSource.getInstance().getCurrentUser().getVipInfo().getRelaxedNumber() + 1));
					// VIP level 6 and above shows only the next cost, with no remaining count;
					// lower levels depend on getRelaxRemainNumber.
					if (DataSource.getInstance().getCurrentUser().getVipInfo().getVipLevel() >= 6) {
						tipLabel_ = new Label("今日還可以休養,下一次休養需要消耗元寶" + needCash, new Label.LabelStyle(Assets.font, Color.GREEN));
					} else {
						if (DataSource.getInstance().getCurrentUser().getVipInfo().getRelaxRemainNumber() > 0) {
							tipLabel_ = new Label("今日還可以休養" + DataSource.getInstance().getCurrentUser().getVipInfo().getRelaxRemainNumber() + "次,下一次休養需要消耗元寶" + needCash, new Label.LabelStyle(Assets.font, Color.GREEN));
						} else {
							tipLabel_ = new Label("今日還可休養0次", new Label.LabelStyle(Assets.font, Color.LIGHT_GRAY));
						}
					}
				}

				// During the rest guide this text replaces whatever text was chosen above but
				// keeps that label's colour.
				if (DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().isShouldGuideRest() && tipLabel_ != null) {
					tipLabel_.setText("第一次休養免費");
				}

				jackTextButton = new JackTextButton("");
				jackTextButton.setText("打開");
				jackTextButton.setClickListener(new SuperImage.SuperListener() {

					@Override
					public void go(SuperImage superImage) {
						assistantGroup.jackAlert.hide(1);
						// The first rest asks for confirmation: confirming removes the warning and
						// calls guideRest, while cancelling only removes the warning. Every later
						// rest goes straight to getLeftRest with no prompt.
						if (DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().isShouldGuideRest()) {//如果是第一次休息的时候，免费
							String textString = "第一次休養免費，是否休養?";
							final JackWarn warn = new JackWarn();
							warn.getConfirm().setClickListener(new SuperImage.SuperListener() {
								@Override
								public void go(SuperImage superImage) {
									warn.remove();
									RequestManagerHttpUtil.getInstance().guideRest();
								}
							});
							warn.getCancel().setClickListener(new SuperImage.SuperListener() {

								@Override
								public void go(SuperImage superImage) {
									warn.remove();
								}

							});
							warn.setContent(textString);
							warn.setContentCenter();
							// Uses this item's stage, so the warning appears on the same stage as
							// the assistant list.
							warn.show(0, stage);
						} else {
							RequestManagerHttpUtil.getInstance().getLeftRest();
						}
					}
				});
				break;
			}
			case kAssistInfoTypeBless: {
				// Green with the remaining count while blessings are left; otherwise a gray
				// "already done" text.
				if (DataSource.getInstance().getCurrentUser().getVipInfo().getInMoneyRemianNumber() > 0) {
					tipLabel_ = new Label("今日剩餘招財" + DataSource.getInstance().getCurrentUser().getVipInfo().getInMoneyRemianNumber() + "次", new Label.LabelStyle(Assets.font, Color.GREEN));

				} else {
					tipLabel_ = new Label("今日已招財", new Label.LabelStyle(Assets.font, Color.LIGHT_GRAY));
				}
				jackTextButton = new JackTextButton("");
				jackTextButton.setText("打開");
				jackTextButton.setClickListener(new SuperImage.SuperListener() {
					@Override
					public void go(SuperImage superImage) {
						assistantGroup.jackAlert.hide(1);
						JackSignAlert jackSignAlert = new JackSignAlert(AssistantItem.this.manager);
						jackSignAlert.show(0, stage);
					}
				});
				break;
			}
			case kAssistInfoTypeDraw: {
				// The free hunt limit is 3 per day and getDraw is the number already used: getDraw
				// 1 shows 2 remaining, and 3 or more shows 0 in gray.
				if (assistInfo.getDraw() < 3) {
					tipLabel_ = new Label("今日還可免費獵取武魂" + (3 - assistInfo.getDraw()) + "次", new Label.LabelStyle(Assets.font, Color.GREEN));
				} else {
					tipLabel_ = new Label("今日還可免費獵取武魂0次", new Label.LabelStyle(Assets.font, Color.LIGHT_GRAY));
				}
				jackTextButton = new JackTextButton("");
				jackTextButton.setText("打開");
				jackTextButton.setClickListener(new SuperImage.SuperListener() {
					@Override
					public void go(SuperImage superImage) {

					}
				});
				break;
			}
			case kAssistInfoTypeArenaInfo: {
				int challengeRestCount;
				assistInfo.getArenaInfo().getRemainCount();
				// getRemainCount is subtracted from a daily cap. The cap is 25 when the user holds
				// extended good 125 and 20 otherwise, so a count of 7 without the item gives 13
				// challenges left.
				if (DataSource.getInstance().getCurrentUser().getExtendGoodWithBufferID(125) != null) {
					challengeRestCount = 25 - assistInfo.getArenaInfo().getRemainCount();
				} else {
					challengeRestCount = 20 - assistInfo.getArenaInfo().getRemainCount();
				}
				// A count above the cap would give a negative number, so the result is clamped to
				// 0, which also turns the label gray below.
				if (challengeRestCount < 0) {
					challengeRestCount = 0;
				}
				tipLabel_ = new Label("今日還可進行" + challengeRestCount + "次競技",
						new Label.LabelStyle(Assets.font, Color.GREEN));
				if (challengeRestCount == 0) {
					tipLabel_.setColor(Color.LIGHT_GRAY);
				}
				jackTextButton = new JackTextButton("");
				jackTextButton.setText("打開");
				jackTextButton.setClickListener(new SuperImage.SuperListener() {

					@Override
					public void go(SuperImage superImage) {
						assistantGroup.jackAlert.hide(1);
						TransitionScreenLoading ts = new TransitionScreenLoading(1, new ArenaScreen());
						Assets.game.screenPush(ts);
					}
				});
				break;
			}
			case kAssistInfoTypeChallenge: {
				// Only the last ChallengeLevelInfo in the list is checked. An empty list falls
				// through to the "keep going" text in the else branch.
				if (assistInfo.getChallenges().size() != 0) {
					ChallengeLevelInfo challengeLevelInfo = assistInfo.getChallenges().get((assistInfo.getChallenges().size() - 1));
					int vipLevel = DataSource.getInstance().getCurrentUser().getVipInfo().getVipLevel();
					// Resets allowed per day are vipLevel + 1, minus those already used: VIP 2
					// with 1 reset used gives 2 left.
					int count = (vipLevel + 1) - challengeLevelInfo.getReset();
					// While bid is at or below top_bid the player has not reached the highest
					// level, so the text suggests continuing rather than resetting.
					if (challengeLevelInfo.getBid() <= challengeLevelInfo.getTop_bid()) {
						tipLabel_ = new Label("當前演武未推進到最高級別，請繼續演武", new Label.LabelStyle(Assets.font, Color.GREEN));
					} else {
						tipLabel_ = new Label("今日還可重置演武場" + count + "次", new Label.LabelStyle(Assets.font, Color.GREEN));
					}
					// A count of 0 overrides both texts above with a gray "achieved" label, even
					// when bid is still at or below top_bid.
					if (count == 0) {
						tipLabel_ = new Label("演武達成", new Label.LabelStyle(Assets.font, Color.LIGHT_GRAY));
					}
				} else {
					tipLabel_ = new Label("當前演武未推進到最高級別，請繼續演武", new Label.LabelStyle(Assets.font, Color.GREEN));
				}

				jackTextButton = new JackTextButton("");
				jackTextButton.setText("打開");
				jackTextButton.setClickListener(new SuperImage.SuperListener() {
					@Override
					public void go(SuperImage superImage) {
						assistantGroup.jackAlert.hide(1);
						TransitionScreenLoading ts = new TransitionScreenLoading(1, new ChallengeScreen());
						Assets.game.screenPush(ts);
					}
				});
				break;
			}
			case kAssistInfoTypeLotteryInfo: {
				// The lottery count comes from the user's lottery record rather than from
				// assistInfo, and a count of 0 only changes the colour.
				int count = DataSource.getInstance().getCurrentUser().getLottory().getRemainNumber();
				tipLabel_ = new Label("今日還可抽獎" + count + "次", new Label.LabelStyle(Assets.font, Color.GREEN));
				if (count == 0) {
					tipLabel_.setColor(Color.LIGHT_GRAY);
				}
				jackTextButton = new JackTextButton("");
				jackTextButton.setText("打開");
				jackTextButton.setClickListener(new SuperImage.SuperListener() {
					@Override
					public void go(SuperImage superImage) {
						assistantGroup.jackAlert.hide(1);
						JackSignAlert jackSignAlert = new JackSignAlert(AssistantItem.this.manager);
						jackSignAlert.show(0, stage);
					}
				});
				break;
			}
			case kAssistInfoTypeTreeInfo: {
				TreeInfo treeInfo = assistInfo.getTreeInfo();

				// Only the GROW, YOUNG and RESULT states set a label. Any other state leaves
				// tipLabel_ null, and the positioning step after the switch checks for that.
				switch (treeInfo.getState()) {
					case GROW:
						tipLabel_ = new Label("許願樹還未進入成熟期", new Label.LabelStyle(Assets.font, Color.GREEN));
						break;
					case YOUNG:
						tipLabel_ = new Label("許願樹正在成熟過程中，請等待", new Label.LabelStyle(Assets.font, Color.GREEN));
						break;
					case RESULT:
						tipLabel_ = new Label("許願樹已可摘取", new Label.LabelStyle(Assets.font, Color.GREEN));
						break;
					default:
						break;
				}

				jackTextButton = new JackTextButton("");
				jackTextButton.setText("打開");
				jackTextButton.setClickListener(new SuperImage.SuperListener() {

					@Override
					public void go(SuperImage superImage) {
						// Unlike most other buttons, this one does not hide the alert; it replaces
						// the alert's content with the wish-tree dialog inside the same jackAlert.
						DialogWishGroup wishTree = new DialogWishGroup(assistantGroup.jackAlert);
						assistantGroup.jackAlert.setLayout(wishTree);
					}
				});
				break;
			}
			case kAssistInfoTypeMultiBattles: {
				tipLabel_ = new Label("多人戰役", new Label.LabelStyle(Assets.font, Color.GREEN));
				jackTextButton = new JackTextButton("");
				jackTextButton.setText("打開");
				jackTextButton.setClickListener(new SuperImage.SuperListener() {

					@Override
					public void go(SuperImage superImage) {

						// The three battle cases share this listener body and differ only in the
						// stored assistInfoType, which tells BattleInfoGroup which kind of battle
						// list to show.
						BattleInfoGroup battleInfoGroup = new BattleInfoGroup(AssistantItem.this.manager, AssistantItem.this.assistInfoType, assistInfo);
						assistantGroup.jackAlert.setLayout(battleInfoGroup);
					}
				});
				break;
			}
			case kAssistInfoTypeHeroBattles: {
				tipLabel_ = new Label("英雄戰役", new Label.LabelStyle(Assets.font, Color.GREEN));
				jackTextButton = new JackTextButton("");
				jackTextButton.setText("打開");
				jackTextButton.setClickListener(new SuperImage.SuperListener() {

					@Override
					public void go(SuperImage superImage) {

						BattleInfoGroup battleInfoGroup = new BattleInfoGroup(AssistantItem.this.manager, AssistantItem.this.assistInfoType, assistInfo);
						assistantGroup.jackAlert.setLayout(battleInfoGroup);
					}
				});
				break;
			}
			case kAssistInfoTypeSuperBattles: {
				tipLabel_ = new Label("卓越英雄戰役", new Label.LabelStyle(Assets.font, Color.GREEN));
				jackTextButton = new JackTextButton("");
				jackTextButton.setText("打開");
				jackTextButton.setClickListener(new SuperImage.SuperListener() {

					@Override
					public void go(SuperImage superImage) {

						BattleInfoGroup battleInfoGroup = new BattleInfoGroup(AssistantItem.this.manager, AssistantItem.this.assistInfoType, assistInfo);
						assistantGroup.jackAlert.setLayout(battleInfoGroup);
					}
				});
				break;
			}
			case kAssistInfoTypeGuideExp: {

				// Looks up the battle config for the user's highest battle id. A null name is
				// taken to mean there is no pending battle at the current level.
				BattleConfig battleCfg = SQLiteDataBaseHelper.getInstance().getBattleConfigExpWithBid(assistInfo.getMaxBid());

				if (battleCfg.getName() != null) {
					tipLabel_ = new Label("完成" + battleCfg.getName() + "後,即可獲得" + battleCfg.getGuideExp() + "經驗," + battleCfg.getGuideMoney() + "銀兩!", new Label.LabelStyle(Assets.font, Color.GREEN));
				} else {
					tipLabel_ = new Label("當前等級尚無待完成的戰役", new Label.LabelStyle(Assets.font, Color.GREEN));
				}

				// This case creates no button, so jackTextButton stays null and is not added
				// below.
				break;
			}
			case kAssistInfoTypeUpgradeEquip: {

				tipLabel_ = new Label("可升級裝備", new Label.LabelStyle(Assets.font, Color.GREEN));
				jackTextButton = new JackTextButton("");
				jackTextButton.setText("打開");
				jackTextButton.setClickListener(new SuperImage.SuperListener() {

					@Override
					public void go(SuperImage superImage) {
						assistantGroup.jackAlert.hide(1);
						TransitionScreenLoading ts = new TransitionScreenLoading(1, new OptimizeEquipScreen());
						Assets.game.screenPush(ts);
					}
				});
				break;
			}
			case kAssistInfoTypeUpgrdeCard: {

				tipLabel_ = new Label("可升級武魂", new Label.LabelStyle(Assets.font, Color.GREEN));
				jackTextButton = new JackTextButton("");
				jackTextButton.setText("打開");
				jackTextButton.setClickListener(new SuperImage.SuperListener() {

					@Override
					public void go(SuperImage superImage) {
						assistantGroup.jackAlert.hide(1);
						TransitionScreenLoading ts = new TransitionScreenLoading(1, new CardEquipAndInfoScreen());
						Assets.game.screenPush(ts);
					}
				});
				break;
			}
			case kAssistInfoTypeUpgradeFormation: {

				tipLabel_ = new Label("可升級陣法", new Label.LabelStyle(Assets.font, Color.GREEN));
				jackTextButton = new JackTextButton("");
				jackTextButton.setText("打開");
				jackTextButton.setClickListener(new SuperImage.SuperListener() {

					@Override
					public void go(SuperImage superImage) {

						assistantGroup.jackAlert.hide(1);
						TransitionScreenLoading ts = new TransitionScreenLoading(1, new CompiledHeroScreen());
						Assets.game.screenPush(ts);
					}
				});
				break;
			}
			case kAssistInfoTypeRace: {

				tipLabel_ = new Label("可以競速", new Label.LabelStyle(Assets.font, Color.GREEN));
				jackTextButton = new JackTextButton("");
				jackTextButton.setText("打開");
				jackTextButton.setClickListener(new SuperImage.SuperListener() {

					@Override
					public void go(SuperImage superImage) {

						assistantGroup.jackAlert.hide(1);
						TransitionScreenLoading ts = new TransitionScreenLoading(1, new RaceScreen());
						Assets.game.screenPush(ts);
					}
				});
				break;
			}
			case kAssistInfoTypePoetryExp: {
				// A maxPid of 0 is treated as unset, so it is seeded with the current city id and
				// written back to the user before the poetry config lookup.
				if (DataSource.getInstance().getCurrentUser().getMaxPid() == 0) {
					DataSource.getInstance().getCurrentUser().setMaxPid(DataSource.getInstance().getCurrentUser().getCityID());
				}

				PoetryConfig poetryCfg = SQLiteDataBaseHelper.getInstance().getCfgPoetryWithPid(DataSource.getInstance().getCurrentUser().getMaxPid());
				tipLabel_ = new Label("通關" + poetryCfg.getName() + "後,即可獲得" + poetryCfg.getCoin() + "銀兩," + poetryCfg.getMoney() + "元寶!", new Label.LabelStyle(Assets.font, Color.GREEN));
				// As with GuideExp, this case shows only a label and has no button.
				break;
			}
			default: {
				break;
			}
		}

		// The label sits at the left of the row, 15 units up; its text style is already set in
		// each case.
		if (tipLabel_ != null) {
			tipLabel_.x = 0;
			tipLabel_.y = 15;
		}

		// The label is added before the bar, and children draw in the order they were added.
		addActor(tipLabel_);
		addActor(lineImage);
		if (jackTextButton != null) {
			// The button is placed near the right end of the 460-wide row, slightly below the
			// label's baseline offset.
			jackTextButton.x = 390;
			jackTextButton.y = 12;
			addActor(jackTextButton);
		}

		// The bar texture is narrowed to 65% of its width. width and height are fixed rather than
		// computed from the children, so the containing list can lay rows out at a steady 60-unit
		// pitch.
		lineImage.scaleX = 0.65f;
		width = 460;
		height = 60;
	}
}

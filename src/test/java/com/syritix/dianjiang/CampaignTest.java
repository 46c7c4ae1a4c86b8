package com.syritix.dianjiang;

import static com.syritix.dianjiang.GameHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.battle.BattleScreen;
import com.syritix.dianjiang.battle.MultiFightResultLayer;
import com.syritix.dianjiang.battle.WinLayer;
import com.syritix.dianjiang.beforebattle.BeforeBattleScreen;
import com.syritix.dianjiang.beforebattle.MyHeroSprite;
import com.syritix.dianjiang.ui.arena.ArenaFightingScreen;
import com.syritix.dianjiang.ui.battleselection.BattleSelectionScreen;
import com.syritix.dianjiang.ui.maincity.MainCityScreen;
import com.syritix.dianjiang.ui.queue.HeroQueueScreen;
import com.syritix.dianjiang.ui.queue.TextLineButton;
import com.syritix.dianjiang.util.JackWarn;
import com.syritix.dianjiang.util.SuperImage;

import standin.server.Battle;
import standin.server.GameServer;

/**
 * Campaign jobs past the first stage: stage 102 opens to its 戰鬥 once the hero its condition names is
 * hired, and is won; a passed stage is swept (掃蕩) and the sweep's rewards show; three players fill a
 * room of the multi-user stage 103, which fights at once and is replayed from its reminder.
 */
public class CampaignTest extends GameTest {
	@After
	public void reset() {
		Battle.SWEEP_SECONDS = 300;
	}

	/** From the stage's open info alert: 戰鬥, the hero walks into the enemy, and the fight is won. */
	private void fightAndWin() {
		press("戰  鬥");
		assertTrue(runUntil(() -> screen() instanceof BeforeBattleScreen && ((BeforeBattleScreen) screen()).beforeBattleLayer != null));
		int fights = (int) server.actions.stream().filter("fight"::equals).count();
		assertTrue(runUntil(() -> {
			if (server.actions.stream().filter("fight"::equals).count() == fights)
				tap(actors().stream().filter(a -> a instanceof MyHeroSprite && ((MyHeroSprite) a).nameLabel == null).findFirst().get());
			return screen() instanceof BattleScreen;
		}));
		assertTrue(runUntil(() -> first(WinLayer.class) != null));
	}

	private static SuperImage recruit(String hid) {
		return (SuperImage) actors().stream().filter(a -> a instanceof SuperImage && hid.equals(a.name)).findFirst().orElse(null);
	}

	@Test
	public void stage102OpensOnceItsHeroIsHiredAndIsWon() {
		enterMainCity(server, "camp01", "王小勇");
		GameServer.Role role = server.role("王小勇");
		openCampaign();
		tap(stage().findActor("102img102"));
		// Unmet, the hero condition is a red line and 戰鬥 is disabled; the line leads to the tavern.
		assertTrue(runUntil(() -> first(TextLineButton.class) != null && button("戰  鬥") != null));
		assertFalse(button("戰  鬥").touchable);
		frames(30);
		tap(first(TextLineButton.class).getActors().get(1));
		String hid = String.valueOf(role.uid * 10000 + 3101);
		// The recruit button bears the hid, as its item group does.
		assertTrue(runUntil(() -> screen() instanceof HeroQueueScreen && recruit(hid) != null));
		tap(recruit(hid));
		assertTrue(runUntil(() -> label("招募成功") != null));
		tap(named("leave"));
		assertTrue(runUntil(() -> screen() instanceof BattleSelectionScreen && stage().findActor("102img102") != null));
		tap(stage().findActor("102img102"));
		// getBattleState now answers the condition (sid 1021) as met: the line is green and 戰鬥 enabled.
		assertTrue(runUntil(() -> button("戰  鬥") != null && label("Hero count") != null));
		assertTrue(button("戰  鬥").touchable);
		assertEquals(null, first(TextLineButton.class));
		fightAndWin();
		assertEquals(2, role.heroes.size());
		assertNotNull(label("Experience15"));
	}

	@Test
	public void passedStageIsSweptForItsRewards() {
		Battle.SWEEP_SECONDS = 1;
		enterMainCity(server, "camp02", "李掃蕩");
		logInAgain(server); // 掃蕩 opens on a created role's login
		GameServer.Role role = server.role("李掃蕩");
		openCampaign();
		tap(stage().findActor("101img101"));
		fightAndWin();
		leaveTheWonFight(); // the first pass leads back to the main city
		assertTrue(runUntil(() -> screen() instanceof MainCityScreen && named("headLayer") != null));
		frames(60);
		openCampaign();
		int money = role.money, exp = role.hero().exp;
		tap(stage().findActor("101img101"));
		// Passed with 3 stars, the stage offers 掃蕩; half an hour (the preset choice) is 6 rounds for 30 energy.
		press("掃  蕩");
		press("開  始");
		assertTrue(runUntil(() -> server.actions.contains("startAutoFight")));
		assertEquals(70, role.energy);
		// The sweep runs out (6 rounds of SWEEP_SECONDS), the client stops it and shows what it brought.
		assertTrue(runUntil(() -> label("本次掃蕩獲得經驗：60") != null));
		assertNotNull(label("獲得銀兩：120"));
		assertEquals(money + 120, role.money);
		assertEquals(exp + 60, role.hero().exp);
		tap(first(JackWarn.class).getConfirm());
		assertTrue(runUntil(() -> first(JackWarn.class) == null));
		assertEquals(role.money, DataSource.getInstance().getCurrentUser().getCoin());
	}

	/** A created role's second login (functions open), then from the main city the multi-user stage 103's room list. */
	private void openMultiStage(String account, String name) {
		enterMainCity(server, account, name);
		logInAgain(server);
		openCampaign();
		tap(stage().findActor("103img103"));
		assertTrue(runUntil(() -> label("多人戰役") != null));
	}

	/** Closes the room alert, walks back to the main city and switches to the login screen. */
	private static void leaveForLogin() {
		frames(30);
		tap(named("jackAlertExt"));
		frames(30);
		tap(region("back"));
		assertTrue(runUntil(() -> region("Setting") != null));
		switchAccount();
	}

	/** Touches a room's 加 入 low on the button: the row lays it out sticking above the room list, which takes touches only inside. */
	private static void join() {
		assertTrue(runUntil(() -> button("加 入") != null));
		frames(30);
		int[] p = onScreen(button("加 入"));
		stage().touchDown(p[0], p[1] + 15, 0, 0);
		frames(1);
		stage().touchUp(p[0], p[1] + 15, 0, 0);
		frames(2);
	}

	@Test
	public void multiUserRoomIsFilledFoughtAndReported() {
		openMultiStage("multi01", "甲隊長");
		press("創建隊伍");
		assertTrue(runUntil(() -> button("解散隊伍") != null));
		GameServer.Role host = server.role("甲隊長");
		leaveForLogin();
		openMultiStage("multi02", "乙隊員");
		join();
		assertTrue(runUntil(() -> button("離開隊伍") != null));
		leaveForLogin();
		openMultiStage("multi03", "丙隊員");
		int money = host.money;
		// The third member fills the room: it fights at once and the reminder names the report.
		join();
		assertTrue(runUntil(() -> named("fight") != null && named("jackalert") == null));
		assertEquals(money + 50, host.money);
		assertEquals(20, server.role("丙隊員").prestige);
		tap(named("fight"));
		assertTrue(runUntil(() -> label("恭喜您在多人戰役 Stage 3") != null));
		press("查看");
		assertTrue(runUntil(() -> screen() instanceof ArenaFightingScreen && first(MultiFightResultLayer.class) != null));
		assertNotNull(label("Bandit"));
	}
}

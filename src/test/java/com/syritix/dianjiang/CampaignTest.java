package com.syritix.dianjiang;

import static com.syritix.dianjiang.GameHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.battle.BattleScreen;
import com.syritix.dianjiang.battle.MultiFightResultLayer;
import com.syritix.dianjiang.battle.WinLayer;
import com.syritix.dianjiang.beforebattle.BeforeBattleScreen;
import com.syritix.dianjiang.beforebattle.MyHeroSprite;
import com.syritix.dianjiang.ui.arena.ArenaFightingScreen;
import com.syritix.dianjiang.ui.battleselection.BattleSelectionScreen;
import com.syritix.dianjiang.ui.queue.HeroQueueScreen;
import com.syritix.dianjiang.ui.queue.TextLineButton;
import com.syritix.dianjiang.util.JackTextButton;
import com.syritix.dianjiang.util.JackWarn;
import com.syritix.dianjiang.util.SuperImage;

import standin.server.Battle;
import standin.server.GameServer;

/**
 * Campaign jobs past the first stage: stage 102 opens to its 戰鬥 once the hero its condition names is
 * hired, and is won; a passed stage is swept (掃蕩) and the sweep's rewards show; three players fill a
 * room of the multi-user stage 103, which fights at once and is replayed from its reminder; a host
 * summons NPCs into a room, removes one and fights with them, then clears the room's cool-down for
 * 元寶; stage 104's king is cut after the fight, and its gift hero is 可招募 until hired (已招募).
 */
public class CampaignTest extends GameTest {
	@After
	public void reset() {
		Battle.SWEEP_SECONDS = 300;
	}

	/** From the stage's open info alert: 戰鬥, the hero walks into the enemy, and the fight is won. */
	private void fightAndWin() {
		fight();
		assertTrue(runUntil(() -> first(WinLayer.class) != null));
	}

	/** From the stage's open info alert: 戰鬥, and the hero walks into the enemy until the fight plays. */
	private void fight() {
		press("戰  鬥");
		assertTrue(runUntil(() -> screen() instanceof BeforeBattleScreen && ((BeforeBattleScreen) screen()).beforeBattleLayer != null));
		int fights = (int) server.actions.stream().filter("fight"::equals).count();
		assertTrue(runUntil(() -> {
			if (server.actions.stream().filter("fight"::equals).count() == fights)
				tap(actors().stream().filter(a -> a instanceof MyHeroSprite && ((MyHeroSprite) a).nameLabel == null).findFirst().get());
			return screen() instanceof BattleScreen;
		}));
	}

	/** From stage 102's info alert: its hero condition line leads to the tavern, where the swordsman 3101 is hired; then back on the map. */
	private static void hireFromTheCondition(GameServer.Role role) {
		frames(30);
		tap(first(TextLineButton.class).getActors().get(1));
		String hid = String.valueOf(role.uid * 10000 + 3101);
		// The recruit button bears the hid, as its item group does.
		assertTrue(runUntil(() -> screen() instanceof HeroQueueScreen && recruit(hid) != null));
		tap(recruit(hid));
		assertTrue(runUntil(() -> label("招募成功") != null));
		tap(named("leave"));
		assertTrue(runUntil(() -> screen() instanceof BattleSelectionScreen && stage().findActor("102img102") != null));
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
		hireFromTheCondition(role);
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
		passFirstStage(server);
		int money = role.money, exp = role.hero().exp;
		openCampaign();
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

	/** A created role (holding gift 元寶, as a payment gives them) logs in again (functions open), then from the main city the multi-user stage 103's room list. */
	private void openMultiStage(String account, String name, int gift) {
		enterMainCity(server, account, name);
		server.role(name).gift = gift;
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
	public void npcsAreSummonedIntoARoomWhichFightsThenCoolsDown() {
		openMultiStage("multi11", "丁隊長", 100);
		GameServer.Role host = server.role("丁隊長");
		press("創建隊伍");
		// The host's room has two free places, each summoned for 20 元寶 times its number.
		assertTrue(runUntil(() -> button("解散隊伍") != null && summons() == 2));
		press("召 喚");
		assertTrue(runUntil(() -> button("移 除") != null && summons() == 1));
		press("移 除");
		assertTrue(runUntil(() -> button("移 除") == null && summons() == 2));
		press("召 喚");
		assertTrue(runUntil(() -> button("移 除") != null && summons() == 1));
		press("召 喚");
		assertTrue(runUntil(() -> summons() == 0));
		// Full with two NPCs: the fight costs 20 + 40 元寶.
		press("開始戰鬥");
		assertTrue(runUntil(() -> label("60元寶") != null));
		frames(30);
		tap(first(JackWarn.class).getConfirm());
		assertTrue(runUntil(() -> named("fight") != null && named("jackalert") == null));
		assertEquals(40, host.gift);
		tap(named("fight"));
		assertTrue(runUntil(() -> label("恭喜您在多人戰役 Stage 3") != null));
		press("查看");
		// The report lists the room's fighters: the host and the two NPCs.
		assertTrue(runUntil(() -> screen() instanceof ArenaFightingScreen && label("神將") != null));
		assertEquals(2, actors().stream().filter(a -> a instanceof Label && "神將".equals(((Label) a).getText().toString())).count());
		assertTrue(runUntil(() -> first(MultiFightResultLayer.class) != null && button("OK") != null));
		press("OK");
		// Back on the map, the stage's room list waits out the cool-down; 加速 clears it for 2 元寶 a started 5 minutes.
		assertTrue(runUntil(() -> screen() instanceof BattleSelectionScreen && stage().findActor("103img103") != null));
		tap(stage().findActor("103img103"));
		assertTrue(runUntil(() -> region("acc") != null && button("創建隊伍") == null));
		frames(30);
		tap(region("acc"));
		assertTrue(runUntil(() -> button("創建隊伍") != null));
		assertEquals(36, host.gift);
	}

	/** The empty places' 召 喚 buttons in the room. */
	private static long summons() {
		return actors().stream().filter(a -> a instanceof JackTextButton && "召 喚".equals(((JackTextButton) a).getText())).count();
	}

	@Test
	public void stage104sKingIsCutAndItsGiftHeroHired() {
		enterMainCity(server, "camp04", "趙斬將");
		GameServer.Role role = server.role("趙斬將");
		openCampaign();
		tap(stage().findActor("104img104"));
		// The stage gives the swordsman 3101, shown before it is passed as 未過關.
		assertTrue(runUntil(() -> label("未過關") != null && label("Wandering Swordsman") != null));
		fight();
		// Won, the king (the swordsman) may be cut: the player swipes into him three times before the time runs out.
		assertTrue(runUntil(() -> label("在敵將身上連續滑動手指") != null));
		var king = ((BattleScreen) screen()).cutHeroStage.m_enemySprite;
		Rectangle body = king.getHeroImage().getRegion().getBoundingRectangle();
		// The finger, in screen coordinates (y down), crosses the upper part of the king.
		int x = (int) (king.x + body.x + body.width / 2), outside = x - (int) body.width;
		int y = Gdx.graphics.getHeight() - (int) (king.y + body.y + body.height * 3 / 4);
		stage().touchDown(outside, y, 0, 0);
		for (int i = 0; i < 3; i++) {
			stage().touchDragged(x, y, 0);
			stage().touchDragged(outside, y, 0);
		}
		stage().touchUp(outside, y, 0, 0);
		// The three cuts earn a tenth of the step's 20 exp each, shown with the fight's own.
		assertTrue(runUntil(() -> first(WinLayer.class) != null));
		assertTrue(server.actions.contains("kill"));
		assertNotNull(label("Experience26"));
		assertEquals(26, role.hero().exp);
		leaveTheWonFight();
		assertTrue(runUntil(() -> screen() instanceof BattleSelectionScreen && stage().findActor("104img104") != null));
		tap(stage().findActor("104img104"));
		assertTrue(runUntil(() -> label("可招募") != null));
		// Hired in the tavern (stage 102's condition line leads there), he is 已招募 and getHeroState says he has joined.
		frames(30);
		tap(named("jackAlertExt"));
		frames(30);
		tap(stage().findActor("102img102"));
		assertTrue(runUntil(() -> first(TextLineButton.class) != null));
		hireFromTheCondition(role);
		tap(stage().findActor("104img104"));
		assertTrue(runUntil(() -> label("已招募") != null && label("(已加入)") != null));
	}

	@Test
	public void multiUserRoomIsFilledFoughtAndReported() {
		openMultiStage("multi01", "甲隊長", 0);
		press("創建隊伍");
		assertTrue(runUntil(() -> button("解散隊伍") != null));
		GameServer.Role host = server.role("甲隊長");
		leaveForLogin();
		openMultiStage("multi02", "乙隊員", 0);
		join();
		assertTrue(runUntil(() -> button("離開隊伍") != null));
		leaveForLogin();
		openMultiStage("multi03", "丙隊員", 0);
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

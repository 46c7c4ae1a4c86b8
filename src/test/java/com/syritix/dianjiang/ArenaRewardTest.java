package com.syritix.dianjiang;

import static com.syritix.dianjiang.GameHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.stream.IntStream;

import org.junit.Before;
import org.junit.Test;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.syritix.dianjiang.ui.arena.ArenaFightResult;
import com.syritix.dianjiang.ui.arena.ArenaFightingScreen;
import com.syritix.dianjiang.ui.arena.ArenaScreen;
import com.syritix.dianjiang.ui.arena.HeroHead;
import com.syritix.dianjiang.ui.arena.ItemInfoLayer;
import com.syritix.dianjiang.ui.maincity.MainCityScreen;
import com.syritix.dianjiang.ui.maincity.dialog.DialogLottoryGroup;
import com.syritix.dianjiang.util.JackWarn;
import com.syritix.dianjiang.util.SuperImage;

import standin.server.Arena;
import standin.server.GameServer;

/**
 * The arena's reward bar, exchange and lottery: the daily reward of the player's rank is taken once
 * (silver and prestige as the bar shows them); after a won challenge, honour is exchanged for a good
 * or for silver, and the draw it earned is played in the lottery.
 */
public class ArenaRewardTest extends GameTest {
	private GameServer.Role role;

	@Before
	public void reachCity() throws Exception {
		enterMainCity(server, "arena01", "林小明");
		logInAgain(server);
		role = server.role("林小明");
		enterArena();
	}

	@Test
	public void theDailyRewardIsTakenOnce() {
		int money = Integer.parseInt(barLabel(455).getText().toString()), prestige = Integer.parseInt(barLabel(545).getText().toString());
		tap(button("領取"));
		assertTrue(runUntil(() -> label("領取成功") != null));
		assertEquals(1000 + money, role.money);
		assertEquals(prestige, role.prestige);
		assertNull(button("領取"));

		// back in the arena the same day, the bar is gone
		frames(30);
		tap(region("Exit"));
		assertTrue(runUntil(() -> screen() instanceof MainCityScreen));
		enterArena();
		assertNull(button("領取"));
	}

	@Test
	public void honourIsExchangedForAGood() {
		winOnce();
		assertEquals(20, role.honour);
		tap(button("兌換"));
		assertTrue(runUntil(() -> label("當前持有榮譽   20") != null));
		frames(30);
		tap(region("Exchange"));
		assertTrue(runUntil(() -> label("您確定要兌換該物品嗎") != null));
		frames(30);
		tap(first(JackWarn.class).getConfirm());
		assertTrue(runUntil(() -> label("兌換成功") != null));
		assertEquals(10, role.honour);
		assertEquals(6, (int) role.goods.get(1));
	}

	@Test
	public void honourIsExchangedForSilver() {
		winOnce();
		int money = role.money;
		tap(button("兌換"));
		assertTrue(runUntil(() -> label("當前持有榮譽   20") != null));
		frames(30);
		// the shop's second good, right of the Wood: 1000 銀兩, a user field
		tap(actors().stream().filter(a -> a instanceof SuperImage && a.parent instanceof ItemInfoLayer && a.x == 190 + 264).findFirst().get());
		assertTrue(runUntil(() -> label("您確定要兌換該物品嗎") != null));
		frames(30);
		tap(first(JackWarn.class).getConfirm());
		assertTrue(runUntil(() -> label("兌換成功") != null));
		assertEquals(10, role.honour);
		assertEquals(money + 1000, role.money);
	}

	@Test
	public void theLotteryDrawsTheDrawAWinEarned() {
		winOnce();
		assertTrue(runUntil(() -> button("抽獎") != null));
		tap(button("抽獎"));
		assertTrue(runUntil(() -> label("開始抽獎") != null));
		frames(30);
		int[] before = holdings();
		tap(first(DialogLottoryGroup.class).getLottoryButton());
		assertTrue(runUntil(() -> label("恭喜你抽中") != null));
		// one card's prize was granted
		int[] after = holdings();
		assertEquals(1, IntStream.range(0, after.length).filter(i -> after[i] > before[i]).count());
	}

	private void enterArena() {
		frames(40);
		tap(named("arena"));
		assertTrue(runUntil(() -> screen() instanceof ArenaScreen && label("Bandit") != null));
		frames(30);
	}

	/** Challenges the rival just above and wins (as ArenaTest does), back in the arena. */
	private void winOnce() {
		int rank = Arena.rank(role);
		tap(((HeroHead) actors().stream().filter(a -> a instanceof Label && a.parent instanceof HeroHead
				&& ((Label) a).getText().toString().equals("排名" + (rank - 1))).findFirst().get().parent).getHeadImage());
		assertTrue(runUntil(() -> label("您確定要挑戰") != null));
		frames(30);
		tap(((ArenaScreen) screen()).jackWarn.getConfirm());
		assertTrue(runUntil(() -> screen() instanceof ArenaFightingScreen));
		assertTrue(runUntil(() -> first(ArenaFightResult.class) != null));
		frames(30);
		tap(button("確認"));
		assertTrue(runUntil(() -> screen() instanceof ArenaScreen && label("你戰勝了，升至") != null));
		frames(30);
	}

	/** What the lottery's cards grant: silver, energy, honour, prestige, the good. */
	private int[] holdings() {
		return new int[] { role.money, role.energy, role.honour, role.prestige, role.goods.get(1) };
	}

	/** A figure on the reward bar, by its x. */
	private static Label barLabel(float x) {
		return (Label) actors().stream().filter(a -> a instanceof Label && a.y == 395 && a.x == x).findFirst().get();
	}
}

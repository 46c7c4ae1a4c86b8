package com.syritix.dianjiang;

import static com.syritix.dianjiang.GameHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.ui.maincity.MainCityScreen;
import com.syritix.dianjiang.ui.race.JackLayoutBet;
import com.syritix.dianjiang.ui.race.JackLayoutReport;
import com.syritix.dianjiang.ui.race.RaceScreen;

import standin.server.GameServer;

/**
 * Race: a returning player (the race opens on the login after the role is made) goes 市集 → 競速場,
 * bets the default 1萬 on the first hero listed (3101, the fastest, who wins the server's race), and
 * after the run the report shows the threefold payout; the silver left matches the server's.
 */
public class RaceTest extends GameTest {
	@Test
	public void aBetOnTheWinnerPaysThreeTimesTheStake() {
		enterMainCity(server, "race01", "林小明");
		passFirstStage(server);
		GameServer.Role role = server.role("林小明");
		// Set on the server before the next login, so the client starts the race with this silver.
		role.money = 100000;
		logInAgain(server);
		frames(40);
		tap(region("Grocery"));
		assertTrue(runUntil(() -> region("race") != null));
		tap(region("race"));

		assertTrue(runUntil(() -> screen() instanceof RaceScreen && first(JackLayoutBet.class) != null));
		assertNotNull(label("Wandering Swordsman\nSwift as the wind."));
		frames(40);
		tap(button("下   注"));
		// the server's answer holds the whole race; the report shows when the first runner finishes
		assertTrue(runUntil(() -> first(JackLayoutReport.class) != null));
		// Worked through: 100000 − 10000 stake + 30000 payout (3 × 10000) = 120000.
		assertEquals(120000, role.money);
		// The label texts, including their inner spaces, must match exactly.
		assertEquals("[Wandering Swordsman,  奪冠了 ,  你押的是  , Wandering Swordsman, 你獲得了30000銀兩]",
				labels(first(JackLayoutReport.class)).toString());
		// The client's coin matches the server's once the report shows.
		assertEquals(role.money, DataSource.getInstance().getCurrentUser().getCoin());

		frames(40);
		tap(button("確 定"));
		assertTrue(runUntil(() -> screen() instanceof MainCityScreen));
	}
}

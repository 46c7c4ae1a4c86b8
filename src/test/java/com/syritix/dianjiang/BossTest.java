package com.syritix.dianjiang;

import static com.syritix.dianjiang.GameHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.syritix.dianjiang.boss.BossScreen;
import com.syritix.dianjiang.boss.RankList;
import com.syritix.dianjiang.ui.arena.ArenaFightResult;
import com.syritix.dianjiang.ui.arena.ArenaFightingScreen;
import com.syritix.dianjiang.util.JackWarn;

import standin.server.Boss;

/**
 * World boss (妖獸): the city's boss button (its window is the whole day) opens the boss screen, the
 * role joins the beast at full hp, walks up to it and fights; back on the boss screen the beast's hp
 * has dropped by the damage the server reckoned, and the rank list shows that damage; the fallen
 * heroes' revive wait is cleared for 元寶.
 */
public class BossTest extends GameTest {
	@Test
	public void fightingTheBeastLowersItsHp() {
		enterMainCity(server, "boss01", "林小明");
		// 30 元寶 covers the 24 that the revive can cost at most.
		server.role("林小明").gift = 30; // 元寶, as a payment gives them
		logInAgain(server); // the boss opens on a created role's login
		frames(40);
		tap(region("boss"));
		// The beast starts at its full 1000 hp.
		assertTrue(runUntil(() -> screen() instanceof BossScreen && label("1000/1000") != null));
		assertTrue(server.actions.contains("joinBoss"));

		// Each pass aims 300 to the right of the camera and lets the hero walk for 120 frames. The
		// loop ends only once the server has recorded fightBoss.
		while (!server.actions.contains("fightBoss")) { // walk right, up to the beast
			tapAt(stage().getCamera().position.x + 300, 200);
			frames(120);
		}
		assertTrue(runUntil(() -> screen() instanceof ArenaFightingScreen));
		assertTrue(runUntil(() -> first(ArenaFightResult.class) != null));
		int damage = Boss.hurt(901, server.role("林小明"));
		assertTrue(damage > 0);
		assertNotNull(label("勝敗乃兵家常事"));
		frames(30);
		tap(button("確認"));
		// The screen shows the beast's hp left out of 1000: a damage of 150 reads "850/1000".
		assertTrue(runUntil(() -> screen() instanceof BossScreen && label((1000 - damage) + "/1000") != null));
		assertEquals(1000 - damage, Boss.hp(901));
		assertTrue(labels(first(RankList.class)).contains(String.valueOf(damage)));
		// The fight was lost: the heroes revive in a minute, or at once for 2 元寶 a started 5 seconds left.
		assertNotNull(label("Revive in "));
		press("Revive now");
		assertTrue(runUntil(() -> label("Revive now for ") != null));
		frames(30);
		tap(first(JackWarn.class).getConfirm());
		assertTrue(runUntil(() -> server.actions.contains("clearCD") && !button("Revive now").visible));
		int paid = 30 - server.role("林小明").gift;
		// At 2 元寶 for each started 5 seconds, a one-minute wait costs at most 12 × 2 = 24. The
		// cost is above 0 because some of the wait was still left.
		assertTrue(paid > 0 && paid <= 24);
	}
}

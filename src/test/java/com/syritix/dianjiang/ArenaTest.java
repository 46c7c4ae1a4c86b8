package com.syritix.dianjiang;

import static com.syritix.dianjiang.GameHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.syritix.dianjiang.ui.arena.ArenaFightResult;
import com.syritix.dianjiang.ui.arena.ArenaFightingScreen;
import com.syritix.dianjiang.ui.arena.ArenaScreen;
import com.syritix.dianjiang.ui.arena.HeroHead;

import standin.server.Arena;
import standin.server.GameServer;

/**
 * Arena: a returning player (the arena opens on the login after the role is made) goes to 競技場,
 * where the ladder lists the NPC rivals above the player; challenging the one just above
 * plays the server's fight, the result shows the win and the rank taken, and back in the arena the
 * two have swapped places.
 */
public class ArenaTest extends GameTest {
	@Test
	public void challengingTheRivalAboveWinsItsRank() {
		enterMainCity(server, "arena01", "林小明");
		// Settings → 切換帳戶 → log in again: the login answer now opens the arena
		logInAgain(server);
		frames(40);
		tap(named("arena"));

		// The ladder: the shipped NPC rivals above the new player, who sits at the bottom
		assertTrue(runUntil(() -> screen() instanceof ArenaScreen && label("Bandit") != null));
		GameServer.Role role = server.role("林小明");
		int rank = Arena.rank(role);
		// Rank 1 would leave no rival above to challenge.
		assertTrue(rank > 1);
		assertNotNull(rankLabel(rank));
		// Kept to find the rival again at the player's old rank after the swap.
		String rival = headName(rank - 1);
		tap(((HeroHead) rankLabel(rank - 1).parent).getHeadImage());
		assertTrue(runUntil(() -> label("您確定要挑戰") != null));
		frames(30);
		tap(((ArenaScreen) screen()).jackWarn.getConfirm());
		assertTrue(runUntil(() -> screen() instanceof ArenaFightingScreen));
		assertTrue(runUntil(() -> first(ArenaFightResult.class) != null));

		assertNotNull(label("你成功擊敗了 " + rival));
		assertNotNull(label("競技場排名上升至第"));
		// The result's value column: y 180 holds the new rank, y 130 the honour won.
		assertEquals(String.valueOf(rank - 1), resultValue(180));
		assertEquals("20", resultValue(130));
		// The server's ladder has moved the role already, before the result is confirmed.
		assertEquals(rank - 1, Arena.rank(role));
		assertEquals(20, role.honour);
		frames(30);
		tap(button("確認"));
		assertTrue(runUntil(() -> screen() instanceof ArenaScreen && label("你戰勝了，升至") != null));
		// the beaten rival now holds the player's old rank
		assertEquals(rival, headName(rank));
	}

	/** The name on the head of that rank. */
	private static String headName(int rank) {
		return ((HeroHead) rankLabel(rank).parent).getActors().stream().filter(a -> a instanceof Label)
				.map(a -> ((Label) a).getText().toString()).filter(t -> !t.startsWith("排名") && !t.startsWith("等級")).findFirst().get();
	}

	/** The result's figure on the line at that height (its value column). */
	private static String resultValue(int y) {
		return actors().stream().filter(a -> a instanceof Label && a.parent != null && a.parent.parent instanceof ArenaFightResult
				&& a.y == y && a.x >= 360).map(a -> ((Label) a).getText().toString()).findFirst().orElse(null);
	}

	/** A rival head's rank line, "排名" and the rank. */
	private static Label rankLabel(int rank) {
		return (Label) actors().stream().filter(a -> a instanceof Label && a.parent instanceof HeroHead
				&& ((Label) a).getText().toString().equals("排名" + rank)).findFirst().orElse(null);
	}
}

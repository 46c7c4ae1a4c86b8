package com.syritix.dianjiang;

import static com.syritix.dianjiang.GameHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.syritix.dianjiang.app.DataConstant.BattleStatus;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.battle.FailureLayer;
import com.syritix.dianjiang.battle.HeroSprite;
import com.syritix.dianjiang.battle.WinLayer;
import com.syritix.dianjiang.beforebattle.BeforeBattleScreen;
import com.syritix.dianjiang.entity.GameUser;
import com.syritix.dianjiang.ui.maincity.MainCityScreen;
import com.syritix.dianjiang.ui.maincity.dialog.DialogLottoryGroup;
import com.syritix.dianjiang.ui.maincity.dialog.DialogLottoryResultGroup;

import standin.server.GameServer;

/**
 * The main city's 出戰 opens the campaign map; the first stage's info alert starts it; on the
 * pre-battle field the hero walks into the enemy; the server's fight report plays out and the game
 * shows the win and the reward the server granted; the functions it opens (cfg_func) send the player
 * back to the city, and the map shows the stage passed. A win that kept the hero's hp earns 3 stars,
 * which offer the lottery: its drawn silver is granted.
 */
public class BattleTest extends GameTest {
	@Test
	public void firstStageIsFoughtWonAndMarkedPassed() {
		enterMainCity(server, "fighter01", "林小明");
		GameServer.Role role = server.role("林小明");
		// Read before the fight, so the checks below count only this stage's grants.
		int money = role.money;
		fightFirstStage(server);
		assertTrue(runUntil(() -> first(WinLayer.class) != null));
		// The replay of the server's report ends with the bandit fallen and the hero standing.
		assertEquals(1, actors().stream().filter(a -> a instanceof HeroSprite && ((HeroSprite) a).die).count());
		// The stage's step grants 10 exp (cfg_battle), its completion 20 silver (cfg_battle_group).
		assertNotNull(label("Experience10"));
		// The stage grants exactly 10 exp, so the created hero starts this test at 0 exp.
		assertEquals(10, role.hero().exp);
		assertEquals(money + 20, role.money);
		press("OK");
		// The result screen: the stage's rating (3 stars: the lottery), the draw, then the box with the stage's reward.
		assertTrue(runUntil(() -> screen() instanceof BeforeBattleScreen && label("Star rating") != null));
		press("Go to the lottery");
		assertTrue(runUntil(() -> first(DialogLottoryGroup.class) != null && label("銀兩100") != null));
		// Lets the dialog finish opening before its button is tapped.
		frames(30);
		tap(first(DialogLottoryGroup.class).getLottoryButton());
		assertTrue(runUntil(() -> label("恭喜你抽中銀兩") != null));
		int prize = Integer.parseInt(label("恭喜你抽中銀兩").getText().toString().replace("恭喜你抽中銀兩", ""));
		// The lottery dialog offers up to 100 silver (the 銀兩100 label) in steps of 20, so a prize
		// is one of 20, 40, 60, 80 or 100.
		assertTrue(prize % 20 == 0 && prize <= 100);
		// The server's money holds both grants. With 500 before the fight, the stage's 20 and a
		// drawn 60 make 580.
		assertEquals(money + 20 + prize, role.money);
		tap(DialogLottoryResultGroup.getConfirmButton());
		assertTrue(runUntil(() -> label("Silver x 20") != null));
		GameUser user = DataSource.getInstance().getCurrentUser();
		// The client's coin has to agree with the server's money once both grants are in.
		assertEquals(role.money, user.getCoin());
		press("Pick all");
		assertTrue(runUntil(() -> screen() instanceof MainCityScreen && region("Setting") != null));
		openCampaign();
		assertEquals(BattleStatus.PASS, user.poetryWithPoetryID(1).getBattleWithBattleID(101).getStatus());
	}

	@Test
	public void lostFightShowsTheFailureAndZeroesTheHerosHp() {
		enterMainCity(server, "fighter02", "林小明");
		GameServer.Role role = server.role("林小明");
		// With only 1 hp the hero loses the first stage.
		role.hero().hp = 1;
		fightFirstStage(server);
		assertTrue(runUntil(() -> first(FailureLayer.class) != null));
		// The client's hero is looked up by the hid the server gave it.
		assertEquals(0, DataSource.getInstance().getCurrentUser().getHeros().get(role.hero().hid).getHp());
	}
}

package com.syritix.dianjiang;

import static com.syritix.dianjiang.GameHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.syritix.dianjiang.entity.Armor;
import com.syritix.dianjiang.net.SQLiteDataBaseHelper;
import com.syritix.dianjiang.ui.ability.abilitynewnew.OptimizeEquipScreen;
import com.syritix.dianjiang.ui.ability.abilitynewnew.StrengthenEquipGroup;
import com.syritix.dianjiang.ui.login.LoginInScreen;

import standin.server.Equip;
import standin.server.GameServer;

/**
 * Equipment: strengthening opens on the next login, so the player comes back (切換帳戶, log in
 * again), opens 強化 and strengthens the hero's starting weapon once: the server takes the cost the
 * panel shows and raises the level, and the screen shows the new level and silver.
 */
@RunWith(GameHarness.FreshRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class EquipTest {
	private GameServer server;

	@Before
	public void start() throws Exception {
		server = GameServer.start();
		launch();
		assertTrue(runUntil(() -> screen() instanceof LoginInScreen && button("註冊帳號") != null));
	}

	@After
	public void stop() {
		server.stop();
	}

	@Test
	public void returningPlayerStrengthensTheStartingWeapon() {
		enterMainCity(server, "equip01", "張鐵匠");
		logInAgain(server);
		tap(named("qiang"));
		assertTrue(runUntil(() -> screen() instanceof OptimizeEquipScreen && first(StrengthenEquipGroup.class) != null
				&& stage().getRoot().touchable));

		GameServer.Role role = server.role("張鐵匠");
		Equip.Piece weapon = Equip.pieces(role).get(0);
		Armor cfg = SQLiteDataBaseHelper.getInstance().getArmorWithArmorID(weapon.armorId).copyArmor();
		cfg.setLevel(weapon.level);
		int cost = cfg.getUpgradeNeedMoney(), money = role.money, level = weapon.level;
		assertTrue(cost > 0);
		assertTrue(shown("userlevel").endsWith("Lv" + level));
		assertNotNull(label(String.valueOf(money)));
		assertNotNull(label(String.valueOf(cost)));

		tap(named("buildImage"));
		assertTrue(runUntil(() -> server.actions.contains("StrengthenArmor") && shown("userlevel").endsWith("Lv" + (level + 1))));

		assertEquals(level + 1, weapon.level);
		assertEquals(money - cost, role.money);
		assertNotNull(label(String.valueOf(role.money)));
	}

	private static String shown(String name) {
		return ((Label) named(name)).getText().toString();
	}
}

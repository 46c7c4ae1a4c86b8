package com.syritix.dianjiang;

import static com.syritix.dianjiang.GameHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.syritix.dianjiang.entity.Armor;
import com.syritix.dianjiang.net.SQLiteDataBaseHelper;
import com.syritix.dianjiang.ui.ability.abilitynewnew.AddOrBreakAttrWarn;
import com.syritix.dianjiang.ui.ability.abilitynewnew.DeifyEquipGroup;
import com.syritix.dianjiang.ui.ability.abilitynewnew.EquipInfoAndMsgScreen;
import com.syritix.dianjiang.ui.ability.abilitynewnew.FashionsGroup;
import com.syritix.dianjiang.ui.ability.abilitynewnew.HeroEquipsGroup;
import com.syritix.dianjiang.ui.ability.abilitynewnew.HeroLeftAttrGroup;
import com.syritix.dianjiang.ui.ability.abilitynewnew.OptimizeEquipScreen;
import com.syritix.dianjiang.ui.ability.abilitynewnew.PetsGroup;
import com.syritix.dianjiang.ui.ability.abilitynewnew.RefineEquipGroup;
import com.syritix.dianjiang.ui.ability.abilitynewnew.StrengthenEquipGroup;
import com.syritix.dianjiang.ui.alert.ShowGoodInfoAlert;
import com.syritix.dianjiang.ui.maincity.dialog.DialogStoreGroup;
import com.syritix.dianjiang.util.JackWarn;
import com.syritix.dianjiang.util.SuperImage;

import standin.server.Equip;
import standin.server.GameServer;

/**
 * Equipment: strengthening, refining and deifying open on the next login, so the player comes back
 * (切換帳戶, log in again) and opens 強化: strengthening takes the cost the panel shows and raises the
 * level; refining raises the colour, deifying rolls the open slot's attribute. From 裝備 the hero's
 * weapon is taken off and put on again, a 武力丹 bought in the 雜貨鋪 adds a point of 武力, and the 時裝 and 坐騎 tabs
 * list the role's own; screen and server agree on each.
 */
public class EquipTest extends GameTest {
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

	@Test
	public void weaponIsTakenOffAndPutOnAgain() {
		enterMainCity(server, "equip02", "張卸甲");
		openEquipScreen();
		GameServer.Role role = server.role("張卸甲");
		Equip.Piece weapon = Equip.pieces(role).get(0);
		String id = String.valueOf(weapon.armorId);
		assertEquals(2, count(first(HeroLeftAttrGroup.class), id)); // the slot and the weapon on it
		tap(first(HeroLeftAttrGroup.class).getActors().stream().filter(a -> id.equals(a.name)).reduce((a, b) -> b).get());
		assertTrue(runUntil(() -> button("卸下") != null));
		tap(button("卸下"));
		assertTrue(runUntil(() -> server.actions.contains("takeOffArmor") && first(HeroEquipsGroup.class) != null
				&& first(HeroEquipsGroup.class).getArmorIcons().size() == 1));
		assertEquals(0, weapon.hid);
		assertEquals(1, count(first(HeroLeftAttrGroup.class), id));

		Actor icon = first(HeroEquipsGroup.class).getArmorIcons().get(0);
		tap(icon);
		assertTrue(runUntil(() -> button("裝備") != null));
		tap(button("裝備"));
		assertTrue(runUntil(() -> server.actions.contains("takeArmor") && !actors().contains(icon)));
		assertEquals(role.hero().hid, weapon.hid);
		assertEquals(2, count(first(HeroLeftAttrGroup.class), id));
	}

	@Test
	public void attributePillAddsAPointToTheHero() {
		enterMainCity(server, "equip03", "張武力");
		passFirstStage(server); // the store opens once stage 101 is passed
		logInAgain(server);
		GameServer.Role role = server.role("張武力");
		// 市集 → 雜貨鋪 sells the pills: five 武力丹 are bought
		openStore(Equip.BRAVE_PILL);
		tap(storeGood(Equip.BRAVE_PILL));
		assertTrue(runUntil(() -> first(ShowGoodInfoAlert.class) != null));
		frames(60);
		tap(region("btn_out"));
		assertTrue(runUntil(() -> first(JackWarn.class) != null));
		tap(first(JackWarn.class).getConfirm());
		assertTrue(runUntil(() -> label("成功購買") != null));
		assertEquals(Integer.valueOf(5), role.goods.get(Equip.BRAVE_PILL));
		// the store's close (the topmost), then the 市集 dialog's
		tap(actors().stream().filter(a -> a instanceof SuperImage && ((SuperImage) a).getRegion() instanceof AtlasRegion
				&& "close".equals(((AtlasRegion) ((SuperImage) a).getRegion()).name)).reduce((a, b) -> b).get());
		assertTrue(runUntil(() -> first(DialogStoreGroup.class) == null));
		tap(named("jackAlertExt"));
		assertTrue(runUntil(() -> named("jackAlertExt") == null));
		openEquipScreen();
		tap(region("brave_add"));
		assertTrue(runUntil(() -> server.actions.contains("getGoodInfoArray") && first(AddOrBreakAttrWarn.class) != null));
		assertNotNull(label("增加武力"));
		tap(label("增加武力"));
		assertTrue(runUntil(() -> server.actions.contains("useGood") && label("11/100(100)+0") != null));
		assertEquals(1, Equip.attrs(role.hero()).braveAdd);
		assertEquals(Integer.valueOf(4), role.goods.get(Equip.BRAVE_PILL));
	}

	@Test
	public void fashionAndPetTabsListTheRolesOwn() {
		enterMainCity(server, "equip04", "張時裝");
		openEquipScreen();
		tap(region("fashion"));
		assertTrue(runUntil(() -> first(FashionsGroup.class) != null && label("Red Cloak") != null));
		tap(region("pet"));
		assertTrue(runUntil(() -> first(PetsGroup.class) != null && label("赤兔") != null));
	}

	@Test
	public void refineAndDeifyChangeTheArmor() {
		enterMainCity(server, "equip05", "張精煉");
		GameServer.Role role = server.role("張精煉");
		Equip.Piece weapon = Equip.pieces(role).get(0);
		// the hero's weapon is a level-20 steel sword (cfg_armor 2), which can be deified
		weapon.armorId = 2;
		weapon.level = 20;
		logInAgain(server); // refine and deify open on a created role's login
		tap(named("qiang"));
		assertTrue(runUntil(() -> screen() instanceof OptimizeEquipScreen && first(StrengthenEquipGroup.class) != null
				&& stage().getRoot().touchable));
		int money = role.money;
		tap(region("refine_up"));
		// the panel names the sword and what it refines into: Steel → Fine → Rare
		assertTrue(runUntil(() -> first(RefineEquipGroup.class) != null && label("Fine Steel Sword") != null));
		assertNull(label("Rare Steel Sword"));
		tap(regionIn(first(RefineEquipGroup.class), "btn_out_up")); // 升階
		assertTrue(runUntil(() -> server.actions.contains("refineArmor") && label("Rare Steel Sword") != null));
		assertEquals(2, weapon.color); // EquipmentColor.GREEN
		assertEquals(money - 300, role.money);

		tap(region("deify_up"));
		assertTrue(runUntil(() -> first(DeifyEquipGroup.class) != null));
		assertEquals(0, count(first(DeifyEquipGroup.class), "0")); // slot 0 open, empty
		tap(regionIn(first(DeifyEquipGroup.class), "btn_out_up")); // 隨機卓越
		// slot 0 now shows the rolled attribute's icon
		assertTrue(runUntil(() -> server.actions.contains("randDeifyArmor") && first(DeifyEquipGroup.class) != null
				&& count(first(DeifyEquipGroup.class), "0") == 1));
		assertEquals(1, weapon.deify.size()); // its one open slot
		assertEquals(money - 300 - 200, role.money);
	}

	/** From the main city: 裝備, once the screen has the hero's armors and lets touches through. */
	private static void openEquipScreen() {
		frames(60);
		tap(region("zhuang"));
		assertTrue(runUntil(() -> screen() instanceof EquipInfoAndMsgScreen && first(HeroEquipsGroup.class) != null
				&& stage().getRoot().touchable));
	}

	/** The group's image drawn with the atlas region of that name. */
	private static Actor regionIn(Group group, String name) {
		return group.getActors().stream().filter(a -> a instanceof SuperImage && ((SuperImage) a).getRegion() instanceof AtlasRegion
				&& name.equals(((AtlasRegion) ((SuperImage) a).getRegion()).name)).findFirst().get();
	}

	/** The group's children of that name (the slots are named 1-6, a worn armor's image by its cfg_armor id). */
	private static long count(Group group, String name) {
		return group.getActors().stream().filter(a -> name.equals(a.name)).count();
	}

	private static String shown(String name) {
		return ((Label) named(name)).getText().toString();
	}
}

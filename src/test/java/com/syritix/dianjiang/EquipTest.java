package com.syritix.dianjiang;

import static com.syritix.dianjiang.GameHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.function.IntSupplier;

import org.junit.Test;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.syritix.dianjiang.app.DataConstant;
import com.syritix.dianjiang.battle.SpriteImage;
import com.syritix.dianjiang.entity.Armor;
import com.syritix.dianjiang.net.SQLiteDataBaseHelper;
import com.syritix.dianjiang.ui.ability.abilitynewnew.AddOrBreakAttrWarn;
import com.syritix.dianjiang.ui.ability.abilitynewnew.DeifyEquipGroup;
import com.syritix.dianjiang.ui.ability.abilitynewnew.EquipBuildGroup;
import com.syritix.dianjiang.ui.ability.abilitynewnew.EquipBuyGroup;
import com.syritix.dianjiang.ui.ability.abilitynewnew.EquipInfoAndMsgScreen;
import com.syritix.dianjiang.ui.ability.abilitynewnew.FashionsGroup;
import com.syritix.dianjiang.ui.ability.abilitynewnew.HeroEquipsGroup;
import com.syritix.dianjiang.ui.ability.abilitynewnew.HeroLeftAttrGroup;
import com.syritix.dianjiang.ui.ability.abilitynewnew.OptimizeEquipScreen;
import com.syritix.dianjiang.ui.ability.abilitynewnew.RefineEquipGroup;
import com.syritix.dianjiang.ui.ability.abilitynewnew.StrengthenEquipGroup;
import com.syritix.dianjiang.ui.ability.abilitynewnew.StrongArmorCell;
import com.syritix.dianjiang.ui.ability.abilitynewnew.TakeArmorCell;
import com.syritix.dianjiang.ui.alert.ShowGoodInfoAlert;
import com.syritix.dianjiang.ui.maincity.dialog.DialogStoreGroup;
import com.syritix.dianjiang.ui.bag.JackLayoutArmorDesc;
import com.syritix.dianjiang.ui.chat.ChatCell;
import com.syritix.dianjiang.ui.maincity.MainCityScreen;
import com.syritix.dianjiang.ui.maincity.dialog.DialogSpecDeifyGroup;
import com.syritix.dianjiang.ui.queue.HeroQueueScreen;
import com.syritix.dianjiang.ui.queue.TextLineButton;
import com.syritix.dianjiang.util.JackHeroIcon;
import com.syritix.dianjiang.util.JackTextureFactory;
import com.syritix.dianjiang.util.JackWarn;
import com.syritix.dianjiang.util.SuperImage;

import standin.server.Equip;
import standin.server.GameServer;

/**
 * Equipment: strengthening, refining and deifying open on the next login, so the player comes back
 * (切換帳戶, log in again) and opens 強化: strengthening takes the cost the panel shows and raises the
 * level and starts a cool-down that 元寶 clear; refining raises the colour, deifying rolls the open
 * slot's attribute, a green piece opens a second slot and a VIP above 10 picks a slot's attribute; the
 * deify tab turned while an unarmed hired hero is picked shows the next hero's weapon panel.
 * From 裝備 the hero's weapon is taken off and put on again (also from its empty slot on the 時裝
 * tab), a 武力丹 bought in the 雜貨鋪 adds a point of 武力, a fashion and a pet are put on and taken
 * off, a hired hero buys a weapon for an empty slot and is dismissed, a weapon is forged into its
 * next armor, and the weapon shown in chat opens its description there; screen and server agree on each.
 */
public class EquipTest extends GameTest {
	@Test
	public void returningPlayerStrengthensTheStartingWeapon() {
		enterMainCity(server, "equip01", "張鐵匠");
		logInAgain(server);
		openOptimizeScreen();

		GameServer.Role role = server.role("張鐵匠");
		Equip.Piece weapon = Equip.pieces(role).get(0);
		Armor cfg = SQLiteDataBaseHelper.getInstance().getArmorWithArmorID(weapon.armorId).copyArmor();
		cfg.setLevel(weapon.level);
		// The cost is taken from the config row at the weapon's level before strengthening, which
		// is the price the panel shows. The checks below then expect exactly that amount to be
		// deducted.
		int cost = cfg.getUpgradeNeedMoney(), money = role.money, level = weapon.level;
		assertTrue(cost > 0);
		assertTrue(shown("userlevel").endsWith("Lv" + level));
		assertNotNull(label(String.valueOf(money)));
		assertNotNull(label(String.valueOf(cost)));

		tap(named("buildImage"));
		// The server call and the raised level label are both awaited, because the label only
		// changes once the reply is handled.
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
		// Two children carry the armor id as their name. The last one, the weapon image drawn
		// above its slot, is the one tapped.
		tap(first(HeroLeftAttrGroup.class).getActors().stream().filter(a -> id.equals(a.name)).reduce((a, b) -> b).get());
		assertTrue(runUntil(() -> button("卸下") != null));
		tap(button("卸下"));
		// Once the weapon is off, it is the bag's only icon.
		assertTrue(runUntil(() -> server.actions.contains("takeOffArmor") && first(HeroEquipsGroup.class) != null
				&& first(HeroEquipsGroup.class).getArmorIcons().size() == 1));
		// A hid of 0 means no hero wears the piece.
		assertEquals(0, weapon.hid);
		assertEquals(1, count(first(HeroLeftAttrGroup.class), id));

		Actor icon = first(HeroEquipsGroup.class).getArmorIcons().get(0);
		tap(icon);
		assertTrue(runUntil(() -> button("裝備") != null));
		tap(button("裝備"));
		// The bag icon leaving the stage shows that the list was rebuilt after the weapon was put
		// on.
		assertTrue(runUntil(() -> server.actions.contains("takeArmor") && !actors().contains(icon)));
		assertEquals(role.hero().hid, weapon.hid);
		assertEquals(2, count(first(HeroLeftAttrGroup.class), id));
	}

	@Test
	public void weaponIsPutOnFromItsEmptySlotOnTheFashionTab() {
		enterMainCity(server, "equip10", "張換裝");
		openEquipScreen();
		GameServer.Role role = server.role("張換裝");
		Equip.Piece weapon = Equip.pieces(role).get(0);
		String id = String.valueOf(weapon.armorId);
		tap(first(HeroLeftAttrGroup.class).getActors().stream().filter(a -> id.equals(a.name)).reduce((a, b) -> b).get());
		press("卸下");
		assertTrue(runUntil(() -> server.actions.contains("takeOffArmor") && count(first(HeroLeftAttrGroup.class), id) == 1));

		// on the 時裝 tab, the empty weapon slot (3) lists the sword under 已有裝備, whose 裝備 puts it on again
		tap(region("fashion"));
		assertTrue(runUntil(() -> first(FashionsGroup.class) != null));
		tap(first(HeroLeftAttrGroup.class).getActors().stream().filter(a -> "3".equals(a.name)).findFirst().get());
		assertTrue(runUntil(() -> first(TakeArmorCell.class) != null && labels(first(TakeArmorCell.class)).contains("Iron Sword")));
		press("裝備");
		assertTrue(runUntil(() -> server.actions.contains("takeArmor") && count(first(HeroLeftAttrGroup.class), id) == 2
				&& label("成功裝備上") != null));
		assertEquals(role.hero().hid, weapon.hid);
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
		// role.goods maps a good id to its count.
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
		// One pill used: 5 - 1 = 4 left.
		assertEquals(Integer.valueOf(4), role.goods.get(Equip.BRAVE_PILL));
	}

	@Test
	public void fashionAndPetArePutOnAndTakenOff() {
		enterMainCity(server, "equip04", "張時裝");
		openEquipScreen();
		Equip.Attrs hero = Equip.attrs(server.role("張時裝").hero());
		// the hero's picture wears the cloak (fashion/201.png, 100x140), then the pet stands beside it (pet/animation/301.txt, 96x72)
		putOnAndTakeOff("fashion", "Red Cloak", "Fashion", Image.class, 100, () -> hero.fashion, 201);
		putOnAndTakeOff("pet", "赤兔", "Pet", SpriteImage.class, 96, () -> hero.pet, 301);
	}

	/** The tab lists the role's one; Equip puts it on (the server has the hero wear it, the picture shows it), Take off takes it off. */
	private void putOnAndTakeOff(String tab, String name, String calls, Class<? extends Actor> kind, int width, IntSupplier worn, int id) {
		tap(region(tab));
		assertTrue(runUntil(() -> label(name) != null));
		tap(button("Equip"));
		// The action names are built from calls: takeFashion/takeoffFashion and
		// takePet/takeoffPet, with this exact case.
		assertTrue(runUntil(() -> server.actions.contains("take" + calls) && button("Take off") != null && worn(kind, width)));
		assertEquals(id, worn.getAsInt());
		tap(button("Take off"));
		assertTrue(runUntil(() -> server.actions.contains("takeoff" + calls) && button("Equip") != null && !worn(kind, width)));
		assertEquals(0, worn.getAsInt());
	}

	@Test
	public void hiredHeroIsEquippedAndDismissed() {
		enterMainCity(server, "equip06", "張招兵");
		GameServer.Role role = server.role("張招兵");
		// The tavern hero's hid is uid * 10000 + 3101. For uid 7 that is 73101.
		int hid = role.uid * 10000 + 3101; // the tavern's Wandering Swordsman, a 力士 (career 1)
		openEquipScreen();
		tap(region("heroqueue")); // 招募
		assertTrue(runUntil(() -> screen() instanceof HeroQueueScreen && superImage(String.valueOf(hid)) != null));
		tap(superImage(String.valueOf(hid)));
		assertTrue(runUntil(() -> label("招募成功") != null));
		tap(named("leave"));
		assertTrue(runUntil(() -> screen() instanceof MainCityScreen));
		openEquipScreen();
		tap(heroIcon(hid));
		// stage().getRoot().touchable is false while a request is pending. Taps made before it
		// turns true are ignored.
		assertTrue(runUntil(() -> label("Wandering Swordsman Lv1") != null && stage().getRoot().touchable));
		int money = role.money;

		// his empty weapon slot (3) offers the level-10 力士 weapon, bought for its 200 silver and put on him
		tap(first(HeroLeftAttrGroup.class).getActors().stream().filter(a -> "3".equals(a.name)).findFirst().get());
		assertTrue(runUntil(() -> first(EquipBuyGroup.class) != null && label("Bronze Blade") != null));
		frames(30);
		tap(regionIn(first(EquipBuyGroup.class), "btn_up")); // 購買
		// The bought Bronze Blade is cfg_armor 3, so the weapon slot named 3 and the blade image
		// both count: 2 means the blade is worn.
		assertTrue(runUntil(() -> server.actions.contains("forgeArmor") && count(first(HeroLeftAttrGroup.class), "3") == 2));
		Equip.Piece blade = Equip.pieces(role).stream().filter(p -> p.armorId == 3).findFirst().get();
		assertEquals(hid, blade.hid);
		assertEquals(money - 200, role.money);

		// 屬性詳情 → 解雇: he leaves, his blade goes back to the bag
		tap(region("attr_detail"));
		press("解 雇");
		assertTrue(runUntil(() -> server.actions.contains("fireHero")
				&& actors().stream().noneMatch(a -> a instanceof JackHeroIcon && ((JackHeroIcon) a).getHero().getHid() == hid)));
		assertTrue(role.heroes.stream().noneMatch(h -> h.hid == hid));
		// The same Piece object is read again. A hid of 0 means the dismissed hero's blade went
		// back to the bag.
		assertEquals(0, blade.hid);
	}

	@Test
	public void deifyTabTurnedForAnUnarmedHeroShowsTheNextHerosWeapon() {
		enterMainCity(server, "equip11", "張卓越");
		GameServer.Role role = server.role("張卓越");
		int hid = role.uid * 10000 + 3101; // the tavern's Wandering Swordsman, who wears nothing
		tavernFromCity();
		tap(superImage(String.valueOf(hid)));
		assertTrue(runUntil(() -> label("招募成功") != null));
		tap(named("leave"));
		assertTrue(runUntil(() -> screen() instanceof MainCityScreen));
		logInAgain(server); // deify opens on a created role's login
		openOptimizeScreen();
		// the swordsman has no armor to list: 卓越 only turns the tab
		tap(heroIcon(hid));
		assertTrue(runUntil(() -> first(StrongArmorCell.class) == null && first(StrengthenEquipGroup.class) != null));
		tap(region("deify_up"));
		// Checked without waiting: for a hero with no armor, turning the tab must not build a
		// deify panel at all.
		assertNull(first(DeifyEquipGroup.class));
		// the player's hero again: his sword is chosen and its deify panel shown
		tap(heroIcon(role.hero().hid));
		assertTrue(runUntil(() -> server.actions.contains("getArmorInfo") && first(DeifyEquipGroup.class) != null));
		assertNull(first(StrengthenEquipGroup.class));
	}

	@Test
	public void refineAndDeifyChangeTheArmor() {
		// the hero's weapon is a level-20 steel sword (cfg_armor 2), which can be deified
		Equip.Piece weapon = weapon("equip05", "張精煉", 2, 20);
		GameServer.Role role = server.role("張精煉");
		// vip and gift are set on the server's role before logging in again, so the login reply
		// carries them to the client.
		role.vip = 11; // as payments give
		role.gift = GIFT;
		logInAgain(server); // refine and deify open on a created role's login
		openOptimizeScreen();
		int money = role.money;
		tap(region("refine_up"));
		// the panel names the sword and what it refines into: Steel → Fine → Rare
		assertTrue(runUntil(() -> first(RefineEquipGroup.class) != null && label("Fine Steel Sword") != null));
		assertNull(label("Rare Steel Sword"));
		tap(regionIn(first(RefineEquipGroup.class), "btn_out_up")); // 升階
		assertTrue(runUntil(() -> server.actions.contains("refineArmor") && label("Rare Steel Sword") != null));
		// Refining one step, from Fine to Rare, costs 300 silver.
		assertEquals(2, weapon.color); // EquipmentColor.GREEN
		assertEquals(money - 300, role.money);

		tap(region("deify_up"));
		assertTrue(runUntil(() -> first(DeifyEquipGroup.class) != null));
		// Before the roll, slot 0 has no attribute icon named 0.
		assertEquals(0, count(first(DeifyEquipGroup.class), "0")); // slot 0 open, empty
		tap(regionIn(first(DeifyEquipGroup.class), "btn_out_up")); // 隨機卓越
		// slot 0 now shows the rolled attribute's icon
		assertTrue(runUntil(() -> server.actions.contains("randDeifyArmor") && first(DeifyEquipGroup.class) != null
				&& count(first(DeifyEquipGroup.class), "0") == 1));
		assertEquals(1, weapon.deify.size()); // its one open slot
		// The roll costs 200 on top of the earlier 300.
		assertEquals(money - 300 - 200, role.money);

		// a green piece opens its second slot (the lock, named 1) for 100 元寶
		tap(actors().stream().filter(a -> "1".equals(a.name) && a.parent instanceof DeifyEquipGroup).findFirst().get());
		assertTrue(runUntil(() -> first(JackWarn.class) != null));
		frames(30);
		tap(first(JackWarn.class).getConfirm());
		assertTrue(runUntil(() -> server.actions.contains("extArmorDeifyAttr") && count(first(DeifyEquipGroup.class), "1") == 0));
		// deifyPos counts the open slots: slot 0 plus the newly opened slot 1.
		assertEquals(2, weapon.deifyPos);
		assertEquals(GIFT - 100, role.gift);

		// 指定卓越 (VIP above 10): slot 1 gets 無雙 (deify attribute 3) for its 50 元寶
		tap(first(DeifyEquipGroup.class).getActors().stream().filter(a -> a instanceof SuperImage && a.x == 160).findFirst().get());
		assertTrue(runUntil(() -> first(DialogSpecDeifyGroup.class) != null));
		frames(30);
		Group spec = first(DialogSpecDeifyGroup.class);
		tap(spec.getActors().stream().filter(a -> "1".equals(a.name)).findFirst().get());
		// within() limits the search to the dialog, and the visible check skips grid entries that
		// are hidden.
		tap(actors().stream().filter(a -> "3".equals(a.name) && a.visible && within(a, spec)).findFirst().get()); // the grid's 無雙
		tap(regionIn(spec, "btn_out_up")); // 確定
		assertTrue(runUntil(() -> first(JackWarn.class) != null));
		frames(30);
		tap(first(JackWarn.class).getConfirm());
		assertTrue(runUntil(() -> server.actions.contains("specDeifyArmor") && count(first(DeifyEquipGroup.class), "1") == 1));
		assertEquals(Integer.valueOf(3), weapon.deify.get(1));
		// 170 - 100 - 50 = 20 元寶 left for the second 指定卓越.
		assertEquals(GIFT - 150, role.gift);
		tap(actors().stream().filter(a -> "1".equals(a.name) && a.parent instanceof DeifyEquipGroup).findFirst().get());
		assertTrue(runUntil(() -> label("無雙") != null));

		// 指定卓越 again: slot 0, which the roll filled, is chosen and given another attribute (破甲 2 for 鋒銳 1, else 鋒銳)
		String other = weapon.deify.get(0) == 1 ? "2" : "1";
		tap(first(DeifyEquipGroup.class).getActors().stream().filter(a -> a instanceof SuperImage && a.x == 160).findFirst().get());
		assertTrue(runUntil(() -> first(DialogSpecDeifyGroup.class) != null));
		frames(30);
		Group again = first(DialogSpecDeifyGroup.class);
		tap(again.getActors().stream().filter(a -> "0".equals(a.name)).findFirst().get());
		// The dialog's own slot children are also named by number, so direct children of the
		// dialog are excluded.
		tap(actors().stream().filter(a -> other.equals(a.name) && a.visible && a.parent != again && within(a, again)).findFirst().get()); // the grid's, not the slot
		tap(regionIn(again, "btn_out_up")); // 確定
		assertTrue(runUntil(() -> first(JackWarn.class) != null));
		frames(30);
		tap(first(JackWarn.class).getConfirm());
		// Concatenating with "" turns the Integer into a String, so a null entry becomes "null"
		// and the wait times out instead of throwing.
		assertTrue(runUntil(() -> other.equals("" + weapon.deify.get(0))));
	}

	@Test
	public void weaponIsForgedIntoItsNextArmor() {
		// a grown 力士 heroine (level 90, her career chosen as CareerTest plays it) wears a level-12 War Blade
		// (cfg_armor 15), whose next armor is the Dragon Blade (16, user_level 90)
		Equip.Piece weapon = weapon("equip07", "張鍛造", 15, 12);
		GameServer.Role role = server.role("張鍛造");
		role.hero().level = 90;
		role.hero().npcid = -3;
		logInAgain(server);
		openEquipScreen();
		int money = role.money;
		tap(first(HeroLeftAttrGroup.class).getActors().stream().filter(a -> "15".equals(a.name)).findFirst().get());
		press("鍛造");
		assertTrue(runUntil(() -> first(EquipBuildGroup.class) != null && label("Dragon Blade") != null
				&& server.actions.contains("getGoodInfoArray") && stage().getRoot().touchable
				&& regionIn(first(EquipBuildGroup.class), "btn_up") != null)); // drawn once the goods reply is handled
		frames(30);
		tap(regionIn(first(EquipBuildGroup.class), "btn_up")); // 鍛造, for the Dragon Blade's 600 silver
		assertTrue(runUntil(() -> server.actions.contains("forgeArmor") && count(first(HeroLeftAttrGroup.class), "16") == 1));
		assertEquals(16, weapon.armorId);
		// Forging drops 5 levels: 12 → 7.
		assertEquals(7, weapon.level); // 5 levels down
		assertEquals(money - 600, role.money);
	}

	@Test
	public void strengtheningStartsACoolDownClearedForGold() {
		// the hero wears a War Blade (cfg_armor 15, user_level 80) of level 0: a strengthening adds 80 seconds
		weapon("equip08", "張冷卻", 15, 0);
		GameServer.Role role = server.role("張冷卻");
		role.gift = 10; // as a payment gives
		logInAgain(server);
		openOptimizeScreen();
		// clearcd stays hidden while no armor cool-down runs.
		assertFalse(region("clearcd").visible);
		tap(named("buildImage"));
		// The 80-second cool-down shows as 00:01:20. The "00:01:" prefix lasts only until 60
		// seconds are left, so this wait must catch it within about 20 seconds.
		assertTrue(runUntil(() -> server.actions.contains("StrengthenArmor") && region("clearcd").visible && label("00:01:") != null));
		long[] cd = role.cds.get(DataConstant.CDType.ARMOR.ordinal());
		// The entry holds a start and an end time, and their difference is the cool-down length.
		assertEquals(80, cd[1] - cd[0]);

		tap(region("clearcd"));
		assertTrue(runUntil(() -> label("清除時間需要消耗2元寶,是否清除?") != null));
		frames(30);
		tap(first(JackWarn.class).getConfirm());
		assertTrue(runUntil(() -> server.actions.contains("clearCD") && !region("clearcd").visible));
		assertNull(role.cds.get(DataConstant.CDType.ARMOR.ordinal()));
		// Clearing costs 2 元寶: 10 - 2 = 8.
		assertEquals(8, role.gift);
	}

	@Test
	public void shownWeaponLinkOpensItsDescription() {
		enterMainCity(server, "equip09", "張展示");
		openEquipScreen();
		// the worn Iron Sword (named by its cfg_armor id 1, after the spirit slot of the same name)
		tap(first(HeroLeftAttrGroup.class).getActors().stream().filter(a -> "1".equals(a.name)).reduce((a, b) -> b).get());
		press("展示");
		assertTrue(runUntil(() -> {
			// chatLines is read while holding the server's monitor, the same lock taken around it
			// here. A stream over the list would fail if another thread added to it without that
			// lock.
			synchronized (server) {
				return server.chatLines.stream().anyMatch(l -> l.contains("[Iron Sword]") && l.contains("showEquipment"));
			}
		}));
		tap(region("exit_up")); // the armor's card closes
		tap(region("exit_out_up")); // back to the city, where the chat shows the link
		assertTrue(runUntil(() -> screen() instanceof MainCityScreen && stage().findActor("chatGroup") != null));
		tap(((Group) stage().findActor("chatGroup")).getActors().get(0));
		assertTrue(runUntil(() -> link("[Iron Sword]") != null));
		frames(30);
		tap(link("[Iron Sword]").getActors().get(1)); // the link's touch area
		// the Iron Sword fits every career: the six career icons
		assertTrue(runUntil(() -> first(JackLayoutArmorDesc.class) != null));
		for (String career : new String[] { "LISHI", "DUNWEI", "CIKE", "CESHI", "YISHI", "TIANSHI" }) {
			// Textures are compared by reference, so this holds only if getTexture returns the
			// same instance for the same path.
			Texture icon = JackTextureFactory.getTexture("msgdata/data/career/icon/" + career + ".png");
			assertTrue(first(JackLayoutArmorDesc.class).getActors().stream().anyMatch(a -> a instanceof Image && ((Image) a).getRegion() != null
					&& ((Image) a).getRegion().getTexture() == icon));
		}
	}

	/**
	 * 100 + 50 + 20 = 170. Lowering GIFT would leave the last 指定卓越 unpaid.
	 */
	private static final int GIFT = 170; // 100 for the second slot, 50 for 無雙, up to 20 for 破甲

	/** Whether the hero's picture carries an image of that kind and width (its fashion, its pet). */
	private static boolean worn(Class<? extends Actor> kind, int width) {
		// Only the hero picture's direct children are searched.
		return first(HeroLeftAttrGroup.class).getActors().stream().anyMatch(a -> kind.isInstance(a) && a.width == width);
	}

	/** The chat list's link of that text. */
	private static TextLineButton link(String text) {
		return (TextLineButton) actors().stream().filter(a -> a instanceof TextLineButton && a.parent instanceof ChatCell
				&& ((TextLineButton) a).getTextLabel().getText().toString().contains(text)).findFirst().orElse(null);
	}

	/**
	 * Also true when actor is the group itself.
	 */
	private static boolean within(Actor actor, Group group) {
		for (Actor a = actor; a != null; a = a.parent)
			if (a == group)
				return true;
		return false;
	}

	/** The hero strip's icon of the hero. */
	private static JackHeroIcon heroIcon(int hid) {
		// get() throws when the hero has no icon in the strip, failing the test at once rather
		// than returning null.
		return (JackHeroIcon) actors().stream().filter(a -> a instanceof JackHeroIcon && ((JackHeroIcon) a).getHero().getHid() == hid)
				.findFirst().get();
	}

	/** The button image of that name (the tavern's recruit buttons bear the hero's hid). */
	private static SuperImage superImage(String name) {
		return (SuperImage) actors().stream().filter(a -> a instanceof SuperImage && name.equals(a.name)).findFirst().orElse(null);
	}

	/** Creates the role, its hero's weapon made that cfg_armor row at that level (what no short play reaches). */
	private Equip.Piece weapon(String account, String roleName, int armorId, int level) {
		enterMainCity(server, account, roleName);
		// Piece 0 is the starting weapon. Its fields are changed on the server's copy, so the next
		// login reply reports the new armor and level.
		Equip.Piece weapon = Equip.pieces(server.role(roleName)).get(0);
		weapon.armorId = armorId;
		weapon.level = level;
		return weapon;
	}

	/** From the main city: 強化, once its strengthen panel lets touches through. */
	private static void openOptimizeScreen() {
		tap(named("qiang"));
		// Waits until touches pass through, otherwise the first tap on the panel is dropped.
		assertTrue(runUntil(() -> screen() instanceof OptimizeEquipScreen && first(StrengthenEquipGroup.class) != null
				&& stage().getRoot().touchable));
	}

	/** From the main city: 裝備, once the screen has the hero's armors and lets touches through. */
	private static void openEquipScreen() {
		// Gives the city frames to settle before the tap. An early tap on zhuang can miss.
		frames(60);
		tap(region("zhuang"));
		assertTrue(runUntil(() -> screen() instanceof EquipInfoAndMsgScreen && first(HeroEquipsGroup.class) != null
				&& stage().getRoot().touchable));
	}

	/** The group's image drawn with the atlas region of that name. */
	private static Actor regionIn(Group group, String name) {
		// Searches only the group's direct children, so nested images are not found.
		return group.getActors().stream().filter(a -> a instanceof SuperImage && ((SuperImage) a).getRegion() instanceof AtlasRegion
				&& name.equals(((AtlasRegion) ((SuperImage) a).getRegion()).name)).findFirst().orElse(null);
	}

	/** The group's children of that name (the slots are named 1-6, a worn armor's image by its cfg_armor id). */
	private static long count(Group group, String name) {
		// Counts direct children only.
		return group.getActors().stream().filter(a -> name.equals(a.name)).count();
	}

	private static String shown(String name) {
		return ((Label) named(name)).getText().toString();
	}
}

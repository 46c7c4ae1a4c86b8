package com.syritix.dianjiang;

import static com.syritix.dianjiang.GameHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import org.junit.Test;

import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.syritix.dianjiang.net.SQLiteDataBaseHelper;
import com.syritix.dianjiang.ui.ability.abilitynewnew.EquipInfoAndMsgScreen;
import com.syritix.dianjiang.ui.ability.abilitynewnew.HeroEquipsGroup;
import com.syritix.dianjiang.ui.ability.abilitynewnew.HeroLeftAttrGroup;
import com.syritix.dianjiang.ui.bag.BagScreen;
import com.syritix.dianjiang.ui.bag.JackBagGrid;
import com.syritix.dianjiang.ui.bag.JackLayoutGoodSell;
import com.syritix.dianjiang.ui.business.BusinessScreen;
import com.syritix.dianjiang.ui.business.JackLayoutVip;
import com.syritix.dianjiang.ui.maincity.MainCityScreen;
import com.syritix.dianjiang.ui.maincity.dialog.RebuildArmorCell;
import com.syritix.dianjiang.util.JackSlider;
import com.syritix.dianjiang.util.JackTextButton;
import com.syritix.dianjiang.util.JackWarn;
import com.syritix.dianjiang.util.SpriteIcon;
import com.syritix.dianjiang.util.SuperImage;

import standin.server.Bag;
import standin.server.Equip;
import standin.server.GameServer;

/**
 * Bag and items: a new role's bag stays shut until the server reports it opened, so the player comes
 * back (切換帳戶, log in again), opens 背包, picks good 1 and sells two of them; a silver pouch bought in a
 * VIP gift pack is opened from the bag. A locked cell is
 * unlocked for 元寶; a weapon taken off in 裝備 shows in the bag and is sold; at VIP 10 a career
 * weapon is rebuilt (重鑄) into another; goods won with a full bag wait in the temporary bag, to be
 * sold from it or taken into the bag once it has room; an exp good is used on the hero; a famous-hero
 * good that no famous hero can take is kept.
 */
public class BagTest extends GameTest {
	@Test
	public void returningPlayerSellsGoodsFromTheBag() {
		enterMainCity(server, "bag01", "林小明");
		assertNull(named("bag"));
		// Settings → 切換帳戶 → log in again: the login answer now opens the bag
		logInAgain(server);
		tap(named("bag"));
		assertTrue(runUntil(() -> screen() instanceof BagScreen && named("1icon") != null));

		GameServer.Role role = server.role("林小明");
		int price = SQLiteDataBaseHelper.getInstance().getCfgGoodWithGoodID(1).getSellPrice();
		assertEquals("5", count((Group) named("1icon")));
		assertEquals(String.valueOf(role.money), coinShown());
		int money = role.money;

		tap(((SpriteIcon) named("1icon")).getSpriteImage());
		assertTrue(runUntil(() -> button("出 售") != null));
		tap(button("出 售"));
		assertTrue(runUntil(() -> first(JackLayoutGoodSell.class) != null));
		JackSlider slider = first(JackSlider.class);
		for (int i = 0; i < 3; i++)
			tap(slider.getLeft());
		assertTrue(label("共計出售2個,獲得銀兩" + 2 * price) != null);
		tap(first(JackLayoutGoodSell.class).getActors().stream().filter(a -> a instanceof JackTextButton).findFirst().get());
		assertTrue(runUntil(() -> server.actions.contains("sellGood") && label("出售成功") != null));

		assertEquals(Integer.valueOf(3), role.goods.get(1));
		assertEquals(money + 2 * price, role.money);
		assertEquals("3", count((Group) named("1icon")));
		assertEquals(String.valueOf(money + 2 * price), coinShown());
	}

	@Test
	public void silverPouchIsOpenedFromTheBag() {
		enterMainCity(server, "bag02", "林開袋");
		GameServer.Role role = server.role("林開袋");
		role.gift = 100; // as a payment would
		logInAgain(server);
		// 商城's first VIP gift pack (100 元寶) gives a silver pouch (its cfg_extend giftA)
		tap(region("Shop"));
		assertTrue(runUntil(() -> screen() instanceof BusinessScreen && first(JackLayoutVip.class) != null));
		frames(30);
		tap(first(JackLayoutVip.class).getActors().stream().filter(a -> a instanceof SuperImage).findFirst().get());
		assertTrue(runUntil(() -> label("Gift Pack 1") != null && button("購 買") != null));
		frames(60);
		tap(button("購 買"));
		assertTrue(runUntil(() -> label("購買成功") != null));
		assertEquals(Integer.valueOf(1), role.goods.get(Bag.POUCH));
		tap(actors().stream().filter(a -> a.x == 725 && a.y == 415).findFirst().get()); // leave
		assertTrue(runUntil(() -> screen() instanceof MainCityScreen && named("bag") != null));
		frames(30);
		tap(named("bag"));
		assertTrue(runUntil(() -> screen() instanceof BagScreen && named(Bag.POUCH + "icon") != null));
		int money = role.money;

		tap(((SpriteIcon) named(Bag.POUCH + "icon")).getSpriteImage());
		assertTrue(runUntil(() -> button("打 開") != null));
		tap(button("打 開"));
		assertTrue(runUntil(() -> server.actions.contains("useGood") && label("使用成功") != null
				&& named(Bag.POUCH + "icon") == null));
		assertEquals(money + 500, role.money); // the pouch's cfg_box_detail row
		assertNull(role.goods.get(Bag.POUCH));
		assertTrue(runUntil(() -> String.valueOf(money + 500).equals(coinShown())));
	}

	@Test
	public void aLockedCellIsUnlockedForGold() {
		enterMainCity(server, "bag03", "林解鎖");
		GameServer.Role role = server.role("林解鎖");
		logInAgain(server);
		tap(named("bag"));
		assertTrue(runUntil(() -> screen() instanceof BagScreen && named("1icon") != null));
		// pages of 24 cells: the first locked one (cell 60 of the 60-cell bag) is on the third page
		nextPage(named("0"));
		nextPage(named("24"));
		JackBagGrid cell = (JackBagGrid) named("60");
		assertTrue(cell.isLocked());

		tap(region("lock"));
		assertTrue(runUntil(() -> label("解鎖需要消耗元寶43個") != null));
		tap(first(JackWarn.class).getConfirm());
		assertTrue(runUntil(() -> server.actions.contains("unlockPackCell") && label("元寶不足") != null));
		assertEquals(60, role.pack);

		role.gift = 100; // paid
		tap(region("lock"));
		assertTrue(runUntil(() -> label("解鎖需要消耗元寶43個") != null));
		tap(first(JackWarn.class).getConfirm());
		assertTrue(runUntil(() -> !cell.isLocked()));
		assertEquals(61, role.pack);
		assertEquals(57, role.gift);
		assertTrue(((JackBagGrid) named("61")).isLocked());
	}

	@Test
	public void aTakenOffArmorIsSoldFromTheBag() {
		enterMainCity(server, "bag04", "林賣甲");
		GameServer.Role role = server.role("林賣甲");
		logInAgain(server);
		frames(60);
		tap(region("zhuang"));
		assertTrue(runUntil(() -> screen() instanceof EquipInfoAndMsgScreen && first(HeroEquipsGroup.class) != null
				&& stage().getRoot().touchable));
		// the hero's weapon (cfg_armor 1) comes off
		tap(first(HeroLeftAttrGroup.class).getActors().stream().filter(a -> "1".equals(a.name)).reduce((a, b) -> b).get());
		press("卸下");
		assertTrue(runUntil(() -> server.actions.contains("takeOffArmor") && first(HeroEquipsGroup.class).getArmorIcons().size() == 1));
		tap(region("exit_out_up"));
		assertTrue(runUntil(() -> screen() instanceof MainCityScreen && named("bag") != null));

		tap(named("bag"));
		assertTrue(runUntil(() -> screen() instanceof BagScreen && named("1armor") != null));
		int money = role.money;
		tap(((SpriteIcon) named("1armor")).getSpriteImage());
		press("出 售");
		// the Iron Sword's value 100, at level 0
		assertTrue(runUntil(() -> label("將獲得銀兩99，是否出售？") != null));
		tap(first(JackWarn.class).getConfirm());
		assertTrue(runUntil(() -> server.actions.contains("sellArmor") && label("出售成功") != null && named("1armor") == null));
		assertEquals(money + 99, role.money);
		assertTrue(Equip.pieces(role).isEmpty());
	}

	@Test
	public void aCareerWeaponIsRebuiltAtVip10() {
		enterMainCity(server, "bag05", "林重鑄");
		GameServer.Role role = server.role("林重鑄");
		role.vip = 10; // paid
		role.gift = 100;
		// a spare career weapon (cfg_armor 3, the 力士's Bronze Blade, as 裝備 sells it for an empty slot)
		Equip.Piece blade = Equip.pieces(role).get(0);
		blade.armorId = 3;
		blade.hid = 0;
		logInAgain(server);
		tap(named("bag"));
		assertTrue(runUntil(() -> screen() instanceof BagScreen && named("3armor") != null));
		tap(((SpriteIcon) named("3armor")).getSpriteImage());
		press("重 鑄");
		// the choices: the other careers' weapons of its user level, the Bronze Mace first
		assertTrue(runUntil(() -> first(RebuildArmorCell.class) != null));
		assertEquals(3, actors().stream().filter(a -> a instanceof RebuildArmorCell).count());
		assertNotNull(label("Bronze Mace"));
		tap(first(RebuildArmorCell.class));
		tap(region("btn_up"));
		assertTrue(runUntil(() -> label("重鑄裝備將花費20元寶,確定重鑄嗎?") != null));
		tap(first(JackWarn.class).getConfirm());
		assertTrue(runUntil(() -> server.actions.contains("changeArmorID") && label("重鑄成功") != null && named("4armor") != null));
		assertEquals(4, blade.armorId);
		assertEquals(80, role.gift);
	}

	@Test
	public void goodsWonWithAFullBagWaitInTheTemporaryBag() {
		enterMainCity(server, "bag06", "林臨時");
		GameServer.Role role = server.role("林臨時");
		role.goods.put(1, 60 * 60); // a full bag: 60 cells of 60 Wood
		logInAgain(server);
		// the gift code's 10 Wood and 3 Jade Shards find no cell free
		tap(actors().stream().filter(a -> a instanceof Image && ((Image) a).getRegion() instanceof AtlasRegion
				&& "Signin".equals(((AtlasRegion) ((Image) a).getRegion()).name)).findFirst().get());
		assertTrue(runUntil(() -> stage().findActor("gift") != null));
		frames(30); // the alert pops in
		tap(stage().findActor("gift"));
		assertTrue(runUntil(() -> named("idcodebtn") != null));
		type((CustomTextField) ((Group) named("right4")).getActors().stream().filter(a -> a instanceof CustomTextField).findFirst().get(), "DJ2026");
		tap(named("idcodebtn"));
		assertTrue(runUntil(() -> server.actions.contains("useLiquan") && label("使用成功") != null));
		assertEquals(Integer.valueOf(3600), role.goods.get(1));
		assertEquals(Map.of(1, 10, 501, 3), Bag.temp(role));
		tap(named("jackAlertExt"));
		assertTrue(runUntil(() -> named("jacksignalert") == null));

		tap(named("bag"));
		assertTrue(runUntil(() -> screen() instanceof BagScreen && server.actions.contains("loadUserTempGoods")));
		tap(region("temp"));
		assertTrue(runUntil(() -> named("1tempgood") != null && named("501tempgood") != null));
		int money = role.money;
		tap(((SpriteIcon) named("501tempgood")).getSpriteImage());
		press("出 售");
		assertTrue(runUntil(() -> first(JackLayoutGoodSell.class) != null));
		tap(first(JackLayoutGoodSell.class).getActors().stream().filter(a -> a instanceof JackTextButton).findFirst().get());
		assertTrue(runUntil(() -> server.actions.contains("sellTempGood") && named("501tempgood") == null
				&& first(JackLayoutGoodSell.class) == null));
		assertEquals(money + 3, role.money); // a Jade Shard sells for 1

		// no room in the bag: the Wood stays until the bag's Wood is sold (the slider starts at all held)
		tap(((SpriteIcon) named("1tempgood")).getSpriteImage());
		press("領 取");
		assertTrue(runUntil(() -> label("背包空位不足") != null));
		tap(named("jackAlertExt"));
		assertTrue(runUntil(() -> button("領 取") == null));
		tap(region("all"));
		assertTrue(runUntil(() -> named("1icon") != null));
		tap(((SpriteIcon) named("1icon")).getSpriteImage());
		press("出 售");
		assertTrue(runUntil(() -> first(JackLayoutGoodSell.class) != null));
		tap(first(JackLayoutGoodSell.class).getActors().stream().filter(a -> a instanceof JackTextButton).findFirst().get());
		assertTrue(runUntil(() -> server.actions.contains("sellGood") && label("出售成功") != null
				&& first(JackLayoutGoodSell.class) == null));
		tap(region("temp"));
		assertTrue(runUntil(() -> named("1tempgood") != null));
		tap(((SpriteIcon) named("1tempgood")).getSpriteImage());
		press("領 取");
		assertTrue(runUntil(() -> server.actions.contains("pickGood") && label("領取成功") != null && named("1tempgood") == null));
		assertEquals(Integer.valueOf(10), role.goods.get(1));
		assertTrue(Bag.temp(role).isEmpty());
	}

	@Test
	public void anExpGoodIsUsedOnTheHero() {
		enterMainCity(server, "bag07", "林經驗");
		GameServer.Role role = server.role("林經驗");
		role.goods.put(2010, 1); // an exp good (經驗丹, cfg_good type 5) won earlier
		logInAgain(server);
		tap(named("bag"));
		assertTrue(runUntil(() -> screen() instanceof BagScreen && named("2010icon") != null));
		tap(((SpriteIcon) named("2010icon")).getSpriteImage());
		assertTrue(runUntil(() -> button("使 用") != null && server.actions.contains("loadHeroTeam")));
		tap(button("使 用"));
		assertTrue(runUntil(() -> server.actions.contains("useGood") && label("使用成功") != null && named("2010icon") == null));
		assertEquals(10, role.hero().exp); // its cfg_good.ext
		assertNull(role.goods.get(2010));
	}

	@Test
	public void aHeroGoodIsKeptWhenNoFamousHeroCanTakeIt() {
		enterMainCity(server, "bag08", "林神將");
		GameServer.Role role = server.role("林神將");
		role.goods.put(6001, 1); // a famous-hero good (神將令, cfg_good type 1) won earlier
		logInAgain(server);
		tap(named("bag"));
		assertTrue(runUntil(() -> screen() instanceof BagScreen && named("6001icon") != null));
		tap(((SpriteIcon) named("6001icon")).getSpriteImage());
		assertTrue(runUntil(() -> button("使 用") != null && label("使用對象") != null));
		// no famous hero of its group serves the role, so nobody, the role's own hero neither, takes it
		tap(button("使 用"));
		assertTrue(runUntil(() -> label("當前無可使用神將") != null));
		assertFalse(server.actions.contains("useGood"));
		assertEquals(Integer.valueOf(1), role.goods.get(6001));
	}

	/** A finger on the cell drags the bag a page to the left. */
	private static void nextPage(Actor cell) {
		int[] p = onScreen(cell);
		stage().touchDown(p[0], p[1], 0, 0);
		stage().touchDragged(p[0], p[1], 0);
		stage().touchDragged(p[0] - 700, p[1], 0);
		stage().touchUp(p[0] - 700, p[1], 0, 0);
		frames(60);
	}

	/** The count label in the icon's corner (the icon's last label). */
	private static String count(Group icon) {
		String text = null;
		for (Actor a : icon.getActors())
			if (a instanceof Label)
				text = ((Label) a).getText().toString();
		return text;
	}

	/** The bag's silver (銀兩) figure, the first of its two money tags. */
	private static String coinShown() {
		return ((Label) actors().stream().filter(a -> a instanceof Label && a.parent != null
				&& a.parent.getClass().getSimpleName().equals("JackTagTip")).findFirst().get()).getText().toString();
	}
}

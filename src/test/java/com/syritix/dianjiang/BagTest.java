package com.syritix.dianjiang;

import static com.syritix.dianjiang.GameHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.syritix.dianjiang.net.SQLiteDataBaseHelper;
import com.syritix.dianjiang.ui.bag.BagScreen;
import com.syritix.dianjiang.ui.bag.JackLayoutGoodSell;
import com.syritix.dianjiang.ui.business.BusinessScreen;
import com.syritix.dianjiang.ui.business.JackLayoutVip;
import com.syritix.dianjiang.ui.maincity.MainCityScreen;
import com.syritix.dianjiang.util.JackSlider;
import com.syritix.dianjiang.util.JackTextButton;
import com.syritix.dianjiang.util.SpriteIcon;
import com.syritix.dianjiang.util.SuperImage;

import standin.server.Bag;
import standin.server.GameServer;

/**
 * Bag and items: a new role's bag stays shut until the server reports it opened, so the player comes
 * back (切換帳戶, log in again), opens 背包, picks good 1 and sells two of them; a silver pouch bought in a
 * VIP gift pack is opened from the bag.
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

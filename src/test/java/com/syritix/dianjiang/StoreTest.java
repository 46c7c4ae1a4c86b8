package com.syritix.dianjiang;

import static com.syritix.dianjiang.GameHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.syritix.dianjiang.net.SQLiteDataBaseHelper;
import com.syritix.dianjiang.ui.ability.VipWarn;
import com.syritix.dianjiang.ui.alert.ShowGoodInfoAlert;
import com.syritix.dianjiang.ui.maincity.dialog.DialogStoreGroup;
import com.syritix.dianjiang.util.JackWarn;

import standin.server.GameServer;

/**
 * The market's 雜貨鋪 lists the store's goods; buying one takes its whole stock (5) for 5 times
 * its cfg_good.price in silver, adds the goods to the role, and the head shows the silver left. At VIP 3
 * the store is refreshed for 50 元寶: its goods are stocked anew.
 */
public class StoreTest extends GameTest {
	/**
	 * Good 1 is stocked 5 deep, and a purchase takes the whole stock, so STOCK is both the count
	 * bought and the count shown before buying.
	 */
	private static final int GID = 1, STOCK = 5;

	@Test
	public void goodIsBoughtForItsPrice() {
		enterMainCity(server, "grocer01", "錢多多");
		passFirstStage(server);
		logInAgain(server);
		GameServer.Role role = server.role("錢多多");
		int money = role.money, had = role.goods.get(GID);
		int price = SQLiteDataBaseHelper.getInstance().getCfgGoodWithGoodID(GID).getPrice();
		openStore(GID);
		// The label named GID + "l" shows the good's stock left in the store.
		assertEquals(String.valueOf(STOCK), ((Label) named(GID + "l")).getText().toString());
		tap(storeGood(GID));
		assertTrue(runUntil(() -> first(ShowGoodInfoAlert.class) != null && label(String.valueOf(price)) != null));
		frames(60);
		tap(region("btn_out"));
		assertTrue(runUntil(() -> first(JackWarn.class) != null));
		tap(first(JackWarn.class).getConfirm());
		assertTrue(runUntil(() -> label("成功購買") != null));
		// The silver falls by stock times price; a price of 20 would take 100.
		assertEquals(money - STOCK * price, role.money);
		assertEquals(had + STOCK, (int) role.goods.get(GID));
		assertTrue(labels((Group) named("headLayer")).contains(String.valueOf(role.money)));
		// The whole stock was bought, so none is left.
		assertEquals("0", ((Label) named(GID + "l")).getText().toString());
	}

	@Test
	public void vipThreeRefreshesTheStoreForGold() {
		enterMainCity(server, "grocer02", "錢刷新");
		passFirstStage(server);
		GameServer.Role role = server.role("錢刷新");
		role.vip = 3; // as a payment would
		// 80 元寶, so the 50 spent on the refresh leaves 30.
		role.gift = 80;
		logInAgain(server);
		openStore(GID);
		tap(storeGood(GID));
		assertTrue(runUntil(() -> first(ShowGoodInfoAlert.class) != null));
		frames(60);
		tap(region("btn_out"));
		assertTrue(runUntil(() -> first(JackWarn.class) != null));
		tap(first(JackWarn.class).getConfirm());
		// The stock must first fall to 0 so that the refresh visibly restocks it to 5.
		assertTrue(runUntil(() -> "0".equals(((Label) named(GID + "l")).getText().toString())));
		// the refresh button (VIP 3 and up) asks before it spends 50 元寶; the store is stocked anew
		tap(first(DialogStoreGroup.class).getActors().stream().filter(a -> a.x == 660 && a.y == 21).findFirst().get());
		assertTrue(runUntil(() -> first(VipWarn.class) != null && label("刷新將消費50元寶") != null));
		frames(30);
		tap(first(VipWarn.class).getConfirm());
		assertTrue(runUntil(() -> server.actions.contains("refreshShop") && String.valueOf(STOCK).equals(((Label) named(GID + "l")).getText().toString())));
		// 80 - 50 = 30.
		assertEquals(30, role.gift);
		assertTrue(labels((Group) named("headLayer")).contains("30"));
	}
}

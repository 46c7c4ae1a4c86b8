package com.syritix.dianjiang;

import static com.syritix.dianjiang.GameHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.syritix.dianjiang.net.SQLiteDataBaseHelper;
import com.syritix.dianjiang.ui.alert.ShowGoodInfoAlert;
import com.syritix.dianjiang.ui.maincity.dialog.DialogStoreGroup;
import com.syritix.dianjiang.util.JackWarn;
import com.syritix.dianjiang.util.SpriteIcon;

import standin.server.GameServer;

/**
 * Issue: the market's 雜貨鋪 lists the store's goods; buying one takes its whole stock (5) for 5 times
 * its cfg_good.price in silver, adds the goods to the role, and the head shows the silver left.
 */
public class StoreTest extends GameTest {
	private static final int GID = 1, STOCK = 5;

	@Test
	public void goodIsBoughtForItsPrice() {
		enterMainCity(server, "grocer01", "錢多多");
		passFirstStage(server);
		logInAgain(server);
		GameServer.Role role = server.role("錢多多");
		int money = role.money, had = role.goods.get(GID);
		int price = SQLiteDataBaseHelper.getInstance().getCfgGoodWithGoodID(GID).getPrice();
		tap(region("Grocery"));
		assertTrue(runUntil(() -> label("雜貨鋪") != null));
		frames(60);
		tap(region("store"));
		assertTrue(runUntil(() -> first(DialogStoreGroup.class) != null && named(GID + "l") != null));
		assertEquals(String.valueOf(STOCK), ((Label) named(GID + "l")).getText().toString());
		tap(((SpriteIcon) ((Group) named(GID + "l").parent).getActors().get(0)).getSpriteImage());
		assertTrue(runUntil(() -> first(ShowGoodInfoAlert.class) != null && label(String.valueOf(price)) != null));
		frames(60);
		tap(region("btn_out"));
		assertTrue(runUntil(() -> first(JackWarn.class) != null));
		tap(first(JackWarn.class).getConfirm());
		assertTrue(runUntil(() -> label("成功購買") != null));
		assertEquals(money - STOCK * price, role.money);
		assertEquals(had + STOCK, (int) role.goods.get(GID));
		assertTrue(labels((Group) named("headLayer")).contains(String.valueOf(role.money)));
		assertEquals("0", ((Label) named(GID + "l")).getText().toString());
	}
}

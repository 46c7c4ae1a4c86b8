package com.syritix.dianjiang;

import static com.syritix.dianjiang.GameHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.syritix.dianjiang.ui.business.BusinessScreen;
import com.syritix.dianjiang.ui.maincity.HeadGroup;
import com.syritix.dianjiang.util.JackWarn;

import standin.server.GameServer;

/**
 * Energy: a VIP 1 role with 100 元寶 comes back to the city and taps the head panel's addEnergy: the
 * guided first rest is free, the next costs 10 元寶 and uses the day's one VIP 1 rest, and with none
 * left the offer leads to the shop's pay page.
 */
public class RestTest extends GameTest {
	@Test
	public void restsRestoreEnergyForGoldUntilNoneAreLeft() {
		enterMainCity(server, "rest01", "林小明");
		GameServer.Role role = server.role("林小明");
		// These are set on the server, so the login that follows loads them.
		role.vip = 1;
		role.gift = 100;
		// Settings → 切換帳戶 → log in again: the city now shows the VIP level and 元寶
		logInAgain(server);
		HeadGroup head = (HeadGroup) stage().findActor("headLayer");
		assertEquals("100/200", head.eneryStr);

		tap(region("addEnergy"));
		assertTrue(runUntil(() -> label("第一次休養免費，是否休養?") != null));
		tap(first(JackWarn.class).getConfirm());
		// The free first rest gives 100 + 40 = 140.
		assertTrue(runUntil(() -> "140/200".equals(head.eneryStr)));

		tap(region("addEnergy"));
		assertTrue(runUntil(() -> label("花費10元寶，恢復40點行動力\n剩餘1次， 是否恢復?") != null));
		tap(first(JackWarn.class).getConfirm());
		// The paid rest gives 140 + 40 = 180 and takes 10 元寶, so 100 − 10 = 90.
		assertTrue(runUntil(() -> server.actions.contains("rest") && "180/200".equals(head.eneryStr)));
		assertEquals(180, role.energy);
		assertEquals(90, role.gift);
		assertEquals(role.energy + "/200", head.eneryStr);
		// The 元寶 label is found only by its position (237, 50) in the head panel.
		assertEquals(String.valueOf(role.gift), ((Label) head.getActors().stream()
				.filter(a -> a instanceof Label && a.x == 237 && a.y == 50).findFirst().get()).getText().toString());

		tap(region("addEnergy"));
		assertTrue(runUntil(() -> label("剩餘次數不足") != null));
		tap(first(JackWarn.class).getConfirm());
		assertTrue(runUntil(() -> screen() instanceof BusinessScreen));
		// Going on to the shop's pay page takes no 元寶.
		assertEquals(90, role.gift);
	}
}

package com.syritix.dianjiang;

import static com.syritix.dianjiang.GameHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.Test;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.entity.Good;
import com.syritix.dianjiang.ui.bag.BagScreen;
import com.syritix.dianjiang.ui.compose.ComposeNeedGoodsGroup;
import com.syritix.dianjiang.ui.compose.ComposeScreen;
import com.syritix.dianjiang.ui.maincity.MainCityScreen;
import com.syritix.dianjiang.util.JackTextureFactory;
import com.syritix.dianjiang.util.SpriteIcon;

import standin.server.GameServer;

/** 宅院 → 合成: composing a good from the fragments the role holds. */
public class ComposeTest extends GameTest {
	@Test
	public void composeTakesTheFragmentsAndAddsTheGood() {
		enterMainCity(server, "compose01", "林小明");
		passFirstStage(server);
		GameServer.Role role = server.role("林小明");
		// The fragments are set on the server before logging in again, so the new login is the one
		// that reads them.
		role.goods.put(501, 12);
		logInAgain(server);
		tap(named("rest"));
		assertTrue(runUntil(() -> region("combine") != null));
		frames(30);
		tap(region("combine"));
		// The screen alone is not enough: the fragments arrive with the loadCompositionResource
		// reply.
		assertTrue(runUntil(() -> screen() instanceof ComposeScreen && server.actions.contains("loadCompositionResource")
				&& DataSource.getInstance().getCurrentUser().getGoods().containsKey(501))); // its reply brings the fragments
		frames(30);
		// the 物品 tab lists composition 1; its materials show what the role holds
		tap(region("good_up"));
		assertTrue(runUntil(() -> label("Jade Seal") != null && first(ComposeNeedGoodsGroup.class) != null));
		// The figure reads held/needed: 12 held against 10 needed.
		assertTrue(labels(first(ComposeNeedGoodsGroup.class)).contains("12/10"));
		tap(region("btn_out_up"));
		assertTrue(runUntil(() -> label("Jade Seal合成成功") != null));
		// The whole map must match, so a missing or extra good fails; 12 − 10 leaves 2 fragments
		// and adds one 502.
		assertEquals(Map.of(501, 2, 502, 1, 1, 5, 7001, 1), role.goods); // stage 101 dropped a 天書殘卷
		List<String> shown = labels(first(ComposeNeedGoodsGroup.class));
		// The label list is the failure message, so a mismatch shows what was drawn.
		assertTrue(shown.toString(), shown.contains(role.goods.get(501) + "/10") && shown.contains("100"));
		Map<Integer, Good> held = DataSource.getInstance().getCurrentUser().getGoods();
		assertEquals(role.goods.get(502).intValue(), held.get(502).getCount());
		assertEquals(String.valueOf(role.money), label(String.valueOf(role.money)).getText().toString());
		assertEquals(920, role.money); // 1000 and stage 101's 20, less the 100 it costs
		// the bag shows the Jade Seal and the 天書殘卷 with their own picture (image 1) in their colour's frame
		tap(region("leaveup"));
		assertTrue(runUntil(() -> screen() instanceof MainCityScreen && named("jackAlertExt") != null)); // the 宅院 dialog again
		frames(30);
		tap(named("jackAlertExt"));
		assertTrue(runUntil(() -> named("jackAlertExt") == null && named("bag").visible));
		tap(named("bag"));
		assertTrue(runUntil(() -> screen() instanceof BagScreen && named("502icon") != null && named("7001icon") != null));
		for (int gid : new int[] { 502, 7001 }) {
			SpriteIcon icon = (SpriteIcon) named(gid + "icon");
			assertEquals(JackTextureFactory.getGoodTexture("1"), icon.getSpriteImage().getRegion().getTexture());
			// The frame depends on the good's colour: 2 for 502, 3 for 7001.
			assertEquals(JackTextureFactory.getColorTexture(gid == 502 ? 2 : 3), ((Image) icon.getActors().get(1)).getRegion().getTexture());
		}
	}
}

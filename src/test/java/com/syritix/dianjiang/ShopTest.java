package com.syritix.dianjiang;

import static com.syritix.dianjiang.GameHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Before;
import org.junit.Test;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.net.RequestManagerHttpUtil;
import com.syritix.dianjiang.net.RequestManagerListener;
import com.syritix.dianjiang.net.RequestType;
import com.syritix.dianjiang.ui.bag.JackTagTip;
import com.syritix.dianjiang.ui.business.BusinessScreen;
import com.syritix.dianjiang.ui.business.JackLayoutTreasureDesc;
import com.syritix.dianjiang.ui.business.JackLayoutVip;
import com.syritix.dianjiang.ui.business.JackMartProduct;
import com.syritix.dianjiang.ui.maincity.firstpayreward.FirstPayRewardLayer;
import com.syritix.dianjiang.util.JackTextButton;
import com.syritix.dianjiang.util.SuperImage;

import standin.server.GameServer;

/**
 * The shop's VIP gift pack and the mart's goods open their details; the mart sells its hot
 * treasure (the Chest, 500 元寶) and its discounted fashion (300 at 80%) for 元寶, refuses a buy
 * without enough; the city's first-pay reward lists the config's rewards.
 */
public class ShopTest extends GameTest {
	private GameServer.Role role;
	private boolean extendsShown;

	@Before
	public void reachCity() throws Exception {
		// Added before entering the city, so the city's own showExtendAll answer is seen.
		RequestManagerHttpUtil.getInstance().addListener(new RequestManagerListener() {
			public void executeFinishWithResult(Object resultData, RequestType reqType) {
				// The OR keeps the flag true once showExtendAll has been seen, whatever answers
				// come after it.
				extendsShown |= reqType == RequestType.kRequestTypeShowExtendAll;
			}

			// A failed showExtendAll leaves the flag false, so openShop's wait fails.
			public void executeFailWithMessage(String errorMessage, RequestType reqType) {
			}
		});
		enterMainCity(server, "shop01", "林小明");
		role = server.role("林小明");
	}

	/** The city's 商城 button opens the shop on its VIP page (once the city's own showExtendAll is in, as PayTest says). */
	private void openShop() {
		assertTrue(runUntil(() -> extendsShown));
		tap(region("Shop"));
		assertTrue(runUntil(() -> screen() instanceof BusinessScreen && first(JackLayoutVip.class) != null));
		frames(30);
	}

	@Test
	public void giftPackOpensAndIsRefusedWithoutGold() {
		openShop();
		// The gift pack is taken as the VIP page's first SuperImage.
		tap(first(JackLayoutVip.class).getActors().stream().filter(a -> a instanceof SuperImage).findFirst().get());
		assertTrue(runUntil(() -> label("Gift Pack 1") != null && label("當前價格：") != null && button("購 買") != null));
		assertNotNull(label("100"));
		frames(60); // the alert opens with an animation
		tap(button("購 買"));
		assertTrue(runUntil(() -> label("元寶不足") != null));
		// No 元寶 is taken, yet buyExtend reached the server, so the refusal comes from the server's
		// answer.
		assertEquals(0, role.gift);
		assertTrue(server.actions.contains("buyExtend"));
	}

	@Test
	public void martSellsItsTreasureAndFashionForGold() {
		// Set before the shop opens, so the mart can sell both goods: 240 + 500 = 740 of these
		// 1000.
		role.gift = 1000;
		openShop();
		tap(button("商 城"));
		// the 促銷 tab opens first: the discounted fashion
		assertTrue(runUntil(() -> label("Red Cloak(") != null));
		// 300 at 80% is 240.
		assertNotNull(label("現價：240"));
		JackMartProduct cloak = (JackMartProduct) label("Red Cloak(").parent;
		tap(detail(cloak));
		// a fashion's 詳細 opens the same detail as a treasure's (JackMartProduct's mode 2)
		assertTrue(runUntil(() -> first(JackLayoutTreasureDesc.class) != null));
		frames(60);
		tap(button("購 買"));
		assertTrue(runUntil(() -> label("購買成功") != null));
		// 1000 − 240 = 760.
		assertEquals(760, role.gift);
		assertTrue(got(cloak));
		assertTrue(labels(first(JackTagTip.class)).contains("760"));

		tap(region("baowu"));
		assertTrue(runUntil(() -> label("Chest(") != null));
		JackMartProduct chest = (JackMartProduct) label("Chest(").parent;
		assertFalse(got(chest));
		tap(detail(chest));
		assertTrue(runUntil(() -> first(JackLayoutTreasureDesc.class) != null && label("現 價") != null));
		assertNotNull(label("500"));
		frames(60);
		tap(button("購 買"));
		assertTrue(runUntil(() -> got(chest) && labels(first(JackTagTip.class)).contains("260")));
		// 760 − 500 = 260.
		assertEquals(260, role.gift);
		// the server's answer lists both goods among the role's buffers
		assertTrue(DataSource.getInstance().getCurrentUser().getMyExtendGoodBuffers().keySet().containsAll(List.of(101, 201)));
	}

	@Test
	public void firstPayRewardListsItsRewards() {
		// There is no wait on extendsShown here; the city's gift region is tapped at once.
		tap(region("gift"));
		assertTrue(runUntil(() -> first(FirstPayRewardLayer.class) != null));
		assertTrue(server.actions.contains("firstPayInfo"));
		assertTrue(labels(first(FirstPayRewardLayer.class)).containsAll(List.of("銀兩", "10000", "武魂·Azure Soul", "Wandering Swordsman")));
		assertNotNull(button("領取獎勵"));
	}

	private static JackTextButton detail(JackMartProduct product) {
		// The product's first JackTextButton is taken as its 詳細 button.
		return (JackTextButton) product.getActors().stream().filter(a -> a instanceof JackTextButton).findFirst().get();
	}

	/** The product shows its 已購買 tag (got.png, at the product's right). */
	private static boolean got(Group product) {
		for (Actor a : product.getActors())
			if (a.x == 242.1875f)
				return true;
		return false;
	}
}

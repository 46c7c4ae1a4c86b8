package com.syritix.dianjiang;

import static com.syritix.dianjiang.GameHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.Manifest;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.dorrevik.net.DjDialog;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.net.RequestManagerHttpUtil;
import com.syritix.dianjiang.net.RequestManagerListener;
import com.syritix.dianjiang.net.RequestType;
import com.syritix.dianjiang.ui.business.BusinessScreen;
import com.syritix.dianjiang.ui.login.LoginInScreen;

import standin.pay.PayPortal;
import standin.server.GameServer;

/** The shop's pay page orders at the server, pays on the portal; unpaid by default, paid only when the test says. */
@RunWith(GameHarness.FreshRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class PayTest {
	private GameServer server;
	private GameServer.Role role;
	/**
	 * Set by the listener on the HTTP util and read by runUntil.
	 */
	private boolean extendsShown;

	@Before
	public void start() throws Exception {
		server = GameServer.start();
		PayPortal.start();
		// Android grants the manifest's INTERNET permission at install; Robolectric needs telling.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
		launch();
		RequestManagerHttpUtil.getInstance().addListener(new RequestManagerListener() {
			public void executeFinishWithResult(Object resultData, RequestType reqType) {
				// |= keeps the flag true once any showExtendAll answer has come in.
				extendsShown |= reqType == RequestType.kRequestTypeShowExtendAll;
			}

			public void executeFailWithMessage(String errorMessage, RequestType reqType) {
			}
		});
		assertTrue(runUntil(() -> screen() instanceof LoginInScreen && button("註冊帳號") != null));
		enterMainCity(server, "payer01", "林小明");
		role = server.role("林小明");
		// The shop takes any showExtendAll answer once it starts loading, so the main city's own
		// (asked on its first frame) is let in first, as a player looks at the city before tapping.
		assertTrue(runUntil(() -> extendsShown));
		// The head panel's recharge button opens the shop on its pay page.
		Group head = (Group) stage().findActor("headLayer");
		// The recharge button has no name. It is found by its place (14, 9) in the head panel, so
		// moving it breaks this.
		tap(head.getActors().stream().filter(a -> a.x == 14 && a.y == 9).findFirst().get());
		assertTrue(runUntil(() -> screen() instanceof BusinessScreen && button("購買") != null));
	}

	@After
	public void stop() {
		server.stop();
		PayPortal.stop();
	}

	/** Chooses the first product (30 dollars, 300 gold) and waits for the payment dialog. */
	private DjDialog buyFirstProduct() {
		tap(button("購買"));
		// The payment dialog is an Android dialog over the game, so Robolectric's dialog record is
		// watched rather than the stage.
		assertTrue(runUntil(() -> ShadowDialog.getLatestDialog() instanceof DjDialog));
		// The order is made at the server before the dialog shows.
		assertTrue(server.actions.contains("genPayOrder"));
		return (DjDialog) ShadowDialog.getLatestDialog();
	}

	/**
	 * Robolectric's WebView loads nothing, so this plays its part: it fetches the page the dialog
	 * loaded from the portal and hands the portal's redirect to the dialog's WebViewClient.
	 */
	private static void browse(Dialog dialog) throws Exception {
		WebView view = webView(dialog.getWindow().getDecorView());
		HttpURLConnection c = (HttpURLConnection) new URL(shadowOf(view).getLastLoadedUrl()).openConnection();
		// Redirects are not followed, so the 302 and its Location header reach the test.
		c.setInstanceFollowRedirects(false);
		assertEquals(302, c.getResponseCode());
		// The dialog's own WebViewClient decides what the redirect target means, as it would when
		// a real WebView loads it.
		shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, c.getHeaderField("Location"));
	}

	private static WebView webView(View v) {
		if (v instanceof WebView)
			return (WebView) v;
		// Searches the view tree depth first; returns null when no WebView is found.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			WebView w = webView(((ViewGroup) v).getChildAt(i));
			if (w != null)
				return w;
		}
		return null;
	}

	@Test
	public void paymentEndsUnpaidAndGrantsNothing() throws Exception {
		int money = DataSource.getInstance().getCurrentUser().getMoney();
		DjDialog dialog = buyFirstProduct();
		browse(dialog);
		// These frames let the dialog close and its toast show.
		frames(10);
		assertEquals("未完成付款", ShadowToast.getTextOfLatestToast());
		assertFalse(dialog.isShowing());
		// There is exactly one portal request, carrying the first product's price of 30.
		assertEquals(1, PayPortal.requests.size());
		assertTrue(PayPortal.requests.get(0).contains("money=30"));
		assertFalse(server.actions.contains("paybackTW"));
		assertEquals(0, role.gift);
		assertEquals(0, role.vip);
		assertEquals(money, DataSource.getInstance().getCurrentUser().getMoney());
	}

	@Test
	public void paidAnswerSetByTheTestReportsPaybackTW() throws Exception {
		// Set before buying, so the portal answers paid to this test's only order.
		PayPortal.answerPaid(true);
		DjDialog dialog = buyFirstProduct();
		browse(dialog);
		assertTrue(runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& "充值成功！".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString())));
		assertFalse(dialog.isShowing());
		assertTrue(server.actions.contains("paybackTW"));
		// The first product grants 300 gift and brings vip to 2.
		assertEquals(300, role.gift);
		assertEquals(2, role.vip);
	}
}

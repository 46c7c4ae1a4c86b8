/*
 * Drives AdActivity under Robolectric against the local AdServer, which is started before and
 * stopped after each test. Each test launches the activity, takes the AppDriverAdView that is the
 * first child of the content view, and waits for the list state. It then taps rows, goes back,
 * refreshes, or stops the server to reach the error paths. The SDK loads on its own threads, so
 * every check polls through waitFor, which idles the main looper between short sleeps.
 */
package net.jalnedor.appdriver.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.ad.AdServer;

/**
 * The offer wall, started as AdActivity against the ad stand-in: the list, a tap into a campaign's
 * detail, a pull-up refresh, and the network error when the stand-in is gone.
 */
@RunWith(RobolectricTestRunner.class)
public class AdActivityTest {

	@Before
	public void startServer() throws Exception {
		// Reset before each test so a loader kept in this static field by an earlier test does not
		// carry over.
		AppDriverConfig.adLoader = null;
		AdServer.start();
	}

	@After
	public void stopServer() {
		AdServer.stop();
	}

	@Test
	public void listsCampaignsOpensDetailAndRefreshes() {
		AppDriverAdView view = launch();
		ListView list = findList(view);
		// The first page holds 20 campaigns.
		assertEquals(20, campaigns(list));
		List<String> row = texts(list.getAdapter().getView(2, null, list));
		assertTrue(row.toString(), row.contains("Campaign 3") && row.contains("30") && row.contains("Gold"));

		// Position 2 and id 2 pick the third row, "Campaign 3", which moves the view into its
		// detail state.
		list.performItemClick(null, 2, 2);
		assertEquals(AppDriverAdView.STATE_DETAIL, view.getState());
		List<String> shown = texts(view);
		assertTrue(shown.toString(), shown.contains("Campaign 3") && shown.contains("30"));

		view.handleBack();
		assertEquals(AppDriverAdView.STATE_LIST, view.getState());
		view.onRefresh();
		// The pull-up refresh appends the next page. The wait ends once the list holds all
		// AdServer.CAMPAIGNS, and the request log must then show a list call with pagenum=2.
		waitFor(() -> campaigns(list) == AdServer.CAMPAIGNS);
		assertTrue(texts(list.getAdapter().getView(24, null, list)).contains("Campaign 25"));
		assertTrue(AdServer.requests.toString(), AdServer.requests.stream().anyMatch(r -> r.startsWith("l?") && r.contains("pagenum=2")));
	}

	@Test
	public void showsNetworkErrorWhenServerIsGone() {
		AppDriverAdView view = launch();
		// Stopping the server after the first page has loaded makes the refresh fail, which should
		// raise the network-error toast.
		AdServer.stop();
		view.onRefresh();
		waitFor(() -> AdStrings.networkErrorMessage().equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void failedListTabLoadGoesBackToTheGridTab() {
		AppDriverAdView view = launch();
		AdServer.stop();
		// With no server the tab's load fails. The wait expects the grid tab enabled again and the
		// list tab disabled.
		view.gridTabImage.performClick();
		waitFor(() -> view.gridTabImage.isEnabled() && !view.listTabImage.isEnabled());
	}

	private AppDriverAdView launch() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AdActivity.class).putExtra("IDENTIFIER", "player1");
		AdActivity activity = Robolectric.buildActivity(AdActivity.class, intent).setup().get();
		AppDriverAdView view = (AppDriverAdView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		waitFor(() -> view.getState() == AppDriverAdView.STATE_LIST);
		return view;
	}

	private static int campaigns(ListView list) {
		// Counts the wrapped adapter, so header and footer rows added by HeaderViewListAdapter are
		// left out.
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}

	/**
	 * Depth-first search that returns the first ListView found, or null when there is none.
	 */
	private static ListView findList(View v) {
		if (v instanceof ListView)
			return (ListView) v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				ListView found = findList(((ViewGroup) v).getChildAt(i));
				if (found != null)
					return found;
			}
		return null;
	}

	/** Texts of the TextViews under v that are not hidden. */
	private static List<String> texts(View v) {
		List<String> out = new ArrayList<String>();
		if (v.getVisibility() != View.VISIBLE)
			return out;
		if (v instanceof TextView)
			out.add(((TextView) v).getText().toString());
		// The search does not descend into a ListView's children. Rows are read through
		// getAdapter().getView instead.
		if (v instanceof ViewGroup && !(v instanceof ListView))
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				out.addAll(texts(((ViewGroup) v).getChildAt(i)));
		return out;
	}

	/** Runs the main looper until the condition holds, while the SDK's threads do their work. */
	private static void waitFor(BooleanSupplier condition) {
		// Polls up to 400 times at 25 ms, about ten seconds; the final assert fails the test if
		// the condition still does not hold.
		for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(25);
			} catch (InterruptedException e) {
			}
		}
		assertTrue(condition.getAsBoolean());
	}
}

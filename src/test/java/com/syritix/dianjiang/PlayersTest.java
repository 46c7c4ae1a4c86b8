package com.syritix.dianjiang;

import static com.syritix.dianjiang.GameHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.ui.arena.ArenaFightResult;
import com.syritix.dianjiang.ui.maincity.dialog.DialogHeroInfoGroup;
import com.syritix.dianjiang.util.JackWarn;
import com.syritix.dianjiang.util.SuperImage;

/**
 * The players list (function 36): with two roles in one city, the second player opens the list from
 * the main city, finds the first role there and opens its details; from the details it adds it as a
 * friend (listed under 好友 after logging in again, with its VIP icon) and removes it there by its
 * card's delete icon (not listed after logging in again), fights it (切磋) to the fight's result, or
 * opens its hero's details.
 */
public class PlayersTest extends GameTest {
	@Before
	public void reachCity() throws Exception {
		// Two roles in one city: the first is made and left behind, and the second account's
		// session is the one the tests drive.
		enterMainCity(server, "players01", "林小明");
		switchAccount();
		enterMainCity(server, "players02", "王小華");
		// the login answer now opens the players list
		logInAgain(server);
		openDetailsOf("林小明");
	}

	@Test
	public void theOtherRoleIsAddedAsAFriendAndListedAfterLoggingInAgain() {
		tap(button("加為好友"));
		assertTrue(runUntil(() -> label("已加林小明為好友") != null));
		// The server's friend list holds exactly the first role's uid once the add is answered.
		assertEquals(Arrays.asList(server.role("林小明").uid), server.role("王小華").friends);
		// This is set only after the add, so the VIP icon checked below can come only from the
		// login that follows.
		server.role("林小明").vip = 3; // as a payment sets it

		logInAgain(server);
		openFriends();
		// the 好友 tab lists the friends the login loaded, each with its delete button and VIP icon
		int uid = server.role("林小明").uid;
		assertTrue(runUntil(() -> label("林小明") != null));
		// The client's friends map is keyed by uid and holds only what that login loaded.
		assertEquals(Arrays.asList(uid), new ArrayList<Integer>(DataSource.getInstance().getCurrentUser().getMyFriends().keySet()));
		assertEquals(Arrays.asList("LV1", "林小明"), labels((Group) named("friends")));
		assertNotNull(named("delete"));
		// The asset manager hands out the loaded texture itself, so the region's texture is
		// compared by identity.
		Texture vip = screen().assetManager.get("msgdata/data/vip/vip3.png", Texture.class);
		assertTrue(actors().stream().anyMatch(a -> a instanceof SuperImage && ((SuperImage) a).getRegion() != null
				&& ((SuperImage) a).getRegion().getTexture() == vip));
	}

	@Test
	public void aRemovedFriendIsNotListedAfterLoggingInAgain() {
		tap(button("加為好友"));
		assertTrue(runUntil(() -> label("已加林小明為好友") != null));
		logInAgain(server);
		openFriends();
		// the delete icon on the friend's card under 好友
		tap(named("delete"));
		assertTrue(runUntil(() -> label("確定刪除好友林小明?") != null));
		// Lets the warning settle before its confirm button is tapped.
		frames(30);
		tap(first(JackWarn.class).getConfirm());
		assertTrue(runUntil(() -> label("刪除好友林小明") != null));
		// The server drops the friend before any new login, so the next login loads none.
		assertEquals(Arrays.asList(), server.role("王小華").friends);

		logInAgain(server);
		openFriends();
		// The map is empty rather than null, since openFriends waits for it to be set.
		assertTrue(DataSource.getInstance().getCurrentUser().getMyFriends().isEmpty());
		assertEquals(Arrays.asList(), labels((Group) named("friends")));
	}

	@Test
	public void aPkAgainstTheOtherRoleReachesItsResult() {
		tap(button("切磋"));
		assertTrue(runUntil(() -> first(ArenaFightResult.class) != null));
		assertNotNull(label("你在與林小明切磋中"));
	}

	@Test
	public void theOtherRolesHeroDetailsOpen() {
		// the hero's portrait on the details
		tap(((Group) named("detial")).getActors().stream().filter(a -> a instanceof SuperImage && a.x == 40 && a.y == 80).findFirst().get());
		assertTrue(runUntil(() -> first(DialogHeroInfoGroup.class) != null && label("物    攻") != null));
		assertTrue(labels(first(DialogHeroInfoGroup.class)).contains("LV1"));
	}

	/** From the main city: the players list's 好友 tab, once the friends the login loaded are in. */
	private void openFriends() {
		frames(40);
		tap(named("playersMenue"));
		frames(90);
		tap(region("FriendList"));
		// The friends map stays null until the login's friends are in, so the wait needs both the
		// selected tab and the map.
		assertTrue(runUntil(() -> region("FriendListSelect") != null && DataSource.getInstance().getCurrentUser().getMyFriends() != null));
		frames(30);
	}

	/** From the main city: opens the players list and taps that player's face, which opens its details. */
	private void openDetailsOf(String name) {
		frames(40);
		tap(named("playersMenue"));
		assertTrue(runUntil(() -> label(name) != null));
		frames(90);
		// The player's face is taken as the second child of the group holding the name label, so
		// this depends on child order.
		tap(((Group) label(name).parent).getActors().get(1));
		// the details show once the player's info is in (the loading circle goes)
		assertTrue(runUntil(() -> named("playeedetial") != null && button("加為好友") != null && named("circle") == null));
		frames(30);
	}
}

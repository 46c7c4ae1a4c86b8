package com.syritix.dianjiang;

import static com.syritix.dianjiang.GameHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.syritix.dianjiang.ui.arena.ArenaFightResult;
import com.syritix.dianjiang.ui.arena.ItemInfoLayer;
import com.syritix.dianjiang.util.JackWarn;
import com.syritix.dianjiang.util.SuperImage;

import standin.server.GameServer;
import standin.server.Wish;

/**
 * Wish tree: from the city's 宅院 the role opens 許願樹, sees its young level-1 tree, waters (prays on)
 * it and the dialog shows the tree the server now holds: energy, exp, level and the prays left; a tree
 * prayed to its fruit is reaped, a friend's fruited tree is robbed, a friend's young tree is watered
 * (and its log lists it), and fruit buys a good in a shop that frames only the goods for the hero's level.
 */
public class WishTest extends GameTest {
	@Test
	public void prayingShowsTheServersTree() {
		enterMainCity(server, "wish01", "林小樹");
		passFirstStage(server);
		logInAgain(server); // the wish tree opens on the login once stage 101 is passed
		tap(region("home"));
		assertTrue(runUntil(() -> region("wishTree") != null));
		frames(30); // the 宅院 dialog opens with an animation
		tap(region("wishTree"));
		assertTrue(runUntil(() -> server.actions.contains("loadFriends") && region("TreeLittle") != null
				&& label("0/50") != null && label("還可以澆水3次") != null));

		tap(region("TreeLittle"));
		assertTrue(runUntil(() -> server.actions.contains("praySelf") && label("10/50") != null));
		Wish.Tree tree = Wish.tree(server.role("林小樹"));
		assertEquals(1, tree.pray);
		assertNotNull(label(tree.current + "/50"));
		assertNotNull(label(tree.exp + "/100"));
		assertNotNull(label("Lv" + tree.level));
		assertTrue(runUntil(() -> label("還可以澆水" + (3 - tree.pray) + "次") != null));
	}
	@Test
	public void aTreePrayedToFruitIsReaped() {
		enterMainCity(server, "wish02", "林小樹");
		passFirstStage(server);
		logInAgain(server);
		GameServer.Role role = server.role("林小樹");
		Wish.Tree tree = Wish.tree(role);
		tree.current = tree.exp = 40; // prayed on earlier days
		openTree();
		assertTrue(runUntil(() -> label("40/50") != null));
		tap(region("TreeLittle"));
		assertTrue(runUntil(() -> server.actions.contains("praySelf") && region("TreeBig") != null));
		tree.endtime = System.currentTimeMillis() / 1000; // its growing time has passed
		closeTree();
		openTree();
		// cfg_tree_level: a level-1 tree bears 10 fruit, shown as 100 靈力
		assertTrue(runUntil(() -> region("TreeFruit") != null && label("許願樹已結果,請采取！(100/100)") != null));
		tap(region("TreeFruit"));
		assertTrue(runUntil(() -> server.actions.contains("reap") && region("TreeLittle") != null));
		assertEquals(100, role.fruit);
		assertEquals(0, tree.current);
		assertNotNull(label("0/50"));
	}

	@Test
	public void aVip8RoleChoosingItsFruitedTreeReapsIt() {
		enterMainCity(server, "wish08", "林小樹");
		passFirstStage(server);
		GameServer.Role friend = server.role("林小樹");
		switchAccount();
		enterMainCity(server, "wish09", "王小明");
		passFirstStage(server);
		GameServer.Role role = server.role("王小明");
		role.friends.add(friend.uid);
		role.vip = 8;
		Wish.Tree tree = Wish.tree(role);
		tree.state = 2; // RESULT: its level-1 fruit, 10 (100 靈力)
		tree.current = 10;
		logInAgain(server);
		openTree();
		assertTrue(runUntil(() -> named("wishTreeItem" + friend.uid) != null));
		tap(((Group) named("wishTreeItem" + friend.uid)).findActor("itemBg"));
		assertTrue(runUntil(() -> region("TreeLittle") != null));
		tap(((Group) named("wishTreeItem" + role.uid)).findActor("itemBg")); // back to its own tree, not its fruit
		assertTrue(runUntil(() -> server.actions.contains("reap") && region("TreeLittle") != null));
		assertEquals(100, role.fruit);
	}

	@Test
	public void aFriendsTreeIsRobbed() {
		enterMainCity(server, "wish03", "林小樹");
		GameServer.Role friend = server.role("林小樹");
		Wish.Tree tree = Wish.tree(friend);
		tree.state = 2; // RESULT: its level-1 fruit, 10 (100 靈力)
		tree.current = 10;
		friend.hero().hpMax = 20; // a weaker keeper: the robber wins the fight
		GameServer.Role role = openTreeOf(friend, "wish04");
		assertTrue(runUntil(() -> region("TreeFruit") != null && label("許願樹已結果,請采取！(100/100)") != null));
		tap(region("TreeFruit"));
		assertTrue(runUntil(() -> label("需要戰勝 林小樹 後才能摘取") != null));
		tap(first(JackWarn.class).getConfirm());
		assertTrue(runUntil(() -> first(ArenaFightResult.class) != null && label("你戰勝了 林小樹，獲得20靈力") != null));
		assertEquals(20, role.fruit);
		assertEquals(8, tree.current);
	}

	@Test
	public void aFriendsTreeIsWateredAndItsLogListsIt() {
		enterMainCity(server, "wish06", "林小樹");
		passFirstStage(server);
		GameServer.Role friend = server.role("林小樹");
		GameServer.Role role = openTreeOf(friend, "wish07");
		assertTrue(runUntil(() -> region("TreeLittle") != null && label("只能為其他玩家澆水一次") != null));
		int money = role.money;
		tap(region("TreeLittle"));
		assertTrue(runUntil(() -> label("澆水成功!") != null && label("10/50") != null));
		assertEquals(10, Wish.tree(friend).current);
		assertEquals(money + 100, role.money); // a pray on another's tree pays 100 銀兩

		closeTree();
		tap(named("jackAlertExt")); // and the 宅院 dialog
		assertTrue(runUntil(() -> region("wishTree") == null));
		logInAs(server, "wish06");
		openTree();
		tap(button("日志"));
		assertTrue(runUntil(() -> label("灌溉了您的許願樹。") != null && label("王小明") != null));
	}

	@Test
	public void fruitIsExchangedForAGood() {
		enterMainCity(server, "wish05", "林小樹");
		passFirstStage(server);
		GameServer.Role role = server.role("林小樹");
		role.fruit = 100; // reaped before
		logInAgain(server);
		openTree();
		press("兌換");
		// the shipped fruit-shop row: 50 靈力 for a Jade Shard (gid 501)
		assertTrue(runUntil(() -> label("當前持有靈力   100") != null && label("靈力") != null));
		tap(actors().stream().filter(a -> a instanceof SuperImage && a.parent instanceof ItemInfoLayer && a.x == 190).findFirst().get());
		assertTrue(runUntil(() -> label("您確定要兌換該物品嗎？") != null));
		tap(first(JackWarn.class).getConfirm());
		assertTrue(runUntil(() -> server.actions.contains("doExchange") && label("當前持有靈力   50") != null));
		assertEquals(50, role.fruit);
		assertEquals(Integer.valueOf(1), role.goods.get(501));
	}

	@Test
	public void theFruitShopFramesOnlyTheGoodsForTheHerosLevel() {
		enterMainCity(server, "wish08", "林小樹");
		passFirstStage(server);
		logInAgain(server);
		openTree();
		press("兌換");
		assertTrue(runUntil(() -> label("靈力") != null));
		// the shipped level 20-100 row (a Jade Seal) is not shown to a level-1 hero, nor framed
		assertEquals(1, actors().stream().filter(a -> a.getClass() == Image.class && a.parent instanceof ItemInfoLayer).count());
	}

	/** From the main city of the friend's role: another account's role, 王小明, with it as a friend, opens the friend's tree. */
	private GameServer.Role openTreeOf(GameServer.Role friend, String account) {
		switchAccount();
		enterMainCity(server, account, "王小明");
		passFirstStage(server);
		GameServer.Role role = server.role("王小明");
		role.friends.add(friend.uid);
		logInAgain(server);
		openTree();
		assertTrue(runUntil(() -> named("wishTreeItem" + friend.uid) != null));
		tap(((Group) named("wishTreeItem" + friend.uid)).findActor("itemBg"));
		return role;
	}

	/** Closes the 許願樹 dialog (its close button is the one on top). */
	private void closeTree() {
		tap(actors().stream().filter(a -> "jackAlertExt".equals(a.name)).reduce((a, b) -> b).get());
		assertTrue(runUntil(() -> named("wishtree") == null));
	}

	/** From the main city: 宅院 → 許願樹, once the tree and the friends are loaded. */
	private void openTree() {
		if (region("wishTree") == null) {
			tap(region("home"));
			assertTrue(runUntil(() -> region("wishTree") != null));
			frames(30); // the 宅院 dialog opens with an animation
		}
		tap(region("wishTree"));
		Group wish = (Group) named("wishtree");
		assertTrue(runUntil(() -> wish.touchable)); // once the loadFriend thread has listed the friends; read off the dialog, as that thread changes the stage
		frames(30);
	}
}

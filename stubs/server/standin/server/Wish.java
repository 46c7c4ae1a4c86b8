package standin.server;

import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import standin.server.GameServer.Role;

/*
 * Stand-in for the wish-tree (許願樹) calls of the game's server, which is not rebuilt; GameServer.call
 * hands these actions here. Each role has one tree in memory, young at level 1. praySelf (澆水) may be
 * done 3 times; each pray adds PRAY energy ("current") and PRAY exp. Exp is cumulative: the tree levels
 * up while it has the level's cfg_tree_level.total; energy reaching the level's cfg_tree_level.pray
 * makes the tree grow (state GROW) until GROW_SECONDS have passed; then it bears the level's
 * cfg_tree_level.fruit ("current", RESULT), each worth FRUIT 靈力 (the role's fruit). reap takes all
 * of them and the tree starts young again. rob [uid] fights (as the arena does) the owner of a friend's
 * fruited tree that has more than 60% of its fruit left, once per tree (Arena's fight between the two
 * roles' heroes); a win takes ROB of them.
 * Praying on another player's tree is not answered here.
 */
public class Wish {

	static final List<String> ACTIONS = Arrays.asList("getTreeInfo", "praySelf", "reap", "rob");
	static final int PRAY = 10, PRAYS = 3, GROW_SECONDS = 8 * 3600, FRUIT = 10, ROB = 2;
	/** TreeState ordinals as the client reads them. */
	static final int YOUNG = 0, GROW = 1, RESULT = 2;

	public static class Tree {
		public int level = 1, exp, current, state = YOUNG, pray, reap;
		public long endtime;
		/** uids of the roles that robbed it since it bore fruit. */
		final Set<Integer> robbers = new HashSet<Integer>();
	}

	private static final Map<Role, Tree> trees = new WeakHashMap<Role, Tree>();

	public static synchronized Tree tree(Role me) {
		return trees.computeIfAbsent(me, r -> new Tree());
	}

	static synchronized JSONObject call(Path files, Role me, String action, JSONArray args, java.util.Collection<Role> roles) throws Exception {
		if (me == null)
			return new JSONObject().put("e", "1");
		Path db = files.resolve("msgdata/data/database/out/" + GameServer.CFG_VERSION + ".s3db");
		Tree t = tree(me);
		ripen(db, t);
		if (action.equals("praySelf")) {
			if (t.state != YOUNG || t.pray >= PRAYS)
				return new JSONObject().put("e", "您歇歇吧明天再澆");
			t.pray++;
			t.exp += PRAY;
			t.current += PRAY;
			List<JSONObject> cfg = Battle.rows(db, "select total, pray from cfg_tree_level where level = ?1", t.level);
			if (!cfg.isEmpty() && t.exp >= cfg.get(0).getInt("total"))
				t.level++;
			if (!cfg.isEmpty() && t.current >= cfg.get(0).getInt("pray")) {
				t.state = GROW;
				t.endtime = System.currentTimeMillis() / 1000 + GROW_SECONDS;
			}
		} else if (action.equals("reap")) {
			if (t.state != RESULT)
				return new JSONObject().put("e", "許願樹還沒有結果");
			me.fruit += t.current * FRUIT;
			t.state = YOUNG;
			t.current = 0;
			t.pray = 0;
			t.endtime = 0;
			t.reap++;
		} else if (action.equals("rob"))
			return rob(db, me, args.getInt(0), roles);
		return new JSONObject().put("r", new JSONObject().put("uid", me.uid).put("exp", t.exp).put("level", t.level)
				.put("current", t.current).put("endtime", t.endtime).put("state", t.state).put("action", 0)
				.put("fruit", me.fruit).put("pray", t.pray).put("pray_time", 0).put("rob", 0).put("rob_time", 0)
				.put("gift_time", 0).put("reap", t.reap).put("rob_cd", 0));
	}

	/** A grown tree whose time has come bears its level's fruit. */
	private static void ripen(Path db, Tree t) throws Exception {
		if (t.state != GROW || System.currentTimeMillis() / 1000 < t.endtime)
			return;
		List<JSONObject> cfg = Battle.rows(db, "select fruit from cfg_tree_level where level = ?1", t.level);
		t.state = RESULT;
		t.current = cfg.isEmpty() ? 0 : cfg.get(0).getInt("fruit");
		t.robbers.clear();
	}

	private static JSONObject rob(Path db, Role me, int uid, java.util.Collection<Role> roles) throws Exception {
		Role owner = null;
		for (Role o : roles)
			if (o.uid == uid && me.friends.contains(uid))
				owner = o;
		if (owner == null)
			return new JSONObject().put("e", "找不到該好友");
		Tree t = tree(owner);
		ripen(db, t);
		List<JSONObject> cfg = Battle.rows(db, "select fruit from cfg_tree_level where level = ?1", t.level);
		if (t.state != RESULT || cfg.isEmpty() || t.current * 100 / cfg.get(0).getInt("fruit") <= 60)
			return new JSONObject().put("e", "已經很少了,請手下留情!");
		if (!t.robbers.add(me.uid))
			return new JSONObject().put("e", "已經摘取過這棵樹了");
		JSONObject report = Arena.battle(db, me, owner.name, Arena.units(db, owner));
		int fruit = report.getInt("result") == 1 ? ROB * FRUIT : 0;
		if (fruit > 0) {
			t.current -= ROB;
			me.fruit += fruit;
		}
		return new JSONObject().put("r", report.put("reward", new JSONObject().put("fruit", fruit))
				.put("treeInfo", new JSONObject().put("exp", t.exp).put("level", t.level).put("state", t.state)
						.put("current", t.current).put("endtime", t.endtime)));
	}

	/** A player's tree as loadPlayer and loadFriends list it, on the player's entry. */
	static synchronized JSONObject entry(Role o, JSONObject player) throws Exception {
		Tree t = tree(o);
		return player.put("endtime", t.endtime).put("treestate", t.state).put("current", t.current).put("exp", t.exp)
				.put("treelevel", t.level).put("action", JSONObject.NULL).put("treeopen", 1);
	}
}

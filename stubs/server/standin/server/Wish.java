package standin.server;

import java.nio.file.Path;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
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
 * roles' heroes); a win takes ROB of them. pray [uid] waters another role's young tree as praySelf does,
 * once a day per tree, and grants the one who prays PRAY_MONEY 銀兩 (money). getTreeLog lists the
 * caller's tree's log, newest first: its own prays, others' prays, robs lost or fought off, and reaps.
 */
public class Wish {

	static final List<String> ACTIONS = Arrays.asList("getTreeInfo", "praySelf", "pray", "reap", "rob", "getTreeLog");
	static final int PRAY = 10, PRAYS = 3, GROW_SECONDS = 8 * 3600, FRUIT = 10, ROB = 2, PRAY_MONEY = 100;
	/** TreeState ordinals as the client reads them. */
	static final int YOUNG = 0, GROW = 1, RESULT = 2;
	/** TreeLog actions as the log reads them: the owner prayed, another prayed, a rob lost, a rob fought off, a reap. */
	static final int LOG_PRAYSELF = 0, LOG_PRAY = 1, LOG_ROBBED = 2, LOG_KEPT = 3, LOG_REAP = 6;

	public static class Tree {
		public int level = 1, exp, current, state = YOUNG, pray, reap;
		public long endtime;
		/** uids of the roles that robbed it since it bore fruit. */
		final Set<Integer> robbers = new HashSet<Integer>();
		/** uids of the roles that prayed on it, with the day they last did. */
		final Map<Integer, LocalDate> prayers = new HashMap<Integer, LocalDate>();
		/** Its log entries, newest first. */
		final List<JSONObject> log = new ArrayList<JSONObject>();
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
		Role owner = me;
		if (action.equals("getTreeLog"))
			return new JSONObject().put("r", new JSONArray(t.log));
		if (action.equals("praySelf")) {
			if (t.state != YOUNG || t.pray >= PRAYS)
				return new JSONObject().put("e", "您歇歇吧明天再澆");
			t.pray++;
			water(db, t);
			log(me, me, LOG_PRAYSELF, 0);
		} else if (action.equals("pray")) {
			owner = null;
			for (Role o : roles)
				if (o.uid == args.getInt(0) && o != me && o.state != GameServer.USER_EMPTY)
					owner = o;
			if (owner == null)
				return new JSONObject().put("e", "找不到該玩家");
			t = tree(owner);
			ripen(db, t);
			if (t.state != YOUNG)
				return new JSONObject().put("e", "許願樹已經不用澆水了");
			if (LocalDate.now().equals(t.prayers.get(me.uid)))
				return new JSONObject().put("e", "已經給這棵樹澆過水了");
			t.prayers.put(me.uid, LocalDate.now());
			water(db, t);
			me.money += PRAY_MONEY;
			log(owner, me, LOG_PRAY, 0);
		} else if (action.equals("reap")) {
			if (t.state != RESULT)
				return new JSONObject().put("e", "許願樹還沒有結果");
			log(me, me, LOG_REAP, t.current * FRUIT);
			me.fruit += t.current * FRUIT;
			t.state = YOUNG;
			t.current = 0;
			t.pray = 0;
			t.endtime = 0;
			t.reap++;
		} else if (action.equals("rob"))
			return rob(db, me, args.getInt(0), roles);
		return new JSONObject().put("r", new JSONObject().put("uid", owner.uid).put("exp", t.exp).put("level", t.level)
				.put("current", t.current).put("endtime", t.endtime).put("state", t.state).put("action", action(me, t))
				.put("fruit", me.fruit).put("pray", t.pray).put("pray_time", 0).put("rob", 0).put("rob_time", 0)
				.put("gift_time", 0).put("reap", t.reap).put("rob_cd", 0));
	}

	/** A pray: PRAY energy and exp; the tree levels up at its level's total exp and grows once it has the level's pray energy. */
	private static void water(Path db, Tree t) throws Exception {
		t.exp += PRAY;
		t.current += PRAY;
		List<JSONObject> cfg = Battle.rows(db, "select total, pray from cfg_tree_level where level = ?1", t.level);
		if (!cfg.isEmpty() && t.exp >= cfg.get(0).getInt("total"))
			t.level++;
		if (!cfg.isEmpty() && t.current >= cfg.get(0).getInt("pray")) {
			t.state = GROW;
			t.endtime = System.currentTimeMillis() / 1000 + GROW_SECONDS;
		}
	}

	/** What the role did to another's tree, as TreeInfo.action reads it: 2 robbed it, 1 prayed on it today, else 0. */
	private static int action(Role me, Tree t) {
		return t.robbers.contains(me.uid) ? 2 : LocalDate.now().equals(t.prayers.get(me.uid)) ? 1 : 0;
	}

	/** Writes an entry on the owner's tree log: who did what, and the 靈力 it moved. */
	private static void log(Role owner, Role who, int action, int num) throws Exception {
		tree(owner).log.add(0, new JSONObject().put("uid", who.uid).put("tuid", owner.uid).put("name", who.name)
				.put("action", action).put("num", num).put("content", "").put("time", System.currentTimeMillis() / 1000));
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
		log(owner, me, fruit > 0 ? LOG_ROBBED : LOG_KEPT, fruit);
		return new JSONObject().put("r", report.put("reward", new JSONObject().put("fruit", fruit))
				.put("treeInfo", new JSONObject().put("exp", t.exp).put("level", t.level).put("state", t.state)
						.put("current", t.current).put("endtime", t.endtime)));
	}

	/** A player's tree as loadPlayer and loadFriends list it to the caller, on the player's entry. */
	static synchronized JSONObject entry(Role me, Role o, JSONObject player) throws Exception {
		Tree t = tree(o);
		return player.put("endtime", t.endtime).put("treestate", t.state).put("current", t.current).put("exp", t.exp)
				.put("treelevel", t.level).put("action", action(me, t)).put("treeopen", 1);
	}
}

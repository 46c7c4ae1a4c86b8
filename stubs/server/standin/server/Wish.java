package standin.server;

import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import standin.server.GameServer.Role;

/*
 * Stand-in for the wish-tree (許願樹) calls of the game's server, which is not rebuilt; GameServer.call
 * hands these actions here. Each role has one tree in memory, young at level 1. praySelf (澆水) may be
 * done 3 times; each pray adds PRAY energy ("current") and PRAY exp. Exp is cumulative: the tree levels
 * up while it has the level's cfg_tree_level.total; energy reaching the level's cfg_tree_level.pray
 * makes the tree grow (state GROW) until GROW_SECONDS have passed. Rob, reap and praying on another
 * player's tree are not answered here.
 */
public class Wish {

	static final List<String> ACTIONS = Arrays.asList("getTreeInfo", "praySelf");
	static final int PRAY = 10, PRAYS = 3, GROW_SECONDS = 8 * 3600;
	/** TreeState ordinals as the client reads them. */
	static final int YOUNG = 0, GROW = 1;

	public static class Tree {
		public int level = 1, exp, current, state = YOUNG, pray, fruit;
		public long endtime;
	}

	private static final Map<Role, Tree> trees = new WeakHashMap<Role, Tree>();

	public static synchronized Tree tree(Role me) {
		return trees.computeIfAbsent(me, r -> new Tree());
	}

	static synchronized JSONObject call(Path files, Role me, String action, JSONArray args) throws Exception {
		if (me == null)
			return new JSONObject().put("e", "1");
		Tree t = tree(me);
		if (action.equals("praySelf")) {
			if (t.state != YOUNG || t.pray >= PRAYS)
				return new JSONObject().put("e", "您歇歇吧明天再澆");
			Path db = files.resolve("msgdata/data/database/out/" + GameServer.CFG_VERSION + ".s3db");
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
		}
		return new JSONObject().put("r", new JSONObject().put("uid", me.uid).put("exp", t.exp).put("level", t.level)
				.put("current", t.current).put("endtime", t.endtime).put("state", t.state).put("action", 0)
				.put("fruit", t.fruit).put("pray", t.pray).put("pray_time", 0).put("rob", 0).put("rob_time", 0)
				.put("gift_time", 0).put("reap", 0).put("rob_cd", 0));
	}
}

package standin.server;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.ToIntFunction;

import org.json.JSONArray;
import org.json.JSONObject;

import standin.server.GameServer.Hero;
import standin.server.GameServer.Role;

/*
 * Stand-in for the ranking and treasure calls of the game's server, which is not rebuilt; GameServer.call
 * hands these actions here. getRank lists the created roles, highest first, by hero level (arena tab),
 * money (銀兩) or prestige (聲望), with the caller's own entry as "myRank"; getPlayerInfo answers a
 * listed role's team; champion() is switchCity's "arenaRank1", the first role by level. A role's
 * treasures (the cfg_extend rows with a daily buffer reward shipped in 100.sql) are listed by
 * showExtendAll and, as buffers, by switchCity's "extend_buffers"; getBufferReward grants a buffer's
 * daily reward once a day. The other cfg_extend goods a role buys (Shop) are listed the same way.
 * Owned goods and claim days live in memory only.
 */
public class Rank {

	static final List<String> ACTIONS = Arrays.asList("getRank", "getPlayerInfo", "showExtendAll", "getBufferReward");
	/** DataConstant.RankType ordinals: ARENA, COIN (銀兩), PRESTIGE. */
	static final int ARENA = 1, COIN = 2;
	/** cfg_extend id → {buf_id, time in seconds, daily money of cfg_extend_buffer_daily_reward}, as shipped in 100.sql. */
	static final Map<Integer, int[]> TREASURES = Map.of(101, new int[] { 101, 2592000, 500 });

	static class Owned {
		int id, buf;
		long endtime, gotDay = -1;
	}

	private static final Map<Role, Map<Integer, Owned>> owned = new WeakHashMap<Role, Map<Integer, Owned>>();

	static synchronized JSONObject call(Role me, String action, JSONArray args, Collection<Role> roles) throws Exception {
		if (me == null)
			return new JSONObject().put("e", "1");
		Object r;
		switch (action) {
		case "getRank": {
			int type = args.getInt(0);
			List<Role> list = sorted(roles, type == ARENA ? o -> o.hero().level : type == COIN ? o -> o.money : o -> o.prestige);
			JSONArray ranks = new JSONArray();
			for (Role o : list)
				ranks.put(entry(o, list));
			r = new JSONObject().put("time", System.currentTimeMillis() / 1000).put("ranks", ranks).put("myRank", entry(me, list));
			break;
		}
		case "getPlayerInfo": {
			Role o = null;
			for (Role x : roles)
				if (x.uid == args.getInt(0))
					o = x;
			if (o == null)
				return new JSONObject().put("e", "找不到該玩家");
			JSONArray team = new JSONArray();
			for (Hero h : o.heroes) {
				JSONObject t = new JSONObject().put("hid", h.hid).put("npcid", h.npcid).put("level", h.level)
						.put("state", GameServer.HERO_INBATTLE).put("exp", h.exp).put("armors", new JSONArray())
						.put("hp", h.hp).put("hp_max", h.hpMax).put("mp", 0).put("ghost", 0);
				// body, brave, wisdom and the fight figures are the cfg_hero base values (10) of the shipped player heroes
				for (String k : new String[] { "body", "brave", "wisdom", "body_max", "brave_max", "wisdom_max", "phy_ap",
						"phy_dp", "mg_ap", "mg_dp", "skill_ap", "skill_dp" })
					t.put(k, 10);
				for (String k : new String[] { "crit", "miss", "counter", "crit_def", "miss_def", "counter_def" })
					t.put(k, 0);
				team.put(t);
			}
			r = new JSONObject().put("name", o.name).put("country", 0).put("rank", sorted(roles, x -> x.hero().level).indexOf(o) + 1)
					.put("team", team);
			break;
		}
		case "showExtendAll": {
			JSONArray all = new JSONArray();
			for (Owned t : owned(me).values())
				all.put(new JSONObject().put("id", t.id).put("endtime", t.endtime));
			r = all;
			break;
		}
		default: { // getBufferReward
			Owned t = null;
			for (Owned o : owned(me).values())
				if (o.buf == args.getInt(0) && TREASURES.containsKey(o.id))
					t = o;
			if (t == null || t.gotDay == today())
				return new JSONObject().put("e", "今天已經領取過了");
			t.gotDay = today();
			me.money += TREASURES.get(t.id)[2];
			r = new JSONObject().put("money", me.money).put("gift", me.gift).put("medal", 0).put("honour", me.honour);
		}
		}
		return new JSONObject().put("r", r);
	}

	/** The role now owns the treasure (a cfg_extend id of TREASURES) for its configured time, as a purchase leaves it. */
	public static synchronized void give(Role role, int extendId) {
		int[] cfg = TREASURES.get(extendId);
		own(role, extendId, cfg[0], cfg[1]);
	}

	/** The role owns the cfg_extend good (buffer buf, 0 for none) seconds longer, from now or from the end of its time left; answers the new end. */
	static synchronized long own(Role role, int extendId, int buf, long seconds) {
		Owned t = owned(role).computeIfAbsent(extendId, x -> new Owned());
		t.id = extendId;
		t.buf = buf;
		t.endtime = Math.max(t.endtime, System.currentTimeMillis() / 1000) + seconds;
		return t.endtime;
	}

	/** switchCity's "extend_buffers": the role's treasure buffers, gotnum 1 once today's reward is taken. */
	static synchronized JSONArray buffers(Role me) throws Exception {
		JSONArray all = new JSONArray();
		for (Owned t : owned(me).values())
			if (t.buf != 0)
				all.put(new JSONObject().put("id", t.buf).put("endtime", t.endtime).put("gotnum", t.gotDay == today() ? 1 : 0));
		return all;
	}

	/** switchCity's "arenaRank1": the created role first by level. */
	static JSONObject champion(Collection<Role> roles) throws Exception {
		List<Role> list = sorted(roles, o -> o.hero().level);
		Role o = list.get(0);
		return new JSONObject().put("uid", o.uid).put("npcid", o.hero().npcid).put("name", o.name).put("level", o.hero().level)
				.put("rank", 1).put("arena_rank", 1).put("office", 0).put("country", 0);
	}

	/** Created roles, highest value first; equal values keep the order the roles were made in. */
	private static List<Role> sorted(Collection<Role> roles, ToIntFunction<Role> value) {
		List<Role> list = new ArrayList<Role>();
		for (Role o : roles)
			if (o.state != GameServer.USER_EMPTY)
				list.add(o);
		list.sort(Comparator.comparingInt(value).reversed());
		return list;
	}

	private static JSONObject entry(Role o, List<Role> list) throws Exception {
		int rank = list.indexOf(o) + 1;
		return new JSONObject().put("rank", rank).put("uid", o.uid).put("npcid", o.hero().npcid).put("name", o.name)
				.put("country", 0).put("office", 0).put("level", o.hero().level).put("arena_rank", rank)
				.put("money", o.money).put("prestige", o.prestige);
	}

	static synchronized Map<Integer, Owned> owned(Role role) {
		return owned.computeIfAbsent(role, x -> new LinkedHashMap<Integer, Owned>());
	}

	private static long today() {
		return LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
	}
}

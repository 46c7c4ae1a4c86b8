package standin.server;

import java.nio.file.Path;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import standin.server.GameServer.Role;

/*
 * Stand-in for the rest calls of the game's server, which is not rebuilt; GameServer.call hands
 * these actions here. A rest restores ENERGY energy for 元寶 (the role's gift): the n-th rest of a
 * day costs n * COST, and a role has cfg_vip.rest rests a day for its VIP level (read from the
 * shipped config database). getLeftRest answers the rests used today ("rest") and the next cost;
 * guideRest, the guided first rest, is free and uses none of the day's rests. Counts live in
 * memory only.
 */
public class Rest {

	static final List<String> ACTIONS = Arrays.asList("getLeftRest", "rest", "guideRest");
	/** Energy a rest restores, as the client's offer says ("恢復40點行動力"); 元寶 the day's first rest costs. */
	static final int ENERGY = 40, COST = 10;

	static class Day {
		LocalDate date;
		int used;
	}

	private static final Map<Role, Day> days = new WeakHashMap<Role, Day>();
	private static final Map<Role, Boolean> guided = new WeakHashMap<Role, Boolean>();

	static synchronized boolean guided(Role me) {
		return guided.containsKey(me);
	}

	static synchronized JSONObject call(Path files, Role me, String action, JSONArray args) throws Exception {
		if (me == null)
			return new JSONObject().put("e", "1");
		Day d = days.computeIfAbsent(me, r -> new Day());
		if (!LocalDate.now().equals(d.date)) {
			d.date = LocalDate.now();
			d.used = 0;
		}
		int cost = (d.used + 1) * COST;
		if (action.equals("getLeftRest"))
			return new JSONObject().put("r", new JSONObject().put("rest", d.used).put("cost", cost));
		if (action.equals("rest")) {
			Path db = files.resolve("msgdata/data/database/out/" + GameServer.CFG_VERSION + ".s3db");
			List<JSONObject> vip = Battle.rows(db, "select rest from cfg_vip where vip = ?1", me.vip);
			if (vip.isEmpty() || d.used >= vip.get(0).getInt("rest"))
				return new JSONObject().put("e", "剩餘次數不足");
			if (me.gift < cost)
				return new JSONObject().put("e", "元寶不足");
			me.gift -= cost;
			d.used++;
		} else if (action.equals("guideRest"))
			guided.put(me, true);
		me.energy += ENERGY;
		return new JSONObject().put("r", new JSONObject().put("energy", me.energy).put("money", me.money)
				.put("gift", me.gift).put("rest", d.used));
	}
}

package standin.server;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import standin.server.GameServer.Role;

/*
 * Stand-in for the daily sign-in of the game's server, which is not rebuilt; GameServer.call hands
 * getLoginReward here, and switchCity's snapshot takes its "lottory" object (sign day, last sign
 * time, today's start, no free lottery draws) from lottory(). A role signs once a day: the
 * n-th sign grants day ((n-1) % 7) + 1 of the cycle; a second sign the same day is refused.
 * Sign counts and times live in memory only.
 */
public class Daily {

	static final List<String> ACTIONS = Arrays.asList("getLoginReward");
	/** {gid, count} rewards of sign day 1-7, as the cfg_event_detail rows shipped in 100.sql (gid 2 coins, 3 energy). */
	static final int[][][] REWARDS = { { { 2, 1000 } }, { { 2, 2000 } }, { { 2, 3000 } }, { { 2, 4000 } },
			{ { 2, 5000 } }, { { 2, 6000 } }, { { 2, 7000 }, { 3, 20 } } };

	static class Sign {
		int count;
		long time;
	}

	private static final Map<Role, Sign> signs = new WeakHashMap<Role, Sign>();

	static synchronized JSONObject call(Role me, String action, JSONArray args) throws Exception {
		if (me == null)
			return new JSONObject().put("e", "1");
		Sign s = sign(me);
		if (signedToday(s))
			return new JSONObject().put("e", "今天已經簽到過了");
		s.count++;
		s.time = System.currentTimeMillis() / 1000;
		for (int[] g : REWARDS[(s.count - 1) % 7])
			if (g[0] == 2)
				me.money += g[1];
			else
				me.energy += g[1];
		return new JSONObject().put("r", new JSONObject().put("gift", me.gift).put("money", me.money).put("energy", me.energy));
	}

	/** The snapshot's "lottory": "login" is today's sign day; signed today when "time" is not before "login_time". */
	static synchronized JSONObject lottory(Role me) throws Exception {
		Sign s = sign(me);
		return new JSONObject().put("lottory_free", 0).put("lottory_free_used", 0).put("lottory_ticket", 0)
				.put("login", signedToday(s) ? (s.count - 1) % 7 + 1 : s.count % 7 + 1).put("time", s.time)
				.put("login_time", today());
	}

	private static Sign sign(Role me) {
		return signs.computeIfAbsent(me, r -> new Sign());
	}

	private static boolean signedToday(Sign s) {
		return s.count > 0 && s.time >= today();
	}

	private static long today() {
		return LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
	}
}

package standin.server;

import java.nio.file.Path;
import java.time.LocalDate;
import java.time.ZoneId;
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
 * Stand-in for the daily calls of the game's server, which is not rebuilt; GameServer.call hands
 * these actions here, and switchCity's snapshot takes its "lottory" object from lottory() and its
 * bless counts from counts().
 * - getLoginReward: a role signs once a day; the n-th sign grants day ((n-1) % 7) + 1 of the cycle;
 *   a second sign the same day is refused.
 * - getBlessInfo / blessMoney (招財進寶): a role may bless cfg_vip.bless times a day for its VIP
 *   level; each bless costs BLESS_PRICE 元寶 (gift) and grants BLESS_MONEY 銀兩 (money).
 * - getLottoryInfo / pickLottory of the LOGIN lottery (type 1): one free draw a day among the PRIZES
 *   tickets (goods of the shipped cfg_good), drawn as Lottery draws.
 * - useLiquan: a gift code of CODES grants its goods once per role (those the bag has no room for go
 *   to its temporary bag, Bag.gain); another code is refused.
 * - offline experience: the time a role was away (since its last call) adds OFFLINE_EXP a minute,
 *   up to a day's worth, to its pool; the game login's leaveInfo tells the pool, and each campaign
 *   win pays out of it as much again as the fight's exp (Battle's reward "practiceExp").
 * Counts and times live in memory only.
 */
public class Daily {

	static final List<String> ACTIONS = Arrays.asList("getLoginReward", "getBlessInfo", "blessMoney", "useLiquan");
	/** The lottery calls; GameServer hands only those of the LOGIN lottery (LottoryType ordinal) here. */
	static final List<String> LOTTERY = Arrays.asList("getLottoryInfo", "pickLottory");
	static final int LOGIN = 1;
	/** {gid, count} rewards of sign day 1-7, as the cfg_event_detail rows shipped in 100.sql (gid 2 coins, 3 energy). */
	static final int[][][] REWARDS = { { { 2, 1000 } }, { { 2, 2000 } }, { { 2, 3000 } }, { { 2, 4000 } },
			{ { 2, 5000 } }, { { 2, 6000 } }, { { 2, 7000 }, { 3, 20 } } };
	static final int BLESS_PRICE = 10, BLESS_MONEY = 1000, FREE_DRAWS = 1, OFFLINE_EXP = 1, OFFLINE_MAX = 24 * 60;
	/** TicketType ordinals as the client reads them. */
	static final int USER = 0, GOOD = 1;
	/** Lottery tickets {type, gid, num}, sid = index + 1: USER gid 1 元寶, 2 銀兩, 3 energy; GOOD gids of cfg_good. */
	static final int[][] PRIZES = { { USER, 1, 5 }, { USER, 2, 500 }, { USER, 3, 10 }, { GOOD, 1, 5 }, { GOOD, 501, 2 } };
	/** Gift codes and their goods {gid, num} (cfg_good). */
	static final Map<String, int[][]> CODES = Map.of("DJ2026", new int[][] { { 1, 10 }, { 501, 3 } });

	static class Day {
		int count, bless, draws;
		long time;
		LocalDate date;
		final Set<String> codes = new HashSet<String>();
	}

	/** A role's offline experience: when it was last seen, and its pool. */
	public static class Away {
		public long seen;
		public int exp;
	}

	private static final Map<Role, Day> days = new WeakHashMap<Role, Day>();
	private static final Map<Role, Away> aways = new WeakHashMap<Role, Away>();

	static synchronized JSONObject call(Path files, Role me, String action, JSONArray args) throws Exception {
		if (me == null)
			return new JSONObject().put("e", "1");
		Day d = day(me);
		switch (action) {
		case "getBlessInfo": {
			int n = args.getInt(0);
			if (n < 1)
				return new JSONObject().put("e", "數據錯誤");
			return new JSONObject().put("r", new JSONObject().put("total", blessTotal(files, me)).put("used", d.bless)
					.put("price", n * BLESS_PRICE).put("bless_money", n * BLESS_MONEY));
		}
		case "blessMoney": {
			int n = args.getInt(0);
			if (n < 1 || d.bless + n > blessTotal(files, me))
				return new JSONObject().put("e", "今日次數已用完");
			if (me.gift < n * BLESS_PRICE)
				return new JSONObject().put("e", "元寶不足");
			me.gift -= n * BLESS_PRICE;
			me.money += n * BLESS_MONEY;
			d.bless += n;
			return new JSONObject().put("r", new JSONObject().put("money", me.money).put("gift", me.gift)
					.put("bless", d.bless).put("bless_money", n * BLESS_MONEY));
		}
		case "getLottoryInfo":
			return new JSONObject().put("r", new JSONObject().put("status", status(d)).put("tickets", Lottery.tickets(me, PRIZES)));
		case "pickLottory": {
			if (d.draws >= FREE_DRAWS)
				return new JSONObject().put("e", "今天的抽獎次數已用完");
			JSONObject drawn = Lottery.draw(me, PRIZES, args.getJSONArray(1));
			if (drawn.has("e"))
				return drawn;
			d.draws++;
			return new JSONObject().put("r", drawn.put("status", status(d)));
		}
		case "useLiquan": {
			int[][] goods = CODES.get(args.getString(0).trim());
			if (goods == null)
				return new JSONObject().put("e", "禮包碼無效");
			if (!d.codes.add(args.getString(0).trim()))
				return new JSONObject().put("e", "該禮包已領取過");
			JSONArray got = new JSONArray();
			for (int[] g : goods) {
				Bag.gain(me, g[0], g[1]);
				got.put(new JSONObject().put("gid", g[0]).put("num", g[1]));
			}
			return new JSONObject().put("r", got);
		}
		}
		// getLoginReward
		if (signedToday(d))
			return new JSONObject().put("e", "今天已經簽到過了");
		d.count++;
		d.time = System.currentTimeMillis() / 1000;
		for (int[] g : REWARDS[(d.count - 1) % 7])
			if (g[0] == 2)
				me.money += g[1];
			else
				me.energy += g[1];
		return new JSONObject().put("r", new JSONObject().put("gift", me.gift).put("money", me.money).put("energy", me.energy));
	}

	private static JSONObject status(Day d) throws Exception {
		return new JSONObject().put("lottory_free", FREE_DRAWS).put("lottory_free_used", d.draws).put("lottory_ticket", 0);
	}

	/** The snapshot's "lottory": "login" is today's sign day; signed today when "time" is not before "login_time". */
	static synchronized JSONObject lottory(Role me) throws Exception {
		Day d = day(me);
		return status(d).put("login", signedToday(d) ? (d.count - 1) % 7 + 1 : d.count % 7 + 1).put("time", d.time)
				.put("login_time", today());
	}

	/** The snapshot's bless counts: used today, and the day's total for the role's VIP level. */
	static synchronized void counts(Path files, Role me, JSONObject snapshot) throws Exception {
		snapshot.put("bless", day(me).bless).put("bless_total", blessTotal(files, me));
	}

	private static int blessTotal(Path files, Role me) throws Exception {
		Path db = files.resolve("msgdata/data/database/out/" + GameServer.CFG_VERSION + ".s3db");
		List<JSONObject> vip = Battle.rows(db, "select bless from cfg_vip where vip = ?1", me.vip);
		return vip.isEmpty() ? 0 : vip.get(0).getInt("bless");
	}

	public static synchronized Away away(Role me) {
		return aways.computeIfAbsent(me, r -> new Away());
	}

	/** A call of the role: it is not away. */
	static synchronized void seen(Role me) {
		away(me).seen = System.currentTimeMillis() / 1000;
	}

	/** The game login's leaveInfo: the minutes since the role was last seen fill its offline pool. */
	static synchronized JSONObject leaveInfo(Role me) throws Exception {
		Away a = away(me);
		long now = System.currentTimeMillis() / 1000;
		if (a.seen > 0)
			a.exp = (int) Math.min(OFFLINE_MAX * OFFLINE_EXP, a.exp + (now - a.seen) / 60 * OFFLINE_EXP);
		a.seen = now;
		return new JSONObject().put("practiceexp", a.exp);
	}

	/** A campaign win's share of the offline pool: as much again as the fight's exp, while the pool lasts. */
	static synchronized int practice(Role me, int exp) {
		Away a = away(me);
		int got = Math.min(a.exp, exp);
		a.exp -= got;
		return got;
	}

	private static Day day(Role me) {
		Day d = days.computeIfAbsent(me, r -> new Day());
		if (!LocalDate.now().equals(d.date)) {
			d.date = LocalDate.now();
			d.bless = 0;
			d.draws = 0;
		}
		return d;
	}

	private static boolean signedToday(Day d) {
		return d.count > 0 && d.time >= today();
	}

	private static long today() {
		return LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
	}
}

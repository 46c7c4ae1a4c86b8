package standin.server;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import standin.server.GameServer.Hero;
import standin.server.GameServer.Role;

/*
 * Stand-in for the campaign calls of the game's server, which is not rebuilt; GameServer.call hands
 * these actions here. Stages, their steps and enemies are read from the shipped config database
 * (cfg_battle_group, cfg_battle, cfg_battle_hero, cfg_hero) with the sqlite3 tool. "fight" plays a
 * plain deterministic fight: round after round every living hero, in slot order, hits the first
 * living foe for max(1, phy_ap - phy_dp), until one side falls (a draw after MAX_ROUNDS). The
 * attacking heroes stand in the grid cells of the role's formation in use (Formation.placed). A won step
 * grants its cfg_battle.exp to the role's heroes, and as much again out of the role's offline
 * experience while it lasts (Daily.practice), and drops its goods giftA/giftB, numA/numB of each
 * at rateA/rateB percent; winning the last step grants the stage's giftMoney as silver and marks
 * the stage passed, which opens the stages whose pre_id it is. The first pass of FORMATION_STAGE
 * gives the role formation NEW_FORMATION (Formation.gain), told in the groupReward's extra.
 * A won fight's rank (stars) is the share of hp its attacking side kept: 3 from two thirds up, 2 from
 * one third up, else 1; a passed stage keeps its best rank. getBattleState answers each
 * cfg_battle_condition of the stage under its sid: the hero's level (USERLEVEL), the best rank of
 * stage event_id (BATTLESTAR), 1 when the role has hero event_id (HERO), the count of good event_id
 * (HAVEGOOD), else 0. Passing a stage with 3 stars owes the role one lottery (抽獎): five silver
 * tickets of 1 to 5 times the stage's giftMoney, drawn as Lottery draws. A sweep (掃蕩, startAutoFight
 * [bid, type]) of a passed stage spends 5 energy a round up front (type 1: all energy, 2: 6 rounds,
 * 3: 12 rounds), a round taking SWEEP_SECONDS; stopAutoFight grants the stage's exp and giftMoney
 * for each round run and gives back the energy of the others; accelerateAutoFight runs them all at
 * once for 2 元寶 per round left. A won step whose king (cfg_battle.kingHid) is the stage's gift hero
 * (cfg_battle_group.giftHero) may be cut: its report carries kill (the step's sbid), and the
 * cut-hero game's kill [sbid, cuts] then grants a tenth of the step's exp for each cut, once.
 * getHeroState [npcid] answers the hid of the role's hero of that npcid, -1 when it has none.
 * Passes, ranks, lotteries and sweeps live in memory only; hp is not carried from one fight to the
 * next. The fight that first passes a stage opens the functions that cfg_func names for it
 * (groupReward.extra.open); a role's login opens them once their stage is passed.
 */
public class Battle {

	static final List<String> ACTIONS = Arrays.asList("getMaxOpenPid", "loadBattleInfoes", "getBattleState",
			"getAutoFightInfo", "startAutoFight", "stopAutoFight", "accelerateAutoFight", "fight", "getLottoryInfo",
			"pickLottory", "getHeroState", "kill");
	static final int MAX_ROUNDS = 30, ATTACKER = 0, RESISTER = 1, ALIVE = 0, DIE = 3;
	// BattleConditionType, LottoryType and TicketType ordinals that cross the wire
	static final int USERLEVEL = 0, BATTLESTAR = 4, HERO = 5, HAVEGOOD = 9, LOTTERY_BATTLE = 0, TICKET_USER = 0,
			SILVER = 2, TICKETS = 5, ROUND_ENERGY = 5;
	/** The stage whose first pass opens formation 6, 方圓陣 (the one the client's new-formation reminder names). */
	static final int FORMATION_STAGE = 101, NEW_FORMATION = 6;
	/** Seconds one sweep round takes; a test may shorten it (and puts it back afterwards). */
	public static int SWEEP_SECONDS = 300;

	/** A role's campaign: times and best rank of each passed stage, the stage whose lottery it is owed, its sweep. */
	static class Camp {
		final Map<Integer, Integer> passed = new HashMap<Integer, Integer>(), ranks = new HashMap<Integer, Integer>();
		int lottery, sweepBid, sweepRounds, kill;
		long sweepStart;
	}

	private static final Map<Role, Camp> camps = new WeakHashMap<Role, Camp>();

	/** A fighter: hid, npcid, level, hp, hp_max, phy_ap, phy_dp. */
	static class Unit {
		int hid, npcid, level, hp, hpMax, ap, dp;

		JSONObject json() throws Exception {
			return new JSONObject().put("npcid", npcid).put("hid", hid).put("hp_max", hpMax).put("hp", hp).put("mp", 0)
					.put("level", level);
		}
	}

	static synchronized JSONObject call(Path files, Role me, String action, JSONArray args) throws Exception {
		if (me == null)
			return new JSONObject().put("e", "1");
		Path db = files.resolve("msgdata/data/database/out/" + GameServer.CFG_VERSION + ".s3db");
		Camp camp = camps.computeIfAbsent(me, k -> new Camp());
		Map<Integer, Integer> passed = camp.passed;
		Object r;
		switch (action) {
		case "getMaxOpenPid": {
			int max = 1;
			for (JSONObject g : rows(db, "select pid, pre_id from cfg_battle_group"))
				if (g.getInt("pre_id") == 0 || passed.containsKey(g.getInt("pre_id")))
					max = Math.max(max, g.getInt("pid"));
			r = max;
			break;
		}
		case "loadBattleInfoes": {
			JSONArray battles = new JSONArray();
			for (JSONObject g : rows(db, "select bid, pre_id from cfg_battle_group where pid = ?1", args.getInt(0)))
				if (g.getInt("pre_id") == 0 || passed.containsKey(g.getInt("pre_id"))) {
					int num = passed.containsKey(g.getInt("bid")) ? passed.get(g.getInt("bid")) : 0;
					battles.put(new JSONObject().put("bid", g.getInt("bid")).put("num", num)
							.put("rank", camp.ranks.getOrDefault(g.getInt("bid"), 0)).put("daynum", num));
				}
			r = new JSONObject().put("energy", me.energy).put("auto_fight", camp.sweepBid == 0 ? JSONObject.NULL : sweep(camp))
					.put("battles", battles);
			break;
		}
		case "getBattleState": {
			Integer num = passed.get(args.getInt(0));
			JSONObject state = new JSONObject().put("daynum", num == null ? 0 : num).put("herojoined", 0);
			for (JSONObject c : rows(db, "select sid, event_type, event_id from cfg_battle_condition where bid = ?1", args.getInt(0)))
				state.put(String.valueOf(c.getInt("sid")), condition(me, camp, c.getInt("event_type"), c.getInt("event_id")));
			r = state;
			break;
		}
		case "getAutoFightInfo":
			r = camp.sweepBid == 0 ? new JSONObject().put("bid", 0) : sweep(camp);
			break;
		case "startAutoFight": { // [bid, type]
			int bid = args.getInt(0), type = args.getInt(1);
			int rounds = type == 1 ? me.energy / ROUND_ENERGY : type == 2 ? 6 : type == 3 ? 12 : 0;
			if (camp.ranks.getOrDefault(bid, 0) == 0)
				return new JSONObject().put("e", "未通關的戰役不能掃蕩");
			if (camp.sweepBid != 0)
				return new JSONObject().put("e", "正在掃蕩中");
			if (rounds == 0 || me.energy < rounds * ROUND_ENERGY)
				return new JSONObject().put("e", "行動力不足");
			me.energy -= rounds * ROUND_ENERGY;
			camp.sweepBid = bid;
			camp.sweepRounds = rounds;
			camp.sweepStart = System.currentTimeMillis() / 1000;
			r = new JSONObject().put("energy", me.energy).put("endtime", sweep(camp).getLong("endtime"));
			break;
		}
		case "stopAutoFight":
		case "accelerateAutoFight": {
			if (camp.sweepBid == 0)
				return new JSONObject().put("e", "沒有正在掃蕩的戰役");
			int done = (int) Math.min(camp.sweepRounds, (System.currentTimeMillis() / 1000 - camp.sweepStart) / SWEEP_SECONDS);
			if (action.equals("accelerateAutoFight")) {
				int cost = 2 * (camp.sweepRounds - done);
				if (me.gift < cost)
					return new JSONObject().put("e", "元寶不足");
				me.gift -= cost;
				done = camp.sweepRounds;
			}
			me.energy += (camp.sweepRounds - done) * ROUND_ENERGY;
			int exp = done * rows(db, "select sum(exp) as exp from cfg_battle where bid = ?1", camp.sweepBid).get(0).getInt("exp");
			int money = done * rows(db, "select giftMoney from cfg_battle_group where bid = ?1", camp.sweepBid).get(0).getInt("giftMoney");
			for (Hero h : me.heroes)
				h.exp += exp;
			me.money += money;
			camp.sweepBid = 0;
			r = new JSONObject().put("energy", me.energy).put("hp_max", me.hero().hpMax)
					.put("rewards", new JSONObject().put("exp", exp).put("money", money).put("good", new JSONArray()));
			break;
		}
		case "getLottoryInfo": // [type]
			if (args.getInt(0) != LOTTERY_BATTLE || camp.lottery == 0)
				return new JSONObject().put("e", "沒有可以抽的獎");
			r = new JSONObject().put("status", lotteryStatus()).put("tickets", Lottery.tickets(me, prizes(db, camp.lottery)));
			break;
		case "pickLottory": { // [type, [discarded sids], money]
			if (args.getInt(0) != LOTTERY_BATTLE || camp.lottery == 0)
				return new JSONObject().put("e", "沒有可以抽的獎");
			JSONObject drawn = Lottery.draw(me, prizes(db, camp.lottery), args.getJSONArray(1));
			if (drawn.has("e"))
				return drawn;
			camp.lottery = 0;
			r = drawn.put("status", lotteryStatus());
			break;
		}
		case "getHeroState": // [npcid]
			r = me.heroes.stream().filter(h -> h.npcid == args.optInt(0)).mapToInt(h -> h.hid).findFirst().orElse(-1);
			break;
		case "kill": { // [sbid, cuts]: the cut-hero game's count
			if (camp.kill == 0 || camp.kill != args.getInt(0))
				return new JSONObject().put("e", "沒有可斬的武將");
			int exp = args.getInt(1) * rows(db, "select exp from cfg_battle where sbid = ?1", camp.kill).get(0).getInt("exp") / 10;
			for (Hero h : me.heroes)
				h.exp += exp;
			camp.kill = 0;
			r = new JSONObject().put("exp", exp).put("good", new JSONArray());
			break;
		}
		default: // fight [bid, step]
			return fight(db, me, camp, args.getInt(0), args.getInt(1));
		}
		return new JSONObject().put("r", r);
	}

	/** The highest stage (bid) the role has passed; 0 before any. */
	static synchronized int maxBid(Role role) {
		Camp camp = camps.get(role);
		return camp == null ? 0 : camp.passed.keySet().stream().max(Integer::compare).orElse(0);
	}

	/** The functions of the list open to the role: those no cfg_func row names, and those of the stages it passed. */
	static synchronized JSONArray opened(Path files, Role me, int[] functions) throws Exception {
		Camp camp = camps.computeIfAbsent(me, k -> new Camp());
		List<JSONObject> gates = rows(files.resolve("msgdata/data/database/out/" + GameServer.CFG_VERSION + ".s3db"), "select bid, func from cfg_func");
		JSONArray open = new JSONArray();
		for (int f : functions)
			if (gates.stream().noneMatch(g -> g.optInt("func") == f && !camp.passed.containsKey(g.optInt("bid"))))
				open.put(f);
		return open;
	}

	/** A condition's value for the role, as getBattleState answers it under the condition's sid. */
	private static int condition(Role me, Camp camp, int type, int id) {
		switch (type) {
		case USERLEVEL:
			return me.hero().level;
		case BATTLESTAR:
			return camp.ranks.getOrDefault(id, 0);
		case HERO:
			return me.heroes.stream().anyMatch(h -> h.npcid == id) ? 1 : 0;
		case HAVEGOOD:
			return me.goods.getOrDefault(id, 0);
		default:
			return 0;
		}
	}

	/** The running sweep as getAutoFightInfo and loadBattleInfoes answer it. */
	private static JSONObject sweep(Camp camp) throws Exception {
		return new JSONObject().put("bid", camp.sweepBid).put("starttime", camp.sweepStart)
				.put("endtime", camp.sweepStart + (long) camp.sweepRounds * SWEEP_SECONDS);
	}

	/** The owed lottery's prizes: silver, 1 to TICKETS times the stage's giftMoney. */
	private static int[][] prizes(Path db, int bid) throws Exception {
		int money = rows(db, "select giftMoney from cfg_battle_group where bid = ?1", bid).get(0).getInt("giftMoney");
		int[][] prizes = new int[TICKETS][];
		for (int i = 1; i <= TICKETS; i++)
			prizes[i - 1] = new int[] { TICKET_USER, SILVER, i * money };
		return prizes;
	}

	private static JSONObject lotteryStatus() throws Exception {
		return new JSONObject().put("lottory_free", 0).put("lottory_free_used", 0).put("lottory_ticket", 0);
	}

	private static JSONObject fight(Path db, Role me, Camp camp, int bid, int step) throws Exception {
		List<JSONObject> group = rows(db, "select name, giftMoney from cfg_battle_group where bid = ?1", bid);
		List<JSONObject> sub = rows(db, "select sbid, exp, giftA, numA, rateA, giftB, numB, rateB from cfg_battle where bid = ?1 and step = ?2", bid, step);
		if (group.isEmpty() || sub.isEmpty())
			return new JSONObject().put("e", "沒有這個戰役");
		int steps = rows(db, "select sbid from cfg_battle where bid = ?1", bid).size();
		Map<Integer, Hero> cells = Formation.placed(db, me);
		Integer[] at = cells.keySet().toArray(new Integer[0]);
		Unit[] attack = new Unit[at.length];
		for (int i = 0; i < attack.length; i++) {
			Hero h = cells.get(at[i]);
			JSONObject cfg = rows(db, "select phy_ap, phy_dp from cfg_hero where npcid = ?1", h.npcid).get(0);
			attack[i] = unit(h.hid, h.npcid, h.level, h.hp, h.hpMax, cfg);
		}
		List<JSONObject> foes = rows(db, "select * from cfg_battle_hero where sbid = ?1 order by pos", sub.get(0).getInt("sbid"));
		Unit[] resist = new Unit[foes.size()];
		JSONArray attackTeam = new JSONArray().put(me.name), resistTeam = new JSONArray().put(group.get(0).getString("name"));
		for (int i = 0; i < attack.length; i++) {
			while (attackTeam.length() < at[i])
				attackTeam.put(0); // an empty cell: the team array index is the grid cell
			attackTeam.put(attack[i].json());
		}
		for (int i = 0; i < resist.length; i++) {
			JSONObject f = foes.get(i);
			resist[i] = unit(f.getInt("hid"), f.getInt("npcid"), f.getInt("level"), f.getInt("hp_max"), f.getInt("hp_max"), f);
			while (resistTeam.length() < f.getInt("pos"))
				resistTeam.put(0); // an empty slot: the team array index is the formation slot
			resistTeam.put(resist[i].json());
		}

		JSONArray rounds = new JSONArray();
		int result = play(attack, resist, rounds);
		JSONObject report = new JSONObject().put("team", new JSONObject().put("attack", attackTeam).put("resist", resistTeam))
				.put("battle", rounds).put("result", result);
		if (result == 1) {
			int rank = rank(attack), exp = sub.get(0).getInt("exp"), practice = Daily.practice(me, exp); // a share of the offline experience
			report.put("rank", rank);
			for (Hero h : me.heroes)
				h.exp += exp + practice;
			JSONArray drops = new JSONArray();
			for (String g : new String[] { "A", "B" })
				if (sub.get(0).getInt("num" + g) > 0 && Math.random() * 100 < sub.get(0).getInt("rate" + g)) {
					Bag.gain(me, sub.get(0).getInt("gift" + g), sub.get(0).getInt("num" + g)); // a full bag leaves it in the temporary bag
					drops.put(new JSONArray().put(sub.get(0).getInt("gift" + g)).put(sub.get(0).getInt("num" + g)));
				}
			report.put("reward", new JSONObject().put("good", drops).put("exp", exp + practice).put("baseExp", exp)
					.put("practiceExp", practice).put("money", 0));
			if (step == steps) {
				int money = group.get(0).getInt("giftMoney");
				me.money += money;
				JSONArray open = new JSONArray(); // the functions a first pass opens
				if (!camp.passed.containsKey(bid))
					for (JSONObject f : rows(db, "select func from cfg_func where bid = ?1", bid))
						open.put(f.getInt("func"));
				camp.passed.merge(bid, 1, Integer::sum);
				camp.ranks.merge(bid, rank, Math::max);
				if (rank == 3)
					camp.lottery = bid;
				report.put("groupReward", new JSONObject().put("money", money));
				JSONObject extra = new JSONObject().put("open", open); // any "extra" sends the player back to the city
				if (bid == FORMATION_STAGE && Formation.gain(me, NEW_FORMATION)) // the client reads "formation" beside "open"
					extra.put("formation", NEW_FORMATION);
				if (open.length() > 0 || extra.has("formation"))
					report.getJSONObject("groupReward").put("extra", extra);
			}
		}
		if (result == 1 && !rows(db, "select b.sbid from cfg_battle b join cfg_battle_group g on g.bid = b.bid join cfg_battle_hero h"
				+ " on h.hid = b.kingHid where b.sbid = ?1 and h.npcid = g.giftHero", sub.get(0).getInt("sbid")).isEmpty())
			report.put("kill", camp.kill = sub.get(0).getInt("sbid")); // the king, the stage's gift hero, may be cut
		return new JSONObject().put("r", report);
	}

	/** Plays the fight into rounds; 1 when the resisting side falls, 0 when the attacking side does, 2 (a draw) after MAX_ROUNDS. */
	static int play(Unit[] attack, Unit[] resist, JSONArray rounds) throws Exception {
		while (alive(attack) && alive(resist) && rounds.length() < MAX_ROUNDS) {
			JSONArray round = new JSONArray();
			hitAll(attack, ATTACKER, resist, round);
			hitAll(resist, RESISTER, attack, round);
			rounds.put(round);
		}
		return !alive(resist) ? 1 : !alive(attack) ? 0 : 2;
	}

	/** Stars of a won fight: 3 when the side kept two thirds of its hp or more, 2 from one third, else 1. */
	static int rank(Unit[] side) {
		int hp = 0, max = 0;
		for (Unit u : side) {
			hp += u.hp;
			max += u.hpMax;
		}
		return hp * 3 >= max * 2 ? 3 : hp * 3 >= max ? 2 : 1;
	}

	static Unit unit(int hid, int npcid, int level, int hp, int hpMax, JSONObject stats) throws Exception {
		Unit u = new Unit();
		u.hid = hid;
		u.npcid = npcid;
		u.level = level;
		u.hp = hp;
		u.hpMax = hpMax;
		u.ap = stats.getInt("phy_ap");
		u.dp = stats.getInt("phy_dp");
		return u;
	}

	private static boolean alive(Unit[] side) {
		for (Unit u : side)
			if (u.hp > 0)
				return true;
		return false;
	}

	/** Each living unit of the side, in slot order, hits the first living foe; a fallen side stops the round. */
	private static void hitAll(Unit[] side, int aor, Unit[] foes, JSONArray round) throws Exception {
		for (Unit u : side) {
			if (u.hp <= 0)
				continue;
			Unit target = null;
			for (Unit f : foes)
				if (target == null && f.hp > 0)
					target = f;
			if (target == null)
				return;
			int hurt = Math.min(target.hp, Math.max(1, u.ap - target.dp));
			target.hp -= hurt;
			round.put(new JSONObject()
					.put("attack", new JSONObject().put("hero", u.hid).put("hp", u.hp).put("mp", 0).put("status", ALIVE).put("aor", aor))
					.put("resist", new JSONArray().put(new JSONObject().put("hero", target.hid).put("hp", target.hp).put("mp", 0)
							.put("status", target.hp > 0 ? ALIVE : DIE).put("aor", 1 - aor).put("hurt", hurt))));
		}
	}

	/** Rows of a query on the config database, by the sqlite3 tool with the values bound as parameters ?1, ?2, … */
	static List<JSONObject> rows(Path db, String sql, Object... params) throws Exception {
		List<String> cmd = new ArrayList<String>(Arrays.asList("sqlite3", "-json", "-readonly"));
		for (int i = 0; i < params.length; i++)
			cmd.addAll(Arrays.asList("-cmd", ".parameter set ?" + (i + 1) + " " + params[i]));
		cmd.addAll(Arrays.asList(db.toString(), sql));
		Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
		String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8).trim();
		if (p.waitFor() != 0)
			throw new IOException("sqlite3: " + out);
		List<JSONObject> rows = new ArrayList<JSONObject>();
		JSONArray a = new JSONArray(out.isEmpty() ? "[]" : out);
		for (int i = 0; i < a.length(); i++)
			rows.add(a.getJSONObject(i));
		return rows;
	}
}

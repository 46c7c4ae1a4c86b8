package standin.server;

import java.nio.file.Path;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import standin.server.Battle.Unit;
import standin.server.GameServer.Role;

/*
 * Stand-in for the eight battle diagram (八陣圖) calls of the game's server, which is not rebuilt;
 * GameServer.call hands these actions here. Each role has one run in memory: the floor it stands on
 * (0 at the entry), that floor's event (the first cfg_diag_event whose floors hold it) and whether the
 * event is still to happen (enable 1). getFirstDiagEvent starts a run on floor 1, at most RUNS a day;
 * nextDiagEvent climbs a floor, up to the last end_floor. happenEvent spends the event's energy and
 * plays it by its type: an NPC choice (8) trades the chosen item's cfg_exchange_from for its
 * cfg_exchange_to; a fight (4, 5, 6, 11), or taking up a god's challenge (7, first item), plays
 * Battle's plain fight of the role's heroes and the run's hired ones against step 1 of the battle its
 * start_data names, a win granting the event's cfg_diag_event_reward goods; a chest (2) grants those
 * goods; a talk (10) grants nothing; declining the god's challenge (second item) costs nothing.
 * employTempHero pays the god's event's rewards (negative counts of resources) and hires the event's
 * NPC for the rest of the run. exchangeGood trades, once a floor, an exchange group that the floor's
 * peddler (3) offers (its cfg_diag_event_reward gids).
 * Resource gids: 1 元寶 (gift), 2 銀兩 (money), 3 energy, 4 武勛 (medal), 5 honour, 6 prestige;
 * exchange gtype 1 is a resource, 2 a good (on the wire BoxGoodType 0 and 1). Altars (1) and random
 * portals (9) are refused: no buffers are held.
 */
public class Diagram {

	static final List<String> ACTIONS = Arrays.asList("getDiagStatus", "getFirstDiagEvent", "nextDiagEvent", "happenEvent",
			"employTempHero", "exchangeGood");
	static final int RUNS = 3, RESOURCE = 1, GOOD = 2, CHOICE = 8, GOD = 7, CHEST = 2, TALK = 10, PEDDLER = 3;
	static final List<Integer> FIGHTS = Arrays.asList(4, 5, 6, GOD, 11);

	public static class Run {
		public int floor, event, enable, medal, dayCount;
		LocalDate day;
		long joinTime;
		boolean won;
		/** npcids of the heroes hired for this run. */
		public final List<Integer> hired = new ArrayList<Integer>();
		/** Exchange groups bought on this floor. */
		final Set<Integer> bought = new HashSet<Integer>();
	}

	private static final Map<Role, Run> runs = new WeakHashMap<Role, Run>();

	public static synchronized Run run(Role me) {
		Run run = runs.computeIfAbsent(me, r -> new Run());
		if (!LocalDate.now().equals(run.day)) {
			run.day = LocalDate.now();
			run.dayCount = 0;
		}
		return run;
	}

	static synchronized JSONObject call(Path files, Role me, String action, JSONArray args) throws Exception {
		if (me == null)
			return err("1");
		Path db = files.resolve("msgdata/data/database/out/" + GameServer.CFG_VERSION + ".s3db");
		Run run = run(me);
		int maxFloor = Battle.rows(db, "select max(end_floor) as m from cfg_diag_event").get(0).optInt("m");
		switch (action) {
		case "getDiagStatus":
			return new JSONObject().put("r", status(db, run, maxFloor).put("medal", run.medal));
		case "getFirstDiagEvent":
			if (run.dayCount >= RUNS)
				return err("玩的次數過多，明日再來！");
			run.dayCount++;
			run.floor = 0;
			run.hired.clear();
			run.joinTime = System.currentTimeMillis() / 1000;
			return climb(db, run, maxFloor);
		case "nextDiagEvent":
			if (run.floor < 1)
				return err("請從入口進入八陣圖");
			if (run.floor >= maxFloor)
				return err("等級不足，無法繼續前進。");
			return climb(db, run, maxFloor);
		case "happenEvent":
			return happen(db, me, run, args.optInt(0));
		case "employTempHero": {
			List<JSONObject> event = Battle.rows(db, "select type from cfg_diag_event where id = ?1", run.event);
			if (run.floor < 1 || event.isEmpty() || event.get(0).getInt("type") != GOD || !run.won)
				return err("沒有可以雇傭的神將");
			List<JSONObject> costs = Battle.rows(db, "select gid, count from cfg_diag_event_reward where event_id = ?1 and gtype = ?2",
					run.event, RESOURCE);
			for (JSONObject c : costs)
				if (amount(me, run, c.getInt("gid")) < Math.abs(c.getInt("count")))
					return err("資源不足");
			for (JSONObject c : costs)
				add(me, run, c.getInt("gid"), -Math.abs(c.getInt("count")));
			run.hired.add(Battle.rows(db, "select npcid from cfg_diag_event_item where event_id = ?1 order by id", run.event).get(0).getInt("npcid"));
			run.won = false;
			return new JSONObject().put("r", user(me, run));
		}
		default: { // exchangeGood [group_id]: once each, of what the floor's peddler offers
			if (run.bought.contains(args.optInt(0)) || Battle.rows(db, "select r.gid from cfg_diag_event_reward r join cfg_diag_event e "
					+ "on e.id = r.event_id where r.event_id = ?1 and r.gid = ?2 and e.type = ?3", run.event, args.optInt(0), PEDDLER).isEmpty())
				return err("遊商沒有這件貨物");
			List<JSONObject> from = Battle.rows(db, "select gtype, gid, count from cfg_exchange_from where group_id = ?1", args.optInt(0));
			List<JSONObject> to = Battle.rows(db, "select gtype, gid, count from cfg_exchange_to where group_id = ?1", args.optInt(0));
			if (from.isEmpty() && to.isEmpty())
				return err("沒有這個兌換");
			if (!trade(me, run, from, to))
				return err("資源不足");
			run.bought.add(args.optInt(0));
			return new JSONObject().put("r", new JSONObject().put("user", user(me, run)));
		}
		}
	}

	/** Up one floor: its event happens next. */
	private static JSONObject climb(Path db, Run run, int maxFloor) throws Exception {
		List<JSONObject> event = Battle.rows(db, "select id from cfg_diag_event where start_floor <= ?1 and end_floor >= ?1 order by id",
				run.floor + 1);
		if (event.isEmpty())
			return err("沒有這一層");
		run.floor++;
		run.event = event.get(0).getInt("id");
		run.enable = 1;
		run.won = false;
		run.bought.clear();
		return new JSONObject().put("r", status(db, run, maxFloor));
	}

	/** The run as the client reads it: floors, today's runs, buffers (none) and the floor's event (at the entry, floor 1's, not yet on). */
	private static JSONObject status(Path db, Run run, int maxFloor) throws Exception {
		int event = run.floor == 0 ? Battle.rows(db, "select min(id) as id from cfg_diag_event where start_floor <= 1 and end_floor >= 1")
				.get(0).getInt("id") : run.event;
		return new JSONObject().put("max_floor", maxFloor).put("cur_floor", run.floor).put("day_count", run.dayCount)
				.put("join_time", run.joinTime).put("buffers", new JSONArray())
				.put("event", new JSONObject().put("event_id", event).put("enable", run.floor == 0 ? 0 : run.enable));
	}

	private static JSONObject happen(Path db, Role me, Run run, int item) throws Exception {
		if (run.floor < 1)
			return err("請從入口進入八陣圖");
		if (run.enable == 0)
			return err("本層事件已完成");
		JSONObject event = Battle.rows(db, "select * from cfg_diag_event where id = ?1", run.event).get(0);
		int type = event.getInt("type");
		if (me.energy < event.getInt("energy"))
			return err("行動力不足");
		List<JSONObject> items = Battle.rows(db, "select id, exchange_id from cfg_diag_event_item where event_id = ?1 order by id", run.event);
		JSONObject chosen = null;
		for (JSONObject i : items)
			if (i.getInt("id") == item)
				chosen = i;
		if ((type == CHOICE || type == GOD) && chosen == null)
			return err("沒有這個選項");
		Object result;
		if (type == CHOICE) {
			List<JSONObject> from = Battle.rows(db, "select gtype, gid, count from cfg_exchange_from where group_id = ?1", chosen.getInt("exchange_id"));
			List<JSONObject> to = Battle.rows(db, "select gtype, gid, count from cfg_exchange_to where group_id = ?1", chosen.getInt("exchange_id"));
			if (!trade(me, run, from, to))
				return err("資源不足");
			result = new JSONObject().put("to", wire(to)).put("from", wire(from));
		} else if (type == GOD && chosen != items.get(0)) {
			run.enable = 0; // the challenge declined: nothing spent
			return new JSONObject().put("r", new JSONObject().put("user", user(me, run)).put("type", type).put("result", 0));
		} else if (FIGHTS.contains(type)) {
			result = fight(db, me, run, event);
		} else if (type == CHEST) {
			List<JSONObject> goods = rewards(db, run.event);
			grant(me, run, goods);
			result = new JSONObject().put("to", wire(goods));
		} else if (type == TALK) {
			result = 0;
		} else
			return err("這個事件不能觸發");
		me.energy -= event.getInt("energy");
		run.enable = 0;
		return new JSONObject().put("r", new JSONObject().put("user", user(me, run)).put("type", type).put("result", result));
	}

	/** The role's heroes and the run's hired ones against step 1 of the battle the event's start_data names. */
	private static JSONObject fight(Path db, Role me, Run run, JSONObject event) throws Exception {
		List<JSONObject> foes = Battle.rows(db, "select * from cfg_battle_hero where sbid in (select sbid from cfg_battle where bid = ?1 and step = 1) order by pos",
				Integer.parseInt(event.getString("start_data")));
		List<Unit> attack = new ArrayList<Unit>(Arrays.asList(Arena.units(db, me)));
		for (int i = 0; i < run.hired.size(); i++) {
			JSONObject cfg = Battle.rows(db, "select phy_ap, phy_dp from cfg_hero where npcid = ?1", run.hired.get(i)).get(0);
			GameServer.Hero fresh = new GameServer.Hero();
			attack.add(Battle.unit(me.uid * 10 + 5 + i, run.hired.get(i), fresh.level, fresh.hpMax, fresh.hpMax, cfg));
		}
		Unit[] resist = new Unit[foes.size()];
		JSONArray attackTeam = new JSONArray().put(me.name), resistTeam = new JSONArray().put(event.getString("name"));
		for (Unit u : attack)
			attackTeam.put(u.json());
		for (int i = 0; i < resist.length; i++) {
			JSONObject f = foes.get(i);
			resist[i] = Battle.unit(f.getInt("hid"), f.getInt("npcid"), f.getInt("level"), f.getInt("hp_max"), f.getInt("hp_max"), f);
			resistTeam.put(resist[i].json());
		}
		JSONArray rounds = new JSONArray();
		run.won = Battle.play(attack.toArray(new Unit[0]), resist, rounds) == 1;
		List<JSONObject> goods = run.won && event.getInt("type") != GOD ? rewards(db, run.event) : new ArrayList<JSONObject>();
		grant(me, run, goods);
		return new JSONObject().put("team", new JSONObject().put("attack", attackTeam).put("resist", resistTeam)).put("battle", rounds)
				.put("result", run.won ? 1 : 0).put("diagReward", new JSONObject().put("to", wire(goods)).put("from", new JSONArray()));
	}

	/** The event's cfg_diag_event_reward goods. */
	private static List<JSONObject> rewards(Path db, int event) throws Exception {
		return Battle.rows(db, "select gtype, gid, count from cfg_diag_event_reward where event_id = ?1 and gtype = ?2", event, GOOD);
	}

	/** Pays from and grants to, if the role holds all of from. */
	private static boolean trade(Role me, Run run, List<JSONObject> from, List<JSONObject> to) throws Exception {
		for (JSONObject f : from)
			if (f.getInt("gtype") == RESOURCE ? amount(me, run, f.getInt("gid")) < f.getInt("count")
					: me.goods.getOrDefault(f.getInt("gid"), 0) < f.getInt("count"))
				return false;
		for (JSONObject f : from)
			if (f.getInt("gtype") == RESOURCE)
				add(me, run, f.getInt("gid"), -f.getInt("count"));
			else
				me.goods.merge(f.getInt("gid"), -f.getInt("count"), Integer::sum);
		me.goods.values().removeIf(n -> n <= 0);
		grant(me, run, to);
		return true;
	}

	private static void grant(Role me, Run run, List<JSONObject> goods) throws Exception {
		for (JSONObject g : goods)
			if (g.getInt("gtype") == RESOURCE)
				add(me, run, g.getInt("gid"), g.getInt("count"));
			else
				me.goods.merge(g.getInt("gid"), g.getInt("count"), Integer::sum);
	}

	private static int amount(Role me, Run run, int gid) {
		return gid == 1 ? me.gift : gid == 2 ? me.money : gid == 3 ? me.energy : gid == 4 ? run.medal : gid == 5 ? me.honour
				: gid == 6 ? me.prestige : 0;
	}

	private static void add(Role me, Run run, int gid, int count) {
		if (gid == 1) me.gift += count;
		else if (gid == 2) me.money += count;
		else if (gid == 3) me.energy += count;
		else if (gid == 4) run.medal += count;
		else if (gid == 5) me.honour += count;
		else if (gid == 6) me.prestige += count;
	}

	/** Exchange rows as the client reads them: BoxGoodType (USER 0, GOOD 1) for gtype. */
	private static JSONArray wire(List<JSONObject> rows) throws Exception {
		JSONArray a = new JSONArray();
		for (JSONObject g : rows)
			a.put(new JSONObject().put("gtype", g.getInt("gtype") - 1).put("gid", g.getInt("gid")).put("count", g.getInt("count")));
		return a;
	}

	static JSONObject user(Role me, Run run) throws Exception {
		return new JSONObject().put("money", me.money).put("gift", me.gift).put("medal", run.medal).put("honour", me.honour)
				.put("prestige", me.prestige).put("energy", me.energy);
	}

	private static JSONObject err(String message) throws Exception {
		return new JSONObject().put("e", message);
	}
}

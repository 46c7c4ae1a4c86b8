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
 * living foe for max(1, phy_ap - phy_dp), until one side falls (a draw after MAX_ROUNDS). A won step
 * grants its cfg_battle.exp to the role's heroes, and as much again out of the role's offline
 * experience while it lasts (Daily.practice); winning the last step grants the stage's
 * giftMoney as silver and marks the stage passed, which opens the stages whose pre_id it is.
 * Passes live in memory only; hp is not carried from one fight to the next.
 */
public class Battle {

	static final List<String> ACTIONS = Arrays.asList("getMaxOpenPid", "loadBattleInfoes", "getBattleState",
			"getAutoFightInfo", "fight");
	static final int MAX_ROUNDS = 30, ATTACKER = 0, RESISTER = 1, ALIVE = 0, DIE = 3;

	/** Times each stage was passed, per role. */
	private static final Map<Role, Map<Integer, Integer>> passes = new WeakHashMap<Role, Map<Integer, Integer>>();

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
		Map<Integer, Integer> passed = passes.get(me);
		if (passed == null)
			passes.put(me, passed = new HashMap<Integer, Integer>());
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
					battles.put(new JSONObject().put("bid", g.getInt("bid")).put("num", num).put("rank", 0).put("daynum", num));
				}
			r = new JSONObject().put("energy", me.energy).put("auto_fight", JSONObject.NULL).put("battles", battles);
			break;
		}
		case "getBattleState": {
			Integer num = passed.get(args.getInt(0));
			r = new JSONObject().put("daynum", num == null ? 0 : num).put("herojoined", 0);
			break;
		}
		case "getAutoFightInfo":
			r = new JSONObject().put("bid", 0);
			break;
		default: // fight [bid, step]
			return fight(db, me, passed, args.getInt(0), args.getInt(1));
		}
		return new JSONObject().put("r", r);
	}

	private static JSONObject fight(Path db, Role me, Map<Integer, Integer> passed, int bid, int step) throws Exception {
		List<JSONObject> group = rows(db, "select name, giftMoney from cfg_battle_group where bid = ?1", bid);
		List<JSONObject> sub = rows(db, "select sbid, exp from cfg_battle where bid = ?1 and step = ?2", bid, step);
		if (group.isEmpty() || sub.isEmpty())
			return new JSONObject().put("e", "沒有這個戰役");
		int steps = rows(db, "select sbid from cfg_battle where bid = ?1", bid).size();
		Unit[] attack = new Unit[me.heroes.size()];
		for (int i = 0; i < attack.length; i++) {
			Hero h = me.heroes.get(i);
			JSONObject cfg = rows(db, "select phy_ap, phy_dp from cfg_hero where npcid = ?1", h.npcid).get(0);
			attack[i] = unit(h.hid, h.npcid, h.level, h.hp, h.hpMax, cfg);
		}
		List<JSONObject> foes = rows(db, "select * from cfg_battle_hero where sbid = ?1 order by pos", sub.get(0).getInt("sbid"));
		Unit[] resist = new Unit[foes.size()];
		JSONArray attackTeam = new JSONArray().put(me.name), resistTeam = new JSONArray().put(group.get(0).getString("name"));
		for (int i = 0; i < attack.length; i++)
			attackTeam.put(attack[i].json());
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
			int exp = sub.get(0).getInt("exp"), practice = Daily.practice(me, exp); // a share of the offline experience
			for (Hero h : me.heroes)
				h.exp += exp + practice;
			report.put("reward", new JSONObject().put("good", new JSONArray()).put("exp", exp + practice).put("baseExp", exp)
					.put("practiceExp", practice).put("money", 0));
			if (step == steps) {
				int money = group.get(0).getInt("giftMoney");
				me.money += money;
				passed.put(bid, passed.containsKey(bid) ? passed.get(bid) + 1 : 1);
				report.put("groupReward", new JSONObject().put("money", money));
			}
		}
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

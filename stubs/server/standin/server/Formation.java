package standin.server;

import java.nio.file.Path;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import standin.server.GameServer.Hero;
import standin.server.GameServer.Role;

/*
 * Stand-in for the formation (陣型) calls of the game's server, which is not rebuilt; GameServer.call
 * hands getFormationInfoes and setFormation here. A role owns formation 1 (cfg_formation in 100.sql)
 * at level 2, its own hero in the first cell. The hero ids travel in the formation's pos order
 * (heroA-heroE), 0 for an empty cell; a level opens the first 1, 2, 3, 4 or 5 cells (levels 1, 2-3,
 * 4-6, 7-9, 10), as the client counts them. getGoodNum answers how many of a good the role holds;
 * upgradeFormation raises a formation one level (at most 10) when the role's hero has reached five
 * times its level, and takes as many 天書殘卷 (good 7001) as the level; with too few, goodFull 1 pays
 * the missing ones at cfg_good.gift_price in 元寶, as the client prices them. A role gains another
 * formation (gain, as a stage's first pass grants it) at level 1, its own hero in the first cell;
 * setCurFormation [fid] makes an owned one the one in use, whose cells place the heroes of a campaign
 * fight (placed). A hero the role gets takes the first open empty cell of the one in use (place).
 */
public class Formation {

	static final List<String> ACTIONS = Arrays.asList("getFormationInfoes", "setFormation", "getGoodNum", "upgradeFormation",
			"setCurFormation");
	static final int SCROLL = 7001, MAX_LEVEL = 10;
	static final String[] CELLS = { "heroA", "heroB", "heroC", "heroD", "heroE" };

	/** A role's formations: the one in use, and fid → {level, heroA..heroE}. */
	public static class Team {
		public int fid = 1;
		public final Map<Integer, int[]> formations = new LinkedHashMap<Integer, int[]>();
	}

	private static final Map<Role, Team> TEAMS = new WeakHashMap<Role, Team>();

	public static synchronized Team of(Role me) {
		Team t = TEAMS.get(me);
		if (t == null) {
			t = new Team();
			t.formations.put(t.fid, new int[] { 2, me.hero().hid, 0, 0, 0, 0 });
			TEAMS.put(me, t);
		}
		return t;
	}

	static JSONObject call(Path files, Role me, String action, JSONArray args) throws Exception {
		if (me == null)
			return new JSONObject().put("e", "1");
		Team team = of(me);
		if (action.equals("getGoodNum")) {
			Integer n = me.goods.get(args.getInt(0));
			return new JSONObject().put("r", n == null ? 0 : n);
		}
		if (action.equals("upgradeFormation"))
			return upgrade(files, me, team, args.getInt(0), args.getInt(1));
		if (action.equals("setCurFormation")) {
			if (!team.formations.containsKey(args.getInt(0)))
				return new JSONObject().put("e", "尚未擁有該陣型");
			team.fid = args.getInt(0);
			return new JSONObject().put("r", 0);
		}
		if (action.equals("getFormationInfoes")) {
			JSONArray heroes = new JSONArray(), formations = new JSONArray();
			for (Hero h : me.heroes)
				heroes.put(new JSONObject().put("hid", h.hid).put("npcid", h.npcid).put("state", GameServer.HERO_INBATTLE)
						.put("level", h.level).put("exp", h.exp).put("hp", h.hp).put("hp_max", h.hpMax).put("endtime", Hire.endtime(h)));
			for (Map.Entry<Integer, int[]> f : team.formations.entrySet()) {
				JSONObject o = new JSONObject().put("fid", f.getKey()).put("level", f.getValue()[0]);
				for (int j = 0; j < CELLS.length; j++)
					o.put(CELLS[j], f.getValue()[j + 1]);
				formations.put(o);
			}
			return new JSONObject().put("r", new JSONObject().put("fid", team.fid).put("heroes", heroes).put("formations", formations));
		}
		// setFormation [fid, [hid of each cell in pos order]]
		int[] f = team.formations.get(args.getInt(0));
		if (f == null)
			return new JSONObject().put("e", "尚未擁有該陣型");
		JSONArray hids = args.getJSONArray(1);
		int[] placed = new int[CELLS.length];
		for (int j = 0; j < CELLS.length; j++) {
			int hid = placed[j] = hids.optInt(j);
			if (hid != 0 && (j >= open(f[0]) || me.heroes.stream().noneMatch(h -> h.hid == hid)))
				return new JSONObject().put("e", "該位置不能上陣");
		}
		System.arraycopy(placed, 0, f, 1, placed.length);
		return new JSONObject().put("r", 0);
	}

	/** upgradeFormation [fid, goodFull]: answers the formation's id. */
	private static JSONObject upgrade(Path files, Role me, Team team, int fid, int goodFull) throws Exception {
		int[] f = team.formations.get(fid);
		if (f == null)
			return new JSONObject().put("e", "尚未擁有該陣型");
		if (f[0] >= MAX_LEVEL)
			return new JSONObject().put("e", "當前陣型已經達到最高等級");
		if (me.hero().level < f[0] * 5)
			return new JSONObject().put("e", "主角等級不足");
		int need = f[0], have = me.goods.getOrDefault(SCROLL, 0);
		if (have < need) {
			if (goodFull != 1)
				return new JSONObject().put("e", "天書殘卷不足");
			Path db = files.resolve("msgdata/data/database/out/" + GameServer.CFG_VERSION + ".s3db");
			int cost = Battle.rows(db, "select gift_price from cfg_good where gid = ?1", SCROLL).get(0).getInt("gift_price") * (need - have);
			if (me.gift < cost)
				return new JSONObject().put("e", "元寶不足");
			me.gift -= cost;
			need = have;
		}
		if (have - need == 0)
			me.goods.remove(SCROLL);
		else
			me.goods.put(SCROLL, have - need);
		f[0]++;
		return new JSONObject().put("r", fid);
	}

	/** The role now owns formation fid at level 1, its own hero in the first cell; false when it had it. */
	static synchronized boolean gain(Role me, int fid) {
		return of(me).formations.putIfAbsent(fid, new int[] { 1, me.hero().hid, 0, 0, 0, 0 }) == null;
	}

	/** The hero takes the first open empty cell of the formation in use, if one is left. */
	static synchronized void place(Role me, int hid) {
		int[] f = of(me).formations.get(of(me).fid);
		for (int j = 0; j < open(f[0]); j++)
			if (f[j + 1] == 0) {
				f[j + 1] = hid;
				return;
			}
	}

	/** The heroes of the formation in use by grid cell (cfg_formation.pos), in cell order. */
	static synchronized Map<Integer, Hero> placed(Path db, Role me) throws Exception {
		Team team = of(me);
		int[] f = team.formations.get(team.fid);
		String[] pos = Battle.rows(db, "select pos from cfg_formation where fid = ?1", team.fid).get(0).getString("pos").split(",");
		Map<Integer, Hero> cells = new TreeMap<Integer, Hero>();
		for (int j = 0; j < CELLS.length; j++)
			for (Hero h : me.heroes)
				if (h.hid == f[j + 1])
					cells.put(Integer.parseInt(pos[j].trim()), h);
		return cells;
	}

	private static int open(int level) {
		return level == 1 ? 1 : level < 4 ? 2 : level < 7 ? 3 : level < 10 ? 4 : 5;
	}
}

package standin.server;

import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import standin.server.Battle.Unit;
import standin.server.GameServer.Role;

/*
 * Stand-in for the world boss (妖獸) calls of the game's server, which is not rebuilt; GameServer.call
 * hands these actions here. A boss is a cfg_boss_time row: it may be joined inside its window of the
 * day (seconds since midnight, from 6 minutes before to 1 minute after, as the client reckons it),
 * and its hp starts, each day afresh, from the cfg_battle_hero row that its battle's
 * (cfg_battle_group) kingHid names. Its hp, every role's damage and encouragement are shared by all
 * roles, in memory only. fightBoss plays Battle's plain fight of the role's heroes, their attack
 * raised by the role's encouragement (buf %), against the boss at its remaining hp, until one side
 * falls; the hp it lost is the damage, which grants damage / PRESTIGE_PER prestige. Encouragement
 * adds STEP % up to MAX: for GIFT 元寶, or for MEDAL 武勛 (held by the role's Diagram run). A lost
 * fight leaves the role's heroes to revive for REVIVE seconds (the BOSS cool-down, joinBoss's
 * endtime), in which it may not fight; otherwise there is no wait between fights.
 */
public class Boss {

	static final List<String> ACTIONS = Arrays.asList("joinBoss", "getBossStatus", "fightBoss", "encourageByGift", "encourageBymedal");
	static final int STEP = 10, MAX = 100, GIFT = 5, MEDAL = 500, PRESTIGE_PER = 5, RANKS = 10, BOSS = 6, REVIVE = 60; // BOSS: CDType

	static class Beast {
		LocalDate day;
		int hp, hpMax;
		final Map<Role, Integer> hurt = new LinkedHashMap<Role, Integer>(), buf = new LinkedHashMap<Role, Integer>();
		final List<JSONObject> log = new ArrayList<JSONObject>();
	}

	private static final Map<Integer, Beast> beasts = new LinkedHashMap<Integer, Beast>();

	static synchronized JSONObject call(Path files, Role me, String action, JSONArray args) throws Exception {
		if (me == null)
			return err("1");
		Path db = files.resolve("msgdata/data/database/out/" + GameServer.CFG_VERSION + ".s3db");
		int bid = args.optInt(0);
		List<JSONObject> time = Battle.rows(db, "select starttime, endtime from cfg_boss_time where bid = ?1", bid);
		if (time.isEmpty())
			return err("沒有這個首領");
		Beast b = beast(db, bid);
		if (action.equals("getBossStatus")) {
			JSONArray log = new JSONArray();
			for (JSONObject l : b.log)
				if (l.getLong("time") >= args.optLong(1))
					log.put(l);
			return new JSONObject().put("r", new JSONObject().put("hp", b.hp).put("hp_max", b.hpMax).put("hurtlog", log));
		}
		int now = LocalTime.now().toSecondOfDay();
		if (now < time.get(0).getInt("starttime") - 360 || now > time.get(0).getInt("endtime") + 60)
			return err("妖獸尚未出現");
		if (b.hp <= 0)
			return err("妖獸已被擊殺");
		int buf = b.buf.getOrDefault(me, 0);
		switch (action) {
		case "joinBoss": {
			b.hurt.putIfAbsent(me, 0);
			List<Role> ranked = new ArrayList<Role>(b.hurt.keySet());
			ranked.sort((x, y) -> b.hurt.get(y) - b.hurt.get(x));
			JSONArray ranks = new JSONArray();
			for (Role r : ranked.subList(0, Math.min(RANKS, ranked.size())))
				ranks.put(new JSONObject().put("uid", r.uid).put("bid", bid).put("hurt", b.hurt.get(r)).put("npcid", r.hero().npcid)
						.put("name", r.name).put("country", 0).put("office", 0).put("level", r.hero().level));
			return new JSONObject().put("r", new JSONObject().put("gift", me.gift).put("medal", Diagram.run(me).medal).put("money", me.money)
					.put("remain", b.hp).put("endtime", me.cdEnd(BOSS)).put("buf", buf).put("totalHurt", b.hurt.get(me)).put("usernum", b.hurt.size())
					.put("ranks", ranks));
		}
		case "encourageByGift":
		case "encourageBymedal":
			if (buf >= MAX)
				return err("鼓舞已達上限");
			if (action.equals("encourageByGift")) {
				if (me.gift < GIFT)
					return err("元寶不足");
				me.gift -= GIFT;
			} else {
				if (Diagram.run(me).medal < MEDAL)
					return err("武勛不足");
				Diagram.run(me).medal -= MEDAL;
			}
			b.buf.put(me, Math.min(MAX, buf + STEP));
			return new JSONObject().put("r", new JSONObject().put("buf", b.buf.get(me)).put("succ", 1));
		default: // fightBoss [bid]
			if (me.cdEnd(BOSS) > 0)
				return err("尚未復活");
			return fight(db, me, bid, b, buf);
		}
	}

	private static Beast beast(Path db, int bid) throws Exception {
		Beast b = beasts.get(bid);
		if (b == null || !LocalDate.now().equals(b.day)) {
			b = new Beast();
			b.day = LocalDate.now();
			b.hpMax = b.hp = Battle.rows(db, "select h.hp_max from cfg_battle_hero h join cfg_battle_group g on g.kingHid = h.hid where g.bid = ?1", bid)
					.get(0).getInt("hp_max");
			beasts.put(bid, b);
		}
		return b;
	}

	private static JSONObject fight(Path db, Role me, int bid, Beast b, int buf) throws Exception {
		JSONObject king = Battle.rows(db, "select h.*, c.name from cfg_battle_hero h join cfg_battle_group g on g.kingHid = h.hid "
				+ "join cfg_hero c on c.npcid = h.npcid where g.bid = ?1", bid).get(0);
		Unit[] attack = Arena.units(db, me);
		Unit boss = Battle.unit(king.getInt("hid"), king.getInt("npcid"), king.getInt("level"), b.hp, b.hpMax, king);
		JSONArray attackTeam = new JSONArray().put(me.name), resistTeam = new JSONArray().put(king.getString("name")).put(boss.json());
		for (Unit u : attack) {
			u.ap = u.ap * (100 + buf) / 100;
			attackTeam.put(u.json());
		}
		JSONArray rounds = new JSONArray();
		int result = Battle.play(attack, new Unit[] { boss }, rounds);
		int damage = b.hp - boss.hp;
		b.hp = boss.hp;
		b.hurt.merge(me, damage, Integer::sum);
		b.log.add(new JSONObject().put("uid", me.uid).put("name", me.name).put("hurt", damage).put("time", System.currentTimeMillis() / 1000)
				.put("npcid", me.hero().npcid));
		me.prestige += damage / PRESTIGE_PER;
		if (result == 0) // the role's heroes fell
			me.cool(BOSS, REVIVE);
		return new JSONObject().put("r", new JSONObject().put("team", new JSONObject().put("attack", attackTeam).put("resist", resistTeam))
				.put("battle", rounds).put("result", result == 1 ? 1 : 0).put("totalHurt", b.hurt.get(me))
				.put("reward", new JSONObject().put("exp", 0).put("prestige", damage / PRESTIGE_PER)));
	}

	/** The boss's remaining hp (for a test's checks). */
	public static synchronized int hp(int bid) {
		Beast b = beasts.get(bid);
		return b == null ? -1 : b.hp;
	}

	/** The damage the role has done to the boss. */
	public static synchronized int hurt(int bid, Role me) {
		Beast b = beasts.get(bid);
		return b == null ? 0 : b.hurt.getOrDefault(me, 0);
	}

	private static JSONObject err(String message) throws Exception {
		return new JSONObject().put("e", message);
	}
}

package standin.server;

import java.nio.file.Path;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import standin.server.Battle.Unit;
import standin.server.GameServer.Hero;
import standin.server.GameServer.Role;

/*
 * Stand-in for the arena (競技場) calls of the game's server, which is not rebuilt; GameServer.call
 * hands these actions here. The ladder holds, from rank 1 down, the NPC rivals of the shipped config
 * database (the cfg_battle_hero rows but the world boss's, highest level first, named by their cfg_hero row), then the roles in the order they
 * first open the arena. getArenaInfo answers the caller's seat and the RIVALS seats around it, its own
 * among them. fightArena [rank] plays Battle's plain fight between the caller's heroes and the heroes
 * of the seat at that rank (a role's, or the NPC's cfg_battle_hero stats); a win over a higher seat
 * swaps the two ranks. Each challenge counts against the day's 20 and grants honour and prestige,
 * twice as much for a win, and a win earns one lottery draw ("lottory"). getArenaDailyReward grants,
 * once a day, the silver (money) and prestige of the seat's rank by the rule the arena's reward bar shows
 * (the shipped config holds no arena reward table). getLottoryInfo deals the five TICKETS (no free
 * draws); pickLottory [2 (ARENA), sids given up, money] spends a draw and draws as Lottery draws. pk: Players hands it to battle(). The ladder lives in memory only.
 */
public class Arena {

	static final List<String> ACTIONS = Arrays.asList("getArenaInfo", "getLottoryInfo", "fightArena", "getArenaDailyReward",
			"pickLottory");
	static final int RIVALS = 5, HONOUR = 10, ARENA_LOTTORY = 2, USER = Exchange.USER, GOOD = Exchange.GOOD;
	/** The lottery's five cards {TicketType (0 USER, 1 GOOD), gid (a user field as Exchange counts them, or a good), num}. */
	static final int[][] TICKETS = { { USER, 2, 1000 }, { USER, 3, 10 }, { USER, 5, 20 }, { USER, 6, 20 }, { GOOD, GameServer.START_GOOD, 1 } };
	/** 元寶 a draw costs for 0, 1, 2, 3 cards given up, as the lottery dialog asks. */

	/** A place on the ladder: a role, or an NPC rival (a cfg_battle_hero row). */
	static class Seat {
		Role role;
		JSONObject npc;
		String name;
		int count, streak, streakMax, lottory;
		long rewardTime;
		final List<JSONObject> reports = new ArrayList<JSONObject>();

		int uid() throws Exception {
			return role != null ? role.uid : npc.getInt("hid");
		}
	}

	private static final List<Seat> ladder = new ArrayList<Seat>();

	static synchronized JSONObject call(Path files, Role me, String action, JSONArray args) throws Exception {
		if (me == null)
			return new JSONObject().put("e", "1");
		Path db = files.resolve("msgdata/data/database/out/" + GameServer.CFG_VERSION + ".s3db");
		Seat mine = seat(db, me);
		Object r;
		switch (action) {
		case "getArenaInfo": {
			int i = ladder.indexOf(mine), from = Math.max(0, Math.min(i - RIVALS + 1, ladder.size() - RIVALS));
			JSONArray rivals = new JSONArray();
			for (Seat s : ladder.subList(from, Math.min(ladder.size(), from + RIVALS)))
				rivals.put(new JSONObject().put("uid", s.uid()).put("name", s.name).put("rank", ladder.indexOf(s) + 1)
						.put("npcid", s.role != null ? s.role.hero().npcid : s.npc.getInt("npcid"))
						.put("level", s.role != null ? s.role.hero().level : s.npc.getInt("level")));
			r = new JSONObject().put("uid", me.uid).put("rank", i + 1).put("honour", me.honour).put("prestige", me.prestige)
					.put("count", mine.count).put("streak", mine.streak).put("streak_max", mine.streakMax).put("reward_time", mine.rewardTime)
					.put("lottory", mine.lottory).put("rivals", rivals)
					.put("reports", new JSONArray(mine.reports.subList(Math.max(0, mine.reports.size() - 3), mine.reports.size())));
			break;
		}
		case "getLottoryInfo":
			r = new JSONObject().put("tickets", Lottery.tickets(me, TICKETS)).put("status", status());
			break;
		case "getArenaDailyReward": {
			if (mine.rewardTime >= LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toEpochSecond())
				return new JSONObject().put("e", "今天已經領取過了");
			int rank = ladder.indexOf(mine) + 1, money = Math.max(1000, (int) ((200000 - rank * 100) / 2.5f)),
					prestige = (int) ((500 - rank / 100 * 100) / 2.5f), times = rank == 1 ? 5 : rank == 2 ? 3 : rank == 3 ? 2 : 1;
			money *= times;
			prestige = Math.max(0, prestige * times);
			me.money += money;
			me.prestige += prestige;
			mine.rewardTime = System.currentTimeMillis() / 1000;
			r = new JSONObject().put("money", money).put("prestige", prestige).put("startRank", rank);
			break;
		}
		case "pickLottory": { // [type, sids given up, money]
			if (args.getInt(0) != ARENA_LOTTORY || mine.lottory <= 0)
				return new JSONObject().put("e", "沒有抽獎次數");
			JSONObject drawn = Lottery.draw(me, TICKETS, args.getJSONArray(1));
			if (drawn.has("e"))
				return drawn;
			mine.lottory--;
			r = drawn.put("status", status());
			break;
		}
		default: // fightArena [rank]
			return fight(db, me, mine, args.getInt(0));
		}
		return new JSONObject().put("r", r);
	}

	/** The role's rank on the ladder; 0 before it opens the arena. */
	public static synchronized int rank(Role role) {
		for (int i = 0; i < ladder.size(); i++)
			if (ladder.get(i).role == role)
				return i + 1;
		return 0;
	}

	/** The challenges the role has made; 0 before it opens the arena. */
	static synchronized int count(Role role) {
		for (Seat s : ladder)
			if (s.role == role)
				return s.count;
		return 0;
	}

	/** The role's seat; a role new to the arena takes the lowest rank. The NPC rivals are seated first. */
	private static Seat seat(Path db, Role me) throws Exception {
		if (ladder.isEmpty())
			for (JSONObject npc : Battle.rows(db, "select b.*, h.name from cfg_battle_hero b join cfg_hero h on h.npcid = b.npcid"
					+ " where b.hid not in (select g.kingHid from cfg_battle_group g join cfg_boss_time t on t.bid = g.bid)"
					+ " order by b.level desc, b.sbid, b.pos")) {
				Seat s = new Seat();
				s.npc = npc;
				s.name = npc.getString("name");
				ladder.add(s);
			}
		for (Seat s : ladder)
			if (s.role == me)
				return s;
		Seat s = new Seat();
		s.role = me;
		s.name = me.name;
		ladder.add(s);
		return s;
	}

	private static JSONObject fight(Path db, Role me, Seat mine, int rank) throws Exception {
		Seat rival = rank >= 1 && rank <= ladder.size() ? ladder.get(rank - 1) : null;
		if (rival == null || rival == mine)
			return new JSONObject().put("e", "沒有這個對手");
		JSONObject report = battle(db, me, rival.name, rival.role != null ? units(db, rival.role)
				: new Unit[] { Battle.unit(rival.npc.getInt("hid"), rival.npc.getInt("npcid"), rival.npc.getInt("level"),
						rival.npc.getInt("hp_max"), rival.npc.getInt("hp_max"), rival.npc) });
		boolean win = report.getInt("result") == 1;
		if (win && rank < ladder.indexOf(mine) + 1)
			Collections.swap(ladder, rank - 1, ladder.indexOf(mine));
		int honour = win ? 2 * HONOUR : HONOUR;
		if (win)
			mine.lottory++;
		me.honour += honour;
		me.prestige += honour;
		mine.count++;
		mine.streak = win ? mine.streak + 1 : 0;
		mine.streakMax = Math.max(mine.streak, mine.streakMax);
		record(mine, rival, 0, win);
		record(rival, mine, 1, !win);
		return new JSONObject().put("r", report.put("rank", ladder.indexOf(mine) + 1)
				.put("reward", new JSONObject().put("honour", honour).put("prestige", honour)));
	}

	/** Battle's plain fight of the caller's heroes against the rival's, as a fight report: team, battle, result (1: the caller won). */
	static JSONObject battle(Path db, Role me, String rivalName, Unit[] resist) throws Exception {
		Unit[] attack = units(db, me);
		JSONArray attackTeam = new JSONArray().put(me.name), resistTeam = new JSONArray().put(rivalName);
		for (Unit u : attack)
			attackTeam.put(u.json());
		for (Unit u : resist)
			resistTeam.put(u.json());
		JSONArray rounds = new JSONArray();
		boolean win = Battle.play(attack, resist, rounds) == 1;
		return new JSONObject().put("team", new JSONObject().put("attack", attackTeam).put("resist", resistTeam))
				.put("battle", rounds).put("result", win ? 1 : 0);
	}

	/** No free draws and no tickets outside the arena's own draws. */
	private static JSONObject status() throws Exception {
		return new JSONObject().put("lottory_free", 0).put("lottory_free_used", 0).put("lottory_ticket", 0);
	}

	/** The role's heroes with their cfg_hero fight stats. */
	static Unit[] units(Path db, Role role) throws Exception {
		Unit[] units = new Unit[role.heroes.size()];
		for (int i = 0; i < units.length; i++) {
			Hero h = role.heroes.get(i);
			units[i] = Battle.unit(h.hid, h.npcid, h.level, h.hpMax, h.hpMax,
					Battle.rows(db, "select phy_ap, phy_dp from cfg_hero where npcid = ?1", h.npcid).get(0));
		}
		return units;
	}

	/** A line of the seat's challenge record (type 0: it challenged, 1: it was challenged; result 1: it won). */
	private static void record(Seat s, Seat other, int type, boolean won) throws Exception {
		s.reports.add(new JSONObject().put("battle", "").put("rival_uid", other.uid()).put("type", type).put("result", won ? 1 : 0)
				.put("rank", ladder.indexOf(s) + 1).put("time", System.currentTimeMillis() / 1000).put("rival_name", other.name));
	}
}

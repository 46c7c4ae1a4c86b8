package standin.server;

import java.nio.file.Path;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import standin.server.Battle.Unit;
import standin.server.GameServer.Hero;
import standin.server.GameServer.Role;

/*
 * Stand-in for the 演武場 (challenge) calls of the game's server, which is not rebuilt; GameServer.call
 * hands these actions here. A role holds one challenge level, 貪狼 (level 1, stages 1 to LAST): the
 * stage it stands at, its best cleared stage, its medals (武勳), the day's resets and its auto run.
 * loadChallengeInfo answers [[level info], {level: the auto run's level or 0, endtime}, medals].
 * doChallenge [bid] plays Battle's plain fight between the caller's heroes and the stage's
 * cfg_challenge_hero NPC (its cfg_hero stats, level bid, HP per stage level); a win grants MEDAL medals
 * and moves the role on to the next stage (-1 once the last one is cleared). resetChallenge [level]
 * puts the role back at stage 1: one reset a day and cfg_vip.challenge_reset more for its VIP level,
 * the n-th costing 10 * (n-1)^2 元寶 (gift) as the reset dialog prices it; it answers the 元寶 left.
 * startAutoChallenge [level] (cfg_vip.auto_challenge_action) replays the cleared stages from the
 * current one to the best, one each STAGE seconds, and answers the run's end time; stopAutoChallenge
 * ends it with the stages passed by now, accelerateChallenge (cfg_vip.acc_auto_challenge) with all of
 * them for 1 元寶 per started 300 seconds left, as the dialog prices it; both grant MEDAL medals a stage
 * passed and answer [the stage the role now stands at, the medals granted]. Challenge state lives in
 * memory only.
 */
public class Challenge {

	static final List<String> ACTIONS = Arrays.asList("loadChallengeInfo", "doChallenge", "resetChallenge", "startAutoChallenge",
			"stopAutoChallenge", "accelerateChallenge");
	static final int LAST = 25, HP = 20, MEDAL = 10, STAGE = 300;

	/** A role's challenge: the stage it stands at, its best cleared stage, its medals, the day's resets, the auto run (0 if none). */
	public static class State {
		public int bid = 1, topBid, medal, reset, resetTime;
		public long autoStart, autoEnd;
		LocalDate resetDay;
	}

	private static final Map<Role, State> states = new WeakHashMap<Role, State>();

	public static synchronized State state(Role role) {
		State s = states.get(role);
		if (s == null)
			states.put(role, s = new State());
		return s;
	}

	/** The cfg_vip value in that column for the role's VIP level (0 where the level has no row). */
	private static int vip(Path db, Role me, String column) throws Exception {
		List<JSONObject> row = Battle.rows(db, "select " + column + " from cfg_vip where vip = ?1", me.vip);
		return row.isEmpty() ? 0 : row.get(0).getInt(column);
	}

	static synchronized JSONObject call(Path files, Role me, String action, JSONArray args) throws Exception {
		if (me == null)
			return new JSONObject().put("e", "1");
		Path db = files.resolve("msgdata/data/database/out/" + GameServer.CFG_VERSION + ".s3db");
		State s = state(me);
		if (!LocalDate.now().equals(s.resetDay)) {
			s.resetDay = LocalDate.now();
			s.reset = 0;
		}
		long now = System.currentTimeMillis() / 1000;
		switch (action) {
		case "loadChallengeInfo":
			return new JSONObject().put("r", new JSONArray()
					.put(new JSONArray().put(new JSONObject().put("uid", me.uid).put("level", 1).put("bid", s.bid)
							.put("top_bid", s.topBid).put("reset", s.reset).put("reset_time", s.resetTime)))
					.put(new JSONObject().put("level", s.autoEnd == 0 ? 0 : 1).put("endtime", s.autoEnd)).put(s.medal));
		case "resetChallenge": {
			int price = 10 * s.reset * s.reset;
			if (s.autoEnd != 0 || s.reset >= 1 + vip(db, me, "challenge_reset"))
				return new JSONObject().put("e", "重置次數已用完");
			if (me.gift < price)
				return new JSONObject().put("e", "元寶不足");
			me.gift -= price;
			s.reset++;
			s.resetTime = (int) now;
			s.bid = 1;
			return new JSONObject().put("r", me.gift);
		}
		case "startAutoChallenge":
			if (vip(db, me, "auto_challenge_action") == 0)
				return new JSONObject().put("e", "VIP等級不足");
			if (s.autoEnd != 0 || s.bid < 1 || s.bid > s.topBid)
				return new JSONObject().put("e", "沒有可自動挑戰的擂臺");
			s.autoStart = now;
			s.autoEnd = now + (long) STAGE * (s.topBid - s.bid + 1);
			return new JSONObject().put("r", s.autoEnd);
		case "stopAutoChallenge":
		case "accelerateChallenge": {
			if (s.autoEnd == 0)
				return new JSONObject().put("e", "沒有自動挑戰");
			int stages = (int) (s.autoEnd - s.autoStart) / STAGE, passed = (int) Math.min(stages, (now - s.autoStart) / STAGE);
			if (action.equals("accelerateChallenge")) {
				int cost = (int) Math.ceil(Math.max(0, s.autoEnd - now) / 300.0);
				if (vip(db, me, "acc_auto_challenge") == 0)
					return new JSONObject().put("e", "VIP等級不足");
				if (me.gift < cost)
					return new JSONObject().put("e", "元寶不足");
				me.gift -= cost;
				passed = stages;
			}
			int bid = s.bid + passed;
			s.bid = bid > LAST ? -1 : bid;
			s.medal += MEDAL * passed;
			s.autoStart = s.autoEnd = 0;
			return new JSONObject().put("r", new JSONArray().put(bid).put(MEDAL * passed));
		}
		}
		int bid = args.getInt(0); // doChallenge [bid]
		List<JSONObject> npc = Battle.rows(db, "select h.* from cfg_challenge_hero c join cfg_hero h on h.npcid = c.npcid where c.bid = ?1 and c.state = 1", bid);
		if (bid != s.bid || npc.isEmpty())
			return new JSONObject().put("e", "沒有這個擂臺");
		Unit[] attack = new Unit[me.heroes.size()];
		for (int i = 0; i < attack.length; i++) {
			Hero h = me.heroes.get(i);
			attack[i] = Battle.unit(h.hid, h.npcid, h.level, h.hpMax, h.hpMax,
					Battle.rows(db, "select phy_ap, phy_dp from cfg_hero where npcid = ?1", h.npcid).get(0));
		}
		Unit[] resist = { Battle.unit(-bid, npc.get(0).getInt("npcid"), bid, HP * bid, HP * bid, npc.get(0)) };
		JSONArray attackTeam = new JSONArray().put(me.name), resistTeam = new JSONArray().put(npc.get(0).getString("name"));
		for (Unit u : attack)
			attackTeam.put(u.json());
		resistTeam.put(resist[0].json());
		JSONArray rounds = new JSONArray();
		boolean win = Battle.play(attack, resist, rounds) == 1;
		int medal = win ? MEDAL : 0;
		if (win) {
			s.topBid = Math.max(s.topBid, bid);
			s.bid = bid == LAST ? -1 : bid + 1;
			s.medal += medal;
		}
		return new JSONObject().put("r", new JSONObject().put("team", new JSONObject().put("attack", attackTeam).put("resist", resistTeam))
				.put("battle", rounds).put("result", win ? 1 : 0).put("reward", new JSONObject().put("medal", medal)));
	}
}

package standin.server;

import java.nio.file.Path;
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
 * stage it stands at, its best cleared stage and its medals (武勳). loadChallengeInfo answers
 * [[level info], {level: 0 (no auto run), endtime}, medals]. doChallenge [bid] plays Battle's plain
 * fight between the caller's heroes and the stage's cfg_challenge_hero NPC (its cfg_hero stats, level
 * bid, HP per stage level); a win grants MEDAL medals and moves the role on to the next stage (-1 once
 * the last one is cleared). Challenge state lives in memory only.
 */
public class Challenge {

	static final List<String> ACTIONS = Arrays.asList("loadChallengeInfo", "doChallenge");
	static final int LAST = 25, HP = 20, MEDAL = 10;

	/** A role's challenge: the stage it stands at, its best cleared stage, its medals. */
	public static class State {
		public int bid = 1, topBid, medal;
	}

	private static final Map<Role, State> states = new WeakHashMap<Role, State>();

	public static synchronized State state(Role role) {
		State s = states.get(role);
		if (s == null)
			states.put(role, s = new State());
		return s;
	}

	static synchronized JSONObject call(Path files, Role me, String action, JSONArray args) throws Exception {
		if (me == null)
			return new JSONObject().put("e", "1");
		Path db = files.resolve("msgdata/data/database/out/" + GameServer.CFG_VERSION + ".s3db");
		State s = state(me);
		if (action.equals("loadChallengeInfo"))
			return new JSONObject().put("r", new JSONArray()
					.put(new JSONArray().put(new JSONObject().put("uid", me.uid).put("level", 1).put("bid", s.bid)
							.put("top_bid", s.topBid).put("reset", 0).put("reset_time", 0)))
					.put(new JSONObject().put("level", 0).put("endtime", 0)).put(s.medal));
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

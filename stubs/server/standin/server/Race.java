package standin.server;

import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import standin.server.GameServer.Role;

/*
 * Stand-in for the race (競速場) calls of the game's server, which is not rebuilt; GameServer.call hands
 * these actions here. getRaceHeroes lists the cfg_race_hero heroes of the shipped database; selectRaceHero
 * [npcid, money] takes the stake from the role's silver and runs the race at once: every step each hero
 * moves by its velocity, and the first to reach TRACK wins (the earlier row on a tie). A bet on the winner
 * pays PAYOUT times the stake back. The answer holds the whole race, one key per step.
 */
public class Race {

	static final List<String> ACTIONS = Arrays.asList("getRaceHeroes", "selectRaceHero");
	static final int TRACK = 5000;
	static final int PAYOUT = 3;

	static JSONObject call(Path files, Role me, String action, JSONArray args) throws Exception {
		if (me == null)
			return new JSONObject().put("e", "1");
		List<JSONObject> heroes = Battle.rows(files.resolve("msgdata/data/database/out/" + GameServer.CFG_VERSION + ".s3db"),
				"select npcid, velocity from cfg_race_hero order by rowid");
		JSONArray ids = new JSONArray();
		boolean listed = false;
		for (JSONObject h : heroes) {
			ids.put(h.getInt("npcid"));
			listed |= action.equals("selectRaceHero") && h.getInt("npcid") == args.getInt(0);
		}
		if (action.equals("getRaceHeroes"))
			return new JSONObject().put("r", ids);
		int npcid = args.getInt(0);
		long stake = args.getLong(1);
		if (!listed)
			return new JSONObject().put("e", "沒有這個武將");
		if (me.money < stake)
			return new JSONObject().put("e", "銀兩不足");
		JSONObject r = new JSONObject();
		int[] distance = new int[heroes.size()];
		int win = 0;
		for (int step = 0; win == 0; step++) {
			JSONArray states = new JSONArray();
			for (int i = 0; i < distance.length; i++) {
				int v = heroes.get(i).getInt("velocity");
				distance[i] += v;
				states.put(new JSONObject().put("npcid", ids.get(i)).put("step", v).put("state", 0)
						.put("distance", distance[i]).put("event", 0));
				if (win == 0 && distance[i] >= TRACK)
					win = ids.getInt(i);
			}
			r.put(String.valueOf(step), states);
		}
		long gift = win == npcid ? stake * PAYOUT : 0;
		me.money += gift - stake;
		return new JSONObject().put("r", r.put("win", win).put("newRace", ids).put("giftMoney", gift));
	}
}

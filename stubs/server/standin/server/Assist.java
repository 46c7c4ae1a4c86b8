package standin.server;

import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import standin.server.GameServer.Role;

/*
 * Stand-in for the assistant (助手) call of the game's server, which is not rebuilt; GameServer.call
 * hands getAssistInfo here. It answers the role's day from the other stand-ins' state: the rests used
 * today (Rest), the highest stage passed (Battle), the arena challenges made (Arena), the 演武場 level
 * (Challenge), the blessings made and the sign-in's lottery (Daily) and the wish tree (Wish). Soul-card
 * draws and multi battles are not counted here, so their counts are 0.
 */
public class Assist {

	static final List<String> ACTIONS = Arrays.asList("getAssistInfo");

	static JSONObject call(Path files, Role me, String action, JSONArray args) throws Exception {
		if (me == null)
			return new JSONObject().put("e", "1");
		JSONArray none = new JSONArray();
		JSONObject counts = new JSONObject();
		Daily.counts(files, me, counts);
		return new JSONObject().put("r", new JSONObject()
				.put("rest", Rest.call(files, me, "getLeftRest", none).getJSONObject("r").getInt("rest"))
				.put("multiBattlesTotal", 0).put("bless", counts.getInt("bless")).put("draw", 0).put("maxbid", Battle.maxBid(me))
				.put("arena", new JSONObject().put("count", Arena.count(me)))
				.put("challenges", Challenge.call(files, me, "loadChallengeInfo", none).getJSONArray("r").getJSONArray(0))
				.put("lottory", Daily.lottory(me))
				.put("tree", Wish.call(files, me, "getTreeInfo", none, List.of()).getJSONObject("r")));
	}
}

package standin.server;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import standin.server.GameServer.Role;

/*
 * Stand-in for the compose (合成) calls of the game's server, which is not rebuilt; GameServer.call
 * hands loadCompositionResource and compositionGood here. Both answer the role's money, goods and
 * armors; compositionGood first takes the materials of the composition from the role and adds the
 * composed good.
 */
public class Compose {

	static final List<String> ACTIONS = Arrays.asList("loadCompositionResource", "compositionGood");
	/** cfg_composition id 1, as shipped in 100.sql: 10 of fragment 501 and 100 silver make good 502. */
	static final int COMPOSITION = 1, FRAGMENT = 501, FRAGMENTS = 10, SILVER = 100, GOOD = 502;

	static JSONObject call(Role me, String action, JSONArray args) throws Exception {
		if (me == null)
			return new JSONObject().put("e", "1");
		if (action.equals("compositionGood")) {
			Integer have = me.goods.get(FRAGMENT);
			if (args.getInt(0) != COMPOSITION || have == null || have < FRAGMENTS || me.money < SILVER)
				return new JSONObject().put("e", "材料不足");
			if (have == FRAGMENTS)
				me.goods.remove(FRAGMENT);
			else
				me.goods.put(FRAGMENT, have - FRAGMENTS);
			me.money -= SILVER;
			me.goods.merge(GOOD, 1, Integer::sum);
		}
		JSONArray goods = new JSONArray(), armors = new JSONArray();
		for (Map.Entry<Integer, Integer> g : me.goods.entrySet())
			goods.put(new JSONObject().put("gid", g.getKey()).put("count", g.getValue()));
		for (Equip.Piece p : Equip.pieces(me))
			armors.put(p.json(me));
		JSONObject user = new JSONObject().put("armor", armors.length()).put("pack", me.pack).put("money", me.money)
				.put("gift", me.gift).put("medal", 0).put("vip", me.vip).put("honour", me.honour)
				.put("prestige", me.prestige).put("energy", me.energy);
		return new JSONObject().put("r", new JSONObject().put("user", user).put("goods", goods).put("armors", armors));
	}
}

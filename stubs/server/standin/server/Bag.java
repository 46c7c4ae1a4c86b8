package standin.server;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import standin.server.GameServer.Role;

/*
 * Stand-in for the bag calls of the game's server, which is not rebuilt; GameServer.call hands
 * sellGood here. sellGood takes the goods from the role and pays their sell price in 銀兩 (the
 * role's money).
 */
public class Bag {

	static final List<String> ACTIONS = Arrays.asList("sellGood");
	/** cfg_good.sell_price of the goods the stand-in hands out, as shipped in 100.sql. */
	static final Map<Integer, Integer> SELL_PRICE = Map.of(GameServer.START_GOOD, 5);

	static JSONObject call(Role me, String action, JSONArray args) throws Exception {
		if (me == null)
			return new JSONObject().put("e", "1");
		int gid = args.getInt(0), num = args.getInt(1);
		Integer have = me.goods.get(gid);
		if (num <= 0 || have == null || have < num || !SELL_PRICE.containsKey(gid))
			return new JSONObject().put("e", "物品數量不足");
		if (have == num)
			me.goods.remove(gid);
		else
			me.goods.put(gid, have - num);
		me.money += SELL_PRICE.get(gid) * num;
		return new JSONObject().put("r", new JSONObject().put("pack", me.pack).put("money", me.money).put("gift", me.gift));
	}
}

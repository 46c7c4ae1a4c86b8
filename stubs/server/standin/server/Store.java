package standin.server;

import java.nio.file.Path;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import standin.server.GameServer.Role;

/*
 * Stand-in for the grocery store (雜貨鋪) calls of the game's server, which is not rebuilt;
 * GameServer.call hands these actions here. Each role's store holds STOCK of every good in STOCKED,
 * restocked every five hours (the store's own text: 商品每五小時更新一次); "cd" is the server time
 * of the next restock. buyGood sells a good's whole remaining stock for stock * cfg_good.price 銀兩
 * (the role's money; price read from the shipped config database) and adds the goods to the role.
 * refreshShop restocks at once for REFRESH_PRICE 元寶 (the role's gift), for a VIP level whose
 * cfg_vip.refresh_store is set, and answers as loadShopGoods. Stock lives in memory only.
 */
public class Store {

	static final List<String> ACTIONS = Arrays.asList("loadShopGoods", "buyGood", "refreshShop");
	/** Wood and the attribute pills 武力丹, 智力丹, 體力丹 (cfg_good). */
	static final int[] STOCKED = { GameServer.START_GOOD, 2001, 2002, 2003 };
	static final int STOCK = 5, RESTOCK_SECONDS = 5 * 3600, REFRESH_PRICE = 50;

	static class Shelf {
		long cd;
		final Map<Integer, Integer> goods = new LinkedHashMap<Integer, Integer>();
	}

	private static final Map<Role, Shelf> shelves = new WeakHashMap<Role, Shelf>();

	static synchronized JSONObject call(Path files, Role me, String action, JSONArray args) throws Exception {
		if (me == null)
			return new JSONObject().put("e", "1");
		long now = System.currentTimeMillis() / 1000;
		Shelf s = shelves.computeIfAbsent(me, r -> new Shelf());
		Path db = files.resolve("msgdata/data/database/out/" + GameServer.CFG_VERSION + ".s3db");
		if (action.equals("refreshShop")) {
			if (Battle.rows(db, "select vip from cfg_vip where vip = ?1 and refresh_store > 0", me.vip).isEmpty())
				return new JSONObject().put("e", "VIP等級不足");
			if (me.gift < REFRESH_PRICE)
				return new JSONObject().put("e", "元寶不足");
			me.gift -= REFRESH_PRICE;
			s.cd = 0;
		}
		if (now >= s.cd) {
			s.cd = now + RESTOCK_SECONDS;
			for (int gid : STOCKED)
				s.goods.put(gid, STOCK);
		}
		if (action.equals("buyGood")) {
			int gid = args.getInt(0);
			Integer count = s.goods.get(gid);
			if (count == null || count == 0)
				return new JSONObject().put("e", "物品已出售");
			int cost = count * Battle.rows(db, "select price from cfg_good where gid = ?1", gid).get(0).getInt("price");
			if (me.money < cost)
				return new JSONObject().put("e", "銀子不足");
			if (!me.goods.containsKey(gid) && me.goods.size() >= me.pack)
				return new JSONObject().put("e", "背包空位不足");
			me.money -= cost;
			me.goods.merge(gid, count, Integer::sum);
			s.goods.put(gid, 0);
		}
		JSONArray goods = new JSONArray();
		for (Map.Entry<Integer, Integer> g : s.goods.entrySet())
			goods.put(new JSONObject().put("gid", g.getKey()).put("count", g.getValue()).put("hold", me.goods.getOrDefault(g.getKey(), 0)));
		return new JSONObject().put("r", new JSONObject().put("pack", me.pack).put("money", me.money).put("gift", me.gift)
				.put("good", me.goods.size()).put("cd", s.cd).put("goods", goods));
	}
}

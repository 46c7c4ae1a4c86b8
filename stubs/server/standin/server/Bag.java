package standin.server;

import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import standin.server.GameServer.Hero;
import standin.server.GameServer.Role;

/*
 * Stand-in for the bag calls of the game's server, which is not rebuilt; GameServer.call hands
 * sellGood, useGood and useTianGood here. sellGood takes the goods from the role and pays their sell
 * price in 銀兩 (the role's money). useGood takes one good: an attribute pill (cfg_good 2001-2006)
 * raises the hero's 武力/智力/體力 by a point below its cap (2001-2003) or the cap by a point
 * (2004-2006), kept in Equip.attrs; any other good opens as the box its cfg_box_detail rows make it
 * (USER gid 2: 銀兩, GOOD: goods). useTianGood, for a VIP 6 role, does a pill's work without the pill
 * for the gold the client shows (Hero.getPriceAddAttr). Both answer the role's money and gold.
 */
public class Bag {

	static final List<String> ACTIONS = Arrays.asList("sellGood", "useGood", "useTianGood");
	/** cfg_good.sell_price of the goods the stand-in hands out, as shipped in 100.sql. */
	static final Map<Integer, Integer> SELL_PRICE = Map.of(GameServer.START_GOOD, 5);
	/** The silver pouch (cfg_good 901, a box of 500 銀兩 in cfg_box_detail). */
	public static final int POUCH = 901;
	/** BoxGoodType ordinals of cfg_box_detail.gtype, and the USER gid of 銀兩. */
	static final int BOX_USER = 0, BOX_GOOD = 1, USER_MONEY = 2;

	static JSONObject call(Path files, Role me, String action, JSONArray args) throws Exception {
		if (me == null)
			return new JSONObject().put("e", "1");
		if (!action.equals("sellGood"))
			return use(files.resolve("msgdata/data/database/out/" + GameServer.CFG_VERSION + ".s3db"), me, args,
					action.equals("useTianGood"));
		int gid = args.getInt(0), num = args.getInt(1);
		Integer have = me.goods.get(gid);
		if (num <= 0 || have == null || have < num || !SELL_PRICE.containsKey(gid))
			return new JSONObject().put("e", "物品數量不足");
		take(me, gid, num);
		me.money += SELL_PRICE.get(gid) * num;
		return new JSONObject().put("r", new JSONObject().put("pack", me.pack).put("money", me.money).put("gift", me.gift));
	}

	/** useGood takes one of the role's goods; useTianGood (VIP 6 and up) raises an attribute without the pill, for gold. */
	private static JSONObject use(Path db, Role me, JSONArray args, boolean paid) throws Exception {
		int gid = args.getInt(0);
		if (!paid && me.goods.getOrDefault(gid, 0) < 1)
			return new JSONObject().put("e", "物品數量不足");
		if (gid >= 2001 && gid <= 2006) {
			Hero h = null;
			for (Hero x : me.heroes)
				if (x.hid == args.optInt(1))
					h = x;
			if (h == null)
				return new JSONObject().put("e", "沒有這個武將");
			Equip.Attrs a = Equip.attrs(h);
			JSONObject base = Battle.rows(db, "select brave, wisdom, body from cfg_hero where npcid = ?1", h.npcid).get(0);
			int[] value = { base.getInt("brave") + a.braveAdd, base.getInt("wisdom") + a.wisdomAdd, base.getInt("body") + a.bodyAdd },
					max = { a.braveMax, a.wisdomMax, a.bodyMax };
			int i = (gid - 2001) % 3;
			boolean cap = gid >= 2004;
			if (!cap && value[i] >= max[i])
				return new JSONObject().put("e", "已達到上限");
			// the client's Hero.getPriceAddAttr: by the value (a cap: twice, by the cap) in steps of 20
			int v = cap ? max[i] : value[i], price = (cap ? 2 : 1) * (int) (v / 20.0f + 1) * (v >= 100 ? 5 : 2);
			if (paid && me.vip < 6)
				return new JSONObject().put("e", "達到VIP6,即可直接使用元寶提升");
			if (paid && me.gift < price)
				return new JSONObject().put("e", "元寶不足");
			if (paid)
				me.gift -= price;
			if (gid == 2001) a.braveAdd++;
			if (gid == 2002) a.wisdomAdd++;
			if (gid == 2003) a.bodyAdd++;
			if (gid == 2004) a.braveMax++;
			if (gid == 2005) a.wisdomMax++;
			if (gid == 2006) a.bodyMax++;
		} else {
			List<JSONObject> box = Battle.rows(db, "select gid, gtype, num from cfg_box_detail where boxid = ?1", gid);
			if (paid || box.isEmpty())
				return new JSONObject().put("e", "該物品不可使用");
			for (JSONObject g : box)
				if (g.getInt("gtype") == BOX_USER && g.getInt("gid") == USER_MONEY)
					me.money += g.getInt("num");
				else if (g.getInt("gtype") == BOX_GOOD)
					me.goods.merge(g.getInt("gid"), g.getInt("num"), Integer::sum);
		}
		if (!paid)
			take(me, gid, 1);
		return new JSONObject().put("r", new JSONObject().put("money", me.money).put("gift", me.gift));
	}

	private static void take(Role me, int gid, int num) {
		int left = me.goods.get(gid) - num;
		if (left == 0)
			me.goods.remove(gid);
		else
			me.goods.put(gid, left);
	}
}

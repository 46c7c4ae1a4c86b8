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
 * sellGood and useGood here. sellGood takes the goods from the role and pays their sell price in 銀兩
 * (the role's money). useGood takes one good: an attribute pill (cfg_good 2001-2006) raises the
 * hero's 武力/智力/體力 by a point below its cap (2001-2003) or the cap by a point (2004-2006), kept in
 * Equip.attrs; any other good opens as the box its cfg_box_detail rows make it (USER gid 2: 銀兩,
 * GOOD: goods). It answers the role's money and gold.
 */
public class Bag {

	static final List<String> ACTIONS = Arrays.asList("sellGood", "useGood");
	/** cfg_good.sell_price of the goods the stand-in hands out, as shipped in 100.sql. */
	static final Map<Integer, Integer> SELL_PRICE = Map.of(GameServer.START_GOOD, 5);
	/** The silver pouch (cfg_good 901, a box of 500 銀兩 in cfg_box_detail). */
	public static final int POUCH = 901;
	/** BoxGoodType ordinals of cfg_box_detail.gtype, and the USER gid of 銀兩. */
	static final int BOX_USER = 0, BOX_GOOD = 1, USER_MONEY = 2;

	static JSONObject call(Path files, Role me, String action, JSONArray args) throws Exception {
		if (me == null)
			return new JSONObject().put("e", "1");
		if (action.equals("useGood"))
			return use(files.resolve("msgdata/data/database/out/" + GameServer.CFG_VERSION + ".s3db"), me, args);
		int gid = args.getInt(0), num = args.getInt(1);
		Integer have = me.goods.get(gid);
		if (num <= 0 || have == null || have < num || !SELL_PRICE.containsKey(gid))
			return new JSONObject().put("e", "物品數量不足");
		take(me, gid, num);
		me.money += SELL_PRICE.get(gid) * num;
		return new JSONObject().put("r", new JSONObject().put("pack", me.pack).put("money", me.money).put("gift", me.gift));
	}

	private static JSONObject use(Path db, Role me, JSONArray args) throws Exception {
		int gid = args.getInt(0);
		if (me.goods.getOrDefault(gid, 0) < 1)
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
			if (gid == 2001 && base.getInt("brave") + a.braveAdd < a.braveMax)
				a.braveAdd++;
			else if (gid == 2002 && base.getInt("wisdom") + a.wisdomAdd < a.wisdomMax)
				a.wisdomAdd++;
			else if (gid == 2003 && base.getInt("body") + a.bodyAdd < a.bodyMax)
				a.bodyAdd++;
			else if (gid == 2004)
				a.braveMax++;
			else if (gid == 2005)
				a.wisdomMax++;
			else if (gid == 2006)
				a.bodyMax++;
			else
				return new JSONObject().put("e", "已達到上限");
		} else {
			List<JSONObject> box = Battle.rows(db, "select gid, gtype, num from cfg_box_detail where boxid = ?1", gid);
			if (box.isEmpty())
				return new JSONObject().put("e", "該物品不可使用");
			for (JSONObject g : box)
				if (g.getInt("gtype") == BOX_USER && g.getInt("gid") == USER_MONEY)
					me.money += g.getInt("num");
				else if (g.getInt("gtype") == BOX_GOOD)
					me.goods.merge(g.getInt("gid"), g.getInt("num"), Integer::sum);
		}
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

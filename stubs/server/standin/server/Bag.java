package standin.server;

import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import standin.server.GameServer.Hero;
import standin.server.GameServer.Role;

/*
 * Stand-in for the bag calls of the game's server, which is not rebuilt; GameServer.call hands
 * sellGood, useGood and useTianGood here. sellGood takes the goods from the role and pays their sell
 * price in 銀兩 (the role's money). useGood takes one good: an attribute pill (cfg_good 2001-2006)
 * raises the hero's 武力/智力/體力 by a point below its cap (2001-2003) or the cap by a point
 * (2004-2006), kept in Equip.attrs; an exp good (cfg_good type 5) gives the hero its cfg_good.ext in
 * exp and answers that number; any other good opens as the box its cfg_box_detail rows make it
 * (USER gid 2: 銀兩, GOOD: goods). useTianGood, for a VIP 6 role, does a pill's work without the pill
 * for the gold the client shows (Hero.getPriceAddAttr). Both answer the role's money and gold.
 * The bag's cells: a cell holds STACK goods of an id (the client's getBagContentMax) or one spare
 * armor (a piece no hero wears, Equip's, listed by loadGoodInfoes); the role has pack of them.
 * unlockPackCell grows the bag to the cell tapped for the 元寶 the client shows (the cells past the
 * FREE_CELLS free ones cost one more each). sellArmor sells a spare armor for the silver the client
 * shows (Armor.getSellPrice on cfg_armor.value); changeArmorID (重鑄), for a VIP REBUILD_VIP role,
 * turns a spare career weapon into another of its cfg_armor user_level for (hero_level / 10) * 20
 * 元寶. Goods won that the bag's cells can't hold go to the temporary bag (gain()), which
 * loadUserTempGoods lists, pickGood moves into the bag while it has room and sellTempGood sells
 * at cfg_good.sell_price.
 */
public class Bag {

	static final List<String> ACTIONS = Arrays.asList("sellGood", "useGood", "useTianGood", "unlockPackCell", "sellArmor",
			"changeArmorID", "loadUserTempGoods", "pickGood", "sellTempGood");
	/** cfg_good.sell_price of the goods the stand-in hands out, as shipped in 100.sql. */
	static final Map<Integer, Integer> SELL_PRICE = Map.of(GameServer.START_GOOD, 5);
	/** The silver pouch (cfg_good 901, a box of 500 銀兩 in cfg_box_detail). */
	public static final int POUCH = 901;
	/** BoxGoodType ordinals of cfg_box_detail.gtype, and the USER gid of 銀兩. */
	static final int BOX_USER = 0, BOX_GOOD = 1, USER_MONEY = 2;
	/** The client's GoodType.HEROEXP ordinal of cfg_good.type: an exp good, giving the hero its cfg_good.ext in exp. */
	static final int HEROEXP = 5;
	/** Goods of an id a cell holds (the client's getBagContentMax), the cells unlocked for nothing, the VIP level of 重鑄. */
	static final int STACK = 60, FREE_CELLS = 18, REBUILD_VIP = 10;

	private static final Map<Role, Map<Integer, Integer>> temps = new WeakHashMap<Role, Map<Integer, Integer>>();

	static JSONObject call(Path files, Role me, String action, JSONArray args) throws Exception {
		if (me == null)
			return new JSONObject().put("e", "1");
		Path db = files.resolve("msgdata/data/database/out/" + GameServer.CFG_VERSION + ".s3db");
		if (action.startsWith("use"))
			return use(db, me, args, action.equals("useTianGood"));
		if (!action.equals("sellGood"))
			return cells(db, me, action, args);
		int gid = args.getInt(0), num = args.getInt(1);
		Integer have = me.goods.get(gid);
		if (num <= 0 || have == null || have < num || !SELL_PRICE.containsKey(gid))
			return new JSONObject().put("e", "物品數量不足");
		take(me.goods, gid, num);
		me.money += SELL_PRICE.get(gid) * num;
		return new JSONObject().put("r", new JSONObject().put("pack", me.pack).put("money", me.money).put("gift", me.gift));
	}

	/** useGood takes one of the role's goods; useTianGood (VIP 6 and up) raises an attribute without the pill, for gold. */
	private static JSONObject use(Path db, Role me, JSONArray args, boolean paid) throws Exception {
		int gid = args.getInt(0);
		if (!paid && me.goods.getOrDefault(gid, 0) < 1)
			return new JSONObject().put("e", "物品數量不足");
		List<JSONObject> expGood = Battle.rows(db, "select ext from cfg_good where gid = ?1 and type = ?2", gid, HEROEXP);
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
		} else if (!paid && !expGood.isEmpty()) {
			Hero h = Equip.hero(me, args.optInt(1));
			if (h == null)
				return new JSONObject().put("e", "沒有這個武將");
			int exp = expGood.get(0).getInt("ext");
			h.exp += exp;
			take(me.goods, gid, 1);
			return new JSONObject().put("r", exp); // the client adds the answer to the hero's exp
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
			take(me.goods, gid, 1);
		return new JSONObject().put("r", new JSONObject().put("money", me.money).put("gift", me.gift));
	}

	/** The bag's cells, its spare armors and the temporary bag. */
	private static JSONObject cells(Path db, Role me, String action, JSONArray args) throws Exception {
		Map<Integer, Integer> temp = temp(me);
		Object r;
		switch (action) {
		case "unlockPackCell": { // [pack type (1 the bag), the cells it grows to, the cost shown]
			int cost = 0;
			for (int cell = me.pack + 1; cell <= args.getInt(1); cell++)
				cost += cell - FREE_CELLS;
			if (args.getInt(0) != 1 || args.getInt(1) <= me.pack)
				return new JSONObject().put("e", "沒有可解鎖的格子");
			if (me.gift < Math.max(cost, 0))
				return new JSONObject().put("e", "元寶不足");
			me.gift -= Math.max(cost, 0);
			me.pack = args.getInt(1);
			r = new JSONObject().put("pack", me.pack).put("money", me.money).put("gift", me.gift).put("card", Cards.GRID);
			break;
		}
		case "sellArmor":
		case "changeArmorID": { // [sid] / [sid, cfg_armor id it becomes]
			Equip.Piece p = null;
			for (Equip.Piece x : Equip.pieces(me))
				if (x.sid == args.getInt(0) && x.hid == 0)
					p = x;
			if (p == null)
				return new JSONObject().put("e", "沒有這件裝備");
			JSONObject cfg = Battle.rows(db, "select * from cfg_armor where id = ?1", p.armorId).get(0);
			if (action.equals("sellArmor")) {
				me.money += (int) (cfg.getInt("value") * (1 + (float) (p.level - 1) / 100));
				Equip.pieces(me).remove(p);
				r = new JSONObject().put("gift", me.gift).put("money", me.money).put("armor", Equip.pieces(me).size());
				break;
			}
			int cost = cfg.getInt("hero_level") / 10 * 20;
			if (me.vip < REBUILD_VIP)
				return new JSONObject().put("e", "VIP" + REBUILD_VIP + "才可重鑄");
			if (cfg.getInt("career") >= 7 || Battle.rows(db, "select id from cfg_armor where id = ?1 and id != ?2 and type = ?3 and "
					+ "user_level = ?4 and career < 7 and private = 0", args.getInt(1), p.armorId, cfg.getInt("type"),
					cfg.getInt("user_level")).isEmpty())
				return new JSONObject().put("e", "不能重鑄成這件裝備");
			if (me.gift < cost)
				return new JSONObject().put("e", "元寶不足");
			me.gift -= cost;
			p.armorId = args.getInt(1);
			r = new JSONObject().put("user", new JSONObject().put("money", me.money).put("gift", me.gift)
					.put("armor", Equip.pieces(me).size())).put("armor", p.json(me));
			break;
		}
		case "loadUserTempGoods": {
			JSONArray goods = new JSONArray();
			for (Map.Entry<Integer, Integer> g : temp.entrySet())
				goods.put(new JSONObject().put("gid", g.getKey()).put("count", g.getValue()));
			r = goods;
			break;
		}
		default: { // pickGood, sellTempGood [gid, count]
			int gid = args.getInt(0), num = args.getInt(1);
			List<JSONObject> cfg = Battle.rows(db, "select sell_price, unsellable from cfg_good where gid = ?1", gid);
			if (num <= 0 || temp.getOrDefault(gid, 0) < num)
				return new JSONObject().put("e", "物品數量不足");
			if (action.equals("pickGood") && used(me, gid, num) > me.pack)
				return new JSONObject().put("e", "背包空位不足");
			if (action.equals("sellTempGood") && cfg.get(0).getInt("unsellable") == 1)
				return new JSONObject().put("e", "該物品不可出售");
			take(temp, gid, num);
			if (action.equals("pickGood")) {
				me.goods.merge(gid, num, Integer::sum);
				r = used(me, 0, 0);
			} else {
				me.money += cfg.get(0).getInt("sell_price") * num;
				r = new JSONObject().put("money", me.money);
			}
		}
		}
		return new JSONObject().put("r", r);
	}

	/** The role's temporary bag: goods won that the bag's cells could not hold. */
	public static synchronized Map<Integer, Integer> temp(Role me) {
		return temps.computeIfAbsent(me, k -> new LinkedHashMap<Integer, Integer>());
	}

	/** Goods won: into the bag while its cells hold them, else into the temporary bag. */
	static void gain(Role me, int gid, int num) {
		(used(me, gid, num) <= me.pack ? me.goods : temp(me)).merge(gid, num, Integer::sum);
	}

	/** The cells the bag takes with num more of good gid: a cell per STACK goods of an id, one per spare armor. */
	static int used(Role me, int gid, int num) {
		Map<Integer, Integer> goods = new HashMap<Integer, Integer>(me.goods);
		goods.merge(gid, num, Integer::sum);
		int cells = 0;
		for (int n : goods.values())
			cells += (n + STACK - 1) / STACK;
		for (Equip.Piece p : Equip.pieces(me))
			if (p.hid == 0)
				cells++;
		return cells;
	}

	/** The role's spare armors as loadGoodInfoes lists them: nobody wears them, so no wearer's npcid and level. */
	static JSONArray armors(Role me) throws Exception {
		JSONArray a = Equip.armors(me, 0);
		for (int i = 0; i < a.length(); i++) {
			a.getJSONObject(i).remove("npcid");
			a.getJSONObject(i).remove("heroLevel");
		}
		return a;
	}

	private static void take(Map<Integer, Integer> goods, int gid, int num) {
		int left = goods.get(gid) - num;
		if (left == 0)
			goods.remove(gid);
		else
			goods.put(gid, left);
	}
}

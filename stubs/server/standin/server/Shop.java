package standin.server;

import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import standin.server.GameServer.Role;

/*
 * Stand-in for the shop and payment calls of the game's server, which is not rebuilt; GameServer.call
 * hands these actions here. genPayOrder makes an order for the role; paybackTW, which the client sends
 * after the payment portal's success redirect, grants the order's 元寶 once; getVipInfo answers the
 * shop screen. loadSellInfoes lists the mart's hot and discounted goods: the cfg_extend rows whose
 * market is HOT or DISCOUNT (100.sql), a discounted one selling at DISCOUNT_PERCENT of its price.
 * buyExtend [id, uid] charges the good's price (or discount price) in 元寶 (the buyer's gift) and gives
 * the good to the role of that uid (the buyer or a friend) for its cfg_extend.time, from now or from the
 * end of the time it still has (Rank keeps the goods a role owns); a gift pack's cfg_extend giftA and giftB
 * are goods (cfg_good) that role gets one of each. firstPayInfo lists the first-pay
 * reward: the goods of box FIRST_PAY in cfg_box_detail, with the good's or card's colour. Orders and
 * recharge totals live in memory only.
 */
public class Shop {

	static final List<String> ACTIONS = Arrays.asList("genPayOrder", "paybackTW", "getVipInfo", "loadSellInfoes", "buyExtend",
			"firstPayInfo");
	/** cfg_extend.market values of a hot and a discounted good; MarketingGoodType ordinals (HOT, DISCOUNT) of the sell infos. */
	static final int HOT = 2, DISCOUNT = 3, STATE_HOT = 0, STATE_DISCOUNT = 1;
	/** Percent of the price a discounted good sells at; the cfg_box_detail box of the first-pay reward. */
	static final int DISCOUNT_PERCENT = 80, FIRST_PAY = 900;
	/** 元寶 per dollar of price, as in the cfg_product rows shipped in 100.sql. */
	static final int GIFT_PER_DOLLAR = 10;
	/** The recharge total (cfg_vip.money) that reaches VIP level 1, 2, … in the shipped 100.sql. */
	static final int[] VIP_MONEY = { 100, 300, 1000, 2000, 5000, 10000, 20000, 50000, 100000, 200000, 500000, 1000000 };

	static class Order {
		Role role;
		int price;
		boolean paid;
	}

	private static final Map<String, Order> orders = new LinkedHashMap<String, Order>();
	private static final Map<Role, Integer> totals = new WeakHashMap<Role, Integer>();

	static synchronized JSONObject call(Path files, Role me, String action, JSONArray args, Collection<Role> roles) throws Exception {
		Path db = files.resolve("msgdata/data/database/out/" + GameServer.CFG_VERSION + ".s3db");
		Object r;
		switch (action) {
		case "genPayOrder": {
			if (me == null)
				return new JSONObject().put("e", "1");
			Order o = new Order();
			o.role = me;
			o.price = args.getInt(0);
			String id = "DJ" + me.uid + "-" + (orders.size() + 1);
			orders.put(id, o);
			r = id;
			break;
		}
		case "paybackTW": {
			Order o = orders.get(args.getString(1));
			if (o == null || o.paid || o.price != Integer.parseInt(args.getString(0)))
				return new JSONObject().put("e", "訂單無效");
			o.paid = true;
			int gift = o.price * GIFT_PER_DOLLAR;
			o.role.gift += gift;
			int total = total(o.role) + gift;
			totals.put(o.role, total);
			while (o.role.vip < VIP_MONEY.length && total >= VIP_MONEY[o.role.vip])
				o.role.vip++;
			r = gift;
			break;
		}
		case "getVipInfo":
			if (me == null)
				return new JSONObject().put("e", "1");
			r = new JSONObject().put("vip", me.vip).put("gift", me.gift).put("total_gift", total(me));
			break;
		case "loadSellInfoes": {
			JSONArray sell = new JSONArray();
			for (JSONObject g : Battle.rows(db, "select id, price, market from cfg_extend where market in (?1, ?2) order by id", HOT, DISCOUNT))
				sell.put(new JSONObject().put("id", g.getInt("id")).put("state", g.getInt("market") == HOT ? STATE_HOT : STATE_DISCOUNT)
						.put("price", price(g)));
			r = sell;
			break;
		}
		case "buyExtend": {
			if (me == null)
				return new JSONObject().put("e", "1");
			List<JSONObject> cfg = Battle.rows(db, "select id, buf_id, price, market, time, giftA, giftB from cfg_extend where id = ?1", args.getInt(0));
			Role to = null;
			for (Role o : roles)
				if (o.uid == args.getInt(1) && o.state != GameServer.USER_EMPTY)
					to = o;
			if (cfg.isEmpty() || to == null)
				return new JSONObject().put("e", "沒有這個商品");
			JSONObject g = cfg.get(0);
			if (me.gift < price(g))
				return new JSONObject().put("e", "元寶不足");
			me.gift -= price(g);
			for (String gift : new String[] { "giftA", "giftB" })
				if (g.getInt(gift) != 0)
					to.goods.merge(g.getInt(gift), 1, Integer::sum);
			long endtime = Rank.own(to, g.getInt("id"), g.getInt("buf_id"), g.getLong("time"));
			r = new JSONObject().put("money", me.money).put("gift", me.gift).put("endtime", endtime)
					.put("extend_buffers", Rank.buffers(me));
			break;
		}
		default: { // firstPayInfo
			JSONArray goods = new JSONArray();
			for (JSONObject g : Battle.rows(db, "select b.gtype, b.gid, b.num, coalesce(g.color, c.color, 0) color from cfg_box_detail b"
					+ " left join cfg_good g on b.gtype = 1 and g.gid = b.gid left join cfg_card c on b.gtype = 4 and c.id = b.gid"
					+ " where b.boxid = ?1 order by b.rowid", FIRST_PAY))
				goods.put(g.put("level", 1));
			r = goods;
		}
		}
		return new JSONObject().put("r", r);
	}

	/** What a cfg_extend row sells for: its price, or DISCOUNT_PERCENT of it when on discount. */
	private static int price(JSONObject g) throws Exception {
		return g.getInt("market") == DISCOUNT ? g.getInt("price") * DISCOUNT_PERCENT / 100 : g.getInt("price");
	}

	private static int total(Role role) {
		Integer t = totals.get(role);
		return t == null ? 0 : t;
	}
}

package standin.server;

import java.util.Arrays;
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
 * after the payment portal's success redirect, grants the order's 元寶 once; getVipInfo and
 * loadSellInfoes answer the shop screen. Orders and recharge totals live in memory only.
 */
public class Shop {

	static final List<String> ACTIONS = Arrays.asList("genPayOrder", "paybackTW", "getVipInfo", "loadSellInfoes");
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

	static synchronized JSONObject call(Role me, String action, JSONArray args) throws Exception {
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
		default: // loadSellInfoes: nothing is on sale or hot
			r = new JSONArray();
		}
		return new JSONObject().put("r", r);
	}

	private static int total(Role role) {
		Integer t = totals.get(role);
		return t == null ? 0 : t;
	}
}

package standin.server;

import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import standin.server.GameServer.Role;

/*
 * Stand-in for the exchange (兌換) call of the game's server, which is not rebuilt; GameServer.call
 * hands it here. doExchange [id, times] trades by the shipped cfg_simple_exchange_detail row of that
 * id, whatever its type (0 arena, 1 challenge, 2 wish tree): for a hero level within min_level and
 * max_level it takes srcnum × times of the source and grants num × times of the good. Both sides are
 * a user field (gtype 0: by gid 1 元寶 (gift), 2 銀兩 (money), 3 energy, 4 medals, 5 honour, 6 prestige,
 * 8 fruit) or a good (gtype 1). It answers each side's new holding as [{gtype, gid, num}], the wire's
 * gtype one above the config's (1 a user field, 2 a good), as the client reads it.
 */
public class Exchange {

	static final List<String> ACTIONS = Arrays.asList("doExchange");
	static final int USER = 0, GOOD = 1;

	static synchronized JSONObject call(Path files, Role me, String action, JSONArray args) throws Exception {
		if (me == null)
			return new JSONObject().put("e", "1");
		Path db = files.resolve("msgdata/data/database/out/" + GameServer.CFG_VERSION + ".s3db");
		List<JSONObject> rows = Battle.rows(db, "select * from cfg_simple_exchange_detail where id = ?1", args.getInt(0));
		int times = args.optInt(1, 1);
		if (rows.isEmpty() || times < 1)
			return new JSONObject().put("e", "沒有這個兌換");
		JSONObject x = rows.get(0);
		int level = me.hero().level, cost = x.getInt("srcnum") * times, num = x.getInt("num") * times;
		int srctype = x.getInt("srctype"), srcid = x.getInt("srcid"), gtype = x.getInt("gtype"), gid = x.getInt("gid");
		if (level < x.getInt("min_level") || level > x.getInt("max_level"))
			return new JSONObject().put("e", "等級不符");
		if ((srctype != USER && srctype != GOOD) || (gtype != USER && gtype != GOOD))
			return new JSONObject().put("e", "不能兌換");
		if (held(me, srctype, srcid) < cost)
			return new JSONObject().put("e", "兌換所需不足");
		if (gtype == GOOD && !me.goods.containsKey(gid) && me.goods.size() >= me.pack)
			return new JSONObject().put("e", "背包空位不足");
		add(me, srctype, srcid, -cost);
		add(me, gtype, gid, num);
		return new JSONObject().put("r", new JSONArray()
				.put(new JSONObject().put("gtype", srctype + 1).put("gid", srcid).put("num", held(me, srctype, srcid)))
				.put(new JSONObject().put("gtype", gtype + 1).put("gid", gid).put("num", held(me, gtype, gid))));
	}

	/** What the role holds of a user field (USER, by the client's currency gid) or a good (GOOD). */
	static int held(Role me, int type, int gid) {
		if (type == GOOD)
			return me.goods.getOrDefault(gid, 0);
		switch (gid) {
		case 1: return me.gift;
		case 2: return me.money;
		case 3: return me.energy;
		case 4: return Challenge.state(me).medal;
		case 5: return me.honour;
		case 6: return me.prestige;
		case 8: return me.fruit;
		default: return 0;
		}
	}

	/** Adds n (less than 0 to take) to a user field or a good; a good spent to 0 leaves the bag. */
	static void add(Role me, int type, int gid, int n) {
		if (type == GOOD) {
			if (me.goods.merge(gid, n, Integer::sum) == 0)
				me.goods.remove(gid);
			return;
		}
		switch (gid) {
		case 1: me.gift += n; break;
		case 2: me.money += n; break;
		case 3: me.energy += n; break;
		case 4: Challenge.state(me).medal += n; break;
		case 5: me.honour += n; break;
		case 6: me.prestige += n; break;
		case 8: me.fruit += n; break;
		}
	}
}

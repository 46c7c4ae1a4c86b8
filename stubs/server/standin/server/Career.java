package standin.server;

import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import standin.server.GameServer.Hero;
import standin.server.GameServer.Role;

/*
 * Stand-in for the career change (轉職) calls of the game's server, which is not rebuilt; GameServer.call
 * hands these actions here. A role whose hero is still in its starting form (npcid -1 / -2) and has
 * reached GROW_LEVEL is told at game login to grow up (NewFunctionOpen index 27 in guideInfo), which
 * sends the client to its career pick. userGrowUp [npcid] turns the role's hero into that grown form
 * (a cfg_hero row with npcid below -2 and the role's sex, read from the shipped config database);
 * getHeroInfo [hid] answers one of the role's heroes.
 */
public class Career {

	static final List<String> ACTIONS = Arrays.asList("userGrowUp", "getHeroInfo");
	/** NewFunctionOpen index of the grow-up guide; the hero level the stand-in takes for growing up. */
	static final int GROW_UP = 27, GROW_LEVEL = 10;

	/** Adds the grow-up guide to a created role's login answer when its hero should grow up. */
	static void login(Role me, JSONObject r) throws Exception {
		if (r.has("guideInfo") && me.hero().npcid > -3 && me.hero().level >= GROW_LEVEL)
			r.getJSONArray("guideInfo").put(GROW_UP);
	}

	static synchronized JSONObject call(Path files, Role me, String action, JSONArray args) throws Exception {
		if (me == null)
			return new JSONObject().put("e", "1");
		if (action.equals("userGrowUp")) {
			Path db = files.resolve("msgdata/data/database/out/" + GameServer.CFG_VERSION + ".s3db");
			int npcid = args.getInt(0);
			if (me.hero().npcid < -2 || Battle.rows(db, "select npcid from cfg_hero where npcid = ?1 and npcid < -2 and sex = ?2",
					npcid, me.sex).isEmpty())
				return new JSONObject().put("e", "不能轉職");
			me.hero().npcid = npcid;
			return new JSONObject().put("r", 0);
		}
		for (Hero h : me.heroes)
			if (h.hid == args.getInt(0))
				return new JSONObject().put("r", new JSONObject().put("hid", h.hid).put("npcid", h.npcid)
						.put("state", GameServer.HERO_INBATTLE).put("level", h.level).put("exp", h.exp).put("hp", h.hp)
						.put("hp_max", h.hpMax));
		return new JSONObject().put("e", "沒有這個武將");
	}
}

package standin.server;

import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import standin.server.GameServer.Hero;
import standin.server.GameServer.Role;

/*
 * Stand-in for the tavern calls of the game's server, which is not rebuilt; GameServer.call hands
 * these actions here. loadHotelInfoes offers for 銀兩 (the role's money) every cfg_hero row with a
 * money price that the role has not hired, as a level-1 hero with hid uid * 10000 + npcid, and lists
 * the prestige heroes the role owns; employHero takes the price from the role's money and adds the
 * hero; employPrestigeHero adds a hero whose cfg_hero.prestige the role's prestige reaches (prestige
 * is not spent). checkAct answers that no event runs. fireHero (fire) dismisses a hired hero: the
 * pieces it wore go back to the bag and it leaves the formations. Prices are read from the shipped
 * config database. The stand-in keeps no 武勛.
 */
public class Hire {

	static final List<String> ACTIONS = Arrays.asList("loadHotelInfoes", "employHero", "employPrestigeHero", "checkAct");
	static final int HERO_HOTEL = 1;

	static JSONObject call(Path files, Role me, String action, JSONArray args) throws Exception {
		if (me == null)
			return new JSONObject().put("e", "1");
		Path db = files.resolve("msgdata/data/database/out/" + GameServer.CFG_VERSION + ".s3db");
		Object r;
		switch (action) {
		case "loadHotelInfoes": {
			JSONArray hotel = new JSONArray(), prestige = new JSONArray();
			for (JSONObject h : Battle.rows(db, "select npcid from cfg_hero where money > 0"))
				if (hired(me, h.getInt("npcid")) == null)
					hotel.put(new JSONObject().put("hid", me.uid * 10000 + h.getInt("npcid")).put("npcid", h.getInt("npcid"))
							.put("state", HERO_HOTEL).put("level", 1).put("endtime", 0));
			for (Hero h : me.heroes)
				if (!Battle.rows(db, "select npcid from cfg_hero where npcid = ?1 and prestige > 0", h.npcid).isEmpty())
					prestige.put(h.npcid);
			r = new JSONObject().put("money", me.money).put("prestige", me.prestige).put("medal", 0)
					.put("hotelHeroes", hotel).put("missingHeroes", new JSONArray()).put("nextHeroes", new JSONArray())
					.put("medalHeroes", new JSONArray()).put("prestigeHeroes", prestige).put("extHeroes", new JSONArray());
			break;
		}
		case "employHero": {
			int hid = args.getInt(0), npcid = hid - me.uid * 10000;
			List<JSONObject> cfg = Battle.rows(db, "select money from cfg_hero where npcid = ?1 and money > 0", npcid);
			if (cfg.isEmpty() || hired(me, npcid) != null)
				return new JSONObject().put("e", "沒有這個武將");
			if (me.money < cfg.get(0).getInt("money"))
				return new JSONObject().put("e", "銀兩不足");
			me.money -= cfg.get(0).getInt("money");
			add(me, hid, npcid);
			r = new JSONObject().put("money", me.money).put("gift", me.gift);
			break;
		}
		case "employPrestigeHero": {
			int npcid = args.getInt(0);
			List<JSONObject> cfg = Battle.rows(db, "select prestige from cfg_hero where npcid = ?1 and prestige > 0", npcid);
			if (cfg.isEmpty() || hired(me, npcid) != null)
				return new JSONObject().put("e", "沒有這個武將");
			if (me.prestige < cfg.get(0).getInt("prestige"))
				return new JSONObject().put("e", "聲望不足");
			add(me, me.uid * 10000 + npcid, npcid);
			r = 0;
			break;
		}
		default: // checkAct [type]: no event is running
			r = new JSONObject().put("endtime", 0);
		}
		return new JSONObject().put("r", r);
	}

	/** fireHero {hid}: the hired hero (not the player's own) leaves the role, its pieces and its formation cells. */
	static JSONObject fire(Role me, int hid) throws Exception {
		if (me == null)
			return new JSONObject().put("e", "1");
		Hero h = null;
		for (Hero x : me.heroes)
			if (x.hid == hid && x.npcid > 0)
				h = x;
		if (h == null)
			return new JSONObject().put("e", "沒有這個武將");
		me.heroes.remove(h);
		for (Equip.Piece p : Equip.pieces(me))
			if (p.hid == hid)
				p.hid = 0;
		for (int[] f : Formation.of(me).formations.values())
			for (int i = 1; i < f.length; i++)
				if (f[i] == hid)
					f[i] = 0;
		return new JSONObject().put("r", 0);
	}

	private static Hero hired(Role me, int npcid) {
		for (Hero h : me.heroes)
			if (h.npcid == npcid)
				return h;
		return null;
	}

	private static void add(Role me, int hid, int npcid) {
		Hero h = new Hero();
		h.hid = hid;
		h.npcid = npcid;
		me.heroes.add(h);
	}
}

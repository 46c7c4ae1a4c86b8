package standin.server;

import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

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
 * is not spent); buyMedalHero [npcid] takes a medal hero's cfg_hero.medal from the role's 武勛 (the
 * medals Challenge keeps) and answers the medals left. The famous heroes (神將, cfg_hero.famous > 1) are
 * listed as extHeroes, state -1 until hired, then EXT_PAY with the end of their time; payHeroFee
 * {npcid, type 1-4} takes the row's giftA-giftD in 元寶 and hires the hero, or lengthens his time, by
 * FEE_SECONDS of that type. A hired hero takes the first open cell of the formation in use
 * (Formation.place). checkAct answers that no event runs. fireHero (fire) dismisses a hired hero: the
 * pieces it wore go back to the bag and it leaves the formations. Prices are read from the shipped
 * config database; end times live in memory only.
 */
public class Hire {

	static final List<String> ACTIONS = Arrays.asList("loadHotelInfoes", "employHero", "employPrestigeHero", "checkAct",
			"buyMedalHero", "payHeroFee", "fireHero");
	/** HeroState ordinals of a hotel hero and of a hired famous hero (EXTPAY); -1: a famous hero not hired. */
	static final int HERO_HOTEL = 1, EXT_PAY = 9, EXT_NOT_HIRED = -1;
	/** Seconds a famous hero's fee of type 1-4 buys: 3 hours, 1, 3 and 7 days (EmployExtHeroGroup's names). */
	static final int[] FEE_SECONDS = { 3 * 3600, 86400, 3 * 86400, 7 * 86400 };
	private static final Map<Hero, Long> ends = new WeakHashMap<Hero, Long>();

	static synchronized JSONObject call(Path files, Role me, String action, JSONArray args, JSONObject o) throws Exception {
		if (me == null)
			return new JSONObject().put("e", "1");
		Path db = files.resolve("msgdata/data/database/out/" + GameServer.CFG_VERSION + ".s3db");
		Object r;
		switch (action) {
		case "loadHotelInfoes": {
			JSONArray hotel = new JSONArray(), prestige = new JSONArray(), medal = new JSONArray(), ext = new JSONArray();
			for (JSONObject h : Battle.rows(db, "select npcid from cfg_hero where money > 0"))
				if (hired(me, h.getInt("npcid")) == null)
					hotel.put(new JSONObject().put("hid", me.uid * 10000 + h.getInt("npcid")).put("npcid", h.getInt("npcid"))
							.put("state", HERO_HOTEL).put("level", 1).put("endtime", 0));
			for (Hero h : me.heroes) {
				if (!Battle.rows(db, "select npcid from cfg_hero where npcid = ?1 and prestige > 0", h.npcid).isEmpty())
					prestige.put(h.npcid);
				if (!Battle.rows(db, "select npcid from cfg_hero where npcid = ?1 and medal > 0", h.npcid).isEmpty())
					medal.put(h.npcid);
			}
			for (JSONObject f : Battle.rows(db, "select npcid from cfg_hero where famous > 1")) {
				Hero h = hired(me, f.getInt("npcid"));
				ext.put(new JSONObject().put("npcid", f.getInt("npcid")).put("hid", h == null ? me.uid * 10000 + f.getInt("npcid") : h.hid)
						.put("state", h == null ? EXT_NOT_HIRED : EXT_PAY).put("endtime", h == null ? 0 : endtime(h))
						.put("level", h == null ? 1 : h.level));
			}
			r = new JSONObject().put("money", me.money).put("prestige", me.prestige).put("medal", Challenge.state(me).medal)
					.put("hotelHeroes", hotel).put("missingHeroes", new JSONArray()).put("nextHeroes", new JSONArray())
					.put("medalHeroes", medal).put("prestigeHeroes", prestige).put("extHeroes", ext);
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
		case "buyMedalHero": {
			int npcid = args.getInt(0);
			List<JSONObject> cfg = Battle.rows(db, "select medal from cfg_hero where npcid = ?1 and medal > 0", npcid);
			if (cfg.isEmpty() || hired(me, npcid) != null)
				return new JSONObject().put("e", "沒有這個武將");
			Challenge.State medals = Challenge.state(me);
			if (medals.medal < cfg.get(0).getInt("medal"))
				return new JSONObject().put("e", "武勛不足");
			medals.medal -= cfg.get(0).getInt("medal");
			add(me, me.uid * 10000 + npcid, npcid);
			r = medals.medal;
			break;
		}
		case "payHeroFee": { // {npcid, type}
			int npcid = o.getInt("npcid"), type = o.getInt("type");
			List<JSONObject> cfg = Battle.rows(db, "select giftA, giftB, giftC, giftD from cfg_hero where npcid = ?1 and famous > 1", npcid);
			if (cfg.isEmpty() || type < 1 || type > FEE_SECONDS.length)
				return new JSONObject().put("e", "沒有這個武將");
			int price = cfg.get(0).getInt("gift" + (char) ('A' + type - 1));
			if (me.gift < price)
				return new JSONObject().put("e", "元寶不足");
			me.gift -= price;
			Hero h = hired(me, npcid);
			if (h == null)
				h = add(me, me.uid * 10000 + npcid, npcid);
			ends.put(h, Math.max(endtime(h), System.currentTimeMillis() / 1000) + FEE_SECONDS[type - 1]);
			r = new JSONObject().put("endtime", endtime(h)).put("gift", me.gift).put("money", me.money);
			break;
		}
		case "fireHero": // {hid}
			return fire(me, o.getInt("hid"));
		default: // checkAct [type]: no event is running
			r = new JSONObject().put("endtime", 0);
		}
		return new JSONObject().put("r", r);
	}

	/** fireHero {hid}: the hired hero (not the player's own) leaves the role, its pieces and its formation cells. */
	private static JSONObject fire(Role me, int hid) throws Exception {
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

	private static Hero add(Role me, int hid, int npcid) {
		Hero h = new Hero();
		h.hid = hid;
		h.npcid = npcid;
		me.heroes.add(h);
		Formation.place(me, hid);
		return h;
	}

	/** The end of a hired famous hero's time (server seconds); 0 for a hero hired for good. */
	public static synchronized long endtime(Hero h) {
		return ends.getOrDefault(h, 0L);
	}
}

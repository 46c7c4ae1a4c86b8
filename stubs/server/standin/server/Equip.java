package standin.server;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import standin.server.GameServer.Hero;
import standin.server.GameServer.Role;

/*
 * Stand-in for the equipment calls of the game's server, which is not rebuilt; GameServer.call hands
 * these actions here. A created role's hero gets START_ARMOR on (give()), and loadTeam lists it
 * (armors()). loadHeroTeam (the heroes with their stats, below) and loadHeroArmors answer the
 * strengthen and equipment screens;
 * StrengthenArmor raises a piece one level, below its hero's level, for the cost the client shows
 * (Armor.getUpgradeNeedMoney on the cfg_armor row's upgrademoney), at the rate the client shows (sure
 * below level 10, else 110 - level percent); the silver is taken either way.
 * The equipment screen (裝備): loadCareerArmors lists the role's pieces, getArmorInfo one piece;
 * takeArmor puts a piece on a hero (the piece of the same cfg_armor.type it wore comes off),
 * takeOffArmor takes the piece of a type off; both answer the hero's stats (cfg_hero's, with the
 * attribute points eaten, see Bag.useGood) and the pieces it wears. getGoodInfoArray counts the
 * role's goods of the ids asked. loadFashions / loadPets list the fashions and pets among the role's
 * cfg_extend goods (Rank's, bought in the mart; a role is given FASHION and PET on its first look).
 * refineArmor raises a piece's colour one step up to BLUE for the cfg_armor row's refinemoney and the
 * cfg_armor_stuff materials of type 3 (forced: the missing ones for their cfg_good.gift_price gold).
 * randDeifyArmor, for a piece of level 20 or more whose cfg_armor.user_level is 20 or more, rolls the
 * open deify slots (deify_pos; a piece has 1 open) that are not locked from cfg_armor_deify_attr, for
 * deifymoney times (locks + 1) silver and the cfg_armor_stuff materials of type 4.
 * Everything lives in memory only; no cool-down.
 */
public class Equip {

	static final List<String> ACTIONS = Arrays.asList("loadHeroTeam", "loadHeroArmors", "loadArmorMakeInfoes",
			"StrengthenArmor", "loadCareerArmors", "getArmorInfo", "takeArmor", "takeOffArmor", "getGoodInfoArray",
			"loadFashions", "loadPets", "refineArmor", "randDeifyArmor");
	/** cfg_armor id 1 (a white weapon) and its upgrademoney, as shipped in 100.sql; EquipmentColor.WHITE's and BLUE's ordinals. */
	static final int START_ARMOR = 1, UPGRADE_MONEY = 50, WHITE = 1, BLUE = 3, MAX_LEVEL = 100, DEIFY_LEVEL = 20;
	/** cfg_extend ids of the fashion (type 2) and the pet (type 3) a role owns, as shipped in 100.sql. */
	static final int FASHION = 201, PET = 301;
	/** 武力丹, the pill that raises a hero's 武力 (cfg_good 2001-2006: 武力/智力/體力丹, then their 天 pills that raise the cap). */
	public static final int BRAVE_PILL = 2001;

	/** One armor piece of a role: sid, cfg_armor id, level, color ordinal, the hid wearing it (0: none), open deify slots and their cfg_armor_deify_attr ids. */
	public static class Piece {
		public int sid, armorId, level, color = WHITE, hid, deifyPos = 1;
		public final List<Integer> deify = new ArrayList<Integer>();

		JSONObject json(Role me) throws Exception {
			Hero h = null;
			for (Hero x : me.heroes)
				if (x.hid == hid)
					h = x;
			return new JSONObject().put("sid", sid).put("armor_id", armorId).put("level", level).put("color", color)
					.put("deify_pos", deifyPos).put("deify", new JSONArray(deify)).put("hid", hid)
					.put("npcid", h == null ? JSONObject.NULL : h.npcid).put("heroLevel", h == null ? JSONObject.NULL : h.level);
		}
	}

	/** The attribute points a hero has eaten (Bag.useGood): added to 武力/智力/體力, and their caps (100 for a white hero). */
	public static class Attrs {
		public int braveAdd, wisdomAdd, bodyAdd, braveMax = 100, wisdomMax = 100, bodyMax = 100;
	}

	private static final Map<Role, List<Piece>> pieces = new WeakHashMap<Role, List<Piece>>();
	private static final Map<Hero, Attrs> attrs = new WeakHashMap<Hero, Attrs>();
	/** Roles that were given their first fashion and pet. */
	private static final Set<Role> started = Collections.newSetFromMap(new WeakHashMap<Role, Boolean>());
	private static final Random random = new Random();
	private static int nextSid = 1;

	/** The role's armor pieces. */
	public static synchronized List<Piece> pieces(Role me) {
		List<Piece> list = pieces.get(me);
		if (list == null)
			pieces.put(me, list = new ArrayList<Piece>());
		return list;
	}

	public static synchronized Attrs attrs(Hero h) {
		return attrs.computeIfAbsent(h, x -> new Attrs());
	}

	/** The starting weapon of a created role, worn by its hero. */
	static synchronized void give(Role me, Hero h) {
		Piece p = new Piece();
		p.sid = nextSid++;
		p.armorId = START_ARMOR;
		p.hid = h.hid;
		pieces(me).add(p);
	}

	/** The pieces hero hid wears (hid 0: the ones nobody wears). */
	static synchronized JSONArray armors(Role me, int hid) throws Exception {
		JSONArray a = new JSONArray();
		for (Piece p : pieces(me))
			if (p.hid == hid)
				a.put(p.json(me));
		return a;
	}

	static synchronized JSONObject call(Path files, Role me, String action, Object args) throws Exception {
		if (me == null)
			return new JSONObject().put("e", "1");
		Path db = files.resolve("msgdata/data/database/out/" + GameServer.CFG_VERSION + ".s3db");
		Object r;
		switch (action) {
		case "loadHeroTeam": {
			JSONArray team = new JSONArray();
			for (Hero h : me.heroes)
				team.put(stats(db, h).put("hid", h.hid).put("npcid", h.npcid).put("state", GameServer.HERO_INBATTLE)
						.put("level", h.level).put("hp", h.hp));
			r = team;
			break;
		}
		case "loadHeroArmors":
			r = armors(me, ((JSONArray) args).getInt(0));
			break;
		case "loadArmorMakeInfoes":
			r = user(me).put("cd", false);
			break;
		case "loadCareerArmors": {
			JSONArray a = new JSONArray();
			for (Piece p : pieces(me))
				a.put(p.json(me));
			r = a;
			break;
		}
		case "getArmorInfo": {
			Piece p = piece(me, ((JSONArray) args).getInt(0));
			if (p == null)
				return new JSONObject().put("e", "沒有這件裝備");
			r = new JSONObject().put("level", p.level).put("color", p.color).put("deify_pos", p.deifyPos).put("deify", new JSONArray(p.deify));
			break;
		}
		case "takeArmor":
		case "takeOffArmor": {
			Hero h = hero(me, ((JSONArray) args).getInt(0));
			if (h == null)
				return new JSONObject().put("e", "沒有這個武將");
			Piece on = null;
			if (action.equals("takeArmor")) {
				on = piece(me, ((JSONArray) args).getInt(1));
				if (on == null || on.hid != 0)
					return new JSONObject().put("e", "沒有這件裝備");
			}
			int type = on != null ? type(db, on) : ((JSONArray) args).getInt(1);
			Piece off = null;
			for (Piece p : pieces(me))
				if (p.hid == h.hid && type(db, p) == type)
					off = p;
			if (on == null && off == null)
				return new JSONObject().put("e", "沒有這件裝備");
			if (off != null)
				off.hid = 0;
			if (on != null)
				on.hid = h.hid;
			r = stats(db, h).put("armors", armors(me, h.hid));
			break;
		}
		case "getGoodInfoArray": {
			JSONArray a = new JSONArray();
			for (int i = 0; i < ((JSONArray) args).length(); i++) {
				int gid = ((JSONArray) args).getInt(i);
				if (me.goods.containsKey(gid))
					a.put(new JSONObject().put("gid", gid).put("count", me.goods.get(gid)));
			}
			r = a;
			break;
		}
		case "loadFashions":
		case "loadPets": {
			if (started.add(me))
				for (int id : new int[] { FASHION, PET }) {
					JSONObject x = Battle.rows(db, "select buf_id, time from cfg_extend where id = ?1", id).get(0);
					Rank.own(me, id, x.getInt("buf_id"), x.getLong("time"));
				}
			int want = action.equals("loadFashions") ? 2 : 3; // cfg_extend.type: VIPStoreGoodType WAIGUAN, PET
			JSONArray a = new JSONArray();
			for (Rank.Owned t : Rank.owned(me).values())
				if (Battle.rows(db, "select type from cfg_extend where id = ?1", t.id).get(0).getInt("type") == want)
					a.put(new JSONObject().put("extend_id", t.id).put("uid", me.uid).put("endtime", t.endtime));
			r = a;
			break;
		}
		case "refineArmor": {
			Piece p = piece(me, ((JSONArray) args).getInt(0));
			if (p == null)
				return new JSONObject().put("e", "沒有這件裝備");
			if (p.color >= BLUE)
				return new JSONObject().put("e", "不可再升階");
			String refused = pay(db, me, p, 3, ((JSONArray) args).getInt(1) == 1, 1,
					cfg(db, p).getInt("refinemoney"));
			if (refused != null)
				return new JSONObject().put("e", refused);
			p.color++;
			r = user(me);
			break;
		}
		case "randDeifyArmor": { // {sid, buyStuff, attrIDs}
			JSONObject o = (JSONObject) args;
			Piece p = piece(me, o.getInt("sid"));
			if (p == null)
				return new JSONObject().put("e", "沒有這件裝備");
			JSONObject cfg = cfg(db, p);
			if (p.level < DEIFY_LEVEL || cfg.getInt("user_level") < DEIFY_LEVEL)
				return new JSONObject().put("e", "強化等級達到稀有1級才可進行卓越化");
			List<Integer> locked = new ArrayList<Integer>();
			JSONArray ids = o.optJSONArray("attrIDs");
			for (int i = 0; ids != null && i < ids.length(); i++)
				if (p.deify.contains(ids.getInt(i)))
					locked.add(ids.getInt(i));
			String refused = pay(db, me, p, 4, o.getInt("buyStuff") == 1, locked.size() + 1,
					cfg.getInt("deifymoney") * (locked.size() + 1));
			if (refused != null)
				return new JSONObject().put("e", refused);
			List<Integer> rolled = new ArrayList<Integer>();
			for (JSONObject row : Battle.rows(db,
					"select id from cfg_armor_deify_attr where level_min <= ?1 and level_max >= ?1 order by random()",
					cfg.getInt("user_level")))
				if (rolled.size() < p.deifyPos - locked.size() && !locked.contains(row.getInt("id")))
					rolled.add(row.getInt("id"));
			p.deify.clear();
			p.deify.addAll(rolled); // the client lists the rolled ones, then the locked ones
			p.deify.addAll(locked);
			r = user(me).put("deify", new JSONArray(rolled));
			break;
		}
		default: { // StrengthenArmor {sid, buyStuff}
			Piece p = piece(me, ((JSONObject) args).getInt("sid"));
			if (p == null)
				return new JSONObject().put("e", "沒有這件裝備");
			Hero h = hero(me, p.hid);
			int heroLevel = h == null ? 0 : h.level;
			int cost = (int) ((1.0F + (p.level - 60) / 100.0F) * (1.0F + p.level / 4.0F) * UPGRADE_MONEY);
			if (p.level >= MAX_LEVEL)
				return new JSONObject().put("e", "已達到最高等級");
			if (p.level >= heroLevel)
				return new JSONObject().put("e", "強化等級不可超過主公等級");
			if (me.money < cost)
				return new JSONObject().put("e", "銀兩不足");
			me.money -= cost;
			int add = p.level < 10 || random.nextInt(100) < 110 - p.level ? 1 : 0;
			p.level += add;
			r = user(me).put("tlevel", p.level).put("leveladd", add).put("cd", false);
		}
		}
		return new JSONObject().put("r", r);
	}

	private static Piece piece(Role me, int sid) {
		for (Piece x : pieces(me))
			if (x.sid == sid)
				return x;
		return null;
	}

	private static Hero hero(Role me, int hid) {
		for (Hero x : me.heroes)
			if (x.hid == hid)
				return x;
		return null;
	}

	private static JSONObject cfg(Path db, Piece p) throws Exception {
		return Battle.rows(db, "select * from cfg_armor where id = ?1", p.armorId).get(0);
	}

	/** The piece's slot: cfg_armor.type, an ArmorPartType ordinal. */
	private static int type(Path db, Piece p) throws Exception {
		return cfg(db, p).getInt("type");
	}

	/**
	 * Takes the silver and the cfg_armor_stuff goods of that stuff type (times goods per unit) for
	 * the piece, or, forced, pays the missing goods in gold at cfg_good.gift_price; the refusal, or
	 * null once paid.
	 */
	private static String pay(Path db, Role me, Piece p, int stuffType, boolean forced, int times, int silver)
			throws Exception {
		List<JSONObject> stuff = Battle.rows(db,
				"select s.gid, s.count, g.gift_price from cfg_armor_stuff s join cfg_good g on g.gid = s.gid where s.armor_id = ?1 and s.type = ?2",
				p.armorId, stuffType);
		int gold = 0;
		for (JSONObject s : stuff) {
			int missing = s.getInt("count") * times - me.goods.getOrDefault(s.getInt("gid"), 0);
			if (missing > 0 && !forced)
				return "物品不足";
			gold += Math.max(missing, 0) * s.getInt("gift_price");
		}
		if (me.money < silver)
			return "銀兩不足";
		if (me.gift < gold)
			return "元寶不足";
		me.money -= silver;
		me.gift -= gold;
		for (JSONObject s : stuff) {
			int left = me.goods.getOrDefault(s.getInt("gid"), 0) - s.getInt("count") * times;
			if (left > 0)
				me.goods.put(s.getInt("gid"), left);
			else
				me.goods.remove(s.getInt("gid"));
		}
		return null;
	}

	/** The hero's stats as loadHeroTeam and the take / take-off answers carry them: its cfg_hero row's, with the attribute points eaten. */
	static JSONObject stats(Path db, Hero h) throws Exception {
		JSONObject c = Battle.rows(db, "select * from cfg_hero where npcid = ?1", h.npcid).get(0);
		Attrs a = attrs(h);
		JSONObject s = new JSONObject().put("exp", h.exp).put("hp_max", h.hpMax).put("ghost", 0)
				.put("brave", c.getInt("brave") + a.braveAdd).put("wisdom", c.getInt("wisdom") + a.wisdomAdd)
				.put("body", c.getInt("body") + a.bodyAdd).put("brave_add", a.braveAdd).put("wisdom_add", a.wisdomAdd)
				.put("body_add", a.bodyAdd).put("brave_max", a.braveMax).put("wisdom_max", a.wisdomMax).put("body_max", a.bodyMax);
		for (String k : new String[] { "phy_ap", "phy_dp", "mg_ap", "mg_dp", "skill_ap", "skill_dp", "crit", "miss", "counter",
				"crit_def", "miss_def", "counter_def" })
			s.put(k, c.getInt(k));
		return s;
	}

	/** The role's money and goods, as the armor answers carry them ("money" is silver, "gift" gold). */
	private static JSONObject user(Role me) throws Exception {
		JSONArray goods = new JSONArray();
		for (Map.Entry<Integer, Integer> g : me.goods.entrySet())
			goods.put(new JSONObject().put("gid", g.getKey()).put("count", g.getValue()));
		return new JSONObject().put("user", new JSONObject().put("money", me.money).put("gift", me.gift).put("medal", 0)
				.put("vip", me.vip).put("armor", pieces(me).size())).put("goods", goods);
	}
}

package standin.server;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Arrays;
import java.util.LinkedHashMap;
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
 * open deify slots (deify_pos; a piece has 1 open) that are not locked from cfg_armor_deify_attr (those of
 * the piece's part, as specDeifyArmor takes them: type 1 a weapon's, 2 clothes', a hat's or shoes'), for
 * deifymoney times (locks + 1) silver and the cfg_armor_stuff materials of type 4; extArmorDeifyAttr
 * opens one more slot (at most 3, a white piece keeps 1, a green one 2) for 100 元寶; specDeifyArmor
 * (VIP above 10) puts the attribute chosen into a slot (in place of the one named, or into an empty
 * one) for the attribute's cfg_armor_deify_attr.value in 元寶.
 * takeFashion / takePet put one of the role's unexpired fashions / pets on its own hero (the calls
 * name no hero; only the player's hero wears them), takeoffFashion / takeoffPet take it off;
 * loadHeroTeam tells them as "fashion" and "pet".
 * forgeArmor with sid 0 buys the cfg_armor row asked (an empty slot's) for its makemoney silver and
 * the type-1 cfg_armor_stuff materials and puts it on the hero; with a sid it forges that piece into
 * its nextid for the same (keeping the colour costs the type-3 materials too): 5 levels down (at
 * least 1), a colour down (but white) unless kept. Materials short are paid in gold when asked, as
 * refining pays them.
 * Cool-down: each strengthening adds the time the strengthen panel shows (Armor.getCdTime:
 * cfg_armor.user_level times the square root of the level, user_level at level 0) to the role's
 * ARMOR cool-down (Role.cds, switchCity's "cds", ended by clearCD); once it spans CD_FULL seconds it
 * is full and strengthening waits until it ends, as the client holds it ("full").
 * Everything lives in memory only.
 */
public class Equip {

	static final List<String> ACTIONS = Arrays.asList("loadHeroTeam", "loadHeroArmors", "loadArmorMakeInfoes",
			"StrengthenArmor", "loadCareerArmors", "getArmorInfo", "takeArmor", "takeOffArmor", "getGoodInfoArray",
			"loadFashions", "loadPets", "refineArmor", "randDeifyArmor", "takeFashion", "takeoffFashion", "takePet", "takeoffPet",
			"extArmorDeifyAttr", "specDeifyArmor", "forgeArmor");
	/** cfg_armor id 1 (a white weapon) and its upgrademoney, as shipped in 100.sql; EquipmentColor.WHITE's and BLUE's ordinals. */
	static final int START_ARMOR = 1, UPGRADE_MONEY = 50, WHITE = 1, BLUE = 3, MAX_LEVEL = 100, DEIFY_LEVEL = 20;
	/** cfg_extend ids of the fashion (type 2) and the pet (type 3) a role owns, as shipped in 100.sql. */
	static final int FASHION = 201, PET = 301;
	/** 武力丹, the pill that raises a hero's 武力 (cfg_good 2001-2006: 武力/智力/體力丹, then their 天 pills that raise the cap). */
	public static final int BRAVE_PILL = 2001;
	/** CDType ordinals of the armor cool-downs, and the span at which one is full (4 hours). */
	static final int ARMOR = 3, ARMOREXT = 8, CD_FULL = 14400;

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

	/** The attribute points a hero has eaten (Bag.useGood): added to 武力/智力/體力, and their caps (100 for a white hero); the fashion and pet it wears (cfg_extend ids, 0 none). */
	public static class Attrs {
		public int braveAdd, wisdomAdd, bodyAdd, braveMax = 100, wisdomMax = 100, bodyMax = 100, fashion, pet;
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
						.put("level", h.level).put("hp", h.hp).put("fashion", attrs(h).fashion).put("pet", attrs(h).pet));
			r = team;
			break;
		}
		case "loadHeroArmors":
			r = armors(me, ((JSONArray) args).getInt(0));
			break;
		case "loadArmorMakeInfoes":
			r = user(me).put("cd", GameServer.cds(me));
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
			String refused = pay(db, me, p.armorId, 3, ((JSONArray) args).getInt(1) == 1, 1,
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
			String refused = pay(db, me, p.armorId, 4, o.getInt("buyStuff") == 1, locked.size() + 1,
					cfg.getInt("deifymoney") * (locked.size() + 1));
			if (refused != null)
				return new JSONObject().put("e", refused);
			List<Integer> rolled = new ArrayList<Integer>();
			for (JSONObject row : Battle.rows(db,
					"select id from cfg_armor_deify_attr where level_min <= ?1 and level_max >= ?1 and type = ?2 order by random()",
					cfg.getInt("user_level"), deifyType(db, p)))
				if (rolled.size() < p.deifyPos - locked.size() && !locked.contains(row.getInt("id")))
					rolled.add(row.getInt("id"));
			p.deify.clear();
			p.deify.addAll(rolled); // the client lists the rolled ones, then the locked ones
			p.deify.addAll(locked);
			r = user(me).put("deify", new JSONArray(rolled));
			break;
		}
		case "takeFashion":
		case "takeoffFashion":
		case "takePet":
		case "takeoffPet": { // [cfg_extend id] or none
			boolean fashion = action.endsWith("Fashion");
			int id = action.startsWith("takeoff") ? 0 : ((JSONArray) args).getInt(0);
			Rank.Owned t = Rank.owned(me).get(id);
			if (id != 0 && (t == null || t.endtime <= System.currentTimeMillis() / 1000
					|| Battle.rows(db, "select type from cfg_extend where id = ?1", id).get(0).getInt("type") != (fashion ? 2 : 3)))
				return new JSONObject().put("e", fashion ? "沒有這件時裝" : "沒有這隻坐騎");
			if (fashion)
				attrs(me.hero()).fashion = id;
			else
				attrs(me.hero()).pet = id;
			r = 0;
			break;
		}
		case "extArmorDeifyAttr": { // [sid]
			Piece p = piece(me, ((JSONArray) args).getInt(0));
			if (p == null)
				return new JSONObject().put("e", "沒有這件裝備");
			if (p.deifyPos >= 3 || p.color <= p.deifyPos)
				return new JSONObject().put("e", p.deifyPos >= 3 ? "卓越位已全部解鎖" : "需求裝備顏色更高");
			if (me.gift < 100)
				return new JSONObject().put("e", "元寶不足");
			me.gift -= 100;
			p.deifyPos++;
			r = new JSONObject().put("deify_pos", p.deifyPos).put("gift", me.gift).put("money", me.money);
			break;
		}
		case "specDeifyArmor": { // [sid, the slot's attribute id (0: an empty slot), the attribute chosen]
			JSONArray a = (JSONArray) args;
			Piece p = piece(me, a.getInt(0));
			if (p == null)
				return new JSONObject().put("e", "沒有這件裝備");
			int slot = a.getInt(1) == 0 ? p.deify.size() : p.deify.indexOf(a.getInt(1));
			List<JSONObject> attr = Battle.rows(db, "select value from cfg_armor_deify_attr where id = ?1 and level_min <= ?2 and level_max >= ?2"
					+ " and color_min <= ?3 and color_max >= ?3 and type = ?4", a.getInt(2), p.level, p.color, deifyType(db, p));
			if (me.vip <= 10)
				return new JSONObject().put("e", "VIP等級不足");
			if (attr.isEmpty() || slot < 0 || slot >= p.deifyPos)
				return new JSONObject().put("e", "不可指定卓越化");
			if (me.gift < attr.get(0).getInt("value"))
				return new JSONObject().put("e", "元寶不足");
			me.gift -= attr.get(0).getInt("value");
			if (slot < p.deify.size())
				p.deify.set(slot, a.getInt(2));
			else
				p.deify.add(a.getInt(2));
			r = user(me).put("deify", new JSONArray(p.deify));
			break;
		}
		case "forgeArmor": { // {armorid, buyStuff, buyColor, hid, sid}: sid 0 buys armorid, else forges piece sid into it
			JSONObject o = (JSONObject) args;
			Piece p = o.getInt("sid") == 0 ? new Piece() : piece(me, o.getInt("sid"));
			Hero h = hero(me, o.getInt("hid"));
			List<JSONObject> next = Battle.rows(db, "select * from cfg_armor where id = ?1", o.getInt("armorid"));
			if (p == null || next.isEmpty() || o.getInt("hid") != 0 && h == null)
				return new JSONObject().put("e", "沒有這件裝備");
			if (p.sid != 0 && cfg(db, p).getInt("nextid") != o.getInt("armorid"))
				return new JSONObject().put("e", "不可鍛造");
			if (p.sid == 0 && (h == null || Battle.rows(db, "select career from cfg_hero where npcid = ?1", h.npcid).get(0).getInt("career") == 0))
				return new JSONObject().put("e", "轉職後才能購買裝備");
			if (p.sid != 0 && h != null && h.level < next.get(0).getInt("user_level"))
				return new JSONObject().put("e", "武將等級不足");
			int money = me.money, gift = me.gift;
			Map<Integer, Integer> goods = new LinkedHashMap<Integer, Integer>(me.goods);
			String refused = pay(db, me, o.getInt("armorid"), 1, o.getInt("buyStuff") == 1, 1, next.get(0).getInt("makemoney"));
			if (refused == null && p.sid != 0 && o.getInt("buyColor") == 1)
				refused = pay(db, me, o.getInt("armorid"), 3, true, 1, 0);
			if (refused != null) { // nothing is taken
				me.money = money;
				me.gift = gift;
				me.goods.clear();
				me.goods.putAll(goods);
				return new JSONObject().put("e", refused);
			}
			if (p.sid == 0) {
				p.sid = nextSid++;
				p.color = next.get(0).getInt("color");
				pieces(me).add(p);
				for (Piece x : pieces(me))
					if (x.hid == h.hid && type(db, x) == next.get(0).getInt("type"))
						x.hid = 0;
				p.hid = h.hid;
			} else {
				p.level = Math.max(1, p.level - 5);
				p.color = o.getInt("buyColor") == 1 ? p.color : p.color > WHITE ? p.color - 1 : next.get(0).getInt("color");
			}
			p.armorId = o.getInt("armorid");
			r = user(me);
			if (h != null)
				((JSONObject) r).put("hero", stats(db, h).put("armors", armors(me, h.hid)));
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
			long now = System.currentTimeMillis() / 1000, userLevel = cfg(db, p).getInt("user_level");
			long[] cd = me.cds.get(ARMOR);
			if (cd != null && cd[1] > now && full(ARMOR, cd) == 1)
				return new JSONObject().put("e", "正在冷卻");
			if (me.money < cost)
				return new JSONObject().put("e", "銀兩不足");
			me.money -= cost;
			int add = p.level < 10 || random.nextInt(100) < 110 - p.level ? 1 : 0;
			if (cd == null || cd[1] <= now)
				me.cds.put(ARMOR, cd = new long[] { now, now });
			cd[1] += p.level == 0 ? userLevel : (long) (userLevel * Math.pow(p.level, 0.5));
			p.level += add;
			r = user(me).put("tlevel", p.level).put("leveladd", add).put("cd", GameServer.cds(me));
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

	static Hero hero(Role me, int hid) {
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

	/** The cfg_armor_deify_attr type of the piece's part: 1 a weapon's, 2 clothes', a hat's or shoes', none (-1) else. */
	private static int deifyType(Path db, Piece p) throws Exception {
		int type = type(db, p);
		return type == 1 ? 1 : type <= 4 ? 2 : -1;
	}

	/**
	 * Takes the silver and the cfg_armor_stuff goods of that stuff type (times goods per unit) for
	 * the cfg_armor row, or, forced, pays the missing goods in gold at cfg_good.gift_price; the refusal, or
	 * null once paid.
	 */
	private static String pay(Path db, Role me, int armorId, int stuffType, boolean forced, int times, int silver)
			throws Exception {
		List<JSONObject> stuff = Battle.rows(db,
				"select s.gid, s.count, g.gift_price from cfg_armor_stuff s join cfg_good g on g.gid = s.gid where s.armor_id = ?1 and s.type = ?2",
				armorId, stuffType);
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

	/** 1 for an ARMOR or ARMOREXT cool-down {start, end} that spans CD_FULL seconds or more (strengthening waits for its end), else 0. */
	static int full(int type, long[] cd) {
		return (type == ARMOR || type == ARMOREXT) && cd[1] - cd[0] >= CD_FULL ? 1 : 0;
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

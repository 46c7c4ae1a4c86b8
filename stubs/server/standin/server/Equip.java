package standin.server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import standin.server.GameServer.Hero;
import standin.server.GameServer.Role;

/*
 * Stand-in for the equipment calls of the game's server, which is not rebuilt; GameServer.call hands
 * these actions here. A created role's hero gets START_ARMOR on (give()), and loadTeam lists it
 * (armors()). loadHeroTeam and loadHeroArmors answer the strengthen screen; StrengthenArmor raises a
 * piece one level, below its hero's level, for the cost the client shows (Armor.getUpgradeNeedMoney
 * on the cfg_armor row's upgrademoney), at the rate the client shows (sure below level 10, else
 * 110 - level percent); the silver is taken either way. Armors live in memory only; no cool-down.
 */
public class Equip {

	static final List<String> ACTIONS = Arrays.asList("loadHeroTeam", "loadHeroArmors", "loadArmorMakeInfoes",
			"StrengthenArmor");
	/** cfg_armor id 1 (a white weapon) and its upgrademoney, as shipped in 100.sql; EquipmentColor.WHITE's ordinal. */
	static final int START_ARMOR = 1, UPGRADE_MONEY = 50, WHITE = 1, MAX_LEVEL = 100;

	/** One armor piece of a role: sid, cfg_armor id, level, color ordinal, the hid wearing it (0: none). */
	public static class Piece {
		public int sid, armorId, level, color = WHITE, hid;

		JSONObject json(Role me) throws Exception {
			Hero h = null;
			for (Hero x : me.heroes)
				if (x.hid == hid)
					h = x;
			return new JSONObject().put("sid", sid).put("armor_id", armorId).put("level", level).put("color", color)
					.put("deify_pos", 0).put("hid", hid).put("npcid", h == null ? JSONObject.NULL : h.npcid)
					.put("heroLevel", h == null ? JSONObject.NULL : h.level);
		}
	}

	private static final Map<Role, List<Piece>> pieces = new WeakHashMap<Role, List<Piece>>();
	private static final Random random = new Random();
	private static int nextSid = 1;

	/** The role's armor pieces. */
	public static synchronized List<Piece> pieces(Role me) {
		List<Piece> list = pieces.get(me);
		if (list == null)
			pieces.put(me, list = new ArrayList<Piece>());
		return list;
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

	static synchronized JSONObject call(Role me, String action, Object args) throws Exception {
		if (me == null)
			return new JSONObject().put("e", "1");
		Object r;
		switch (action) {
		case "loadHeroTeam": {
			JSONArray team = new JSONArray();
			for (Hero h : me.heroes)
				team.put(new JSONObject().put("hid", h.hid).put("npcid", h.npcid).put("state", GameServer.HERO_INBATTLE)
						.put("level", h.level).put("exp", h.exp).put("hp", h.hp).put("hp_max", h.hpMax));
			r = team;
			break;
		}
		case "loadHeroArmors":
			r = armors(me, ((JSONArray) args).getInt(0));
			break;
		case "loadArmorMakeInfoes":
			r = user(me).put("cd", false);
			break;
		default: { // StrengthenArmor {sid, buyStuff}
			Piece p = null;
			for (Piece x : pieces(me))
				if (x.sid == ((JSONObject) args).getInt("sid"))
					p = x;
			if (p == null)
				return new JSONObject().put("e", "沒有這件裝備");
			int heroLevel = 0;
			for (Hero h : me.heroes)
				if (h.hid == p.hid)
					heroLevel = h.level;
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

	/** The role's money and goods, as the armor answers carry them ("money" is silver, "gift" gold). */
	private static JSONObject user(Role me) throws Exception {
		JSONArray goods = new JSONArray();
		for (Map.Entry<Integer, Integer> g : me.goods.entrySet())
			goods.put(new JSONObject().put("gid", g.getKey()).put("count", g.getValue()));
		return new JSONObject().put("user", new JSONObject().put("money", me.money).put("gift", me.gift).put("medal", 0)
				.put("vip", me.vip).put("armor", pieces(me).size())).put("goods", goods);
	}
}

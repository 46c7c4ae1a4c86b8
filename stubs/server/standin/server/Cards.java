package standin.server;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import standin.server.GameServer.Hero;
import standin.server.GameServer.Role;

/*
 * Stand-in for the soul card (武魂) calls of the game's server, which is not rebuilt; GameServer.call
 * hands these actions here with their argument map (the card screen's hero list, loadHeroTeam, is
 * Equip's). drawCard takes the price the client's draw buttons name (silver: 8000 for one, 65000
 * for ten; gift: 12 / 100) and adds that many cards of the first cfg_card row of the shipped config
 * database; setHeroCards puts the role's cards on the hero's slots 1..5 (0 = empty), of which a hero
 * opens one per 20 levels (the client's lock label). A card on no hero lies in the role's card
 * store. upgradeCard spends the role's card exp (武魂經驗) that the card lacks for its next level
 * (cfg_card_level: exp of the level, total exp below it; at most level 10); refineCardOne and
 * refineCard (every stored card of that colour or below: white 1, green 2, blue 3) destroy cards for
 * 80% of their exp, as the client shows it. comboCard makes a card from the stored cards its
 * cfg_card_stuff rows name and starts the cooldown of the made card's cfg_card.cd (the role's COMBO
 * cool-down). A drawn card lies in the store but waits on the draw screen until it is taken
 * (pickCard [id], answered with the role's draws so far) or sold (sellCard [id]) for its cfg_card.value
 * in silver. Cards, card exp and draws live in memory only.
 */
public class Cards {

	static final List<String> ACTIONS = Arrays.asList("loadUserCards", "getHeroCardInfoes", "setHeroCards", "drawCard",
			"loadHeroCards", "upgradeCard", "refineCardOne", "refineCard", "loadComboCardInfoes", "comboCard", "pickCard", "sellCard");
	static final int GRID = 30, COIN = 0, MAX_LEVEL = 10, FREED = 1, COMBO = 5; // COMBO: CDType

	public static class Card {
		public int id, cardId, level = 1, exp, hid, pos;
		/** Drawn and not yet taken or sold. */
		public boolean drawn;

		JSONObject json() throws Exception {
			return new JSONObject().put("id", id).put("card_id", cardId).put("level", level).put("exp", exp).put("pos", pos);
		}
	}

	private static final Map<Role, List<Card>> cards = new WeakHashMap<Role, List<Card>>();
	/** A role's card exp and its draws so far. */
	private static final Map<Role, long[]> exps = new WeakHashMap<Role, long[]>();
	private static int nextId = 1;

	/** The role's cards, on heroes or in the store. */
	public static synchronized List<Card> of(Role me) {
		List<Card> list = cards.get(me);
		if (list == null)
			cards.put(me, list = new ArrayList<Card>());
		return list;
	}

	static synchronized JSONObject call(Path files, Role me, String action, JSONObject p, JSONArray args) throws Exception {
		if (me == null)
			return new JSONObject().put("e", "1");
		List<Card> mine = of(me);
		long[] exp = exps.get(me);
		if (exp == null)
			exps.put(me, exp = new long[2]);
		Path db = files.resolve("msgdata/data/database/out/" + GameServer.CFG_VERSION + ".s3db");
		Object r;
		switch (action) {
		case "loadUserCards":
			r = new JSONObject().put("cardExp", exp[0]).put("gridNum", GRID).put("cards", onHero(mine, 0));
			break;
		case "loadHeroCards": { // hid 0: the cards on every hero
			JSONArray a = new JSONArray();
			for (Card c : mine)
				if (c.hid != 0 && (p.getInt("hid") == 0 || c.hid == p.getInt("hid")))
					a.put(c.json().put("hid", c.hid).put("npcid", hero(me, c.hid).npcid).put("state", FREED));
			r = a;
			break;
		}
		case "upgradeCard": {
			Card c = card(mine, p.getInt("id"));
			if (c == null)
				return new JSONObject().put("e", "沒有這張武魂");
			if (c.level >= MAX_LEVEL)
				return new JSONObject().put("e", "武魂已達最高等級");
			int type = Battle.rows(db, "select type from cfg_card where id = ?1", c.cardId).get(0).getInt("type");
			JSONObject level = Battle.rows(db, "select exp, total from cfg_card_level where level = ?1 and type = ?2", c.level, type).get(0);
			long need = level.getLong("exp") - (c.exp - level.getLong("total"));
			if (exp[0] < need)
				return new JSONObject().put("e", "武魂經驗不足");
			exp[0] -= need;
			c.exp += need;
			c.level++;
			r = exp[0];
			break;
		}
		case "refineCardOne": {
			Card c = card(mine, p.getInt("id"));
			if (c == null)
				return new JSONObject().put("e", "沒有這張武魂");
			refine(mine, c, exp);
			JSONObject o = new JSONObject().put("cardExp", exp[0]);
			if (c.hid != 0)
				o.put("heroCardInfo", heroCards(me, mine, c.hid));
			r = o;
			break;
		}
		case "refineCard": { // type: RefineType ordinal, white 0, green 1, blue 2
			for (Card c : new ArrayList<Card>(mine))
				if (c.hid == 0 && Battle.rows(db, "select color from cfg_card where id = ?1", c.cardId).get(0).getInt("color") <= p.getInt("type") + 1)
					refine(mine, c, exp);
			r = new JSONObject().put("cardExp", exp[0]).put("gridNum", GRID).put("cards", onHero(mine, 0));
			break;
		}
		case "comboCard": {
			int id = p.getInt("id");
			List<JSONObject> made = Battle.rows(db, "select cd from cfg_card where id = ?1", id);
			List<JSONObject> stuff = Battle.rows(db, "select stuff, count from cfg_card_stuff where card_id = ?1", id);
			if (made.isEmpty() || stuff.isEmpty())
				return new JSONObject().put("e", "該武魂不能合成");
			if (me.cdEnd(COMBO) > 0)
				return new JSONObject().put("e", "合成冷卻中");
			for (JSONObject s : stuff)
				if (mine.stream().filter(c -> c.hid == 0 && c.cardId == s.optInt("stuff")).count() < s.getInt("count"))
					return new JSONObject().put("e", "合成卡片材料不足");
			for (JSONObject s : stuff)
				for (int n = s.getInt("count"), i = mine.size() - 1; n > 0; i--)
					if (mine.get(i).hid == 0 && mine.get(i).cardId == s.getInt("stuff")) {
						mine.remove(i);
						n--;
					}
			Card c = new Card();
			c.id = nextId++;
			c.cardId = id;
			mine.add(c);
			me.cool(COMBO, made.get(0).getInt("cd"));
			// falls through: the answer is the combine info
		}
		case "loadComboCardInfoes":
			r = new JSONObject().put("cd", me.cdEnd(COMBO) > 0 ? (Object) me.cdEnd(COMBO) : "false")
					.put("cards", onHero(mine, 0));
			break;
		case "getHeroCardInfoes":
			r = heroCards(me, mine, p.getInt("hid"));
			break;
		case "setHeroCards": {
			int hid = p.getInt("hid");
			JSONArray ids = p.getJSONArray("card");
			Hero hero = hero(me, hid);
			if (hero == null)
				return new JSONObject().put("e", "沒有這個武將");
			for (int i = 0; i < ids.length(); i++)
				if (ids.getInt(i) != 0 && card(mine, ids.getInt(i)) == null)
					return new JSONObject().put("e", "沒有這張武魂");
				else if (ids.getInt(i) != 0 && i + 1 > open(hero))
					return new JSONObject().put("e", "該武魂位尚未開啟");
			for (Card c : mine)
				if (c.hid == hid)
					c.hid = c.pos = 0;
			for (int i = 0; i < ids.length(); i++)
				if (ids.getInt(i) != 0) {
					Card c = card(mine, ids.getInt(i));
					c.hid = hid;
					c.pos = i + 1;
				}
			r = heroCards(me, mine, hid).put("cards", onHero(mine, 0));
			break;
		}
		case "drawCard": {
			int num = p.getInt("num");
			boolean coin = p.getInt("type") == COIN;
			int price = coin ? (num == 1 ? 8000 : 65000) : (num == 1 ? 12 : 100);
			if ((coin ? me.money : me.gift) < price)
				return new JSONObject().put("e", coin ? "銀兩不足" : "元寶不足");
			if (onHero(mine, 0).length() + num > GRID)
				return new JSONObject().put("e", "武魂庫已滿");
			int cardId = Battle.rows(db, "select id from cfg_card order by id limit 1").get(0).getInt("id");
			if (coin)
				me.money -= price;
			else
				me.gift -= price;
			JSONArray drawn = new JSONArray();
			for (int i = 0; i < num; i++) {
				Card c = new Card();
				c.id = nextId++;
				c.cardId = cardId;
				c.drawn = true;
				mine.add(c);
				drawn.put(new JSONObject().put(String.valueOf(c.id), cardId));
			}
			exp[1]++;
			r = new JSONObject().put("money", me.money).put("gift", me.gift).put("cards", drawn);
			break;
		}
		case "pickCard": // [id]: a drawn card is taken
		case "sellCard": { // [id]: a drawn card is sold
			Card c = card(mine, args.getInt(0));
			if (c == null || !c.drawn)
				return new JSONObject().put("e", "沒有這張武魂");
			c.drawn = false;
			if (action.equals("pickCard")) {
				r = exp[1];
				break;
			}
			mine.remove(c);
			me.money += Battle.rows(db, "select value from cfg_card where id = ?1", c.cardId).get(0).getInt("value");
			r = new JSONObject().put("money", me.money).put("gift", me.gift).put("draw", exp[1]);
			break;
		}
		default:
			r = 0;
		}
		return new JSONObject().put("r", r);
	}

	/** Destroys the card for 80% of its exp. */
	private static void refine(List<Card> mine, Card c, long[] exp) {
		mine.remove(c);
		exp[0] += (long) (c.exp * 0.8f);
	}

	private static Hero hero(Role me, int hid) {
		for (Hero h : me.heroes)
			if (h.hid == hid)
				return h;
		return null;
	}

	private static Card card(List<Card> mine, int id) {
		for (Card c : mine)
			if (c.id == id)
				return c;
		return null;
	}

	/** Slots the hero has open: one per 20 levels, at most 5. */
	private static int open(Hero h) {
		return Math.min(5, h.level / 20);
	}

	private static JSONArray onHero(List<Card> mine, int hid) throws Exception {
		JSONArray a = new JSONArray();
		for (Card c : mine)
			if (c.hid == hid)
				a.put(c.json());
		return a;
	}

	private static JSONObject heroCards(Role me, List<Card> mine, int hid) throws Exception {
		Hero h = hero(me, hid);
		return new JSONObject().put("card", h == null ? 0 : open(h)).put("hero_cards", onHero(mine, hid))
				.put("buf", new JSONArray()).put("card_num", onHero(mine, 0).length());
	}
}

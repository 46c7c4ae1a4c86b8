package standin.server;

import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import standin.server.Battle.Unit;
import standin.server.GameServer.Hero;
import standin.server.GameServer.Role;

/*
 * Stand-in for the multi-user stage (多人戰役, cfg_battle_group type 5) calls of the game's server,
 * which is not rebuilt; GameServer.call hands these actions here. createTroop [bid] opens a room on
 * the stage with its creator as host; joinTroop [bid, room] adds a member; kickUser [uid] lets the
 * host send one away (told by a BATTLEKICK reminder); a room of SIZE members fights at once. The
 * fight is a row of bouts in Battle's plain rule: the members in joining order (each with all the
 * role's heroes) against the stage's cfg_battle_hero foes in slot order, the bout's loser leaving (a draw counts as the member's loss) until one side is out. fightMulti lets the
 * host start the room's fight as it stands. A win grants each member the stage's giftMoney as silver
 * and PRESTIGE prestige; every member then gets the MULTIBATTLEEND reminder on the chat socket, whose
 * "battle" is the path the report is fetched from (report()). A role fights a stage at most its
 * cfg_battle_group.dailyNum times. The host may summon NPCs (召喚神將, joinNPC; leaveNPC sends one away) into
 * the room's free places while holding NPC_PRICE 元寶 times the place's number; an NPC fights as a
 * copy of the host's hero at full hp, after the members, and fightMulti takes NPC_PRICE times 1, 2, …
 * for the NPCs from the host. A fought room's members wait COOLDOWN seconds (the MULTIBATTLE
 * cool-down) before they create or join another. Rooms, counts and reports live in memory only.
 */
public class Troop {

	static final List<String> ACTIONS = Arrays.asList("getMultiBattleState", "createTroop", "joinTroop", "leaveTroop",
			"deleteTroop", "kickUser", "fightMulti", "joinNPC", "leaveNPC");
	// ReminderType ordinals of the chat socket's REM lines; CDType MULTIBATTLE
	static final int SIZE = 3, PRESTIGE = 20, MULTIBATTLEEND = 3, BATTLEKICK = 7, ATTACK_WON = 1, RESIST_WON = 2, MULTIBATTLE = 10,
			NPC_PRICE = 20, COOLDOWN = 600;
	static final String REPORTS = "/multireport/", NPC = "神將";

	static class Room {
		int id, bid, npcs;
		final List<Role> members = new ArrayList<Role>();
	}

	private static final Map<Integer, Room> rooms = new LinkedHashMap<Integer, Room>();
	private static final Map<Role, Map<Integer, Integer>> fights = new WeakHashMap<Role, Map<Integer, Integer>>();
	private static final Map<String, String> reports = new HashMap<String, String>();
	private static int nextId = 1;

	static synchronized JSONObject call(Path files, Role me, String action, JSONArray args, GameServer server) throws Exception {
		if (me == null)
			return new JSONObject().put("e", "1");
		Path db = files.resolve("msgdata/data/database/out/" + GameServer.CFG_VERSION + ".s3db");
		Room mine = room(me);
		Object r;
		switch (action) {
		case "getMultiBattleState": { // [bid]
			List<JSONObject> stage = stage(db, args.getInt(0));
			if (stage.isEmpty())
				return new JSONObject().put("e", "沒有這個多人戰役");
			JSONArray troops = new JSONArray();
			for (Room t : rooms.values())
				if (t.bid == args.getInt(0))
					troops.put(new JSONObject().put("id", t.id).put("uid", t.members.get(0).uid).put("bid", t.bid).put("option", 0)
							.put("level", 0).put("num", t.members.size() + t.npcs).put("country", 0).put("name", t.members.get(0).name));
			JSONObject state = new JSONObject().put("endtime", me.cdEnd(MULTIBATTLE)).put("daynum", fought(me, args.getInt(0)))
					.put("total", stage.get(0).getInt("dailyNum")).put("troops", troops);
			if (mine != null)
				state.put("userTroop", new JSONObject().put("troop_id", mine.id).put("hostUid", mine.members.get(0).uid)
						.put("bid", mine.bid).put("team", team(mine)));
			r = state;
			break;
		}
		case "createTroop": // [bid, hours, members]
		case "joinTroop": { // [bid, room]
			int bid = args.getInt(0);
			List<JSONObject> stage = stage(db, bid);
			Room room = action.equals("joinTroop") ? rooms.get(args.getInt(1)) : new Room();
			if (stage.isEmpty() || room == null || (room.bid != 0 && room.bid != bid))
				return new JSONObject().put("e", "沒有這個隊伍");
			if (mine != null)
				return new JSONObject().put("e", "您已經參加了多人戰役");
			if (fought(me, bid) >= stage.get(0).getInt("dailyNum"))
				return new JSONObject().put("e", "今日挑戰次數已滿");
			if (me.cdEnd(MULTIBATTLE) > 0)
				return new JSONObject().put("e", "多人戰役冷卻中");
			if (room.members.size() + room.npcs >= SIZE)
				return new JSONObject().put("e", "隊伍已滿");
			if (room.id == 0) {
				room.id = nextId++;
				room.bid = bid;
				rooms.put(room.id, room);
			}
			room.members.add(me);
			if (room.members.size() == SIZE)
				fight(db, room, server);
			r = room.id;
			break;
		}
		case "kickUser": { // [uid]: the host sends a member away, who is told so on the chat socket
			Role out = null;
			if (mine != null && mine.members.get(0) == me)
				for (Role m : mine.members)
					if (m.uid == args.getInt(0) && m != me)
						out = m;
			if (out == null)
				return new JSONObject().put("e", "只有隊長可以移出隊員");
			mine.members.remove(out);
			server.push(out, "REM OK " + BATTLEKICK + " " + new JSONArray().put(mine.bid));
			r = 0;
			break;
		}
		case "joinNPC": // [bid, room]: the host summons an NPC into a free place
		case "leaveNPC": { // the host sends one away
			if (mine == null || mine.members.get(0) != me || (action.equals("joinNPC") && mine.id != args.getInt(1)))
				return new JSONObject().put("e", "只有隊長可以召喚神將");
			if (action.equals("leaveNPC")) {
				mine.npcs = Math.max(0, mine.npcs - 1);
				r = 0;
				break;
			}
			if (mine.members.size() + mine.npcs >= SIZE)
				return new JSONObject().put("e", "隊伍已滿");
			if (me.gift < NPC_PRICE * (mine.npcs + 1))
				return new JSONObject().put("e", "元寶不足");
			mine.npcs++;
			r = team(mine);
			break;
		}
		case "fightMulti": {
			if (mine == null || mine.members.get(0) != me)
				return new JSONObject().put("e", "只有隊長可以開始戰鬥");
			int cost = NPC_PRICE * mine.npcs * (mine.npcs + 1) / 2; // the i-th NPC costs NPC_PRICE * i
			if (me.gift < cost)
				return new JSONObject().put("e", "元寶不足");
			me.gift -= cost;
			fight(db, mine, server);
			r = new JSONObject().put("gift", me.gift);
			break;
		}
		default: // leaveTroop, deleteTroop: a member leaves; the host's leaving closes the room
			if (mine == null)
				return new JSONObject().put("e", "您沒有參加多人戰役");
			if (mine.members.get(0) == me)
				rooms.remove(mine.id);
			else
				mine.members.remove(me);
			r = 0;
		}
		return new JSONObject().put("r", r);
	}

	/** The report at a path the reminder named, as the client's report download reads it; null when there is none. */
	static synchronized byte[] report(String path) {
		String report = reports.get(path);
		return report == null ? null : report.getBytes(StandardCharsets.UTF_8);
	}

	/** The room's members as the client's member list reads them (the NPCs are counted in the room's places, not listed). */
	private static JSONArray team(Room room) throws Exception {
		JSONArray team = new JSONArray();
		for (Role m : room.members)
			team.put(new JSONObject().put("name", m.name).put("uid", m.uid).put("country", JSONObject.NULL)
					.put("level", m.hero().level).put("npcid", m.hero().npcid));
		return team;
	}

	private static Room room(Role me) {
		for (Room t : rooms.values())
			if (t.members.contains(me))
				return t;
		return null;
	}

	private static List<JSONObject> stage(Path db, int bid) throws Exception {
		return Battle.rows(db, "select name, dailyNum, giftMoney from cfg_battle_group where bid = ?1 and type = 5", bid);
	}

	private static int fought(Role me, int bid) {
		return fights.containsKey(me) ? fights.get(me).getOrDefault(bid, 0) : 0;
	}

	/** Fights the room's bouts, grants a win, closes the room and reminds every member of the report. */
	private static void fight(Path db, Room room, GameServer server) throws Exception {
		List<JSONObject> stage = stage(db, room.bid);
		List<JSONObject> foes = Battle.rows(db, "select h.*, c.name from cfg_battle_hero h join cfg_battle b on h.sbid = b.sbid"
				+ " join cfg_hero c on c.npcid = h.npcid where b.bid = ?1 and b.step = 1 order by h.pos", room.bid);
		JSONArray attackers = new JSONArray(), resisters = new JSONArray(), bouts = new JSONArray();
		Role host = room.members.get(0);
		for (Role m : room.members)
			attackers.put(new JSONObject().put("npcid", m.hero().npcid).put("name", m.name).put("level", m.hero().level));
		for (int i = 0; i < room.npcs; i++)
			attackers.put(new JSONObject().put("npcid", host.hero().npcid).put("name", NPC).put("level", host.hero().level));
		for (JSONObject f : foes)
			resisters.put(new JSONObject().put("npcid", f.getInt("npcid")).put("name", f.getString("name")).put("level", f.getInt("level")));
		int a = 0, f = 0;
		while (a < room.members.size() + room.npcs && f < foes.size()) {
			boolean npc = a >= room.members.size(); // an NPC: the host's hero at full hp
			Role m = npc ? host : room.members.get(a);
			JSONObject foe = foes.get(f);
			Unit[] attack = new Unit[npc ? 1 : m.heroes.size()];
			JSONArray attackTeam = new JSONArray().put(npc ? NPC : m.name), resistTeam = new JSONArray().put(foe.getString("name"));
			for (int i = 0; i < attack.length; i++) {
				Hero h = m.heroes.get(i);
				attack[i] = Battle.unit(h.hid, h.npcid, h.level, npc ? h.hpMax : h.hp, h.hpMax,
						Battle.rows(db, "select phy_ap, phy_dp from cfg_hero where npcid = ?1", h.npcid).get(0));
				attackTeam.put(attack[i].json());
			}
			Unit[] resist = { Battle.unit(foe.getInt("hid"), foe.getInt("npcid"), foe.getInt("level"), foe.getInt("hp_max"),
					foe.getInt("hp_max"), foe) };
			resistTeam.put(resist[0].json());
			JSONArray rounds = new JSONArray();
			boolean won = Battle.play(attack, resist, rounds) == 1;
			bouts.put(new JSONObject().put("team", new JSONObject().put("attack", attackTeam).put("resist", resistTeam))
					.put("battle", rounds).put("result", won ? ATTACK_WON : RESIST_WON));
			if (won)
				f++;
			else
				a++;
		}
		boolean won = f == foes.size();
		String path = REPORTS + reports.size();
		reports.put(path, new JSONObject().put("attackers", attackers).put("resisters", resisters).put("round", bouts).toString());
		int money = stage.get(0).getInt("giftMoney");
		JSONObject end = new JSONObject().put("bid", room.bid).put("result", won).put("battle", path);
		if (won)
			end.put("reward", new JSONObject().put("prestige", PRESTIGE).put("money", money));
		rooms.remove(room.id);
		for (Role m : room.members) {
			fights.computeIfAbsent(m, k -> new HashMap<Integer, Integer>()).merge(room.bid, 1, Integer::sum);
			m.cool(MULTIBATTLE, COOLDOWN);
			if (won) {
				m.money += money;
				m.prestige += PRESTIGE;
			}
			server.push(m, "REM OK " + MULTIBATTLEEND + " " + end);
		}
	}
}

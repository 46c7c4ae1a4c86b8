package standin.server;

import java.nio.file.Path;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import standin.server.GameServer.Role;

/*
 * Stand-in for the player-to-player calls of the game's server, which is not rebuilt; GameServer.call
 * hands these actions here. addFriend [uid] (or addFriendByName [name]) keeps that role's uid on the
 * caller's role (its friends), divorce [uid] takes it off; loadFriends answers those roles as loadPlayer
 * answers the city's players (entry), or 0 for none.
 * pk [uid] (切磋) plays Arena's fight between the caller's heroes and that role's, reported as Arena
 * reports its fights; it changes no rank and grants nothing.
 * trumpet [text] (喇叭): a role that owns the cfg_extend good of buffer TRUMPET_BUFFER may send TRUMPETS
 * a day; each goes to every role on the chat socket as a broadcast line, and the reply counts the day's.
 */
public class Players {

	static final List<String> ACTIONS = Arrays.asList("addFriend", "addFriendByName", "divorce", "loadFriends", "pk", "trumpet");
	static final int TRUMPET_BUFFER = 4, TRUMPETS = 30;
	/** ChatType SYSTEM and ChatKind BROADCAST ordinals: a trumpet line as the client reads it. */
	static final int CHAT_SYSTEM = 4, BROADCAST = 2;
	/** A role's trumpets: {epoch day, sent that day}. */
	private static final Map<Role, long[]> trumpets = new WeakHashMap<Role, long[]>();

	static JSONObject call(Path files, Role me, String action, JSONArray args, Collection<Role> roles, GameServer server) throws Exception {
		if (me == null)
			return new JSONObject().put("e", "1");
		if (action.equals("trumpet")) {
			long now = System.currentTimeMillis() / 1000, day = LocalDate.now().toEpochDay();
			long[] sent = trumpets.get(me);
			if (sent == null || sent[0] != day)
				trumpets.put(me, sent = new long[] { day, 0 });
			if (Rank.owned(me).values().stream().noneMatch(t -> t.buf == TRUMPET_BUFFER && t.endtime > now))
				return new JSONObject().put("e", "購買個性妝點可獲得喇叭");
			if (sent[1] >= TRUMPETS)
				return new JSONObject().put("e", "喇叭用完了");
			sent[1]++;
			String line = "CHAT OK 系統:" + CHAT_SYSTEM + ":0:" + new JSONArray().put(BROADCAST).put(args.getString(0))
					.put(new JSONObject().put("gexing", true).put("sender", me.name));
			for (Role o : roles)
				server.push(o, line);
			return new JSONObject().put("r", new JSONObject().put("num", sent[1]).put("gift", me.gift).put("money", me.money));
		}
		if (action.equals("loadFriends")) {
			JSONArray friends = new JSONArray();
			for (Role o : roles)
				if (me.friends.contains(o.uid))
					friends.put(entry(me, o));
			return new JSONObject().put("r", friends.length() == 0 ? (Object) 0 : friends);
		}
		Role o = null;
		for (Role x : roles)
			if (action.equals("addFriendByName") ? args.getString(0).equals(x.name) : x.uid == args.getInt(0))
				o = x;
		if (o == null || o == me || o.state == GameServer.USER_EMPTY)
			return new JSONObject().put("e", "找不到該玩家");
		if (action.equals("pk")) {
			Path db = files.resolve("msgdata/data/database/out/" + GameServer.CFG_VERSION + ".s3db");
			return new JSONObject().put("r", Arena.battle(db, me, o.name, Arena.units(db, o)).put("reward", new JSONObject()));
		}
		if (action.equals("divorce")) {
			if (!me.friends.remove((Integer) o.uid))
				return new JSONObject().put("e", "不是好友");
		} else if (me.friends.contains(o.uid)) // addFriend [uid], addFriendByName [name]
			return new JSONObject().put("e", "已經是好友");
		else
			me.friends.add(o.uid);
		return new JSONObject().put("r", entry(me, o));
	}

	/** A player as loadPlayer and loadFriends list it to the caller: its hero, its tree; "state" 1 when it is the caller's friend, else 0. */
	static JSONObject entry(Role me, Role o) throws Exception {
		return Wish.entry(me, o, new JSONObject().put("uid", o.uid).put("name", o.name).put("npcid", o.hero().npcid)
				.put("state", me.friends.contains(o.uid) ? 1 : 0).put("level", o.hero().level)
				.put("country", 0).put("office", 0).put("vip", o.vip));
	}
}

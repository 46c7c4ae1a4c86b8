package standin.server;

import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import standin.server.GameServer.Role;

/*
 * Stand-in for the player-to-player calls of the game's server, which is not rebuilt; GameServer.call
 * hands these actions here. addFriend [uid] keeps that role's uid on the caller's role (its friends);
 * loadFriends answers those roles as loadPlayer answers the city's players (entry), or 0 for none.
 * pk [uid] (切磋) plays Arena's fight between the caller's heroes and that role's, reported as Arena
 * reports its fights; it changes no rank and grants nothing.
 */
public class Players {

	static final List<String> ACTIONS = Arrays.asList("addFriend", "loadFriends", "pk");

	static JSONObject call(Path files, Role me, String action, JSONArray args, Collection<Role> roles) throws Exception {
		if (me == null)
			return new JSONObject().put("e", "1");
		if (action.equals("loadFriends")) {
			JSONArray friends = new JSONArray();
			for (Role o : roles)
				if (me.friends.contains(o.uid))
					friends.put(entry(me, o));
			return new JSONObject().put("r", friends.length() == 0 ? (Object) 0 : friends);
		}
		Role o = null;
		for (Role x : roles)
			if (x.uid == args.getInt(0))
				o = x;
		if (o == null || o == me || o.state == GameServer.USER_EMPTY)
			return new JSONObject().put("e", "找不到該玩家");
		if (action.equals("pk")) {
			Path db = files.resolve("msgdata/data/database/out/" + GameServer.CFG_VERSION + ".s3db");
			return new JSONObject().put("r", Arena.battle(db, me, o.name, Arena.units(db, o)).put("reward", new JSONObject()));
		}
		if (me.friends.contains(o.uid)) // addFriend [uid]
			return new JSONObject().put("e", "已經是好友");
		me.friends.add(o.uid);
		return new JSONObject().put("r", entry(me, o));
	}

	/** A player as loadPlayer and loadFriends list it to the caller: its hero, its tree; "state" 1 when it is the caller's friend, else 0. */
	static JSONObject entry(Role me, Role o) throws Exception {
		return Wish.entry(o, new JSONObject().put("uid", o.uid).put("name", o.name).put("npcid", o.hero().npcid)
				.put("state", me.friends.contains(o.uid) ? 1 : 0).put("level", o.hero().level)
				.put("country", 0).put("office", 0).put("vip", o.vip));
	}
}

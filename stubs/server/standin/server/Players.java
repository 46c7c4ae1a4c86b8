package standin.server;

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
 */
public class Players {

	static final List<String> ACTIONS = Arrays.asList("addFriend", "loadFriends");

	static JSONObject call(Role me, String action, JSONArray args, Collection<Role> roles) throws Exception {
		if (me == null)
			return new JSONObject().put("e", "1");
		if (action.equals("loadFriends")) {
			JSONArray friends = new JSONArray();
			for (Role o : roles)
				if (me.friends.contains(o.uid))
					friends.put(entry(o));
			return new JSONObject().put("r", friends.length() == 0 ? (Object) 0 : friends);
		}
		Role o = role(roles, args.getInt(0)); // addFriend [uid]
		if (o == null || o == me || o.state == GameServer.USER_EMPTY)
			return new JSONObject().put("e", "找不到該玩家");
		if (me.friends.contains(o.uid))
			return new JSONObject().put("e", "已經是好友");
		me.friends.add(o.uid);
		return new JSONObject().put("r", entry(o));
	}

	/** A player as loadPlayer and loadFriends list it (its hero, its tree). */
	static JSONObject entry(Role o) throws Exception {
		return Wish.entry(o, new JSONObject().put("uid", o.uid).put("name", o.name).put("npcid", o.hero().npcid).put("state", o.state)
				.put("level", o.hero().level).put("country", 0).put("office", 0).put("vip", o.vip));
	}

	private static Role role(Collection<Role> roles, int uid) {
		for (Role o : roles)
			if (o.uid == uid)
				return o;
		return null;
	}
}

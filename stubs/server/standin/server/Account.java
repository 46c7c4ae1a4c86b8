package standin.server;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import standin.server.GameServer.Role;

/*
 * Stand-in for the settings dialog's account and share calls of the game's server, which is not
 * rebuilt; GameServer.call hands these actions here. userShare grants SHARE_GIFT 元寶 once a day, at
 * most MAX_SHARES times, and answers the reward's text; shareInfo goes into switchCity's snapshot;
 * bindAccount gives the quick-play account of the passcode a name and password. Share
 * counts live in memory only.
 */
public class Account {

	static final List<String> ACTIONS = Arrays.asList("userShare", "bindAccount");
	static final int SHARE_GIFT = 10, MAX_SHARES = 7;

	static class Shares {
		int num;
		LocalDate last;
	}

	private static final Map<Role, Shares> shares = new WeakHashMap<Role, Shares>();

	static synchronized JSONObject shareInfo(Role me) throws Exception {
		Shares s = shares(me);
		return new JSONObject().put("num", s.num).put("score", 0).put("todayShared", LocalDate.now().equals(s.last) ? 1 : 0);
	}

	static synchronized JSONObject call(Role me, String action, JSONArray args, Map<String, GameServer.Account> accounts)
			throws Exception {
		Object r;
		switch (action) {
		case "userShare": {
			if (me == null)
				return new JSONObject().put("e", "1");
			Shares s = shares(me);
			if (s.num >= MAX_SHARES || LocalDate.now().equals(s.last))
				return new JSONObject().put("e", "今天已經分享過了");
			s.num++;
			s.last = LocalDate.now();
			me.gift += SHARE_GIFT;
			r = SHARE_GIFT + "元寶";
			break;
		}
		default: { // bindAccount [svid (the passcode), device, usernm, userpass]
			if (accounts.containsKey(args.getString(2)))
				return new JSONObject().put("e", "該帳號已被註冊");
			GameServer.Account a = null;
			for (GameServer.Account x : accounts.values())
				if (x.passcode.equals(args.getString(0)))
					a = x;
			if (a == null)
				return new JSONObject().put("e", "帳號不存在");
			accounts.remove(a.passport);
			a.passport = args.getString(2);
			a.password = args.getString(3);
			accounts.put(a.passport, a);
			r = 0;
		}
		}
		return new JSONObject().put("r", r);
	}

	private static Shares shares(Role me) {
		Shares s = shares.get(me);
		if (s == null)
			shares.put(me, s = new Shares());
		return s;
	}
}

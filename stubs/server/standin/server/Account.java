package standin.server;

import java.nio.file.Path;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import standin.server.GameServer.Role;

/*
 * Stand-in for the settings dialog's account, role and share calls and the head bar's invite calls
 * of the game's server, which is not rebuilt; GameServer.call hands these actions here.
 * - userShare grants SHARE_GIFT 元寶 once a day, at most MAX_SHARES times, and answers the reward's
 *   text; shareInfo goes into switchCity's snapshot.
 * - bindAccount gives the device account of the passcode a name and password (the account login
 *   asks for it with need_bind while the account has none).
 * - An account holds its roles in ROLE_SLOTS slots: getRoles lists them; createNewRole logs into a
 *   new empty role (or the account's empty one) and switchRole into one of the account's roles, both
 *   answered by the game login (GameServer's, through Login); buyRoleSpace adds a slot for
 *   2^(slots - 2) 元寶, the price the role dialog shows.
 * - Invites (config id 6 on, id 7 INVITE_LEVEL): a role's code is "DJ" + its uid; userInvite answers
 *   the role's code, whether it has used a code and the reward; useInviteCode takes another role's
 *   code once per role and grants INVITE_REWARDS (goods of the shipped cfg_good) to both roles.
 * Shares, slots, leave times and used codes live in memory only.
 */
public class Account {

	static final List<String> ACTIONS = Arrays.asList("userShare", "bindAccount", "getRoles", "createNewRole",
			"switchRole", "buyRoleSpace", "userInvite", "useInviteCode");
	static final int SHARE_GIFT = 10, MAX_SHARES = 7, ROLE_SLOTS = 2, INVITE_LEVEL = 1, GOODS = 2;
	/** {gid, count} an invite grants to each of the two roles. */
	static final int[][] INVITE_REWARDS = { { GameServer.START_GOOD, 10 } };

	/** The game login's answer for the account's current role. */
	interface Login {
		JSONObject as(GameServer.Account a) throws Exception;
	}

	static class Shares {
		int num;
		LocalDate last;
	}

	static class Slots {
		int num = ROLE_SLOTS;
		final List<Role> roles = new ArrayList<Role>();
	}

	private static final Map<Role, Shares> shares = new WeakHashMap<Role, Shares>();
	private static final Map<GameServer.Account, Slots> slots = new WeakHashMap<GameServer.Account, Slots>();
	private static final Map<Role, Long> left = new WeakHashMap<Role, Long>();
	/** Role → the role whose invite code it used. */
	private static final Map<Role, Role> invitedBy = new WeakHashMap<Role, Role>();

	static synchronized JSONObject shareInfo(Role me) throws Exception {
		Shares s = shares(me);
		return new JSONObject().put("num", s.num).put("score", 0).put("todayShared", LocalDate.now().equals(s.last) ? 1 : 0);
	}

	static synchronized JSONObject call(Path files, Role me, String action, JSONArray args,
			Map<String, GameServer.Account> accounts, Collection<Role> roles, Login login) throws Exception {
		if (action.equals("bindAccount"))
			return bind(args, accounts);
		if (action.equals("useInviteCode"))
			return useInviteCode(files, args, roles);
		GameServer.Account a = null;
		for (GameServer.Account x : accounts.values())
			if (x.role != null && x.role == me)
				a = x;
		if (a == null)
			return err("1");
		Slots s = slots(a);
		long now = System.currentTimeMillis() / 1000;
		Object r;
		switch (action) {
		case "userShare": {
			Shares sh = shares(me);
			if (sh.num >= MAX_SHARES || LocalDate.now().equals(sh.last))
				return err("今天已經分享過了");
			sh.num++;
			sh.last = LocalDate.now();
			me.gift += SHARE_GIFT;
			r = SHARE_GIFT + "元寶";
			break;
		}
		case "getRoles": {
			JSONArray list = new JSONArray();
			for (Role o : s.roles) {
				boolean empty = o.state == GameServer.USER_EMPTY;
				list.put(new JSONObject().put("uid", o.uid).put("npcid", empty ? JSONObject.NULL : o.hero().npcid)
						.put("name", empty ? "" : o.name).put("level", empty ? JSONObject.NULL : o.hero().level)
						.put("state", o.state).put("leavetime", o == me ? now : left.getOrDefault(o, now)));
			}
			r = new JSONObject().put("num", s.num).put("roles", list);
			break;
		}
		case "createNewRole": {
			Role empty = null;
			for (Role o : s.roles)
				if (o.state == GameServer.USER_EMPTY)
					empty = o;
			if (empty == null && s.roles.size() >= s.num)
				return err("角色位已滿");
			left.put(me, now);
			a.role = empty; // none: the game login makes a new empty role
			JSONObject answer = login.as(a);
			slots(a);
			return answer;
		}
		case "switchRole": {
			Role to = null;
			for (Role o : s.roles)
				if (o.uid == args.getInt(0))
					to = o;
			if (to == null)
				return err("角色不存在");
			left.put(me, now);
			a.role = to;
			return login.as(a);
		}
		case "buyRoleSpace": {
			int price = (int) Math.pow(2, s.num - 2);
			if (me.gift < price)
				return err("元寶不足");
			me.gift -= price;
			r = ++s.num;
			break;
		}
		default: { // userInvite
			JSONArray rewards = new JSONArray();
			for (int[] g : INVITE_REWARDS)
				rewards.put(new JSONObject().put("gtype", GOODS).put("gid", g[0]).put("num", g[1]));
			r = new JSONObject().put("code", code(me)).put("invited", invitedBy.containsKey(me) ? 1 : 0).put("rewards", rewards);
		}
		}
		return new JSONObject().put("r", r);
	}

	/** bindAccount [svid (the passcode), device, usernm, userpass] */
	private static JSONObject bind(JSONArray args, Map<String, GameServer.Account> accounts) throws Exception {
		if (accounts.containsKey(args.getString(2)))
			return err("該帳號已被註冊");
		GameServer.Account a = null;
		for (GameServer.Account x : accounts.values())
			if (x.passcode.equals(args.getString(0)))
				a = x;
		if (a == null)
			return err("帳號不存在");
		accounts.remove(a.passport);
		a.passport = args.getString(2);
		a.password = args.getString(3);
		accounts.put(a.passport, a);
		return new JSONObject().put("r", 0);
	}

	/** useInviteCode [code, server id, uid, hero name], sent to the account gateway: answers the reward's text. */
	private static JSONObject useInviteCode(Path files, JSONArray args, Collection<Role> roles) throws Exception {
		Role me = null, by = null;
		for (Role o : roles) {
			if (o.uid == args.getInt(2))
				me = o;
			if (o.state != GameServer.USER_EMPTY && code(o).equals(args.getString(0)))
				by = o;
		}
		if (me == null)
			return err("1");
		if (invitedBy.containsKey(me))
			return err("你已經獲得該獎勵！");
		if (by == null)
			return err("邀請碼不存在");
		if (by == me)
			return err("請輸入你好友的邀請碼！");
		invitedBy.put(me, by);
		Path db = files.resolve("msgdata/data/database/out/" + GameServer.CFG_VERSION + ".s3db");
		StringBuilder text = new StringBuilder();
		for (int[] g : INVITE_REWARDS) {
			me.goods.merge(g[0], g[1], Integer::sum);
			by.goods.merge(g[0], g[1], Integer::sum);
			text.append(text.length() == 0 ? "" : "、")
					.append(Battle.rows(db, "select name from cfg_good where gid = ?1", g[0]).get(0).getString("name")).append("×").append(g[1]);
		}
		return new JSONObject().put("r", text.toString());
	}

	static String code(Role r) {
		return "DJ" + r.uid;
	}

	/** The account's roles, its current one included. */
	private static Slots slots(GameServer.Account a) {
		Slots s = slots.computeIfAbsent(a, x -> new Slots());
		if (a.role != null && !s.roles.contains(a.role))
			s.roles.add(a.role);
		return s;
	}

	private static Shares shares(Role me) {
		Shares s = shares.get(me);
		if (s == null)
			shares.put(me, s = new Shares());
		return s;
	}

	private static JSONObject err(String message) throws Exception {
		return new JSONObject().put("e", message);
	}
}

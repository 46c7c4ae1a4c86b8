package standin.server;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Stream;

import org.json.JSONArray;
import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.syritix.dianjiang.net.RC4;

/*
 * Stand-in for the game's server, which is not part of this project and is not rebuilt. It replaces
 * the account gateway, the game gateway, the download host and the chat socket that the client
 * talks to (notes/protocol.md), on 127.0.0.1 only:
 * - HTTP on port dianjiang.server.port (8088): /gateway.php reads ?d= (Base64 of RC4 of the JSON call
 *   array) and answers {"r": ...} or {"e": "..."}; /reslist is the resource MD5 list; /multireport/<n>
 *   is a multi-user fight's report (Troop); any other path is a file under dianjiang.server.files
 *   (default target/android/assets/data), with Range support.
 * - the chat line socket on port dianjiang.chat.port (8089).
 * Its state (accounts, roles, heroes, goods, money, energy) lives in memory only. The config ids it
 * sends are in the shipped config database: npcid -1 (male) / -2 (female) for the player's hero,
 * city 1, good 1.
 */
public class GameServer {

	/** Versions the server reports; a test may set them (and puts them back afterwards). */
	public static String RES_VERSION = "1.0";
	static final String CFG_VERSION = "100";
	public static int APK_VERSION = 1;
	static final int SERVER_ID = 1;
	// DataConstant enum ordinals that cross the wire (GameUserState, SexType, ServerState, HeroState, ChatType)
	static final int USER_EMPTY = 0, USER_NORMAL = 2, SEX_MALE = 1, SERVER_NORMAL = 0, HERO_INBATTLE = 3,
			CHAT_PRIVATE = 3;
	static final int START_GOOD = 1;
	/** NewFunctionOpen indexes a created role's login opens (those cfg_func names once their stage is passed): bag, formation, arena, armor, challenge, race, multi battle, card, martial arts (演武場), wish tree, auto-fight (掃蕩), hero hire, equip, deify (化神), boss (妖獸), players list, strengthen, card equip, store, refine (精煉), card combine, eight diagram (八陣圖), fragment compose. */
	static final int[] OPENED_FUNCTIONS = { 11, 12, 13, 14, 15, 16, 17, 19, 20, 25, 26, 28, 30, 31, 32, 36, 37, 38, 40, 41, 42, 102, 103 };
	/** clearCD's price by CDType ordinal: 元寶 per started block of seconds (AUTOFIGHT, ARMOR, COMBO, BOSS, ARMOREXT, MULTIBATTLE). */
	static final Map<Integer, int[]> CD_PRICES = Map.of(1, new int[] { 2, 300 }, 3, new int[] { 2, 300 }, 5, new int[] { 5, 300 },
			6, new int[] { 2, 5 }, 8, new int[] { 2, 300 }, 10, new int[] { 2, 300 });
	static final List<String> ROLE_CALLS = Arrays.asList("getCfgData", "createRole", "switchCity", "loadPlayer",
			"getUserInfo", "loadTeam", "loadGoodInfoes", "getVipInfo");

	public static class Hero {
		public int hid, npcid, level = 1, exp, hp = 100, hpMax = 100;
	}

	public static class Role {
		public int uid, sex, state = USER_EMPTY, city = 1, energy = 100, money = 1000, gift = 0,
				honour, prestige, vip, pack = 60, fruit;
		public String name;
		public final List<Hero> heroes = new ArrayList<Hero>();
		/** uids of the roles it added as friends. */
		public final List<Integer> friends = new ArrayList<Integer>();
		public final Map<Integer, Integer> goods = new LinkedHashMap<Integer, Integer>();
		/** Cool-downs by CDType ordinal: {start, end} in seconds; switchCity lists them, clearCD ends one for 元寶. */
		public final Map<Integer, long[]> cds = new LinkedHashMap<Integer, long[]>();

		public Hero hero() {
			return heroes.get(0);
		}

		/** Starts the cool-down of that CDType ordinal for so many seconds. */
		public void cool(int type, long seconds) {
			long now = System.currentTimeMillis() / 1000;
			cds.put(type, new long[] { now, now + seconds });
		}

		/** The end (seconds) of the running cool-down of that CDType ordinal; 0 when none runs. */
		public long cdEnd(int type) {
			long[] cd = cds.get(type);
			return cd == null || cd[1] <= System.currentTimeMillis() / 1000 ? 0 : cd[1];
		}
	}

	static class Account {
		String passport, password, passcode, logincode;
		Role role;
	}

	private final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
	private final Map<Integer, Role> roles = new LinkedHashMap<Integer, Role>();
	private final Map<Socket, PrintWriter> chatters = new LinkedHashMap<Socket, PrintWriter>();
	private final Map<Socket, Role> chatRoles = new LinkedHashMap<Socket, Role>();
	/** Chat socket lines that came in, in order. */
	public final List<String> chatLines = new ArrayList<String>();
	/** Action names of the gateway calls, in the order they came in. */
	public final List<String> actions = new java.util.concurrent.CopyOnWriteArrayList<String>();
	/** Paths of the file downloads, in the order they came in. */
	public final List<String> downloads = new java.util.concurrent.CopyOnWriteArrayList<String>();
	private final HttpServer http;
	private final ExecutorService workers = Executors.newCachedThreadPool();
	private final ServerSocket chat;
	private final Path files;
	private final int port;
	private int nextUid = 1001;

	GameServer(int port, int chatPort, Path files) throws IOException {
		this.port = port;
		this.files = files.toAbsolutePath().normalize();
		InetAddress local = InetAddress.getByName("127.0.0.1");
		chat = new ServerSocket(chatPort, 50, local);
		http = HttpServer.create(new InetSocketAddress(local, port), 0);
		http.createContext("/", this::handle);
		http.setExecutor(workers);
	}

	/** Starts the stand-in on the ports and file folder the system properties name. */
	public static GameServer start() throws IOException {
		GameServer s = new GameServer(Integer.getInteger("dianjiang.server.port", 8088),
				Integer.getInteger("dianjiang.chat.port", 8089),
				Paths.get(System.getProperty("dianjiang.server.files", "target/android/assets/data")));
		s.http.start();
		Thread t = new Thread(s::acceptChat, "chat-accept");
		t.setDaemon(true);
		t.start();
		return s;
	}

	public void stop() {
		http.stop(0);
		workers.shutdown();
		try {
			chat.close();
			synchronized (this) {
				for (Socket c : chatters.keySet())
					c.close();
			}
		} catch (IOException e) {
		}
	}

	public static void main(String[] args) throws IOException {
		start();
		System.err.println("game server stand-in on 127.0.0.1:" + Integer.getInteger("dianjiang.server.port", 8088));
	}

	public synchronized Role role(String name) {
		for (Role r : roles.values())
			if (name.equals(r.name))
				return r;
		return null;
	}

	/* ------------------------------------------------------------------ HTTP */

	private void handle(HttpExchange ex) throws IOException {
		ex.getRequestBody().readAllBytes();
		String path = ex.getRequestURI().getPath();
		try {
			if (path.equals("/gateway.php")) {
				String d = "";
				String q = ex.getRequestURI().getRawQuery();
				for (String p : q == null ? new String[0] : q.split("&"))
					if (p.startsWith("d="))
						d = URLDecoder.decode(p.substring(2), "UTF-8");
				byte[] b = Base64.getDecoder().decode(d);
				b = RC4.make(b);
				JSONObject reply;
				synchronized (this) {
					reply = call(new JSONArray(new String(b, StandardCharsets.UTF_8)));
				}
				send(ex, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
			} else if (path.equals("/reslist")) {
				send(ex, 200, "text/plain", resList());
			} else if (path.startsWith(Troop.REPORTS)) { // a multi-user fight's report
				byte[] report = Troop.report(path);
				send(ex, report == null ? 404 : 200, "application/json; charset=utf-8", report == null ? new byte[0] : report);
			} else {
				downloads.add(path);
				sendFile(ex, files.resolve(path.substring(1)).normalize());
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	/** A file download: the client resumes with "Range: bytes=<have>-" and reads Content-Length. */
	private void sendFile(HttpExchange ex, Path f) throws IOException {
		if (!f.startsWith(files) || !Files.isRegularFile(f)) {
			send(ex, 404, "text/plain", new byte[0]);
			return;
		}
		long size = Files.size(f), from = 0;
		String range = ex.getRequestHeaders().getFirst("Range");
		if (range != null && range.startsWith("bytes=")) {
			String start = range.substring(6, range.indexOf('-'));
			from = start.isEmpty() ? 0 : Math.min(Long.parseLong(start), size);
			ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (size - 1) + "/" + size);
		}
		ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
		ex.sendResponseHeaders(range != null ? 206 : 200, size - from == 0 ? -1 : size - from);
		try (RandomAccessFile in = new RandomAccessFile(f.toFile(), "r"); OutputStream out = ex.getResponseBody()) {
			in.seek(from);
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0;)
				out.write(buf, 0, n);
		}
	}

	/** The resource MD5 list: a Properties file of <url>=<md5> for every file under msgdata/data. */
	private byte[] resList() throws Exception {
		Properties list = new Properties();
		Path dir = files.resolve("msgdata/data");
		if (Files.isDirectory(dir))
			try (Stream<Path> all = Files.walk(dir)) {
				for (Path f : (Iterable<Path>) all.filter(Files::isRegularFile)::iterator) {
					StringBuilder md5 = new StringBuilder();
					for (byte x : MessageDigest.getInstance("MD5").digest(Files.readAllBytes(f)))
						md5.append(String.format("%02x", x));
					list.setProperty("http://127.0.0.1:" + port + "/" + files.relativize(f).toString().replace('\\', '/'),
							md5.toString());
				}
			}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		list.store(out, null);
		return out.toByteArray();
	}

	/* ------------------------------------------------------------------ gateway calls */

	private JSONObject call(JSONArray a) throws Exception {
		String action = a.getString(0);
		actions.add(action);
		boolean account = a.opt(1) instanceof JSONArray;
		JSONArray args = account ? a.getJSONArray(1) : a.optJSONArray(2);
		if (args == null)
			args = new JSONArray();
		Role me = account ? null : roles.get(a.optInt(1));
		// "1": the client drops back to its login screen
		if (me == null && ROLE_CALLS.contains(action))
			return err("1");
		if (me != null && !action.equals("login"))
			Daily.seen(me); // the role is not away (offline experience)
		if (Daily.LOTTERY.contains(action)) // [LottoryType: 0 BATTLE, 1 LOGIN, 2 ARENA, …]
			return args.optInt(0) == Daily.LOGIN ? Daily.call(files, me, action, args) // the daily lottery
					: args.optInt(0) == Arena.ARENA_LOTTORY ? Arena.call(files, me, action, args) : Battle.call(files, me, action, args);
		if (Shop.ACTIONS.contains(action)) return Shop.call(files, me, action, args, roles.values()); // shop, payment and mart calls
		if (Battle.ACTIONS.contains(action)) return Battle.call(files, me, action, args); // campaign calls
		if (Bag.ACTIONS.contains(action)) return Bag.call(files, me, action, args); // bag calls
		if (Daily.ACTIONS.contains(action)) return Daily.call(files, me, action, args); // daily sign-in, bless, gift code
		if (Rest.ACTIONS.contains(action)) return Rest.call(files, me, action, args); // rest for energy
		if (standin.server.Account.ACTIONS.contains(action)) return standin.server.Account.call(files, me, action, args, accounts, roles.values(), x -> gameLogin(x.passcode, x.logincode)); // share, bind, roles, invites
		if (Arena.ACTIONS.contains(action)) return Arena.call(files, me, action, args); // arena calls
		if (Rank.ACTIONS.contains(action)) return Rank.call(me, action, args, roles.values()); // ranking, treasure
		if (Equip.ACTIONS.contains(action)) return Equip.call(files, me, action, a.opt(2)); // hero armors, strengthen, equipment screen
		if (Formation.ACTIONS.contains(action)) return Formation.call(files, me, action, args); // formation (陣型), its upgrade
		if (Cards.ACTIONS.contains(action)) return Cards.call(files, me, action, a.optJSONObject(2), args); // soul cards
		if (Hire.ACTIONS.contains(action)) return Hire.call(files, me, action, args, a.optJSONObject(2)); // tavern: hire and dismiss heroes
		if (Career.ACTIONS.contains(action)) return Career.call(files, me, action, args); // career change (轉職)
		if (Race.ACTIONS.contains(action)) return Race.call(files, me, action, args); // race betting
		if (Wish.ACTIONS.contains(action)) return Wish.call(files, me, action, args, roles.values()); // wish tree: pray, reap, rob
		if (Compose.ACTIONS.contains(action)) return Compose.call(me, action, args); // compose (合成) goods
		if (Challenge.ACTIONS.contains(action)) return Challenge.call(files, me, action, args); // 演武場 challenge
		if (Store.ACTIONS.contains(action)) return Store.call(files, me, action, args); // grocery store (雜貨鋪)
		if (Assist.ACTIONS.contains(action)) return Assist.call(files, me, action, args); // assistant (助手)
		if (Diagram.ACTIONS.contains(action)) return Diagram.call(files, me, action, args); // eight battle diagram (八陣圖)
		if (Boss.ACTIONS.contains(action)) return Boss.call(files, me, action, args); // world boss (妖獸)
		if (Troop.ACTIONS.contains(action)) return Troop.call(files, me, action, args, this); // multi-user stage rooms
		if (Exchange.ACTIONS.contains(action)) return Exchange.call(files, me, action, args); // exchange (兌換) by cfg_simple_exchange_detail
		if (Players.ACTIONS.contains(action)) return Players.call(files, me, action, args, roles.values(), this); // friends, PK (切磋), trumpet (喇叭)
		Object r;
		switch (action) {
		case "getApkVersion":
			r = obj("version", APK_VERSION, "apkurl", "", "force_update", 0);
			break;
		case "getResInfo":
		case "getResVersion":
			r = obj("ver", RES_VERSION, "url", "http://127.0.0.1:" + port + "/reslist");
			break;
		case "getCfgVersion":
			r = obj("ver", CFG_VERSION, "url2", "http://127.0.0.1:" + port + "/msgdata/data/database/out/" + CFG_VERSION + ".s3db");
			break;
		case "checkPassport":
			r = accounts.containsKey(args.getString(0)) ? 0 : 1;
			break;
		case "regAccount": {
			if (accounts.containsKey(args.getString(0)))
				return err("該帳號已被註冊");
			r = newAccount(args.getString(0), args.getString(1)).passcode;
			break;
		}
		case "login":
			if (!account)
				return gameLogin(args.getString(0), args.getString(1));
			Account acc = accounts.get(args.getString(0));
			if (acc == null)
				return err("帳號不存在");
			if (!acc.password.equals(args.getString(1)))
				return err("密碼錯誤");
			r = accountLogin(acc);
			break;
		case "loginAuto": {
			Account dev = accounts.get(args.getString(0));
			r = accountLogin(dev != null ? dev : newAccount(args.getString(0), ""));
			break;
		}
		case "getValidServerList":
			r = new JSONArray().put(server());
			break;
		case "getCfgData":
			r = new JSONArray().put(obj("id", 2, "value", String.valueOf(me.pack))).put(obj("id", 6, "value", "1"))
					.put(obj("id", 7, "value", String.valueOf(standin.server.Account.INVITE_LEVEL))); // invites on, from that level
			break;
		case "suggestUserName":
			r = suggestName(args.getInt(0));
			break;
		case "getUserRule":
			r = "本伺服器為本機測試用，無用戶協議條款。";
			break;
		case "createRole":
			return createRole(me, args.getString(0), args.getInt(1));
		case "switchCity":
			me.city = args.getInt(0);
			r = snapshot(me).put("shareInfo", standin.server.Account.shareInfo(me)).put("arenaRank1", Rank.champion(roles.values())).put("extend_buffers", Rank.buffers(me));
			Daily.counts(files, me, (JSONObject) r); // bless used and total
			break;
		case "loadPlayer": {
			JSONArray players = new JSONArray();
			for (Role o : roles.values())
				if (o != me && o.state != USER_EMPTY && o.city == me.city)
					players.put(Players.entry(me, o));
			r = players.length() == 0 ? (Object) 0 : players;
			break;
		}
		case "getActList":
			r = "暫無活動";
			break;
		case "getUserInfo":
			r = obj("level", me.hero().level, "energy", me.energy, "money", me.money, "gift", me.gift,
					"hp_max", me.hero().hpMax, "hp", me.hero().hp, "exp", me.hero().exp);
			break;
		case "loadTeam": {
			JSONArray team = new JSONArray();
			for (Hero h : me.heroes)
				team.put(obj("hid", h.hid, "npcid", h.npcid, "state", HERO_INBATTLE, "level", h.level, "exp", h.exp,
						"hp", h.hp, "hp_max", h.hpMax, "armors", Equip.armors(me, h.hid)));
			r = team;
			break;
		}
		case "loadGoodInfoes": {
			JSONArray goods = new JSONArray();
			for (Map.Entry<Integer, Integer> g : me.goods.entrySet())
				goods.put(obj("gid", g.getKey(), "count", g.getValue()));
			r = obj("user", obj("pack", me.pack, "money", me.money, "gift", me.gift), "temp", Bag.temp(me).size(),
					"usedPack", Bag.used(me, 0, 0), "goods", goods, "armors", Bag.armors(me));
			break;
		}
		case "clearCD": { // [CDType ordinal, the player's 元寶]: the time left is paid as CalculateTimeUtil prices it
			long[] cd = me.cds.remove(args.getInt(0));
			int[] price = CD_PRICES.get(args.getInt(0));
			long left = cd == null ? 0 : Math.max(0, cd[1] - System.currentTimeMillis() / 1000);
			int cost = price == null ? 0 : price[0] * (int) Math.ceil(left / (double) price[1]);
			if (cost > me.gift) {
				me.cds.put(args.getInt(0), cd);
				return err("元寶不足");
			}
			me.gift -= cost;
			r = me.gift;
			break;
		}
		case "logout":
			r = 0;
			break;
		default:
			System.err.println("game server stand-in: unhandled " + action);
			r = 0;
		}
		return new JSONObject().put("r", r);
	}

	private Account newAccount(String passport, String password) {
		Account a = new Account();
		a.passport = passport;
		a.password = password;
		a.passcode = "P" + (accounts.size() + 1);
		accounts.put(passport, a);
		return a;
	}

	private JSONObject accountLogin(Account a) throws Exception {
		a.logincode = UUID.randomUUID().toString();
		JSONObject r = obj("servers", new JSONArray().put(server()), "passcode", a.passcode, "logincode", a.logincode,
				"show", 1, "suggest", SERVER_ID);
		if (a.password.isEmpty()) // a device account (loginAuto) until bindAccount names it
			r.put("need_bind", 1);
		return r;
	}

	private JSONObject server() throws Exception {
		return obj("id", SERVER_ID, "name", "本機", "url", "127.0.0.1:" + port, "opentime", 0, "reopentime", 0,
				"logintime", JSONObject.NULL, "state", SERVER_NORMAL, "flag", 0);
	}

	/** The game gateway's login: a role slot with state EMPTY until createRole. */
	private JSONObject gameLogin(String passcode, String logincode) throws Exception {
		Account a = null;
		for (Account x : accounts.values())
			if (x.passcode.equals(passcode) && logincode.equals(x.logincode))
				a = x;
		if (a == null)
			return err("2");
		if (a.role == null) {
			a.role = new Role();
			a.role.uid = nextUid++;
			roles.put(a.role.uid, a.role);
		}
		Role me = a.role;
		JSONArray newers = new JSONArray();
		for (Role o : roles.values())
			if (o.state != USER_EMPTY)
				newers.put(obj("sex", o.sex, "name", o.name));
		JSONObject r = obj("uid", me.uid, "name", me.name == null ? "" : me.name, "state", me.state,
				"time", System.currentTimeMillis() / 1000, "chathost", "127.0.0.1", "chatport", chat.getLocalPort(),
				"maxpid", me.city, "usedpack", me.goods.size(), "newers", newers);
		if (me.state == USER_EMPTY)
			r.put("sname", suggestName(SEX_MALE));
		else // the rest guide (NewFunctionOpen index 3) ends once the role has had its guided rest
			r.put("guideInfo", Rest.guided(me) ? Battle.opened(files, me, OPENED_FUNCTIONS).put(3) : Battle.opened(files, me, OPENED_FUNCTIONS));
		Career.login(me, r); // a role whose hero should grow up gets the grow-up guide (index 27)
		r.put("leaveInfo", Daily.leaveInfo(me)); // offline experience for the time the role was away
		return new JSONObject().put("r", r);
	}

	private String suggestName(int sex) {
		String[] first = { "趙", "錢", "孫", "李", "周", "吳", "鄭", "王" };
		String[] last = sex == SEX_MALE ? new String[] { "子龍", "文遠", "伯言", "仲達", "公明" }
				: new String[] { "小喬", "文姬", "月英", "貂蟬", "婉兒" };
		for (int i = 0;; i++) {
			String name = first[i % first.length] + last[i / first.length % last.length] + (i < 40 ? "" : i);
			if (role(name) == null)
				return name;
		}
	}

	private JSONObject createRole(Role me, String name, int sex) throws Exception {
		if (role(name) != null)
			return err("角色名已存在");
		me.name = name;
		me.sex = sex;
		me.state = USER_NORMAL;
		Hero h = new Hero();
		h.hid = me.uid * 10 + 1;
		h.npcid = sex == SEX_MALE ? -1 : -2;
		me.heroes.add(h);
		Equip.give(me, h);
		me.goods.put(START_GOOD, 5);
		return new JSONObject().put("r", new JSONObject());
	}

	/** switchCity's player snapshot; its "state" is read both as the user's and as the hero's state. */
	private JSONObject snapshot(Role me) throws Exception {
		Hero h = me.hero();
		return obj("hid", h.hid, "name", me.name, "energy", me.energy, "money", me.money, "gift", me.gift,
				"honour", me.honour, "prestige", me.prestige, "vip", me.vip, "country", JSONObject.NULL, "pack", me.pack,
				"lottory", Daily.lottory(me), "extend_buffers", new JSONArray(), "npcid", h.npcid, "state", me.state,
				"level", h.level, "exp", h.exp, "hp_max", h.hpMax, "hp", h.hp, "cds", cds(me));
	}

	/** The role's running cool-downs as switchCity's "cds" (and the armor answers' "cd") read them. */
	static JSONArray cds(Role me) throws Exception {
		JSONArray cds = new JSONArray();
		for (Map.Entry<Integer, long[]> cd : me.cds.entrySet())
			if (cd.getValue()[1] > System.currentTimeMillis() / 1000)
				cds.put(obj("type", cd.getKey(), "starttime", cd.getValue()[0], "endtime", cd.getValue()[1], "full", Equip.full(cd.getKey(), cd.getValue())));
		return cds;
	}

	private static JSONObject err(String message) throws Exception {
		return new JSONObject().put("e", message);
	}

	private static JSONObject obj(Object... kv) throws Exception {
		JSONObject o = new JSONObject();
		for (int i = 0; i < kv.length; i += 2)
			o.put((String) kv[i], kv[i + 1]);
		return o;
	}

	/* ------------------------------------------------------------------ chat socket */

	private void acceptChat() {
		try {
			while (true) {
				Socket c = chat.accept();
				Thread t = new Thread(() -> serveChat(c), "chat");
				t.setDaemon(true);
				t.start();
			}
		} catch (IOException e) {
		}
	}

	private void serveChat(Socket c) {
		try (Socket s = c) {
			PrintWriter out = new PrintWriter(new java.io.OutputStreamWriter(s.getOutputStream(), StandardCharsets.UTF_8), true);
			synchronized (this) {
				chatters.put(s, out);
			}
			InputStream in = s.getInputStream();
			BufferedReader lines = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
			for (String line; (line = lines.readLine()) != null;) {
				String[] p = line.split(" ", 3);
				synchronized (this) {
					chatLines.add(line);
					if (p[0].equals("LOGIN") && p.length > 1) {
						chatRoles.put(s, roles.get(Integer.parseInt(p[1])));
						out.print("LOGIN OK\n");
					} else if (p[0].equals("QUIT")) {
						out.print("QUIT OK\n");
					} else if (p[0].equals("CHAT") && p.length > 2 && chatRoles.get(s) != null) {
						chatLine(s, p[1], p[2]);
					}
					out.flush();
				}
			}
		} catch (IOException e) {
		} finally {
			synchronized (this) {
				chatters.remove(c);
				chatRoles.remove(c);
			}
		}
	}

	/** Sends a line to the role's chat socket, if the role is on it. */
	synchronized void push(Role to, String line) {
		for (Map.Entry<Socket, Role> e : chatRoles.entrySet())
			if (e.getValue() == to) {
				PrintWriter w = chatters.get(e.getKey());
				w.print(line + "\n");
				w.flush();
			}
	}

	/** "CHAT <type> <json>" goes to everyone on that channel, the sender too; "CHAT <name> <json>" only to that player (the sender's client lists its own private line when it is sent). */
	private void chatLine(Socket from, String to, String json) {
		boolean isPublic = to.matches("\\d+");
		String line = "CHAT OK " + chatRoles.get(from).name + ":" + (isPublic ? to : String.valueOf(CHAT_PRIVATE)) + ":0:" + json + "\n";
		for (Map.Entry<Socket, Role> e : chatRoles.entrySet())
			if (isPublic || (e.getValue() != null && to.equals(e.getValue().name))) {
				PrintWriter w = chatters.get(e.getKey());
				w.print(line);
				w.flush();
			}
	}
}

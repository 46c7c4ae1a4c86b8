package standin.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

import standin.server.GameServer.Role;

/*
 * Stand-in for the five-card lottery (抽獎) of the game's server, which is not rebuilt; the campaign's
 * (Battle), the daily one (Daily) and the arena's (Arena) each deal their five prizes {TicketType
 * (0 USER, 1 GOOD), gid (a user field as Exchange counts them, or a good), num} as the cards sid 1-5.
 * A draw pays DISCARD 元寶 for the 0 to 3 cards given up and grants one of the others at random (a
 * good the bag has no room for goes to its temporary bag, Bag.gain).
 */
final class Lottery {

	/** 元寶 for giving up 0-3 cards, as the client's lottery dialog charges. */
	static final int[] DISCARD = { 0, 5, 15, 35 };
	private static final Random random = new Random();

	/** The five cards as getLottoryInfo's "tickets". */
	static JSONArray tickets(Role me, int[][] prizes) throws Exception {
		JSONArray tickets = new JSONArray();
		for (int i = 0; i < prizes.length; i++)
			tickets.put(card(me, i + 1, prizes[i]));
		return tickets;
	}

	/**
	 * A draw: {gift, reward} for pickLottory's answer (the caller adds its "status"), or an error. The
	 * gift told is the one before the prize, as the client adds a 元寶 prize to it.
	 */
	static JSONObject draw(Role me, int[][] prizes, JSONArray givenUp) throws Exception {
		List<Integer> left = new ArrayList<Integer>();
		for (int sid = 1; sid <= prizes.length; sid++)
			left.add(sid);
		for (int i = 0; i < givenUp.length(); i++)
			left.remove(Integer.valueOf(givenUp.getInt(i)));
		int given = prizes.length - left.size();
		if (given >= DISCARD.length || left.isEmpty())
			return new JSONObject().put("e", "不能放棄3張以上的牌");
		if (me.gift < DISCARD[given])
			return new JSONObject().put("e", "元寶不足");
		int sid = left.get(random.nextInt(left.size()));
		me.gift -= DISCARD[given];
		JSONObject drawn = new JSONObject().put("gift", me.gift).put("reward", card(me, sid, prizes[sid - 1]).put("state", 0));
		if (prizes[sid - 1][0] == Exchange.GOOD)
			Bag.gain(me, prizes[sid - 1][1], prizes[sid - 1][2]);
		else
			Exchange.add(me, prizes[sid - 1][0], prizes[sid - 1][1], prizes[sid - 1][2]);
		return drawn;
	}

	private static JSONObject card(Role me, int sid, int[] prize) throws Exception {
		return new JSONObject().put("sid", sid).put("uid", me.uid).put("gtype", prize[0]).put("gid", prize[1]).put("num", prize[2]);
	}
}

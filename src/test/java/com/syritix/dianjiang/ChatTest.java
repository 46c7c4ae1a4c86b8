package com.syritix.dianjiang;

import static com.syritix.dianjiang.GameHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.syritix.dianjiang.ui.business.JackLayoutVip;
import com.syritix.dianjiang.ui.chat.ChatCell;
import com.syritix.dianjiang.ui.chat.ChatOption;
import com.syritix.dianjiang.ui.chat.JackChatAlert;
import com.syritix.dianjiang.ui.maincity.MainCityScreen;
import com.syritix.dianjiang.ui.queue.TextLineButton;
import com.syritix.dianjiang.util.JackTextBox;
import com.syritix.dianjiang.util.JackWarn;
import com.syritix.dianjiang.util.SuperImage;

import standin.server.GameServer;

/**
 * The main city's chat bar opens the chat; a world message goes out on the chat socket and comes back
 * into the list; another player's line offers to add that player as a friend; a trumpet (喇叭), bought
 * in the shop, reaches the other players. The other player is on the chat socket of another device.
 */
public class ChatTest extends GameTest {
	@Test
	public void worldMessageComesBackIntoTheChatList() {
		enterMainCity(server, "talker01", "林小明");
		openChat();
		say("hello all");
		assertTrue(runUntil(() -> {
			// chatLines is filled from the server's socket thread, so it is read under the
			// server's lock.
			synchronized (server) {
				// Only the prefix is matched: channel 0 with the text as its first field; the rest
				// of the line is not checked.
				return server.chatLines.stream().anyMatch(l -> l.startsWith("CHAT 0 [0,\"hello all\""));
			}
		}));
		assertTrue(runUntil(() -> actors().stream().anyMatch(a -> a instanceof ChatCell
				&& texts((Group) a).containsAll(List.of("林小明:", "hello all")))));
	}

	@Test
	public void anotherPlayerIsAddedAsAFriendFromItsChatLine() throws Exception {
		enterMainCity(server, "talker02", "林小明");
		// Switching accounts leaves 林小明 without this device. Its line reaches the chat through the
		// raw socket below.
		switchAccount();
		enterMainCity(server, "talker03", "王小華");
		openChat();
		try (Socket other = chatAs("林小明")) {
			// The chat protocol is UTF-8 text, one command per line, so the newline ends the
			// message.
			other.getOutputStream().write("CHAT 0 [0,\"hello\",{\"gexing\":false}]\n".getBytes(StandardCharsets.UTF_8));
			assertTrue(runUntil(() -> first(TextLineButton.class) != null));
			TextLineButton name = first(TextLineButton.class); // the speaker's name on the line
			assertEquals("林小明:", name.getTextLabel().getText().toString());
			tap(name.getActors().get(1));
			assertTrue(runUntil(() -> first(ChatOption.class) != null));
			// The option's button is the second child of the group that holds the 加為好友 label.
			tap(((Group) label("加為好友").parent).getActors().get(1));
			assertTrue(runUntil(() -> label("加好友成功") != null));
		}
		// Exactly one friend is expected: adding must not duplicate the entry or add anyone else.
		assertEquals(List.of(server.role("林小明").uid), server.role("王小華").friends);
	}

	@Test
	public void aTrumpetBoughtInTheShopReachesTheOtherPlayers() throws Exception {
		enterMainCity(server, "talker04", "王小華");
		switchAccount();
		enterMainCity(server, "talker05", "林小明");
		GameServer.Role role = server.role("林小明");
		role.gift = 500; // as a payment grants it
		// The other player's socket is opened before sending so that it is logged in when the
		// trumpet goes out.
		try (Socket other = chatAs("王小華")) {
			openChat();
			tap(named("type"));
			// Each tap moves the channel one step.
			tap(named("type")); // 世界 → 私聊 → 喇叭
			say("hello all");
			assertTrue(runUntil(() -> label("購買個性妝點可獲得喇叭") != null));
			tap(first(JackWarn.class).getConfirm());
			// the shop's VIP page: the second pack is the 個性妝點
			assertTrue(runUntil(() -> first(JackLayoutVip.class) != null));
			frames(30);
			tap(first(JackLayoutVip.class).getActors().stream().filter(a -> a instanceof SuperImage).skip(1).findFirst().get());
			press("購 買");
			assertTrue(runUntil(() -> label("購買成功") != null));
			// 500 − 300 = 200 元寶 for the 個性妝點 pack.
			assertEquals(300, role.gift);
			// The shop's leave button is the actor at (725, 415).
			tap(actors().stream().filter(a -> a.x == 725 && a.y == 415).findFirst().get()); // leave the shop
			assertTrue(runUntil(() -> screen() instanceof MainCityScreen && first(JackChatAlert.class) != null));

			tap(button("發 送")); // the text is still in the box
			assertTrue(runUntil(() -> label("今天還能使用喇叭29") != null));
			BufferedReader lines = new BufferedReader(new InputStreamReader(other.getInputStream(), StandardCharsets.UTF_8));
			// The socket first reads the reply to its own LOGIN, and only then the broadcast.
			assertEquals("LOGIN OK", lines.readLine());
			// First field 2 with gexing true and a sender marks a trumpet line, where the world
			// line above used 0 and false.
			assertEquals("CHAT OK 系統:4:0:[2,\"hello all\",{\"gexing\":true,\"sender\":\"林小明\"}]", lines.readLine());
		}
		// the sender's 喇叭 tab lists it as the others read it
		tap(button("喇叭"));
		assertTrue(runUntil(() -> actors().stream().anyMatch(a -> a instanceof ChatCell
				&& texts((Group) a).containsAll(List.of("[喇叭]", "散仙·林小明:", "hello all")))));
	}

	/** From the main city: the chat bar opens the chat. */
	private void openChat() {
		tap(((Group) stage().findActor("chatGroup")).getActors().get(0));
		assertTrue(runUntil(() -> first(JackChatAlert.class) != null && first(JackTextBox.class) != null));
		frames(30); // the dialog pops in
	}

	/** Types into the chat box and sends. The chat box is a plain text field: a touch gives it the keyboard focus, keys come through Gdx.input's processor. */
	private void say(String text) {
		tap(first(JackTextBox.class));
		for (char c : text.toCharArray())
			stage().keyTyped(c);
		tap(button("發 送"));
	}

	/** Another device's chat socket, logged in as that player. */
	private Socket chatAs(String name) throws Exception {
		// The port comes from the system property dianjiang.chat.port and defaults to 8089.
		Socket s = new Socket("127.0.0.1", Integer.getInteger("dianjiang.chat.port", 8089));
		// The 10-second timeout makes readLine fail instead of hanging when no line comes.
		s.setSoTimeout(10000);
		s.getOutputStream().write(("LOGIN " + server.role(name).uid + " 0\n").getBytes(StandardCharsets.UTF_8));
		return s;
	}

	private static List<String> texts(Group group) {
		List<String> all = new ArrayList<String>();
		for (Actor a : group.getActors())
			if (a instanceof Label)
				all.add(((Label) a).getText().toString());
		return all;
	}
}

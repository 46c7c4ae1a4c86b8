package com.syritix.dianjiang;

import static com.syritix.dianjiang.GameHarness.*;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.syritix.dianjiang.ui.chat.ChatCell;
import com.syritix.dianjiang.ui.chat.JackChatAlert;
import com.syritix.dianjiang.util.JackTextBox;

/** The main city's chat bar opens the chat; a world message goes out on the chat socket and comes back into the list. */
public class ChatTest extends GameTest {
	@Test
	public void worldMessageComesBackIntoTheChatList() {
		enterMainCity(server, "talker01", "林小明");
		tap(((Group) stage().findActor("chatGroup")).getActors().get(0));
		assertTrue(runUntil(() -> first(JackChatAlert.class) != null && first(JackTextBox.class) != null));
		frames(30); // the dialog pops in
		// The chat box is a plain text field: a touch gives it the keyboard focus, keys come through Gdx.input's processor.
		tap(first(JackTextBox.class));
		for (char c : "hello all".toCharArray())
			stage().keyTyped(c);
		tap(button("發 送"));
		assertTrue(runUntil(() -> {
			synchronized (server) {
				return server.chatLines.stream().anyMatch(l -> l.startsWith("CHAT 0 [0,\"hello all\""));
			}
		}));
		assertTrue(runUntil(() -> actors().stream().anyMatch(a -> a instanceof ChatCell
				&& texts((Group) a).containsAll(List.of("林小明:", "hello all")))));
	}

	private static List<String> texts(Group group) {
		List<String> all = new ArrayList<String>();
		for (Actor a : group.getActors())
			if (a instanceof Label)
				all.add(((Label) a).getText().toString());
		return all;
	}
}

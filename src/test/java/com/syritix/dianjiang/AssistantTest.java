package com.syritix.dianjiang;

import static com.syritix.dianjiang.GameHarness.*;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.syritix.dianjiang.ui.arena.ArenaScreen;
import com.syritix.dianjiang.ui.maincity.assistant.AssistantGroup;
import com.syritix.dianjiang.util.JackTextButton;

import standin.server.Wish;

/** The city's 助手 lists the role's day as the server holds it, and its arena shortcut opens the arena. */
public class AssistantTest extends GameTest {
	@Test
	public void assistantListsTheRolesCountsAndOpensTheArena() {
		enterMainCity(server, "assist01", "林小明");
		passFirstStage(server);
		logInAgain(server); // the arena opens on a created role's login; the wish tree, once stage 101 is passed
		Wish.Tree tree = Wish.tree(server.role("林小明"));
		tree.state = 1; // TreeState GROW: the tree grows for an hour more
		tree.endtime = System.currentTimeMillis() / 1000 + 3600;
		tap(region("Assistant"));
		assertTrue(runUntil(() -> first(AssistantGroup.class) != null));
		// The panel is built from the server's getAssistInfo answer.
		assertTrue(server.actions.contains("getAssistInfo"));
		assertNotNull(label("今日還可進行20次競技"));
		assertNotNull(label("許願樹還未進入成熟期"));
		assertNotNull(label("當前等級尚無待完成的戰役"));
		frames(60); // the alert opens with an animation
		// Taken before the drag, while the row's label can still be found.
		Group arena = label("今日還可進行20次競技").parent;
		// the arena's row is the 8th: a finger on the 3rd (rest) drags the list up by five rows
		int[] p = onScreen(label("第一次休養免費"));
		stage().touchDown(p[0], p[1], 0, 0);
		stage().touchDragged(p[0], p[1], 0);
		stage().touchDragged(p[0], p[1] - 300, 0);
		stage().touchUp(p[0], p[1] - 300, 0, 0);
		frames(2);
		// The arena row's only button is its shortcut.
		tap(arena.getActors().stream().filter(a -> a instanceof JackTextButton).findFirst().get());
		assertTrue(runUntil(() -> screen() instanceof ArenaScreen));
	}
}

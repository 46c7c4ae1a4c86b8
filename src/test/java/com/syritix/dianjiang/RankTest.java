/*
 * Drives the main city through the harness against a GameServer: each test sets role fields on the
 * server, then taps actors found by label, region or name, and checks both the screen's texts and
 * the server's role state. The setup enters the city as one role. The rank test then switches to a
 * second role so the lists hold two rows. The treasure test logs in again after giving a buffer on
 * the server. The helpers rows and tabs read the rank alert's actors by class name and by type.
 */
package com.syritix.dianjiang;

import static com.syritix.dianjiang.GameHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.syritix.dianjiang.ui.alert.JackRankAlert;
import com.syritix.dianjiang.ui.maincity.City1Group;
import com.syritix.dianjiang.ui.maincity.dialog.DialogTreasureGroup;
import com.syritix.dianjiang.util.JackOneClick;
import com.syritix.dianjiang.util.SuperImage;
import com.syritix.dianjiang.util.Wrap;

import standin.server.GameServer;
import standin.server.Rank;

/** The main city's ranking (the champion's portrait → rank lists) and treasure (head button → daily reward) jobs. */
public class RankTest extends GameTest {
	@Before
	public void reachCity() throws Exception {
		enterMainCity(server, "rank01", "林小明");
	}

	@Test
	public void championPortraitOpensTheRankLists() {
		// Raising the first role to level 3 before the second one exists makes it first by level,
		// so the city shows it as champion while the second stays at level 1.
		server.role("林小明").hero().level = 3;
		switchAccount();
		enterMainCity(server, "rank02", "王大華");
		// Set on the server only; the 聲望 tab expects 300 here, which puts the second role first
		// there while it is second by level.
		server.role("王大華").prestige = 300;
		// the city shows the first by level as its champion; the portrait opens the lists on the arena tab
		City1Group city = first(City1Group.class);
		List<Actor> kids = city.getActors();
		// The champion's name label is matched by its text as Wrap.wrap gives it for width 1, and
		// the portrait is taken as the actor just before it in the city's child order.
		Actor name = kids.stream().filter(a -> a instanceof Label && Wrap.wrap("林小明", 1).equals(((Label) a).getText().toString()))
				.findFirst().get();
		tap(kids.get(kids.indexOf(name) - 1));
		assertTrue(runUntil(() -> first(JackRankAlert.class) != null && label("排名 1   等級 3") != null));
		// rows flattens each RankBar into three texts, rank, name and value, so two roles give six
		// entries with the level-3 champion first.
		assertEquals(List.of("1", "林小明", "3", "2", "王大華", "1"), rows());
		assertNotNull(label("我的排名 2  等級 1"));
		// the 聲望 tab lists by prestige
		frames(30);
		// tabs keeps the group's child order, so index 1 is the 聲望 tab.
		tap(tabs().get(1));
		assertTrue(runUntil(() -> label("我的排名 1  聲望 300") != null));
		assertEquals(List.of("1", "王大華", "300", "2", "林小明", "0"), rows());
	}

	@Test
	public void treasureGrantsItsDailyReward() {
		GameServer.Role role = server.role("林小明");
		Rank.give(role, 101);
		logInAgain(server);
		tap(region("treasure"));
		assertTrue(runUntil(() -> first(DialogTreasureGroup.class) != null));
		frames(30);
		DialogTreasureGroup dialog = first(DialogTreasureGroup.class);
		// The image at x 220 opens the buffer list, whose actors are named 101button and 101label
		// after the buffer id given above.
		tap(dialog.getActors().stream().filter(a -> a instanceof SuperImage && a.x == 220).findFirst().get());
		assertTrue(runUntil(() -> named("101button") != null));
		assertNotNull(label("Chest 獎勵"));
		String days = ((Label) named("101label")).getText().toString();
		int money = role.money;
		tap(named("101button"));
		assertTrue(runUntil(() -> named("101button") == null && server.actions.contains("getBufferReward")));
		assertEquals(money + 500, role.money);
		assertTrue(labels((Group) named("headLayer")).contains(String.valueOf(role.money)));
		// Every non-digit is dropped from the day label, so 還可領取5天 gives 5 and the label must then
		// read 還可領取4天 after one claim.
		int left = Integer.parseInt(days.replaceAll("\\D", ""));
		assertEquals("還可領取" + (left - 1) + "天", ((Label) named("101label")).getText().toString());
	}

	/** The rank list's rows, each as its rank, name and value texts. */
	private static List<String> rows() {
		List<String> all = new ArrayList<String>();
		for (Actor a : actors())
			if (a instanceof Group && a.getClass().getSimpleName().equals("RankBar"))
				for (Actor l : ((Group) a).getActors())
					if (l instanceof Label)
						all.add(((Label) l).getText().toString());
		return all;
	}

	/** The rank alert's tab buttons: 競技場, 聲望, 銀兩. */
	private static List<Actor> tabs() {
		List<Actor> all = new ArrayList<Actor>();
		for (Actor a : ((Group) named("rankselectiongroup")).getActors())
			if (a instanceof JackOneClick)
				all.add(a);
		return all;
	}
}

package com.syritix.dianjiang;

import static com.syritix.dianjiang.GameHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.syritix.dianjiang.app.DataConstant.CareerType;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.battle.WinLayer;
import com.syritix.dianjiang.entity.HeroInfo;
import com.syritix.dianjiang.ui.TransferScreen;
import com.syritix.dianjiang.ui.battleselection.BattleSelectionScreen;
import com.syritix.dianjiang.ui.battleselection.PoetryGroup;
import com.syritix.dianjiang.ui.guide.TransferAfterTalkScreen;
import com.syritix.dianjiang.ui.login.ServerMenuItem;
import com.syritix.dianjiang.ui.maincity.ICanGoAnyWhere;
import com.syritix.dianjiang.ui.maincity.MainCityScreen;
import com.syritix.dianjiang.ui.maincity.dialog.DialogCareerGroup;
import com.syritix.dianjiang.ui.maincity.dialog.NPCDialogGroup;
import com.syritix.dianjiang.util.JackWarn;

import standin.server.GameServer;

/**
 * Career change (轉職): a role whose hero has reached level 10 logs in again and is sent to the career
 * pick; it turns the carousel to 刺客 (Cike), confirms, plays through the after-talk and is back in the
 * main city as the grown 刺客 heroine the server now has. The career moved it to City 2, so 出戰 opens the
 * map on chapter 2 (no stages yet); its Pre arrow goes back to chapter 1, where stage 101 is fought and won.
 */
public class CareerTest extends GameTest {
	@Test
	public void aGrownRoleChoosesItsCareerAndComesBackAsIt() {
		enterMainCity(server, "career01", "林大志");
		GameServer.Role role = server.role("林大志");
		// The level is raised only on the server, so the client sees level 10 only after it logs
		// in again below.
		role.hero().level = 10;
		// The account is switched only after the server has seen showExtendAll from this first
		// visit.
		assertTrue(runUntil(() -> server.actions.contains("showExtendAll")));
		switchAccount();
		tap(button("登錄"));
		assertTrue(runUntil(() -> first(ServerMenuItem.class) != null));
		frames(30);
		tap(first(ServerMenuItem.class).getActors().get(0));
		assertTrue(runUntil(() -> screen() instanceof TransferScreen && first(DialogCareerGroup.class) != null));

		frames(30);
		// One step right turns the carousel to 刺客; the 40 frames let the turn finish before the
		// confirm button is tapped.
		tap(region("arrow_right"));
		frames(40);
		tap(region("btn_out_up"));
		assertTrue(runUntil(() -> label("您選擇了Cike職業,確定嗎?") != null));
		tap(first(JackWarn.class).getConfirm());
		assertTrue(runUntil(() -> screen() instanceof TransferAfterTalkScreen && first(NPCDialogGroup.class) != null));
		// At most eight lines of talk are tapped, so a talk that never ends fails at the assertion
		// below instead of looping; each tap first waits for the next dialog.
		for (int i = 0; i < 8 && screen() instanceof TransferAfterTalkScreen; i++)
			if (runUntil(() -> first(NPCDialogGroup.class) != null))
				tap(first(NPCDialogGroup.class).getActors().get(0));
		assertTrue(runUntil(() -> screen() instanceof MainCityScreen && label("林大志") != null));

		HeroInfo shown = DataSource.getInstance().getCurrentUser().getHeroUser().getHeroInfo();
		assertEquals(-5, role.hero().npcid); // the grown 刺客 heroine: the role was created with the default sex
		assertEquals(role.hero().npcid, shown.getNpcID());
		assertEquals(CareerType.CIKE, shown.getCareer().getCareerType());
		assertEquals("msgdata/data/maincity/run/01/", ICanGoAnyWhere.getResourcePath(shown.getSex(), shown.getAge(), shown.getCareer().getCareerType()));

		// The city greets the grown hero with the last line of talk 108; a touch closes it, then 出戰 from City 2.
		tap(first(NPCDialogGroup.class).getActors().get(0));
		assertTrue(runUntil(() -> first(NPCDialogGroup.class) == null));
		tap(outCity());
		assertTrue(runUntil(() -> screen() instanceof BattleSelectionScreen && shownChapter() == 2 && region("Pre") != null));
		tap(region("Pre"));
		// The actor 101img101 is stage 101's entry, so its presence means chapter 1's map has been
		// built.
		assertTrue(runUntil(() -> shownChapter() == 1 && stage().findActor("101img101") != null));
		fightFirstStageOnTheMap(server);
		assertTrue(runUntil(() -> first(WinLayer.class) != null));
	}

	/** The chapter whose map fills the screen: the poetry page that the sliding map group has at x 0. */
	private static int shownChapter() {
		// A page's x inside the sliding group plus the group's own x is its place on screen. The
		// exact 0 holds only once the slide has stopped. No page at 0 gives 0, which matches no
		// chapter, so runUntil keeps waiting.
		return actors().stream().filter(a -> a instanceof PoetryGroup && a.x + a.parent.x == 0).mapToInt(a -> ((PoetryGroup) a).pid).findFirst().orElse(0);
	}
}

package com.syritix.dianjiang;

import static com.syritix.dianjiang.GameHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.syritix.dianjiang.battle.WinLayer;
import com.syritix.dianjiang.ui.login.ServerMenuItem;
import com.syritix.dianjiang.ui.maincity.MainCityScreen;
import com.syritix.dianjiang.ui.maincity.dialog.DialogLottoryGroup;
import com.syritix.dianjiang.ui.maincity.dialog.DialogLottoryResultGroup;
import com.syritix.dianjiang.util.JackWarn;

import standin.server.Daily;
import standin.server.GameServer;

/** The main city's daily jobs: the events text shown natively, the daily sign-in reward, bless, the lottery, the gift code and offline experience. */
public class DailyTest extends GameTest {
	@Before
	public void reachCity() throws Exception {
		enterMainCity(server, "daily01", "林小明");
	}

	@Test
	public void eventsTextShowsNativelyUntilTheAlertCloses() {
		tap(cityButton("Activity"));
		// The events text is an Android TextView in the activity's content, not a stage actor, so
		// both the label and the view are awaited.
		assertTrue(runUntil(() -> label("活動") != null && !textViews(activity.findViewById(android.R.id.content)).isEmpty()));
		assertTrue(server.actions.contains("getActList"));
		assertEquals("暫無活動", textViews(activity.findViewById(android.R.id.content)).get(0).getText().toString());
		frames(30); // the alert pops in
		tap(stage().findActor("jackAlertExt"));
		// Closing the alert must also remove the native text views.
		assertTrue(runUntil(() -> textViews(activity.findViewById(android.R.id.content)).isEmpty() && label("活動") == null));
	}

	@Test
	public void signGrantsTheShownRewardOnceADay() {
		GameServer.Role role = server.role("林小明");
		int money = role.money;
		tap(cityButton("Signin"));
		assertTrue(runUntil(() -> stage().findActor("signbtn1") != null));
		frames(30); // the alert pops in
		Actor sign = stage().findActor("signbtn1");
		Group today = sign.parent;
		// A quick second touch goes out before the first answer is back: the server refuses it.
		touch(sign);
		touch(sign);
		assertTrue(runUntil(() -> label("今天已經簽到過了") != null && stage().findActor("signbtn1") == null));
		// Both touches reached the server as getLoginReward, yet only one reward of 1000 was
		// granted.
		assertEquals(2, server.actions.stream().filter("getLoginReward"::equals).count());
		assertEquals(money + 1000, role.money);
		List<String> shown = new ArrayList<String>();
		for (Actor a : today.getActors())
			if (a instanceof Label && ((Label) a).getText().toString().matches("\\d+"))
				shown.add(((Label) a).getText().toString());
		// The only all-digit label in today's cell must be the amount actually granted.
		assertEquals(List.of(String.valueOf(role.money - money)), shown);
		assertTrue(labels((Group) stage().findActor("headLayer")).contains(String.valueOf(role.money)));
	}

	@Test
	public void blessTurnsGoldIntoSilverAndUsesTheDaysCount() {
		GameServer.Role role = server.role("林小明");
		role.vip = 1; // cfg_vip: one bless a day
		role.gift = 100;
		int money = role.money;
		// Logging in again lets the client pick up the VIP level and 元寶 set on the server.
		logInAgain(server);
		tap(cityButton("Signin"));
		assertTrue(runUntil(() -> stage().findActor("bless") != null));
		frames(30); // the alert pops in
		tap(stage().findActor("bless"));
		// 消費 10 (元寶) 即可獲得 1000 (銀兩), 還可以使用 1 次
		assertTrue(runUntil(() -> labels((Group) named("plutusgroup")).containsAll(List.of("10", "1000", "1"))));
		tap(named("blessbtn"));
		assertTrue(runUntil(() -> first(JackWarn.class) != null && label("獲得1000銀兩將消耗10元寶") != null));
		tap(first(JackWarn.class).getConfirm());
		// The 今日次數已用完 label exists beforehand, so its visibility is what shows the count is spent.
		assertTrue(runUntil(() -> server.actions.contains("blessMoney") && label("今日次數已用完").visible));
		// 100 − 10 = 90 元寶 for one bless.
		assertEquals(90, role.gift);
		assertEquals(money + 1000, role.money);
		assertTrue(labels((Group) stage().findActor("headLayer")).contains(String.valueOf(role.money)));
	}

	@Test
	public void theDaysFreeLotteryDrawsAPrize() {
		GameServer.Role role = server.role("林小明");
		// The prize is random, so every stock it could change is recorded first and the shown
		// prize picks which one to check.
		int gift = role.gift, money = role.money, energy = role.energy, wood = role.goods.get(1);
		tap(cityButton("Signin"));
		assertTrue(runUntil(() -> stage().findActor("pick") != null));
		frames(30); // the alert pops in
		tap(stage().findActor("pick"));
		assertTrue(runUntil(() -> label("今天還可以抽獎") != null && labels((Group) named("right3")).contains("1")));
		tap(region("pick_box"));
		// the day's five tickets; the draw keeps them all
		assertTrue(runUntil(() -> first(DialogLottoryGroup.class) != null && label("銀兩500") != null));
		tap(first(DialogLottoryGroup.class).getLottoryButton());
		assertTrue(runUntil(() -> first(DialogLottoryResultGroup.class) != null));
		// the prize shown is the one the server granted
		List<String> shown = labels(first(DialogLottoryResultGroup.class));
		if (shown.contains("元寶5"))
			assertEquals(gift + 5, role.gift);
		else if (shown.contains("銀兩500"))
			assertEquals(money + 500, role.money);
		else if (shown.contains("行動力10"))
			assertEquals(energy + 10, role.energy);
		else if (shown.contains("Wood 5"))
			assertEquals(wood + 5, (int) role.goods.get(1));
		else {
			assertTrue(shown.contains("Jade Shard 2"));
			assertEquals(2, (int) role.goods.get(501));
		}
		tap(DialogLottoryResultGroup.getConfirmButton());
		assertTrue(runUntil(() -> named("jacksignalert") == null)); // no draw is left today
		tap(cityButton("Signin"));
		assertTrue(runUntil(() -> stage().findActor("pick") != null));
		frames(30);
		tap(stage().findActor("pick"));
		// After the day's draw the count on the right3 page reads 0.
		assertTrue(runUntil(() -> label("今天還可以抽獎") != null && labels((Group) named("right3")).contains("0")));
	}

	@Test
	public void aGiftCodeGrantsItsGoodsOnceAndAWrongOneIsRefused() {
		GameServer.Role role = server.role("林小明");
		int wood = role.goods.get(1);
		tap(cityButton("Signin"));
		assertTrue(runUntil(() -> stage().findActor("gift") != null));
		frames(30); // the alert pops in
		tap(stage().findActor("gift"));
		assertTrue(runUntil(() -> named("idcodebtn") != null));
		CustomTextField code = (CustomTextField) ((Group) named("right4")).getActors().stream()
				.filter(a -> a instanceof CustomTextField).findFirst().get();
		type(code, "DJ2026");
		// The check confirms the typed text landed in the field before the button is tapped.
		assertEquals("DJ2026", code.getText());
		tap(named("idcodebtn"));
		assertTrue(runUntil(() -> server.actions.contains("useLiquan") && label("使用成功") != null));
		// the stand-in's code DJ2026: 10 Wood (gid 1) and 3 Jade Shards (gid 501)
		assertEquals(wood + 10, (int) role.goods.get(1));
		assertEquals(3, (int) role.goods.get(501));
		// Using the same code again is refused by the server.
		tap(named("idcodebtn"));
		assertTrue(runUntil(() -> label("該禮包已領取過") != null));
		type(code, "NOSUCHCODE");
		tap(named("idcodebtn"));
		assertTrue(runUntil(() -> label("禮包碼無效") != null));
		// Neither refused code added any Wood.
		assertEquals(wood + 10, (int) role.goods.get(1));
	}

	@Test
	public void aReturningRoleTakesItsOfflineExperienceInACampaignWin() {
		GameServer.Role role = server.role("林小明");
		assertTrue(runUntil(() -> server.actions.contains("showExtendAll")));
		switchAccount();
		tap(button("登錄"));
		assertTrue(runUntil(() -> first(ServerMenuItem.class) != null));
		frames(30);
		// The last-seen time is moved back before the server item is tapped, so this login is the
		// one that counts the hour.
		Daily.away(role).seen -= 3600; // an hour away: 60 exp of offline experience
		tap(first(ServerMenuItem.class).getActors().get(0));
		assertTrue(runUntil(() -> screen() instanceof MainCityScreen && label("活動") != null));
		frames(30); // the alert pops in
		tap(named("jackAlertExt"));
		assertTrue(runUntil(() -> label("活動") == null && region("level") != null));
		tap(region("level"));
		assertTrue(runUntil(() -> label("一共積累了60經驗") != null));
		frames(30); // the alert pops in
		tap(named("jackAlertExt"));
		assertTrue(runUntil(() -> label("一共積累了60經驗") == null));
		// A campaign win pays out of the pool as much again as its exp (10 for the first stage).
		fightFirstStage(server);
		assertTrue(runUntil(() -> first(WinLayer.class) != null));
		assertNotNull(label("Offline bonus10"));
		// The stage's 10 exp and 10 more from the pool give 20; the pool drops from 60 to 50.
		assertEquals(20, role.hero().exp);
		assertEquals(50, Daily.away(role).exp);
	}

	/** The main city's control button drawn with the named region. */
	private static Actor cityButton(String region) {
		// The button is found by the atlas region it is drawn with; none gives null.
		for (Actor a : actors())
			if (a instanceof Image && ((Image) a).getRegion() instanceof AtlasRegion
					&& region.equals(((AtlasRegion) ((Image) a).getRegion()).name))
				return a;
		return null;
	}

	/** A touch down and up on the actor's middle, with no frame run in between or after. */
	private static void touch(Actor actor) {
		int[] p = onScreen(actor);
		// Unlike tap(), no frame runs, so a second touch can go out before the first answer.
		stage().touchDown(p[0], p[1], 0, 0);
		stage().touchUp(p[0], p[1], 0, 0);
	}

	private static List<TextView> textViews(View v) {
		List<TextView> all = new ArrayList<TextView>();
		// The game's edit field is a TextView too; leaving it out keeps only the events text in
		// the list.
		if (v instanceof TextView && !(v instanceof DJActivity.GameEditText))
			all.add((TextView) v);
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			all.addAll(textViews(((ViewGroup) v).getChildAt(i)));
		return all;
	}
}

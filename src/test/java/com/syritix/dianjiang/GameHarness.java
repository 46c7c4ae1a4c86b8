package com.syritix.dianjiang;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import android.os.Environment;
import android.os.Looper;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.syritix.dianjiang.battle.BattleScreen;
import com.syritix.dianjiang.battle.WinLayer;
import com.syritix.dianjiang.beforebattle.BeforeBattleScreen;
import com.syritix.dianjiang.beforebattle.MyHeroSprite;
import com.syritix.dianjiang.screenmanager.GameDirector;
import com.syritix.dianjiang.screenmanager.ScreenIM;
import com.syritix.dianjiang.ui.ChooseRoleScreen;
import com.syritix.dianjiang.ui.battleselection.BattleSelectionScreen;
import com.syritix.dianjiang.ui.guide.FirstGuideScreen;
import com.syritix.dianjiang.ui.login.LoginInScreen;
import com.syritix.dianjiang.ui.login.ServerMenuItem;
import com.syritix.dianjiang.ui.maincity.MainCityScreen;
import com.syritix.dianjiang.ui.maincity.dialog.DialogLottoryGroup;
import com.syritix.dianjiang.ui.maincity.dialog.DialogRegisiterBaseGroup;
import com.syritix.dianjiang.ui.maincity.dialog.DialogStoreGroup;
import com.syritix.dianjiang.ui.queue.HeroQueueScreen;
import com.syritix.dianjiang.util.JackBag;
import com.syritix.dianjiang.util.JackTextButton;
import com.syritix.dianjiang.util.SpriteIcon;
import com.syritix.dianjiang.util.SuperImage;

import standin.server.GameServer;

/** Starts DJActivity under Robolectric and drives its frames, touches and text input. */
public class GameHarness {

	/** Runs each test in a sandbox of its own, so the game's singletons start afresh as in a new process. */
	public static class FreshRunner extends RobolectricTestRunner {
		public FreshRunner(Class<?> test) throws InitializationError {
			super(test);
		}

		@Override
		protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
			// Robolectric reuses a sandbox for tests whose instrumentation configuration is equal.
			// Naming one class per test method makes every configuration different, so every test
			// gets a new sandbox. The "#" means no real class can match the name.
			return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
					.doNotAcquireClass(method.getDeclaringClass().getName() + "#" + method.getName()).build();
		}
	}

	/** Launches the game as Android would, with a mounted SD card that has room for the first-start copy. */
	public static DJActivity launch() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Total, free and available blocks are all equal, so the card reads as empty and any
		// free-space check passes.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000000, 1000000, 1000000);
		// setup() takes the activity through create, start, resume and visible, as a launch would.
		return Robolectric.buildActivity(DJActivity.class).setup().get();
	}

	/** Runs frames (16 ms of main-looper time each) until the condition holds or 60 s of real time pass. */
	public static boolean runUntil(BooleanSupplier condition) {
		// The limit is wall-clock time, not looper time, because replies handled on other threads
		// need real time to arrive.
		long end = System.currentTimeMillis() + 60000;
		while (System.currentTimeMillis() < end) {
			// The main looper is paused. This moves its clock 16 ms, about one frame at 60 fps,
			// and runs whatever falls due.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			if (condition.getAsBoolean())
				return true;
			try {
				// A short real pause lets background threads progress between frames. An interrupt
				// ends the wait as a failure.
				Thread.sleep(1);
			} catch (InterruptedException e) {
				return false;
			}
		}
		return false;
	}

	/**
	 * Runs count frames of 16 ms each, with no condition and no real-time pause; frames(60) is
	 * about one second of game time.
	 */
	public static void frames(int count) {
		for (int i = 0; i < count; i++)
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
	}

	public static ScreenIM screen() {
		return GameDirector.getShareDirector().getRunningScreen();
	}

	public static Stage stage() {
		// Relies on the input processor being a Stage; the cast throws otherwise.
		return (Stage) Gdx.input.getInputProcessor();
	}

	/** Every actor on the stage, depth first. */
	public static List<Actor> actors() {
		List<Actor> all = new ArrayList<Actor>();
		collect(stage().getRoot(), all);
		return all;
	}

	private static void collect(Group group, List<Actor> all) {
		for (Actor a : group.getActors()) {
			all.add(a);
			if (a instanceof Group)
				collect((Group) a, all);
		}
	}

	public static Label label(String text) {
		for (Actor a : actors())
			if (a instanceof Label && ((Label) a).getText().toString().contains(text))
				return (Label) a;
		return null;
	}

	/** The texts of every label in the group and its subgroups, depth first. */
	public static List<String> labels(Group group) {
		List<String> all = new ArrayList<String>();
		for (Actor a : group.getActors())
			if (a instanceof Label)
				all.add(((Label) a).getText().toString());
			else if (a instanceof Group)
				all.addAll(labels((Group) a));
		return all;
	}

	public static Actor named(String name) {
		// Returns the first match in depth-first order, or null. Actors without a name never
		// match.
		return actors().stream().filter(a -> name.equals(a.name)).findFirst().orElse(null);
	}

	/** The image drawn with the atlas region of that name. */
	public static SuperImage region(String name) {
		return (SuperImage) actors().stream().filter(a -> a instanceof SuperImage && ((SuperImage) a).getRegion() instanceof AtlasRegion
				&& name.equals(((AtlasRegion) ((SuperImage) a).getRegion()).name)).findFirst().orElse(null);
	}

	/** The figure beside the topmost image of that atlas region on the stage (the tavern lays its money bar twice, the last on top). */
	public static String figureBeside(String name) {
		// Only direct children of the root are searched. The label must be the very next child
		// after the image.
		List<Actor> root = stage().getRoot().getActors();
		int icon = -1;
		// Each later match overwrites icon, so the last one, drawn on top, wins.
		for (int i = 0; i < root.size(); i++)
			if (root.get(i) instanceof SuperImage && ((SuperImage) root.get(i)).getRegion() instanceof AtlasRegion
					&& name.equals(((AtlasRegion) ((SuperImage) root.get(i)).getRegion()).name))
				icon = i;
		return ((Label) root.get(icon + 1)).getText().toString();
	}

	/** Types into a text field as a player would: a touch opens the activity's edit box, the keyboard fills it. */
	public static void type(CustomTextField field, String text) {
		// Two frames let the edit box appear before the text is set, and two more let the game
		// take the text in.
		tap(field);
		frames(2);
		((DJActivity) Gdx.app).editText.setText(text);
		frames(2);
	}

	/** The screen point of the middle of the actor as drawn (scaled), through the stage's camera. */
	public static int[] onScreen(Actor actor) {
		Stage stage = stage();
		// Example: on an 800x480 stage with the camera at (400, 240) there is no shift. An actor
		// at (100, 50), 40x20 at scale 1, has its middle at (120, 60).
		float x = actor.x + actor.width * actor.scaleX / 2 - (stage.getCamera().position.x - stage.width() / 2),
				y = actor.y + actor.height * actor.scaleY / 2 - (stage.getCamera().position.y - stage.height() / 2);
		// Only the parents' positions are added; their scale and rotation are not applied.
		for (Actor a = actor.parent; a != null; a = a.parent) {
			x += a.x;
			y += a.y;
		}
		// Stage y grows upward and screen y downward, so y is flipped. On a 480-high screen and
		// stage, stage y 60 becomes screen y 420.
		return new int[] { (int) (x * Gdx.graphics.getWidth() / stage.width()),
				(int) (Gdx.graphics.getHeight() - y * Gdx.graphics.getHeight() / stage.height()) };
	}

	/** Touches the middle of the actor through the input processor (the stage), in screen coordinates. */
	public static void tap(Actor actor) {
		int[] p = onScreen(actor);
		// Pointer 0, button 0. A frame between down and up lets the press register before the
		// release.
		stage().touchDown(p[0], p[1], 0, 0);
		frames(1);
		stage().touchUp(p[0], p[1], 0, 0);
		frames(2);
	}

	/** Touches a point of the stage (in stage coordinates, through the stage's camera), where no actor need be. */
	public static void tapAt(float x, float y) {
		Stage stage = stage();
		// This inverts onScreen's camera step. With the camera at (400, 240) on an 800x480 stage
		// and screen, stage point (100, 60) becomes screen (100, 420).
		int sx = (int) ((x - stage.getCamera().position.x + stage.width() / 2) * Gdx.graphics.getWidth() / stage.width()),
				sy = (int) (Gdx.graphics.getHeight() - (y - stage.getCamera().position.y + stage.height() / 2) * Gdx.graphics.getHeight() / stage.height());
		stage.touchDown(sx, sy, 0, 0);
		frames(1);
		stage.touchUp(sx, sy, 0, 0);
		frames(2);
	}

	/** The main city's 出戰 (an Image, not a SuperImage, drawn with the "outcity" region). */
	public static Actor outCity() {
		return actors().stream().filter(a -> a instanceof Image && ((Image) a).getRegion() instanceof AtlasRegion
				&& "outcity".equals(((AtlasRegion) ((Image) a).getRegion()).name)).findFirst().get();
	}

	/** From the main city, 出戰: the campaign map with stage 101 on it. */
	public static void openCampaign() {
		tap(outCity());
		assertTrue(runUntil(() -> screen() instanceof BattleSelectionScreen && stage().findActor("101img101") != null));
	}

	/** From the main city: 出戰, the first stage, 戰鬥, and the hero walks into the enemy until the fight plays. */
	public static void fightFirstStage(GameServer server) {
		openCampaign();
		fightFirstStageOnTheMap(server);
	}

	/** On the map with stage 101: the stage, 戰鬥, and the hero walks into the enemy until the fight plays. */
	public static void fightFirstStageOnTheMap(GameServer server) {
		tap(stage().findActor("101img101"));
		press("戰  鬥");
		assertTrue(runUntil(() -> screen() instanceof BeforeBattleScreen && ((BeforeBattleScreen) screen()).beforeBattleLayer != null));
		// The hero follows touches; meeting the enemy sends the fight request.
		assertTrue(runUntil(() -> {
			// Taps stop once the server has logged "fight", so no touch lands while the battle
			// loads. The MyHeroSprite without a nameLabel is the one tapped.
			if (!server.actions.contains("fight"))
				tap(actors().stream().filter(a -> a instanceof MyHeroSprite && ((MyHeroSprite) a).nameLabel == null).findFirst().get());
			return screen() instanceof BattleScreen;
		}));
	}

	/**
	 * From the won fight's WinLayer: the rating, the offered lottery closed undrawn, the stage's box; its
	 * Pick all leads back to the map, or to the main city where the groupReward has an "extra" (a first pass of 101).
	 */
	public static void leaveTheWonFight() {
		press("OK");
		assertTrue(runUntil(() -> label("Star rating") != null));
		press("Go to the lottery");
		assertTrue(runUntil(() -> first(DialogLottoryGroup.class) != null && named("jackAlertExt") != null));
		// The dialog pops in; 30 frames let it settle before its close is touched.
		frames(30);
		tap(named("jackAlertExt"));
		press("Pick all");
	}

	/** From the main city: wins stage 101 for the first time and is back in the main city. */
	public static void passFirstStage(GameServer server) {
		fightFirstStage(server);
		assertTrue(runUntil(() -> first(WinLayer.class) != null));
		leaveTheWonFight();
		assertTrue(runUntil(() -> screen() instanceof MainCityScreen && named("headLayer") != null));
		// 60 frames let the city settle before the next touch.
		frames(60);
	}

	/** From the main city: 裝備, whose hero strip opens the tavern, once its hero lists are in. */
	public static void tavernFromCity() {
		assertTrue(runUntil(() -> screen() instanceof MainCityScreen && region("zhuang") != null));
		frames(60);
		tap(region("zhuang"));
		// Waits for the root to take touches again; a tap while it is untouchable would hit
		// nothing.
		assertTrue(runUntil(() -> region("heroqueue") != null && stage().getRoot().touchable));
		frames(30);
		tap(region("heroqueue"));
		// the hero lists (the campaign's always hold 3101) fill once loadHotelInfoes is answered
		assertTrue(runUntil(() -> screen() instanceof HeroQueueScreen && first(JackBag.class) != null));
		frames(30);
	}

	/** From the main city: 市集 → 雜貨鋪, once the store lists the good. */
	public static void openStore(int gid) {
		tap(region("Grocery"));
		assertTrue(runUntil(() -> label("雜貨鋪") != null));
		frames(60);
		tap(region("store"));
		assertTrue(runUntil(() -> first(DialogStoreGroup.class) != null && named(gid + "l") != null));
	}

	/** The store's icon of the good (the one before its count label). */
	public static Actor storeGood(int gid) {
		List<Actor> goods = ((Group) named(gid + "l").parent).getActors();
		// The icon is the child just before the label named gid + "l" in the same group. If the
		// label comes first, the index is -1 and get throws.
		return ((SpriteIcon) goods.get(goods.indexOf(named(gid + "l")) - 1)).getSpriteImage();
	}

	/** Waits for the button, lets its dialog finish opening, then presses it. */
	public static void press(String text) {
		assertTrue(runUntil(() -> button(text) != null));
		frames(30);
		tap(button(text));
	}

	public static JackTextButton button(String text) {
		for (Actor a : actors())
			if (a instanceof JackTextButton && text.equals(((JackTextButton) a).getText()))
				return (JackTextButton) a;
		return null;
	}

	public static <T> T first(Class<T> type) {
		// type.cast(null) gives null, so no match returns null.
		return type.cast(actors().stream().filter(type::isInstance).findFirst().orElse(null));
	}

	/** Registers an account through the login screen's register dialog. */
	public static void register(GameServer server, String account, String password) {
		tap(button("註冊帳號"));
		assertTrue(runUntil(() -> label("帳號註冊") != null));
		// Takes only the register dialog's fields, in depth-first order: account first, then
		// password.
		CustomTextField[] fields = actors().stream().filter(a -> a instanceof CustomTextField && a.parent instanceof DialogRegisiterBaseGroup)
				.toArray(CustomTextField[]::new);
		type(fields[0], account);
		type(fields[1], password);
		// The dialog must confirm the account is free before 註  冊 is touched.
		assertTrue(runUntil(() -> label("恭喜該帳號可註冊") != null));
		tap(label("註  冊"));
		// Waits until the server has the request and the dialog has closed.
		assertTrue(runUntil(() -> server.actions.contains("regAccount") && label("帳號註冊") == null));
	}

	/** From the login screen: registers, logs in, picks the server, creates the role and plays through the opening story. */
	public static void enterMainCity(GameServer server, String account, String roleName) {
		register(server, account, "pass01");
		tap(button("登錄"));
		assertTrue(runUntil(() -> first(ServerMenuItem.class) != null));
		frames(30);
		// Taps the first child of the first server item.
		tap(first(ServerMenuItem.class).getActors().get(0));
		createRole(roleName);
	}

	/** From the role screen (ChooseRoleScreen): names the role, starts and plays through the opening story into the main city. */
	public static void createRole(String roleName) {
		assertTrue(runUntil(() -> screen() instanceof ChooseRoleScreen && button("開始遊戲") != null));
		type(first(CustomTextField.class), roleName);
		tap(button("開始遊戲"));
		assertTrue(runUntil(() -> screen() instanceof FirstGuideScreen));
		// Each story step adds actors, and the newest, last in depth-first order, is tapped to
		// move on. If none comes within 60 s, the loop checks the screen again.
		while (screen() instanceof FirstGuideScreen)
			if (runUntil(() -> actors().size() > 3))
				tap(actors().get(actors().size() - 1));
		assertTrue(runUntil(() -> screen() instanceof MainCityScreen && label(roleName) != null));
	}

	/** From the main city: opens settings and waits for its dialog to settle. */
	public static void openSettings() {
		frames(60);
		tap(region("Setting"));
		assertTrue(runUntil(() -> region("switchrole") != null));
		frames(60); // the dialog pops in; touches land once it has settled
	}

	/** From the main city: settings → 切換帳戶, back on the login screen. */
	public static void switchAccount() {
		frames(60);
		tap(region("Setting"));
		frames(30);
		assertTrue(runUntil(() -> button("切換帳戶") != null));
		tap(button("切換帳戶"));
		assertTrue(runUntil(() -> screen() instanceof LoginInScreen && button("登錄") != null));
	}

	/**
	 * From the main city: once the city's own showExtendAll is answered, switches account, logs in again
	 * and picks the server; a returning player is greeted with the 活動 notice, which this closes.
	 */
	public static void logInAgain(GameServer server) {
		logInAs(server, null);
	}

	/** As logInAgain, with that account (registered by enterMainCity) typed in, or the last one when null. */
	public static void logInAs(GameServer server, String account) {
		// The city's own request must have reached the server before the account is switched.
		assertTrue(runUntil(() -> server.actions.contains("showExtendAll")));
		switchAccount();
		if (account != null) {
			// On the login screen the first two fields, in depth-first order, are account and
			// password.
			CustomTextField[] fields = actors().stream().filter(a -> a instanceof CustomTextField).toArray(CustomTextField[]::new);
			type(fields[0], account);
			type(fields[1], "pass01");
		}
		tap(button("登錄"));
		assertTrue(runUntil(() -> first(ServerMenuItem.class) != null));
		frames(30);
		tap(first(ServerMenuItem.class).getActors().get(0));
		assertTrue(runUntil(() -> screen() instanceof MainCityScreen && label("活動") != null));
		frames(30); // the alert pops in
		tap(named("jackAlertExt"));
		assertTrue(runUntil(() -> label("活動") == null));
	}
}

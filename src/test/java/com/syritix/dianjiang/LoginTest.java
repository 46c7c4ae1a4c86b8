package com.syritix.dianjiang;

import static com.syritix.dianjiang.GameHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.syritix.dianjiang.ui.ChooseRoleScreen;
import com.syritix.dianjiang.ui.guide.FirstGuideScreen;
import com.syritix.dianjiang.ui.login.LoginInScreen;
import com.syritix.dianjiang.ui.login.ServerMenuItem;
import com.syritix.dianjiang.ui.maincity.MainCityScreen;
import com.syritix.dianjiang.ui.maincity.dialog.DialogRegisiterBaseGroup;
import com.syritix.dianjiang.util.JackTextButton;

import standin.server.GameServer;

/** Issue 11: register, log in, pick the server, create the role, reach the main city; a wrong password. */
@RunWith(GameHarness.FreshRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class LoginTest {
	private GameServer server;

	@Before
	public void start() throws Exception {
		server = GameServer.start();
		launch();
		assertTrue(runUntil(() -> screen() instanceof LoginInScreen && button("註冊帳號") != null));
	}

	@After
	public void stop() {
		server.stop();
	}

	private static JackTextButton button(String text) {
		for (Actor a : actors())
			if (a instanceof JackTextButton && text.equals(((JackTextButton) a).getText()))
				return (JackTextButton) a;
		return null;
	}

	private static <T> T first(Class<T> type) {
		return type.cast(actors().stream().filter(type::isInstance).findFirst().orElse(null));
	}

	private void register(String account, String password) {
		tap(button("註冊帳號"));
		assertTrue(runUntil(() -> label("帳號註冊") != null));
		CustomTextField[] fields = actors().stream().filter(a -> a instanceof CustomTextField && a.parent instanceof DialogRegisiterBaseGroup)
				.toArray(CustomTextField[]::new);
		type(fields[0], account);
		type(fields[1], password);
		assertTrue(runUntil(() -> label("恭喜該帳號可註冊") != null));
		tap(label("註  冊"));
		assertTrue(runUntil(() -> server.actions.contains("regAccount") && label("帳號註冊") == null));
	}

	@Test
	public void registerLoginPickServerCreateRoleReachesMainCity() {
		register("hero01", "pass01");
		tap(button("登錄"));
		assertTrue(runUntil(() -> first(ServerMenuItem.class) != null));
		frames(30);
		tap(first(ServerMenuItem.class).getActors().get(0));
		assertTrue(runUntil(() -> screen() instanceof ChooseRoleScreen && button("開始遊戲") != null));
		type(first(CustomTextField.class), "林小明");
		tap(button("開始遊戲"));
		assertTrue(runUntil(() -> screen() instanceof FirstGuideScreen));
		while (screen() instanceof FirstGuideScreen)
			if (runUntil(() -> actors().size() > 3))
				tap(actors().get(actors().size() - 1));
		assertTrue(runUntil(() -> screen() instanceof MainCityScreen && label("林小明") != null));
		GameServer.Role role = server.role("林小明");
		assertTrue(server.actions.contains("regAccount") && server.actions.contains("createRole"));
		List<String> head = texts((Group) stage().findActor("headLayer"));
		assertTrue(head.contains(role.name) && head.contains(String.valueOf(role.money)));
		Group level = (Group) stage().findActor("levelValue");
		assertEquals(String.valueOf(role.hero().level), ((AtlasRegion) ((Image) level.getActors().get(0)).getRegion()).name);
	}

	@Test
	public void wrongPasswordShowsTheServersErrorAndStaysOnLogin() {
		register("hero02", "pass02");
		CustomTextField[] fields = actors().stream().filter(a -> a instanceof CustomTextField).toArray(CustomTextField[]::new);
		type(fields[1], "wrong2");
		tap(button("登錄"));
		assertTrue(runUntil(() -> label("密碼錯誤") != null));
		assertTrue(screen() instanceof LoginInScreen);
		assertTrue(server.actions.contains("login"));
	}

	private static List<String> texts(Group group) {
		List<String> all = new ArrayList<String>();
		for (Actor a : group.getActors())
			if (a instanceof Label)
				all.add(((Label) a).getText().toString());
			else if (a instanceof Group)
				all.addAll(texts((Group) a));
		return all;
	}
}

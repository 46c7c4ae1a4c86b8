package com.syritix.dianjiang;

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
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.syritix.dianjiang.screenmanager.GameDirector;
import com.syritix.dianjiang.screenmanager.ScreenIM;

/** Starts DJActivity under Robolectric and drives its frames, touches and text input. */
public class GameHarness {

	/** Runs each test in a sandbox of its own, so the game's singletons start afresh as in a new process. */
	public static class FreshRunner extends RobolectricTestRunner {
		public FreshRunner(Class<?> test) throws InitializationError {
			super(test);
		}

		@Override
		protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
			return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
					.doNotAcquireClass(method.getDeclaringClass().getName() + "#" + method.getName()).build();
		}
	}

	/** Launches the game as Android would, with a mounted SD card that has room for the first-start copy. */
	public static DJActivity launch() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000000, 1000000, 1000000);
		return Robolectric.buildActivity(DJActivity.class).setup().get();
	}

	/** Runs frames (16 ms of main-looper time each) until the condition holds or 60 s of real time pass. */
	public static boolean runUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 60000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			if (condition.getAsBoolean())
				return true;
			try {
				Thread.sleep(1);
			} catch (InterruptedException e) {
				return false;
			}
		}
		return false;
	}

	public static void frames(int count) {
		for (int i = 0; i < count; i++)
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
	}

	public static ScreenIM screen() {
		return GameDirector.getShareDirector().getRunningScreen();
	}

	public static Stage stage() {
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

	/** Types into a text field as a player would: a touch opens the activity's edit box, the keyboard fills it. */
	public static void type(CustomTextField field, String text) {
		tap(field);
		frames(2);
		((DJActivity) Gdx.app).editText.setText(text);
		frames(2);
	}

	/** Touches the middle of the actor through the view, as a finger would. */
	public static void tap(Actor actor) {
		float x = actor.width / 2, y = actor.height / 2;
		for (Actor a = actor; a != null; a = a.parent) {
			x += a.x;
			y += a.y;
		}
		Stage stage = stage();
		int sx = (int) (x * Gdx.graphics.getWidth() / stage.width());
		int sy = (int) (Gdx.graphics.getHeight() - y * Gdx.graphics.getHeight() / stage.height());
		stage.touchDown(sx, sy, 0, 0);
		frames(1);
		stage.touchUp(sx, sy, 0, 0);
		frames(2);
	}
}

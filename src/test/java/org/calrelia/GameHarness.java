/*
 * Replaces the Gdx statics with headless and proxy doubles, then creates and resizes the game, so
 * each test starts with DigAndRun on its first screen. run advances the game by rendering frames
 * in a sleep loop with measured deltas; press and tap send touch pairs to the processor the game
 * installed; find and field reach actors and private members for the assertions. Each new harness
 * replaces the process-wide Gdx statics.
 */
package org.calrelia;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.headless.HeadlessFiles;
import com.badlogic.gdx.backends.headless.HeadlessPreferences;
import com.badlogic.gdx.backends.headless.mock.audio.MockAudio;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.GdxNativesLoader;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/**
 * Runs DigAndRun as the desktop start does, frame by frame in the test thread, on libGDX's
 * headless files, audio and input: a Desktop application with a 640x360 screen, a GL20 double
 * whose shaders compile and link, and the savegame Preferences in a temporary folder.
 */
public class GameHarness {

	public final DigAndRun game = new DigAndRun();
	public boolean exited;
	/**
	 * Served by getDeltaTime; 1/60 s until run measures a real frame.
	 */
	private float delta = 1 / 60f;
	/**
	 * nanoTime of the previous frame; 0 means none yet.
	 */
	private long lastFrame;
	public InputProcessor input;
	/**
	 * One Preferences per name, kept so repeated getPreferences calls within a test see the same
	 * values.
	 */
	private final Map<String, Preferences> preferences = new HashMap<String, Preferences>();
	private final File prefsDir;

	public GameHarness() throws Exception {
		// A fresh folder per harness, so progress saved by one test does not reach another.
		prefsDir = Files.createTempDirectory("prefs").toFile();
		GdxNativesLoader.load();
		Gdx.files = new HeadlessFiles();
		Gdx.audio = new MockAudio();
		Gdx.gl = Gdx.gl20 = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class[] {GL20.class},
			(proxy, method, args) -> {
				String name = method.getName();
				// Shader and program queries report 1 only for compile and link status, so every
				// shader counts as compiled and linked.
				if ((name.equals("glGetShaderiv") || name.equals("glGetProgramiv")) && args[2] instanceof IntBuffer)
					((IntBuffer) args[2]).put(0, (Integer) args[1] == GL20.GL_COMPILE_STATUS || (Integer) args[1] == GL20.GL_LINK_STATUS ? 1 : 0);
				if (method.getReturnType() == String.class) return "";
				// Create and gen calls return handle 1 so objects look created; other calls return
				// the type's zero, and strings come back empty.
				if (method.getReturnType() == int.class && (name.startsWith("glCreate") || name.startsWith("glGen"))) return 1;
				return zero(method.getReturnType());
			});
		Gdx.graphics = new MockGraphics() {
			public int getWidth() { return 640; }
			public int getHeight() { return 360; }
			public float getDeltaTime() { return delta; }
			public GL20 getGL20() { return Gdx.gl20; }
		};
		Gdx.input = new MockInput() {
			public void setInputProcessor(InputProcessor processor) { input = processor; }
			public InputProcessor getInputProcessor() { return input; }
		};
		Gdx.app = (Application) Proxy.newProxyInstance(Application.class.getClassLoader(), new Class[] {Application.class},
			(proxy, method, args) -> {
				switch (method.getName()) {
				case "getType": return Application.ApplicationType.Desktop;
				// Each name becomes a file of that name in prefsDir.
				case "getPreferences": return preferences.computeIfAbsent((String) args[0],
					n -> new HeadlessPreferences(Gdx.files.absolute(new File(prefsDir, n).getPath())));
				// exit only records the request; the test keeps the thread.
				case "exit": exited = true; return null;
				// Identity equality; hashCode and toString fall through to zero and null.
				case "equals": return proxy == args[0];
				case "getApplicationListener": return game;
				case "getGraphics": return Gdx.graphics;
				case "getInput": return Gdx.input;
				case "getFiles": return Gdx.files;
				case "getAudio": return Gdx.audio;
				}
				// error with an exception prints its stack trace; other logging is silent.
				if (method.getName().equals("error") && args.length > 2) ((Throwable) args[2]).printStackTrace();
				return zero(method.getReturnType());
			});
		game.create();
		game.resize(640, 360);
	}

	private static Object zero(Class<?> type) {
		if (type == boolean.class) return false;
		if (type == int.class) return 0;
		if (type == long.class) return 0L;
		if (type == float.class) return 0f;
		return null;
	}

	/** Renders frames for the given seconds of wall-clock time, which the game's clock reads, each with its real frame time. */
	public void run(float seconds) throws InterruptedException {
		long end = System.currentTimeMillis() + (long) (seconds * 1000);
		// A do-while, so even run(0) renders one frame.
		do {
			// the frame time is the time since the last frame, as on the desktop, at most a tenth of a second
			delta = lastFrame == 0 ? 1 / 60f : Math.min(0.1f, (System.nanoTime() - lastFrame) / 1e9f);
			// Taken after delta, so the next delta covers this render and its 16 ms sleep, about
			// 0.017 s.
			lastFrame = System.nanoTime();
			game.render();
			Thread.sleep(16);
		} while (System.currentTimeMillis() < end);
	}

	/** Touches the screen at the centre of the actor, as a finger down and up, through the input processor. */
	public void click(Actor actor) throws InterruptedException {
		press(actor);
		run(0.6f);
	}

	/** The same touch, without running frames after it. */
	public void press(Actor actor) {
		// Centre in the parent's coordinates, scale included; the loop adds each ancestor's offset
		// to reach stage coordinates.
		float x = actor.x + actor.width * actor.scaleX / 2, y = actor.y + actor.height * actor.scaleY / 2;
		for (Group g = actor.parent; g != null; g = g.parent) {
			x += g.x;
			y += g.y;
		}
		// Stage y grows upward and screen y downward: stage y 300 becomes screen row 60.
		input.touchDown((int) x, (int) (360 - y), 0, 0);
		input.touchUp((int) x, (int) (360 - y), 0, 0);
	}

	/**
	 * Raw screen coordinates, y from the top, unlike press.
	 */
	public void tap(float screenX, float screenY) throws InterruptedException {
		input.touchDown((int) screenX, (int) screenY, 0, 0);
		input.touchUp((int) screenX, (int) screenY, 0, 0);
		run(0.6f);
	}

	/** The first actor of that name under the group, searched depth first. */
	public static Actor find(Group group, String name) {
		for (Actor actor : group.getActors()) {
			if (name.equals(actor.name)) return actor;
			// A match inside an earlier subtree wins over a later sibling.
			if (actor instanceof Group && find((Group) actor, name) != null) return find((Group) actor, name);
		}
		return null;
	}

	/** A field of the object, private ones too, as the screens keep their buttons. */
	@SuppressWarnings("unchecked")
	public static <T> T field(Object object, String name) throws Exception {
		// Walks up the class chain, so a field declared in a superclass is found too.
		for (Class<?> c = object.getClass(); c != null; c = c.getSuperclass()) {
			try {
				java.lang.reflect.Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return (T) f.get(object);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			}
		}
		throw new NoSuchFieldException(name);
	}
}

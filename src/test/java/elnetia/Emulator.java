package elnetia;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import javax.microedition.lcdui.Displayable;

import org.junit.Assert;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Boots the real MIDlet in MicroEmulator, in this process, and drives its screens.
 */
public final class Emulator {

	/** Starts the MIDlet with the given IOF property, or none, on a record store in memory or files. */
	public static void boot(String iof, String rms) throws Exception {
		File jad = File.createTempFile("LodeRunner", ".jad");
		jad.deleteOnExit();
		FileWriter writer = new FileWriter(jad);
		// IOF is left out when null, so the MIDlet finds no such property.
		writer.write("MIDlet-Name: LodeRunner\nMIDlet-Vendor: Tester\nMIDlet-Version: 1.0\n"
				+ "SMID: 1\nSTATS: none\n" + (iof == null ? "" : "IOF: " + iof + "\n"));
		writer.close();
		// The system class loader lets the tests read the same statics, such as
		// LoadRunnerSubMidlet.display, that the MIDlet uses.
		Headless.main(new String[] { "--rms", rms, "--usesystemclassloader",
				"--propertiesjad", jad.getPath(), "game.LodeRunnerMidlet" });
	}

	/** Boots with IOF No and passes the splash, so the menu shows. */
	public static MainCanvas bootToMenu() throws Exception {
		boot("No", "memory");
		return passSplash();
	}

	/** Waits for the splash's prompt, then presses a key, which shows the menu. */
	public static MainCanvas passSplash() throws Exception {
		final LoadingCanvas splash = (LoadingCanvas) waitForScreen(LoadingCanvas.class);
		waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				// A key before the prompt is ignored, so this waits for canContinue.
				return splash.canContinue && ((Integer) field(splash, "frameCount")) > 5;
			}
		});
		key(Constants.OK_KEY);
		return (MainCanvas) waitForScreen(MainCanvas.class);
	}

	public static Displayable current() {
		return LoadRunnerSubMidlet.display == null ? null : LoadRunnerSubMidlet.display.getCurrent();
	}

	private static DisplayAccess display() {
		return MIDletBridge.getMIDletAccess().getDisplayAccess();
	}

	/** Presses and releases a key, and waits until the screen has taken both. */
	public static void key(int keyCode) throws Exception {
		// Each call fetches the display of the MIDlet running now, so a new boot is picked up.
		display().keyPressed(keyCode);
		display().keyReleased(keyCode);
		settle();
	}

	public static void press(int keyCode) throws Exception {
		display().keyPressed(keyCode);
		settle();
	}

	public static void release(int keyCode) throws Exception {
		display().keyReleased(keyCode);
		settle();
	}

	public static void touch(int x, int y) throws Exception {
		display().pointerPressed(x, y);
		display().pointerReleased(x, y);
		settle();
	}

	public static void touchDown(int x, int y) throws Exception {
		display().pointerPressed(x, y);
		settle();
	}

	/** Waits until the events sent so far have been handled. */
	public static void settle() throws Exception {
		final boolean[] done = { false };
		// callSerially runs after the events already queued, so once it has run, those events are
		// handled.
		LoadRunnerSubMidlet.display.callSerially(new Runnable() {
			public void run() {
				done[0] = true;
			}
		});
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return done[0];
			}
		});
	}

	public static Displayable waitForScreen(final Class<?> type) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return type.isInstance(current());
			}
		});
		return current();
	}

	public static void waitFor(Callable<Boolean> condition) throws Exception {
		// After 10 seconds the test fails instead of hanging.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			Assert.assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	/** Reads a field that the class keeps to itself. */
	public static Object field(Object owner, String name) throws Exception {
		Field field = owner.getClass().getDeclaredField(name);
		// Needed for private fields such as frameCount.
		field.setAccessible(true);
		return field.get(owner);
	}
}

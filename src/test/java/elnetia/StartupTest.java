package elnetia;

import static elnetia.Emulator.*;
import static org.junit.Assert.*;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.Callable;

import org.junit.Test;

public class StartupTest {

	private static void deleteTree(File file) {
		File[] children = file.listFiles();
		if (children != null)
			for (int i = 0; i < children.length; i++)
				deleteTree(children[i]);
		file.delete();
	}

	@Test
	public void iofNoStoresTheAdsFlagAndASecondStartFindsIt() throws Exception {
		// Clears the emulator's file record stores, so the first boot finds no stored flag.
		deleteTree(new File(System.getProperty("user.home"), ".microemulator"));
		boot("No", "file");
		assertEquals("Yes", Configuration.Get("CheckADD"));
		LoadingCanvas splash = (LoadingCanvas) waitForScreen(LoadingCanvas.class);
		// A key before the prompt shows is not taken
		key(Constants.OK_KEY);
		assertSame(splash, current());
		passSplash();

		// The flag stored by the first start skips the ad server, whatever IOF says
		boot("Ask", "file");
		assertEquals("Yes", LoadRunnerSubMidlet.adsFlag);
		passSplash();
	}

	@Test
	public void withoutTheFlagOrIOFTheLoadingScreenShowsWhileTheAdServerIsAsked() throws Exception {
		// The ad server, pointed at this machine, holds the request for up to five seconds and
		// then takes no more
		final ServerSocket server = new ServerSocket(80, 1, InetAddress.getByName("ads-vendor.example"));
		final boolean[] held = { false };
		Thread answer = new Thread() {
			public void run() {
				try {
					Socket request = server.accept();
					synchronized (held) {
						held[0] = true;
						held.wait(5000);
						held[0] = false;
					}
					request.close();
					server.close();
				} catch (Exception e) {
				}
			}
		};
		answer.start();
		try {
			boot(null, "memory");
			waitFor(new Callable<Boolean>() {
				public Boolean call() {
					synchronized (held) {
						return held[0];
					}
				}
			});
			assertTrue(current() instanceof LoadingCanvas);
			synchronized (held) {
				// Lets the server drop the request before the five seconds are up.
				held.notify();
			}
		} finally {
			// Frees the port even when an assertion fails.
			server.close();
		}
		// The server gave no answer: no flag is stored
		passSplash();
		assertEquals("", LoadRunnerSubMidlet.adsFlag);
		assertEquals("", Configuration.Get("CheckADD"));
	}
}

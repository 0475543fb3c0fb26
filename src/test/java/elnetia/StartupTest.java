package elnetia;

import static elnetia.Emulator.*;
import static org.junit.Assert.*;

import java.io.File;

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
		assertEquals("Yes", LoadRunnerSubMidlet.isRFWP);
		passSplash();
	}

	@Test
	public void withoutTheFlagTheLoadingScreenAsksTheAdServer() throws Exception {
		boot("Ask", "memory");
		// The server, pointed at this machine, gives no answer: no flag is stored
		assertEquals("", LoadRunnerSubMidlet.isRFWP);
		assertEquals("", Configuration.Get("CheckADD"));
		passSplash();
	}
}

/*
 * Drives the real menu through the emulator with keys and touches, and checks it by reading
 * MainCanvas's private fields by name and by painting it into an offscreen image and sampling
 * pixels. Each test first boots to a fresh menu.
 */
package elnetia;

import static elnetia.Emulator.*;
import static org.junit.Assert.*;

import java.util.concurrent.Callable;

import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;

public class MainCanvasTest {

	private MainCanvas menu;

	@Before
	public void showMenu() throws Exception {
		menu = bootToMenu();
	}

	private int state(String name) throws Exception {
		// Reads the field by reflection; the Number cast takes any integral field type.
		return ((Number) field(menu, name)).intValue();
	}

	/** Moves down to a menu item and opens it. */
	private void open(int item) throws Exception {
		// Presses nothing when the selection is already at or past the item.
		while (state("selectedIndex") < item)
			key(Constants.DOWN_KEY);
		key(Constants.OK_KEY);
	}

	@Test
	public void pagesOpenAtOnceAndGoBackToTheMenu() throws Exception {
		open(1);
		// Screen state 0 is the menu; items 1, 2 and 3 open states 1, 3 and 2.
		assertEquals(1, state("screenState"));
		key(Constants.RIGHT_SOFT_KEY);
		assertEquals(0, state("screenState"));

		open(2);
		assertEquals(3, state("screenState"));
		// The back image in the lower right corner acts as the right soft key
		touch(menu.getWidth() - 1, menu.getHeight() - 1);
		assertEquals(0, state("screenState"));

		open(3);
		assertEquals(2, state("screenState"));
	}

	@Test
	public void aboutShowsTheSelectedPrivacyImageWhenSelected() throws Exception {
		open(3);
		Image screen = Image.createImage(menu.getWidth(), menu.getHeight());
		int[] pixel = new int[1];
		// Two pixels below privacyY, at mid-width, falls inside the privacy image.
		int y = state("privacyY") + 2;
		menu.paint(screen.getGraphics());
		screen.getRGB(pixel, 0, 1, menu.getWidth() / 2, y, 1, 1);
		// The alpha byte is masked off, so only the colour is compared.
		assertEquals(0x808080, pixel[0] & 0xffffff);

		key(Constants.DOWN_KEY);
		menu.paint(screen.getGraphics());
		screen.getRGB(pixel, 0, 1, menu.getWidth() / 2, y, 1, 1);
		assertEquals(0x40a040, pixel[0] & 0xffffff);
	}

	@Test
	public void theDisclaimerShowsTheBackImageOnANarrowScreen() throws Exception {
		open(1);
		Image screen = Image.createImage(menu.getWidth(), menu.getHeight());
		int[] back = new int[1];
		int[] pixel = new int[1];
		Image backImage = (Image) field(menu, "backImage");
		// The back image's lower right pixel must match the screen's lower right pixel, where the
		// image is drawn.
		backImage.getRGB(back, 0, 1, backImage.getWidth() - 1, backImage.getHeight() - 1, 1, 1);
		menu.paint(screen.getGraphics());
		screen.getRGB(pixel, 0, 1, menu.getWidth() - 1, menu.getHeight() - 1, 1, 1);
		assertEquals(back[0] & 0xffffff, pixel[0] & 0xffffff);
	}

	@Test
	public void aTouchAnywhereOnAButtonSelectsItAndASecondOpensIt() throws Exception {
		int top = state("menuY");
		// Buttons are their image height apart plus a 5 pixel gap; Help, item 2, starts at top + 2
		// * step.
		int step = ((Image) field(menu, "button1Image")).getHeight() + 5;
		// The lower part of Help, then the upper part
		touch(menu.getWidth() / 2, top + 2 * step + step - 7);
		// The first touch only selects Help and leaves the menu showing.
		assertEquals(2, state("selectedIndex"));
		assertEquals(0, state("screenState"));
		// One pixel inside Help's top edge: a touch on the button already selected opens it.
		touch(menu.getWidth() / 2, top + 2 * step + 1);
		assertEquals(3, state("screenState"));
	}

	@Test
	public void exitEndsTheMidlet() throws Exception {
		// Past the end the ads hold focus, and one key back up is Exit again
		for (int i = 0; i < 6; i++)
			key(Constants.DOWN_KEY);
		key(Constants.UP_KEY);
		// Six downs then one up land on item 4, Exit.
		assertEquals(4, state("selectedIndex"));
		// Only the press is sent and settle is skipped; the test then waits until the current
		// MIDlet is no longer this app.
		MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(Constants.OK_KEY);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !(MIDletBridge.getCurrentMIDlet() instanceof LoadRunnerSubMidlet);
			}
		});
	}
}

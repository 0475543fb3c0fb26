/*
 * Checks text row splitting and image downscaling against both CommanFunctions helpers and
 * ScrollableTextFieldExt, after booting the emulator once so that fonts and images can be made.
 */
package elnetia;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

/** Text rows and downscaling, in both packages' helpers and the scroll field. */
public class CommanFunctionsTest {

	/**
	 * Shared by every test; set in bootTheDevice, so it exists only after the emulator is up.
	 */
	private static Font font;

	@BeforeClass
	public static void bootTheDevice() throws Exception {
		Emulator.boot("No", "memory");
		font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	}

	/** Rows from both helpers, which break at "#" and keep 5 spare, and the field, which breaks at "!". */
	private static String[][] rows(String text, int width) {
		// The helpers get 5 more pixels than the field, so all three have the same usable width.
		return new String[][] { CommanFunctions.getTextRows(text, font, width + 5),
				game.CommanFunctions.getTextRows(text, font, width + 5),
				ScrollableTextFieldExt.getTextRows(text.replace('#', '!'), font, width) };
	}

	@Test
	public void aBreakMarkerEndsTheRowWithItsSpaceAndTheNextRowKeepsEveryWordAndItsRoom() {
		String[][] split = rows("aa bb #cc x", 1000);
		for (int i = 0; i < split.length; i++)
			assertArrayEquals(new String[] { "aa bb", "cc x" }, split[i]);
		// The width holds "bb cc" exactly, so the row after the marker must still fit both words
		// with no room left.
		split = rows("aaaa #bb cc", font.stringWidth("bb cc"));
		for (int i = 0; i < split.length; i++)
			assertArrayEquals(new String[] { "aaaa", "bb cc" }, split[i]);
	}

	@Test
	public void anEmptyScrollFieldHasNoRowsAndStillScrolls() {
		ScrollableTextFieldExt field = new ScrollableTextFieldExt();
		field.setWidthHeight(100, 100);
		field.setText("");
		// Scrolling a field with no text must not throw, and its height stays 0.
		field.scrollDown();
		assertEquals(0, field.getTextHeigth());
	}

	@Test
	public void downscalingAWideAreaKeepsItsColour() {
		// A uniform 64 by 64 image shrunk to one pixel mixes only equal pixels, so that pixel must
		// come back unchanged.
		int[] pixels = new int[64 * 64];
		for (int i = 0; i < pixels.length; i++)
			pixels[i] = 0xffc08040;
		Image source = Image.createRGBImage(pixels, 64, 64, true);
		int[] mixed = new int[1];
		// getRGB reads the single result pixel into mixed[0].
		CommanFunctions.pixelMixing(source, 1, 1).getRGB(mixed, 0, 1, 0, 0, 1, 1);
		assertEquals(0xffc08040, mixed[0]);
		game.CommanFunctions.pixelMixing(source, 1, 1).getRGB(mixed, 0, 1, 0, 0, 1, 1);
		assertEquals(0xffc08040, mixed[0]);
	}
}

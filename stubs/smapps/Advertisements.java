// Stand-in for the ad SDK, which the project does not hold: it shows no ad.
package smapps;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

/**
 * The banner and full-screen ads of the app's screens; there is no ad, so nothing is drawn and no
 * input is taken.
 */
public class Advertisements {

	/** The command of a full-screen ad that was skipped. */
	public static int skipAddCode = 0;

	private static Advertisements instance;

	public static Advertisements getInstanse(MIDlet midlet, int width,
			int height, Canvas canvas, AdvertisementsListner listener,
			String adsFlag) {
		if (instance == null) {
			instance = new Advertisements();
		}
		return instance;
	}

	public static void setIsTouchSupport(boolean touch) {
	}

	public void setAdvertisementsListner(AdvertisementsListner listener) {
	}

	public void setShowFullScreenAdd(boolean show) {
	}

	public void setAddSelectedColor(int color) {
	}

	/** No banner: draws nothing. */
	public void drawAdds(Graphics g, int x, int y) {
	}

	/** No full-screen ad: draws nothing and returns false. */
	public boolean drawFullScreenAdd(Graphics g) {
		return false;
	}

	public void selectAdds(boolean top, boolean bottom) {
	}

	public void keyPressed(int keyCode) {
	}

	public void pointerPressed(int x, int y) {
	}

}

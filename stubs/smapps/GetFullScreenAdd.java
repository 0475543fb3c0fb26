// Stand-in for the ad SDK, which the project does not hold: it shows no ad.
package smapps;

import javax.microedition.midlet.MIDlet;

/**
 * The ad shown when the app starts and when it exits; there is none, so the observer is told at
 * once.
 */
public class GetFullScreenAdd {

	private FullScreenAdsObserver observer;

	public GetFullScreenAdd(MIDlet midlet, int smId, String statsPath,
			FullScreenAdsObserver observer) {
		this.observer = observer;
	}

	public void showAtStart() {
		observer.startMainApp();
	}

	public void showAtEnd() {
		observer.ExisMainApp();
	}

}

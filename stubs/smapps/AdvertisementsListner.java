// Stand-in for the ad SDK, which the project does not hold: it shows no ad.
package smapps;

/**
 * Told by the ads when the user is done with an ad, and when the ads want the screen painted.
 */
public interface AdvertisementsListner {

	public void advertisementsCallBack(int command);

	public void doRepaint();

}

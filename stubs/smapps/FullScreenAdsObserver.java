// Stand-in for the ad SDK, which the project does not hold: it shows no ad.
package smapps;

/**
 * Told by GetFullScreenAdd when the ad at start or at exit is done.
 */
public interface FullScreenAdsObserver {

	public void startMainApp();

	public void constructorMainApp();

	public void ExisMainApp();

}

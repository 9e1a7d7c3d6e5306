/*
 * Stand-in for the ad network's SDK, which is not rebuilt here: no network and nothing is shown.
 * It only keeps what a real ad object would: a loaded banner, a loaded interstitial, and the
 * interstitials shown so far.
 */
package adnetwork;

public class AdNetwork
{
	private boolean bannerLoaded=false;
	private boolean interstitialLoaded=false;
	private int interstitialsShown=0;

	public void loadBanner() {bannerLoaded=true;}

	public void loadInterstitial() {interstitialLoaded=true;}

	/**
	 * Shows the loaded interstitial once; it must be loaded again before the next show.
	 */
	public void showInterstitial()
	{
		if(!interstitialLoaded)return;
		interstitialLoaded=false;
		interstitialsShown++;
	}

	public int getInterstitialsShown() {return interstitialsShown;}
}

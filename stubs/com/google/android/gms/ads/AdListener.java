// Stand-in for the AdMob ad listener: InterstitialAd calls onAdClosed when its ad is closed.
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdClosed() {
	}
}

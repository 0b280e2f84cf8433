// Stand-in for Google Mobile Ads' InterstitialAd (not served by Maven Central): no ad ever loads,
// so isLoaded() is always false and every caller goes on at once.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void loadAd(AdRequest request) {
	}

	/**
	 * The listener is dropped, so onAdClosed never runs; the library calls it when a shown ad is
	 * closed.
	 */
	public void setAdListener(AdListener listener) {
	}

	public boolean isLoaded() {
		return false;
	}

	public void show() {
	}
}

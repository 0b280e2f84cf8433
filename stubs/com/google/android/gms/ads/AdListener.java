// Stand-in for Google Mobile Ads' AdListener (not served by Maven Central): empty callbacks.
package com.google.android.gms.ads;

public class AdListener {

	public void onAdClosed() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}
}

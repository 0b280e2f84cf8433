/*
 * Calls loadAd and then composeWithoutAd on the main activity each time an ad is closed.
 */
package com.brironix.enjoyphoto;

import com.google.android.gms.ads.AdListener;

class AdClosedListener extends AdListener  {

	final Main mainActivity;

	AdClosedListener(Main mainActivity) {
		this.mainActivity = mainActivity;
	}


	@Override
	public void onAdClosed() {
		mainActivity.loadAd();
		mainActivity.composeWithoutAd();
	}
}

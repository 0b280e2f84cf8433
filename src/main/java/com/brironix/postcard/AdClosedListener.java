/*
 * Resumes the activity's flow through continueAfterAd as soon as an ad is closed.
 */
package com.brironix.postcard;

import com.google.android.gms.ads.AdListener;

class AdClosedListener extends AdListener {
	final PostcardActivity activity;
	
	AdClosedListener(PostcardActivity activity){
		this.activity = activity;
	}
	public void onAdClosed() {
		activity.continueAfterAd();
	}
}

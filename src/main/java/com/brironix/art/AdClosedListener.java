/*
 * On interstitial dismissal, requests the next ad, then saves the edited image through the
 * activity.
 */
package com.brironix.art;

import com.google.android.gms.ads.AdListener;

class AdClosedListener extends AdListener
{
	final Art art;

	AdClosedListener(Art art)
	{
		super();
		this.art = art;
	}

	@Override
	public void onAdClosed() {
		// Reload the advertisement
		art.loadAd();		
		art.saveAfterAd();
	}

	
}

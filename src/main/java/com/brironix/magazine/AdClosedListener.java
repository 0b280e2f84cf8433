/*
 * Reacts to an ad being closed by clearing the current ad and then requesting a new one.
 */
package com.brironix.magazine;

import com.google.android.gms.ads.AdListener;

class AdClosedListener extends AdListener {
    final Magazine magazine;
    AdClosedListener(Magazine outerInstance) {

        magazine = outerInstance;
    }
    @Override
    public void onAdClosed() {
        // Clearing comes before loading so the fresh request does not compete with the closed ad.
        magazine.clearAd();
        magazine.loadAd();
    }
}

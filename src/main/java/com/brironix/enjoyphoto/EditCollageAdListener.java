/*
 * Ad callback for EditCollage. Closing the ad triggers runCollageLoad, and other ad events keep
 * AdListener's default handling.
 */
package com.brironix.enjoyphoto;

import com.google.android.gms.ads.AdListener;

/**
 * Shows the collage dialog only after the ad is closed.
 */
class EditCollageAdListener extends AdListener {

    final EditCollage collage;

    EditCollageAdListener(EditCollage collage) {
        this.collage = collage;
    }

    @Override
    public void onAdClosed() {
       collage.runCollageLoad();
    }
}

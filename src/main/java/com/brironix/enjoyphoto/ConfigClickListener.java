/*
 * Click handler that opens the border settings dialog of the CollagePhotos screen it holds.
 */
package com.brironix.enjoyphoto;

import android.view.View;

class ConfigClickListener implements View.OnClickListener {
    final CollagePhotos collagePhotos;

    ConfigClickListener(CollagePhotos collagePhotos) {
        this.collagePhotos = collagePhotos;
    }

    public void onClick(View v) {
        collagePhotos.showBorderSettingsDialog();
    }
}

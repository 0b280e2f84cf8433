/*
 * Click handler for the CollagePhotos cancel button. It keeps no state besides the screen it
 * calls, and all exit handling happens in confirmExit.
 */
package com.brironix.enjoyphoto;

import android.view.View;

class CollagePhotosCancelListener implements View.OnClickListener {
    final CollagePhotos collagePhotos;

    CollagePhotosCancelListener(CollagePhotos collagePhotos) {
        this.collagePhotos = collagePhotos;
    }

    /**
     * Forwards the click to confirmExit().
     */
    public void onClick(View v) {
        collagePhotos.confirmExit();
    }
}

/*
 * Click handler that saves the collage directly through saveCollage, closing no dialog first.
 */
package com.brironix.enjoyphoto;

import android.view.View;

class OkClickListener implements View.OnClickListener {
    final CollagePhotos collagePhotos;

    OkClickListener(CollagePhotos collagePhotos) {
        this.collagePhotos = collagePhotos;
    }

    public void onClick(View v) {
        collagePhotos.saveCollage();
    }
}

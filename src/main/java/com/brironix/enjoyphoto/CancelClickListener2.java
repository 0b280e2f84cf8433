package com.brironix.enjoyphoto;

import android.view.View;

class CancelClickListener2 implements View.OnClickListener {
    final CollagePhotos collagePhotos;

    CancelClickListener2(CollagePhotos collagePhotos) {
        this.collagePhotos = collagePhotos;
    }

    /**
     * Forwards the click to confirmExit().
     */
    public void onClick(View v) {
        collagePhotos.confirmExit();
    }
}

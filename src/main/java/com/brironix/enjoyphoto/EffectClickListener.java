/*
 * Click handler that calls setToolbarsVisible on its CollagePhotos, passing true then false.
 */
package com.brironix.enjoyphoto;

import android.view.View;

class EffectClickListener implements View.OnClickListener {
    final CollagePhotos collagePhotos;

    EffectClickListener(CollagePhotos collagePhotos) {
        this.collagePhotos = collagePhotos;
    }

    public void onClick(View v) {
        collagePhotos.setToolbarsVisible(true, false);
    }
}

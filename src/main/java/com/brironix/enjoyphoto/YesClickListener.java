/*
 * Confirms the save prompt: cancels the dialog first, then saves the collage; any Exception from
 * saveCollage is only printed, and the dialog stays closed.
 */
package com.brironix.enjoyphoto;

import android.app.Dialog;
import android.view.View;

class YesClickListener implements View.OnClickListener {
    final CollagePhotos collagePhotos;
    private final Dialog dialog;

    YesClickListener(CollagePhotos collagePhotos, Dialog dialog) {
        this.collagePhotos = collagePhotos;
        this.dialog        = dialog;
    }

    public void onClick(View v) {
        dialog.cancel();

        try {
            collagePhotos.saveCollage();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

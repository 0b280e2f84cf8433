/*
 * Declines the prompt: cancels the dialog passed in, then returns the CollagePhotos screen to
 * editing through backToEdit.
 */
package com.brironix.enjoyphoto;

import android.app.Dialog;
import android.view.View;

class NoClickListener implements View.OnClickListener {
    final CollagePhotos collagePhotos;
    private final Dialog dialog;

    NoClickListener(CollagePhotos collagePhotos, Dialog dialog) {
        this.collagePhotos = collagePhotos;
        this.dialog        = dialog;
    }

    public void onClick(View v) {
        dialog.cancel();
        collagePhotos.backToEdit();
    }
}

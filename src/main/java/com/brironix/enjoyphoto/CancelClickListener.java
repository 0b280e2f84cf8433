/*
 * Dismisses the wallpaper prompt when its No button is pressed by cancelling the dialog it was
 * given, so the wallpaper is not changed.
 */
package com.brironix.enjoyphoto;

import android.app.Dialog;
import android.view.View;

class CancelClickListener implements View.OnClickListener {

    final SetWallpaperClickListener parent;
    private final Dialog dialog;

    CancelClickListener(final SetWallpaperClickListener parent, final Dialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View v) {
        this.dialog.cancel();
    }
}

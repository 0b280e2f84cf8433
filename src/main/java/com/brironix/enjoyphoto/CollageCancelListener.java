package com.brironix.enjoyphoto;

import android.app.Dialog;
import android.view.View;

/**
 * Closes the dialog, then cancels the collage.
 */
class CollageCancelListener implements View.OnClickListener {
    private final Dialog dialog;
    final EditCollage collage;

    CollageCancelListener(EditCollage collage, Dialog dialog) {
        this.collage = collage;
		this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
        collage.onSave();
    }
}

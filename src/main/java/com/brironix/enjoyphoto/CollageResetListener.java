package com.brironix.enjoyphoto;

import android.app.Dialog;
import android.view.View;

/**
 * Closes the dialog, then resets the collage.
 */
class CollageResetListener implements View.OnClickListener {
    private final Dialog dialog;
    final EditCollage collage;

    CollageResetListener(EditCollage collage, Dialog dialog) {
        this.collage = collage;
		this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
        collage.goToWelcome();
    }
}

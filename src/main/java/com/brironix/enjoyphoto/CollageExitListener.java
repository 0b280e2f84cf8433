/*
 * Click handler for a dialog button. It cancels the dialog first, then sends the collage screen
 * back to the home screen through goToWelcome.
 */
package com.brironix.enjoyphoto;

import android.app.Dialog;
import android.view.View;

/**
 * Closes the dialog, then leaves the collage for the home screen.
 */
class CollageExitListener implements View.OnClickListener {
    private final Dialog dialog;
    final EditCollage collage;

    CollageExitListener(EditCollage collage, Dialog dialog) {
        this.collage = collage;
		this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
        collage.goToWelcome();
    }
}

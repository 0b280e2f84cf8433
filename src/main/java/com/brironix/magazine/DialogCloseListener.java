/*
 * Closes the given dialog and then leaves the magazine screen when the attached view is clicked.
 */
package com.brironix.magazine;

import android.app.Dialog;
import android.view.View;

class DialogCloseListener implements View.OnClickListener {
    private final Dialog dialog;
    final Magazine magazine;
    DialogCloseListener(Magazine outerInstance, Dialog date) {

        magazine = outerInstance;
        this.dialog = date;
    }
    @Override
    public void onClick(View v) {
        // The dialog is cancelled before exitMagazine so it is not left showing over a screen that
        // is going away.
        dialog.cancel();
        magazine.exitMagazine();
    }
}

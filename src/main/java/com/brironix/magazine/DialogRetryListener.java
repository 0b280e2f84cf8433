/*
 * Cancels the given dialog and then asks the magazine to refresh when the attached view is
 * clicked.
 */
package com.brironix.magazine;

import android.app.Dialog;
import android.view.View;

class DialogRetryListener implements View.OnClickListener {
    private final Dialog dialog;
    final Magazine magazine;
    DialogRetryListener(Magazine outerInstance, Dialog date) {

        magazine = outerInstance;
        this.dialog = date;
    }
    @Override
    public void onClick(View v) {
        dialog.cancel();

        // Any exception from refresh is printed and swallowed, so a failed retry does not end the
        // click handler with a crash.
        try {
            magazine.refresh();
        } catch(Exception ex) {
            ex.printStackTrace();
        }

    }
}

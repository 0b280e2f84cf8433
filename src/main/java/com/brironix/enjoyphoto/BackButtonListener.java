/*
 * Click handler that dismisses the dialog passed to its constructor, with no other effect.
 */
package com.brironix.enjoyphoto;

import android.app.Dialog;
import android.view.View;

class BackButtonListener implements View.OnClickListener {
    final Welcome welcome;
    private final Dialog dialog;

    BackButtonListener(Welcome welcome, Dialog dialog) {
        this.welcome = welcome;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        dialog.dismiss();
    }
}

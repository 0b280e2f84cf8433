/*
 * Cancels the dialog, then sends the editor back to the welcome screen, the same steps as
 * ExitListener.
 */
package com.brironix.enjoyphoto;

import android.app.Dialog;
import android.view.View;

class ExitConfirmListener implements View.OnClickListener {
    private final Dialog dialog;
    final Edit editor;

    ExitConfirmListener(Edit edit, Dialog dialog) {
        this.editor = edit;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
        editor.returnToWelcome();
    }
}

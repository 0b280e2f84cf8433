/*
 * Cancels the dialog first, then the editor returns to the welcome screen.
 */
package com.brironix.enjoyphoto;

import android.app.Dialog;
import android.view.View;

class ExitListener implements View.OnClickListener {

    final Edit editor;
    private final Dialog dialog;

    ExitListener(Edit edit, Dialog dialog) {
        this.editor = edit;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
        editor.returnToWelcome();

    }
}

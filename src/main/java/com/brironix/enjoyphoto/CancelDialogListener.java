/*
 * Cancels the dialog first, then lets the editor go on to saveOrShowAd.
 */
package com.brironix.enjoyphoto;

import android.app.Dialog;
import android.view.View;

class CancelDialogListener implements View.OnClickListener {

    final Edit editor;
    private final Dialog dialog;

    CancelDialogListener(Edit edit, Dialog dialog) {
        this.editor = edit;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
        editor.saveOrShowAd();
    }
}

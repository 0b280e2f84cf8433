/*
 * Dialog confirm handler for the text editor. It cancels the dialog, then calls saveImage,
 * printing rather than rethrowing any exception it raises.
 */
package com.brironix.enjoyphoto;

import android.app.Dialog;
import android.view.View;

class EditTextsDialogConfirmListener implements View.OnClickListener {
    private final Dialog dialog;
    final EditTexts owner;

    EditTextsDialogConfirmListener(EditTexts owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.cancel();
        try {
            this.owner.saveImage();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Dialog button handler for the text editor. It cancels the dialog and then leaves through
 * exitToEdit without saving the image.
 */
package com.brironix.enjoyphoto;

import android.app.Dialog;
import android.view.View;

class EditTextsDialogDismissListener implements View.OnClickListener {
    private final Dialog dialog;
    final EditTexts owner;

    EditTextsDialogDismissListener(EditTexts owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.cancel();
        this.owner.exitToEdit();
    }
}

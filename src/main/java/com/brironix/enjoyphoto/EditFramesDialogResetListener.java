/*
 * Dialog button handler for the frame editor. It cancels the dialog and then returns through
 * openEditScreen without saving the frame.
 */
package com.brironix.enjoyphoto;

import android.app.Dialog;
import android.view.View;

class EditFramesDialogResetListener implements View.OnClickListener {
    private final Dialog dialog;
    final EditFrames owner;

    EditFramesDialogResetListener(EditFrames owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.cancel();
        this.owner.openEditScreen();
    }
}

/*
 * Handles a dialog button click by cancelling the dialog and then sending the owning face editor
 * back to its edit screen through openEditScreen.
 */
package com.brironix.enjoyphoto;

import android.app.Dialog;
import android.view.View;

class EditFacesDialogDismissListener implements View.OnClickListener {
    private final Dialog dialog;
    final EditFaces owner;

    EditFacesDialogDismissListener(EditFaces owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.cancel();
        this.owner.openEditScreen();
    }
}

/*
 * Handles a dialog button click by cancelling the dialog and then asking the face editor to save.
 * Any exception from saveImage is printed and swallowed, so it never leaves onClick.
 */
package com.brironix.enjoyphoto;

import android.app.Dialog;
import android.view.View;

class EditFacesDialogRetryListener implements View.OnClickListener {
    private final Dialog dialog;
    final EditFaces owner;

    EditFacesDialogRetryListener(EditFaces owner, Dialog dialog) {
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

/*
 * Dialog button handler for the frame editor. It cancels the dialog and then calls saveFrame
 * without checking the changed flag.
 */
package com.brironix.enjoyphoto;

import android.app.Dialog;
import android.view.View;

class EditFramesDialogRefreshListener implements View.OnClickListener {
    private final Dialog dialog;
    final EditFrames owner;

    EditFramesDialogRefreshListener(EditFrames owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.cancel();
        this.owner.saveFrame();
    }
}

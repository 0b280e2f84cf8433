/*
 * Click handler for a dialog's save button. The dialog is cancelled before onSave runs, so it is
 * already gone whatever saving then does.
 */
package com.brironix.enjoyphoto;

import android.app.Dialog;
import android.view.View;

/**
 * Closes the dialog, then saves the collage.
 */
class CollageSaveListener implements View.OnClickListener {
    private final Dialog dialog;
    final EditCollage collage;

    CollageSaveListener(EditCollage collage, Dialog dialog) {
        this.collage = collage;
		this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
        collage.onSave();
    }
}

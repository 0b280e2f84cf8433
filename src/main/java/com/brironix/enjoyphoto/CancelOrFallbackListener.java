/*
 * Cancels the dialog and tries saveOrShowAd. If that throws any exception, the editor returns to
 * the welcome screen instead.
 */
package com.brironix.enjoyphoto;

import android.app.Dialog;
import android.view.View;

class CancelOrFallbackListener implements View.OnClickListener {

    final Edit editor;
    private final Dialog dialog;

    CancelOrFallbackListener(Edit edit, Dialog dialog) {
        this.editor = edit;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
        try {
            editor.saveOrShowAd();
        } catch (Exception e) {
            editor.returnToWelcome();
        }
    }
}

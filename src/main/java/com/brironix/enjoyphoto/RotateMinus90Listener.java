/*
 * Each click rotates the editor's image by -90 degrees through applyAdjustmentThread.
 */
package com.brironix.enjoyphoto;

import android.view.View;

class RotateMinus90Listener implements View.OnClickListener {

    final Edit editor;

    RotateMinus90Listener(Edit edit) {
        this.editor = edit;
    }

    @Override
    public void onClick(View v) {
        editor.applyAdjustmentThread(-90f);
    }
}

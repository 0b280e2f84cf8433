/*
 * Each click rotates the editor's image by 180 degrees through applyAdjustmentThread.
 */
package com.brironix.enjoyphoto;

import android.view.View;

class Rotate180Listener implements View.OnClickListener {

    final Edit editor;

    Rotate180Listener(Edit edit) {
        this.editor = edit;
    }

    @Override
    public void onClick(View v) {
        editor.applyAdjustmentThread(180f);
    }
}

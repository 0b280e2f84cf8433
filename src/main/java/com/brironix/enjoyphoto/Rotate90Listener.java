/*
 * Each click rotates the editor's image by 90 degrees through applyAdjustmentThread.
 */
package com.brironix.enjoyphoto;

import android.view.View;

class Rotate90Listener implements View.OnClickListener {

    final Edit editor;

    Rotate90Listener(Edit edit) {
        this.editor = edit;
    }

    @Override
    public void onClick(View v) {
        editor.applyAdjustmentThread(90f);
    }
}

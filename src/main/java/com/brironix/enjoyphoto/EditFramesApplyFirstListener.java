/*
 * On click, calls the frame editor's toggleLists with true then false, the reverse of the flags
 * sent by the second apply listener.
 */
package com.brironix.enjoyphoto;

import android.view.View;

class EditFramesApplyFirstListener implements View.OnClickListener {
    final EditFrames owner;

    EditFramesApplyFirstListener(EditFrames owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        this.owner.toggleLists(true, false);
    }
}

/*
 * Forwards every click to the frame editor's confirmExit, whatever view was clicked.
 */
package com.brironix.enjoyphoto;

import android.view.View;

class EditFramesUpdateListener implements View.OnClickListener {
    final EditFrames owner;

    EditFramesUpdateListener(EditFrames owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        this.owner.confirmExit();
    }
}

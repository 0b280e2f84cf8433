/*
 * Saves the frame on click only when the editor's changed flag is set. The frame loading task sets
 * that flag after it shows a frame.
 */
package com.brironix.enjoyphoto;

import android.view.View;

class EditFramesConditionalRefreshListener implements View.OnClickListener {
    final EditFrames owner;

    EditFramesConditionalRefreshListener(EditFrames owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (this.owner.changed) {
            this.owner.saveFrame();
        }
    }
}

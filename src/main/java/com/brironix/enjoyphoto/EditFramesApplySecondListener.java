/*
 * On click, calls the frame editor's toggleLists with false then true, mirroring the first apply
 * listener's flags.
 */
package com.brironix.enjoyphoto;

import android.view.View;

class EditFramesApplySecondListener implements View.OnClickListener {
    final EditFrames owner;

    EditFramesApplySecondListener(EditFrames owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        this.owner.toggleLists(false, true);
    }
}

/*
 * Forwards each click to the frame editor's toggleFilterList without looking at which view was
 * clicked.
 */
package com.brironix.enjoyphoto;

import android.view.View;

class EditFramesClickListener implements View.OnClickListener {
    final EditFrames owner;

    EditFramesClickListener(EditFrames owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        this.owner.toggleFilterList();
    }
}

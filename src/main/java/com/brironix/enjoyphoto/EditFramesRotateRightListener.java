/*
 * On each click, passes 5 degrees to the photo view's setRotateDegrees, the mirror of the left
 * rotate listener, and invalidates the view so it redraws.
 */
package com.brironix.enjoyphoto;

import android.view.View;

class EditFramesRotateRightListener implements View.OnClickListener {
    final EditFrames owner;
    private final TouchView view;

    EditFramesRotateRightListener(EditFrames owner, TouchView view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        this.view.setRotateDegrees(5.0f);
        this.view.invalidate();
    }
}

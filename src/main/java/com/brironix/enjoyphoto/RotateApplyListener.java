/*
 * Closes the rotate detail panel on the Edit screen. It swaps the rotate panel for the tools list
 * and the apply/cancel bar for the done bar, records which panels are now shown, and then commits
 * the preview.
 */
package com.brironix.enjoyphoto;

import android.view.View;

import com.brironix.enjoyphotoquqaagdl.R;

/**
 * Apply on the rotate panel: commits any pending filter and goes back to the tools list.
 */
class RotateApplyListener implements View.OnClickListener {

    final Edit editor;

    RotateApplyListener(Edit edit) {
        this.editor = edit;
    }

    @Override
    public void onClick(View v) {

        /*
         * switch to the expanded tools panel
         */
        editor.switchPanel(R.layout.sub_ll_tools, R.id.ll_edit_parent,
                R.id.ll_detail_rotate, R.id.ll_tools, 3);

        editor.switchPanel(R.layout.sub_ll_done, R.id.ll_edit_parent,
                R.id.ll_apply_cancel, R.id.ll_done, 0);
        // Set after both switches, so the recorded panel ids match what is now on screen.
        editor.previousPanelId = R.id.ll_done;
        editor.currentPanelId = R.id.ll_tools;
        // The pending preview filter is applied before the scale is reset, so its result is not
        // lost.
        editor.applyPendingFilter();
        editor.scaleFactor = 0f;
    }
}

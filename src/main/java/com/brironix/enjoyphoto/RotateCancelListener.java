/*
 * Backs out of the rotate detail panel on the Edit screen. It makes the same two panel swaps and
 * the same panel bookkeeping as apply, then redraws the image view, and any pending filter stays
 * unapplied.
 */
package com.brironix.enjoyphoto;

import android.view.View;

import com.brironix.enjoyphotoquqaagdl.R;

/**
 * Cancel on the rotate panel: goes back like RotateApplyListener, but redraws the image
 * instead of applying a pending filter.
 */
class RotateCancelListener implements View.OnClickListener {

    final Edit editor;

    RotateCancelListener(Edit edit) {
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
        // Recorded after the swaps, the same way as on apply.
        editor.previousPanelId = R.id.ll_done;
        editor.currentPanelId = R.id.ll_tools;
        // The view is refreshed before scaleFactor is reset to 0.
        editor.refreshImageView();
        editor.scaleFactor = 0f;
    }
}

/*
 * Switches the editor to the tools panel together with the done panel. Both switchPanel calls come
 * first. Then previousPanelId and currentPanelId record ll_done and ll_tools, and the image view
 * is refreshed last.
 */
package com.brironix.enjoyphoto;

import android.view.View;

import com.brironix.enjoyphotoquqaagdl.R;

class ShowToolsPanelListener implements View.OnClickListener {

    final Edit editor;

    ShowToolsPanelListener(Edit edit) {
        this.editor = edit;
    }

    @Override
    public void onClick(View v) {

        /*
         * switch to the expanded tools panel
         */
        editor.switchPanel(R.layout.sub_ll_tools, R.id.ll_edit_parent,
                R.id.ll_detail_saturation, R.id.ll_tools, 3);

        editor.switchPanel(R.layout.sub_ll_done, R.id.ll_edit_parent,
                R.id.ll_apply_cancel, R.id.ll_done, 0);
        editor.previousPanelId = R.id.ll_done;
        editor.currentPanelId = R.id.ll_tools;
        editor.refreshImageView();
    }
}

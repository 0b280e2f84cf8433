/*
 * Handles a tap in the frame list. A tap on the position already stored in AppConfig.selectedId
 * does nothing; any other tap moves the highlight, stores the position and calls refreshFrame.
 */
package com.brironix.enjoyphoto;

import android.view.View;
import android.widget.AdapterView;

import com.brironix.enjoyphotoquqaagdl.R;

class EditFramesFrameSelectListener implements AdapterView.OnItemClickListener {
    final EditFrames owner;

    EditFramesFrameSelectListener(EditFrames owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View v, int position, long id) {
        if (AppConfig.selectedId != position) {
            new AppConfig().setChildrenBackground(adapterView, R.drawable.item_normal_bg);
            v.setBackgroundResource(R.drawable.item_selected_bg);
            // This is set before refreshFrame because the frame loading task reads this static
            // value to choose its asset.
            AppConfig.selectedId = position;
            this.owner.refreshFrame();
            System.gc();
        }
    }
}

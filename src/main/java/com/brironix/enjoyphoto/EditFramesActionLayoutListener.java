/*
 * On click, finds the action layout in the frame editor and passes it, together with the clicked
 * view, to AppConfig.toggleLayout.
 */
package com.brironix.enjoyphoto;

import android.view.View;
import android.widget.RelativeLayout;

import com.brironix.enjoyphotoquqaagdl.R;

class EditFramesActionLayoutListener implements View.OnClickListener {
    final EditFrames owner;

    EditFramesActionLayoutListener(EditFrames owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        RelativeLayout layoutLayout = (RelativeLayout) this.owner.findViewById(R.id.action_Layout);
        new AppConfig().toggleLayout(v, layoutLayout);
    }
}

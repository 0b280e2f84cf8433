/*
 * Wires the action button to the magazine's action layout, asking the magazine's image utilities
 * to toggle that layout when the button is clicked.
 */
package com.brironix.magazine;

import android.view.View;
import android.widget.RelativeLayout;

import com.brironix.enjoyphotoquqaagdl.R;

class ActionLayoutClickListener implements View.OnClickListener {
    final Magazine magazine;
    ActionLayoutClickListener(Magazine outerInstance) {
        magazine = outerInstance;
    }
    @Override
    public void onClick(View v) {

        RelativeLayout layout = (RelativeLayout) magazine.findViewById(R.id.action_Layout);
        // The toggle is skipped while imageUtils is still null, so a click before it is set does
        // nothing.
        if (magazine.imageUtils != null) {
            magazine.imageUtils.toggleLayout(v, layout);
        }
    }
}

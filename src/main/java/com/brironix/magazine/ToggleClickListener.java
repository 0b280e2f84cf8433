/*
 * Calls the magazine's setToggle with false when the attached view is clicked.
 */
package com.brironix.magazine;

import android.view.View;

class ToggleClickListener implements View.OnClickListener {
    final Magazine magazine;
    ToggleClickListener(Magazine outerInstance) {
        magazine = outerInstance;
    }
    @Override
    public void onClick(View v) {
        magazine.setToggle(false);
    }
}

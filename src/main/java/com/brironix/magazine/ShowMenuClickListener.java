/*
 * Opens the magazine's menu when the attached view is clicked.
 */
package com.brironix.magazine;

import android.view.View;

class ShowMenuClickListener implements View.OnClickListener {
    final Magazine magazine;
    ShowMenuClickListener(Magazine outerInstance) {
        magazine = outerInstance;
    }
    @Override
    public void onClick(View v) {
        magazine.showMenu();
    }
}

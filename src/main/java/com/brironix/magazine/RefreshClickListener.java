/*
 * Asks the magazine to refresh when the attached view is clicked.
 */
package com.brironix.magazine;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
    final Magazine magazine;
    RefreshClickListener(Magazine outerInstance) {

        magazine = outerInstance;
    }
    @Override
    public void onClick(View v) {
        magazine.refresh();
    }
}

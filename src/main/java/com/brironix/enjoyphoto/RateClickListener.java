/*
 * Click handler that asks the Welcome screen to start app rating.
 */
package com.brironix.enjoyphoto;

import android.view.View;

class RateClickListener implements View.OnClickListener {
    final Welcome welcome;

    RateClickListener(Welcome welcome) {
        this.welcome = welcome;
    }

    public void onClick(View v) {
        welcome.rateApp();
    }
}

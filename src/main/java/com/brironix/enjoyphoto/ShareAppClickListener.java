/*
 * Ties a button on the Welcome screen to that screen's app-sharing action, holding only the
 * Welcome reference.
 */
package com.brironix.enjoyphoto;

import android.view.View;

class ShareAppClickListener implements View.OnClickListener {
    final Welcome welcome;

    ShareAppClickListener(Welcome welcome) {
        this.welcome = welcome;
    }

    /**
     * Forwards every click to welcome.shareApp().
     */
    public void onClick(View v) {
        welcome.shareApp();
    }
}

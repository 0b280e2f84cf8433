package com.brironix.enjoyphoto;

import android.view.View;

class ShareClickListener2 implements View.OnClickListener {
    final Welcome welcome;

    ShareClickListener2(Welcome welcome) {
        this.welcome = welcome;
    }

    /**
     * Forwards every click to welcome.shareApp().
     */
    public void onClick(View v) {
        welcome.shareApp();
    }
}

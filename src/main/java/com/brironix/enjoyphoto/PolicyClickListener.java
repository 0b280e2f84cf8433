/*
 * Click handler that asks the Welcome screen to open the privacy policy.
 */
package com.brironix.enjoyphoto;

import android.view.View;

class PolicyClickListener implements View.OnClickListener{
    final Welcome welcome;

    PolicyClickListener(Welcome welcome) {
        this.welcome = welcome;
    }

    public void onClick(View v) {
        welcome.openPrivacyPolicy();
    }
}

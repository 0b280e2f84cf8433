/*
 * When the ad is closed, the editor goes on to save its bitmap.
 */
package com.brironix.enjoyphoto;

import com.google.android.gms.ads.AdListener;

class EditAdListener extends AdListener {

    final Edit editor;

    EditAdListener(Edit edit) {
        this.editor = edit;
    }

    @Override
    public void onAdClosed() {
        editor.saveBitmap();
    }
}

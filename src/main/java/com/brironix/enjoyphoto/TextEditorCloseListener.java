/*
 * Closes the text editor dialog without applying anything. It destroys the ad when present,
 * dismisses the dialog and empties its style list, and changes only one AppConfig flag.
 */
package com.brironix.enjoyphoto;

import android.view.View;

class TextEditorCloseListener implements View.OnClickListener {
    final TextEditorDialog dialog;

    TextEditorCloseListener(TextEditorDialog dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(View v) {
        if(dialog.adView != null) {
            dialog.adView.destroy();
        }
        dialog.dismiss();
        // Unlike apply, closing sets AppConfig.enabled back to true. It leaves the stored text,
        // style and color as they were.
        AppConfig.enabled = true;
        if(dialog.styles != null) {
        	dialog.styles.clear();
        }
    }
}

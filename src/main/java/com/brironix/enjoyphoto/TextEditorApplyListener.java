/*
 * Handles the apply button of the text editor dialog. Valid text is wrapped and stored with the
 * chosen style in AppConfig's static fields, and the font size is derived from the wrap's line
 * count. The dialog's ownerType then picks which screen is told about the text. After that the ad
 * is destroyed, the dialog is dismissed and its style list is cleared.
 */
package com.brironix.enjoyphoto;

import android.view.View;
import android.widget.Toast;

import com.brironix.enjoyphotoquqaagdl.R;
import com.brironix.postcard.PostcardActivity;

/**
 * Applies the typed text: wraps it, stores style, color and font size on AppConfig, notifies the
 * owner and closes the dialog.
 */
class TextEditorApplyListener implements View.OnClickListener {
    final TextEditorDialog dialog;

    TextEditorApplyListener(TextEditorDialog dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(View v) {
        String text = dialog.textInput.getText().toString();
        // Empty input, or input made only of spaces, which splits into zero parts, shows a toast
        // and keeps the dialog open.
        if (!text.equals("") && text.split(" ").length != 0) {
        	// The font-size choice below reads lineCount after this call.
        	AppConfig.defaultText = dialog.wrapText(text);
         
            // Apply leaves enabled false, while the close handler sets it back to true.
            AppConfig.enabled = false;
            AppConfig.state = dialog.selectedStyle;
    		// With -1 the style's own colour is taken, and any other value is kept as it is.
    		if (AppConfig.activeId == -1) {
    			AppConfig.activeId = ((TextStyle) dialog.styles
    					.get(AppConfig.state)).color;
    		}
    		// Font size comes from the wrapped line count: 34 for 1 line, 23 for 2–3 lines, 20 for
    		// more.
    		if (dialog.lineCount <= 1) {
    			AppConfig.fontSize = 34f;
    		} else if (dialog.lineCount <= 3) {
    			AppConfig.fontSize = 23f;
    		} else {
    			AppConfig.fontSize = 20f;
    		}
    		// Reset so the next wrap starts counting from one line.
    		dialog.lineCount = 1;
    		// Types 1, 2 and 6 pass editing to their owner. Type 4 calls openTexts without it.
    		if (dialog.ownerType == 2) {
    			if (dialog.ownerActivity != null) {
    				((EditTexts)dialog.ownerActivity)
    				.addOrUpdateText(dialog.editing);
    			}
    		} else if (dialog.ownerType == 1) {
    			if (dialog.ownerActivity != null) {
    				((EditCollage)dialog.ownerActivity).addText(dialog.editing);
    			}
    		} else if (dialog.ownerType == 4) {
				((Edit)dialog.ownerActivity).openTexts();
    		} else if (dialog.ownerType == 6) {
    			if (dialog.ownerActivity != null) {
    				((PostcardActivity)dialog.ownerActivity).applyText(dialog.editing);
    			}
    		}

            if(dialog.adView != null) {
            	dialog.adView.destroy();
            }
            // Dismissing triggers DialogDismissListener, which clears the style grid.
            dialog.dismiss();
            if(dialog.styles != null) {
            	dialog.styles.clear();
            }
        } else {
            Toast.makeText(dialog.context,
                    dialog.context.getString(R.string.please_enter_text), Toast.LENGTH_SHORT).show();
        }
    }
}

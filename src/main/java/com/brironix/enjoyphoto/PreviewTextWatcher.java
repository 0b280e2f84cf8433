/*
 * Keeps the text editor's preview in step with typing: after every edit it asks the dialog to
 * redraw using the currently selected style, while the two other callbacks do nothing.
 */
package com.brironix.enjoyphoto;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Redraws the text preview in the picked style and colour as the text is typed.
 */
class PreviewTextWatcher implements TextWatcher {
    final TextEditorDialog dialog;

    PreviewTextWatcher(TextEditorDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        dialog.refreshPreview(dialog.selectedStyle, true);
    }
}

/*
 * Handles the done button of text editing. It hides the editing layout and the keyboard, then
 * writes the trimmed text into the text style and passes it to the magazine only if the text
 * changed.
 */
package com.brironix.magazine;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.brironix.enjoyphoto.TextStyle;

class TextEditDoneListener implements View.OnClickListener {
    private final EditText textField;
    private final TextStyle textArt;
    private final RelativeLayout layout;
    final Magazine magazine;

    TextEditDoneListener(Magazine outerInstance,
                         RelativeLayout layout,
                         EditText textField, TextStyle textArt) {

        this.magazine = outerInstance;
        this.layout = layout;
        this.textField = textField;
        this.textArt = textArt;
    }
    @Override
    public void onClick(View v) {

        layout.setVisibility(View.GONE);
        InputMethodManager imm = (InputMethodManager)
                magazine.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden through the edit field's window token, so the field must still be
        // attached to a window.
        imm.hideSoftInputFromWindow(textField.getWindowToken(), 0);

        String text = textField.getText().toString().trim();
        // Trimming first means "  hi " matches an existing "hi", so no update is sent. A null name
        // never equals the text, so an update is always sent in that case.
        if (!text.equals(textArt.name)) {

            textArt.name = text;
            magazine.updateTextArt(textArt);
        }
    }
}

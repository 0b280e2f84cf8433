/*
 * Shows a list of stock phrases from the dialog_standart_text array; a tap goes to
 * PresetTextItemListener, which reads the same array by the tapped index.
 */
package com.brironix.enjoyphoto;

import android.app.AlertDialog;
import android.view.View;

import com.brironix.enjoyphotoquqaagdl.R;

class PresetTextClickListener implements View.OnClickListener {
    
    final TextEditorDialog dialog;

    PresetTextClickListener(TextEditorDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        new AlertDialog.Builder(dialog.context)
                .setItems(R.array.dialog_standart_text,
                        new PresetTextItemListener(this)).create().show();
    }
}

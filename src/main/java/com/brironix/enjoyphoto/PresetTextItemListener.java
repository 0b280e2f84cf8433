/*
 * Puts the tapped phrase into the editor's text box, reading the same array again so index and
 * text agree, and then closes the list.
 */
package com.brironix.enjoyphoto;

import android.content.DialogInterface;

import com.brironix.enjoyphotoquqaagdl.R;

class PresetTextItemListener implements android.content.DialogInterface.OnClickListener {
    
    final PresetTextClickListener owner;
    
    PresetTextItemListener(PresetTextClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.dialog.textInput.setText(owner.dialog.context.getResources().getStringArray(R.array.dialog_standart_text)[which]);
        dialog.cancel();
    }
}

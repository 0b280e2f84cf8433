/*
 * On any dismissal of the text editor, blanks and detaches the style grid's cells and then
 * requests a garbage collection.
 */
package com.brironix.enjoyphoto;

import android.content.DialogInterface;

import com.brironix.enjoyphotoquqaagdl.R;

class DialogDismissListener implements DialogInterface.OnDismissListener {
    final TextEditorDialog dialog;

    DialogDismissListener(TextEditorDialog dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public void onDismiss(DialogInterface dialog) {
    	this.dialog.clearGrid(R.id.textGrid, this.dialog);
        System.gc();
    }

}

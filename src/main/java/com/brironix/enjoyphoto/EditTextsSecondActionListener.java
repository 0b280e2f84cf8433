/*
 * Saves the text editor's image on click by calling saveImage directly, with no dialog in between.
 */
package com.brironix.enjoyphoto;

import android.view.View;

class EditTextsSecondActionListener implements View.OnClickListener {
    final EditTexts owner;

    EditTextsSecondActionListener(EditTexts owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        this.owner.saveImage();
    }
}

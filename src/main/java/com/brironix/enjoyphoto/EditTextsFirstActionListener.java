/*
 * Forwards every click to the text editor's confirmExit, whatever view was clicked.
 */
package com.brironix.enjoyphoto;

import android.view.View;

class EditTextsFirstActionListener implements View.OnClickListener {
    final EditTexts owner;

    EditTextsFirstActionListener(EditTexts owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        this.owner.confirmExit();
    }
}

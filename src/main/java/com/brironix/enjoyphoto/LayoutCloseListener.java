/*
 * Closes the layout picker: it dismisses the dialog, then has the collage clear the images of
 * layout_selection_grid, passing that same dialog.
 */
package com.brironix.enjoyphoto;

import android.app.Dialog;
import android.view.View;

import com.brironix.enjoyphotoquqaagdl.R;

class LayoutCloseListener implements View.OnClickListener {

    final EditCollage collage;
	private final Dialog dialog;
    LayoutCloseListener(EditCollage collage, Dialog dialog) {
        this.collage = collage;
		this.dialog = dialog;
    }
    
    @Override
    public void onClick(View v) {
        dialog.dismiss();
        collage.removeGridImages(R.id.layout_selection_grid, dialog);
    }
}

/*
 * Applies the tapped layout and closes the picker.
 */
package com.brironix.enjoyphoto;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

import com.brironix.enjoyphotoquqaagdl.R;

class LayoutItemClickListener implements AdapterView.OnItemClickListener {

    final EditCollage collage;
	private final Dialog dialog;

    LayoutItemClickListener(EditCollage collage, Dialog dialog) {
        this.collage = collage;
		this.dialog = dialog;
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The tapped position becomes layoutOffset before the layout is updated with CHANGE_FRAME.
		// Only after that is the picker dismissed and its grid cleared.
		collage.layoutOffset = position;
        collage.updateLayout(ActionType.CHANGE_FRAME);
       dialog.dismiss();
       collage.removeGridImages(R.id.layout_selection_grid, dialog);
	}
}

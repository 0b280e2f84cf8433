/*
 * Applies the tapped background to the collage view and closes the picker.
 */
package com.brironix.enjoyphoto;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

import com.brironix.enjoyphotoquqaagdl.R;

class BackgroundItemClickListener implements AdapterView.OnItemClickListener {

    final EditCollage collage;
	private final Dialog dialog;

    BackgroundItemClickListener(EditCollage collage, Dialog dialog) {
        this.collage = collage;
		this.dialog = dialog;
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// When no collage view exists yet, the choice is dropped but the picker still closes. The
		// position goes into the shared AppConfig.dragIndex before it is applied and the view
		// redrawn.
		if (collage.collageView != null) {
            AppConfig.dragIndex = position;
            collage.collageView.setBackground(AppConfig.dragIndex);
            collage.collageView.invalidate();
        }
       dialog.dismiss();
       collage.removeGridImages(R.id.background_selection_grid, dialog);
	}
}

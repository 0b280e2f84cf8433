/*
 * Opens an AlbumPickerDialog for the StartCollage activity, passing the activity both as the
 * dialog's context and through setStartCollage.
 */
package com.brironix.enjoyphoto;

import android.view.View;

class ShowTextDialogListener implements View.OnClickListener {
    
    final StartCollage collage;
    
    ShowTextDialogListener(StartCollage collage) {
        this.collage = collage;
    }

    @Override
    public void onClick(View v) {
        AlbumPickerDialog mediaDialog = new AlbumPickerDialog(collage);
		mediaDialog.setStartCollage(collage);
		mediaDialog.show();
    }
}

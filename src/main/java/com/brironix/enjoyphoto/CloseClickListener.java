/*
 * Cancel button handler: closes the dialog and clears the shared selection through closeDialog.
 */
package com.brironix.enjoyphoto;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
	final AlbumPickerDialog dialog;
	
	CloseClickListener( AlbumPickerDialog dialog )
	{
		this.dialog = dialog;
	}
	@Override
	public void onClick(View view) {
		dialog.closeDialog();
	}
}

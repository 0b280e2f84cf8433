/*
 * Back-to-albums button handler: switches the dialog from the photo grid back to the album list.
 */
package com.brironix.enjoyphoto;

import android.view.View;

class ShowAlbumsClickListener implements View.OnClickListener {
	final AlbumPickerDialog dialog;
	ShowAlbumsClickListener( AlbumPickerDialog dialog )
	{
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View view) {
		dialog.showAlbumList();
	}
}

package com.brironix.art;

import android.app.Dialog;
import android.view.View;

/**** dismiss dialog ****/
class DismissDialogListener implements View.OnClickListener
{
	private final Dialog dialog;

	DismissDialogListener(Art art, Dialog dialog2)
	{
		super();
		
		this.art = art;
		this.dialog = dialog2;
	}

	final Art art;
	@Override
	public void onClick(View v) {
		// Closes only the info dialog; the selection stays unchanged.
		dialog.cancel();
	}

}

/*
 * Button listener that cancels the dialog it was built with; the network info dialog uses it for
 * its OK button.
 */
package com.brironix.art;

import android.app.Dialog;
import android.view.View;

/**** dismiss dialog ****/
class DismissDialogListener implements View.OnClickListener
{
	private final Dialog dialog;

	DismissDialogListener(Art art, Dialog dialog)
	{
		super();
		
		this.art = art;
		this.dialog = dialog;
	}

	final Art art;
	@Override
	public void onClick(View v) {
		dialog.cancel();
	}

}

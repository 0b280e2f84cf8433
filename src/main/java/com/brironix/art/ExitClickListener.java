/*
 * Handles the exit dialog's No button: closes the dialog, then leaves without saving and returns
 * to the Welcome screen.
 */
package com.brironix.art;

import android.app.Dialog;
import android.view.View;

class ExitClickListener implements View.OnClickListener
{
	final Art art;
	private final Dialog dialog;

	ExitClickListener(Art art, Dialog dialog)
	{
		super();
		this.art = art;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.cancel();
		art.returnToWelcome();
	}

}

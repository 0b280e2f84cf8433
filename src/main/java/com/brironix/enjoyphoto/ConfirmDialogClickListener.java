/*
 * Cancels its dialog on a click, then calls showAdThenCompose on the main activity; any exception
 * from that call is printed and otherwise ignored.
 */
package com.brironix.enjoyphoto;

import android.app.Dialog;
import android.view.View;

class ConfirmDialogClickListener implements View.OnClickListener	{

	private final Dialog dialog;
	final Main mainActivity;

	ConfirmDialogClickListener(Main mainActivity, 
			Dialog confirm_dialog) {
		this.mainActivity = mainActivity;
		dialog = confirm_dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.cancel();
		try{
			mainActivity.showAdThenCompose();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
}

/*
 * On any click, cancels the given dialog first and then calls goToWelcome on the main activity.
 */
package com.brironix.enjoyphoto;

import android.app.Dialog;
import android.view.View;

class DismissDialogClickListener implements View.OnClickListener	{

	private final Dialog dialog;
	final Main mainActivity;

	DismissDialogClickListener(Main mainActivity,
			Dialog confirm_dialog) {
		this.mainActivity = mainActivity;
		dialog = confirm_dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.cancel();
		mainActivity.goToWelcome();
	}
}

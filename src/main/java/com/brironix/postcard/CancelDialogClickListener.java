package com.brironix.postcard;

import android.app.Dialog;
import android.view.View;

class CancelDialogClickListener implements android.view.View.OnClickListener {
	final PostcardActivity activity;
	private final Dialog dialog;

	CancelDialogClickListener(PostcardActivity _a, Dialog _dialog) {
		activity = _a;
		dialog = _dialog;
	}
	
	/**
	 * Cancels the dialog first, then leaves the editor through exitEditor().
	 */
	public void onClick(View v) {
				dialog.cancel();
				activity.exitEditor();
	}

}

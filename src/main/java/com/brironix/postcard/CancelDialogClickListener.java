/*
 * When its button is tapped, cancels the dialog it was built with and then leaves the editor
 * through the activity's exitEditor.
 */
package com.brironix.postcard;

import android.app.Dialog;
import android.view.View;

class CancelDialogClickListener implements android.view.View.OnClickListener {
	final PostcardActivity activity;
	private final Dialog dialog;

	CancelDialogClickListener(PostcardActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	
	public void onClick(View v) {
				dialog.cancel();
				activity.exitEditor();
	}

}

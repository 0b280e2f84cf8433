/*
 * Closes the dialog and then saves the postcard; any exception from saving is printed and
 * swallowed, so the dialog stays closed either way.
 */
package com.brironix.postcard;

import android.app.Dialog;
import android.view.View;

class DialogConfirmListener implements android.view.View.OnClickListener {
	final PostcardActivity activity;
	private final Dialog dialog;
	
	DialogConfirmListener(PostcardActivity activity, Dialog dialog){
		this.activity = activity;
		this.dialog = dialog;
	}
	
	public void onClick(View v) {
		dialog.cancel();
		try {
			activity.savePostcard();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

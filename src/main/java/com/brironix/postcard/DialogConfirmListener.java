package com.brironix.postcard;

import android.app.Dialog;
import android.view.View;

class DialogConfirmListener implements android.view.View.OnClickListener {
	final PostcardActivity activity;
	private final Dialog dialog;
	
	DialogConfirmListener(PostcardActivity _a, Dialog _dialog){
		activity = _a;
		dialog = _dialog;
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

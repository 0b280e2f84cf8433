package com.brironix.postcard;

import android.view.View;

class ActionClickListener implements android.view.View.OnClickListener {
	final PostcardActivity activity;
	
	ActionClickListener(PostcardActivity _a){
		activity = _a;
	}
	/**
	 * Saves the current postcard when the action button is tapped.
	 */
	public void onClick(View v) {
		activity.savePostcard();
	}
}

package com.brironix.postcard;

import android.view.View;

class ActionClickListener implements android.view.View.OnClickListener {
	final PostcardActivity activity;
	
	ActionClickListener(PostcardActivity activity){
		this.activity = activity;
	}
	/**
	 * Saves the current postcard when the action button is tapped, once a template has loaded.
	 * Before that, the screen is left as it is.
	 */
	public void onClick(View v) {
		if(activity.postcardLoaded){
			activity.savePostcard();
		}
	}
}

/*
 * Asks for confirmation before leaving once a postcard template has loaded; before that, it leaves
 * the editor at once.
 */
package com.brironix.postcard;

import android.view.View;

class ToggleClickListener implements android.view.View.OnClickListener {
	final PostcardActivity activity;
	
	ToggleClickListener(PostcardActivity activity){
		this.activity = activity;
	}
	
	public void onClick(View v) {
		if(activity.postcardLoaded){
			activity.showExitConfirmDialog();
		}else{
			activity.exitEditor();
		}
	}
}

/*
 * Hides the submenu, clears the current selection through the activity, and shows the filters and
 * templates menus again.
 */
package com.brironix.postcard;

import android.view.View;

class ResetClickListener implements android.view.View.OnClickListener {
	final PostcardActivity activity;
	
	ResetClickListener(PostcardActivity activity){
		this.activity = activity;
	}
	
	public void onClick(View v) {
		activity.showSubMenu(false);
		activity.resetSelection();
		activity.showFiltersMenu(true);
		activity.showTemplatesMenu(true);
	}

}

/*
 * Shows only the filters menu, hiding the templates and tools menus, when the filter tab is
 * tapped.
 */
package com.brironix.postcard;

import android.view.View;

class FilterTabClickListener implements android.view.View.OnClickListener {
	final PostcardActivity activity;
	
	FilterTabClickListener(PostcardActivity activity){
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.showTemplatesMenu(false);
		activity.showFiltersMenu(true);
		activity.showToolsMenu(false);
	}

}

/*
 * Switches the editor's menus so that only the templates menu is shown, hiding the filters and
 * tools menus.
 */
package com.brironix.postcard;

import android.view.View;

class AltTabClickListener implements android.view.View.OnClickListener {
	final PostcardActivity activity;
	
	AltTabClickListener(PostcardActivity activity){
		this.activity = activity;
	}
	public void onClick(View v) {
		activity.showFiltersMenu(false);
		activity.showToolsMenu(false);
		activity.showTemplatesMenu(true);
	}

}

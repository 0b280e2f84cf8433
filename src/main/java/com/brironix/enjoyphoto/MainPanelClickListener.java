/*
 * Passes any click on to showAdThenCompose on the main activity and lets its exceptions propagate.
 */
package com.brironix.enjoyphoto;

import android.view.View;

class MainPanelClickListener implements View.OnClickListener	{
	
	final Main mainActivity;

	MainPanelClickListener(Main mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public void onClick(View v) {
			mainActivity.showAdThenCompose();
	}
}

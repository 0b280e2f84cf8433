/*
 * Passes any click on to setToolsVisible on the main activity.
 */
package com.brironix.enjoyphoto;

import android.view.View;

class MainToggleClickListener implements View.OnClickListener	{

	final Main mainActivity;

	MainToggleClickListener(Main mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public void onClick(View v) {
			// Always passes false to setToolsVisible.
			mainActivity.setToolsVisible(false);
	}
}

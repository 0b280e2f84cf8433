/*
 * Passes any click on to confirmExit on the main activity.
 */
package com.brironix.enjoyphoto;

import android.view.View;

class MainActionClickListener implements View.OnClickListener	{

	final Main mainActivity;

	MainActionClickListener(Main mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public void onClick(View v) {
		mainActivity.confirmExit();
	}
}

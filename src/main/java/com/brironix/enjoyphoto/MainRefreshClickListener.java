/*
 * Passes any click on to showBackgroundGallery on the main activity.
 */
package com.brironix.enjoyphoto;

import android.view.View;

class MainRefreshClickListener implements View.OnClickListener	{

	final Main mainActivity;

	MainRefreshClickListener(Main mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public void onClick(View v) {
		mainActivity.showBackgroundGallery();
	}
}

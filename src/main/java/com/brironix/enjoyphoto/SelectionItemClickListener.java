/*
 * On an item click, requests garbage collection, then passes the clicked position to
 * applyColorCombo on the main activity's touch view, or does nothing if there is no touch view.
 */
package com.brironix.enjoyphoto;

import android.view.View;
import android.widget.AdapterView;

class SelectionItemClickListener implements AdapterView.OnItemClickListener	{

	final Main mainActivity;

	SelectionItemClickListener(Main mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long index) {
		System.gc();
		TouchView touchView = mainActivity.getTouchView();
		if(touchView != null){
			touchView.applyColorCombo(position);
		}
	}
}

/*
 * Shows the faces strip and sets the background strip to GONE so it takes no layout space, then
 * calls showFacesGallery on the main activity.
 */
package com.brironix.enjoyphoto;

import android.view.View;

import com.brironix.enjoyphotoquqaagdl.R;
import com.sileria.android.view.HorzListView;

class FacesTabClickListener implements View.OnClickListener	{

	final Main mainActivity;

	FacesTabClickListener(Main mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public void onClick(View v) {
		HorzListView faces = (HorzListView)mainActivity.findViewById(R.id.faces_gallery);
		faces.setVisibility(View.VISIBLE);
		HorzListView bgrounds = (HorzListView)mainActivity.findViewById(R.id.background_listview);
		bgrounds.setVisibility(View.GONE);
		mainActivity.showFacesGallery();
	}
}

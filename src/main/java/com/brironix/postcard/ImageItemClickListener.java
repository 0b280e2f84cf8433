package com.brironix.postcard;

import android.view.View;
import android.widget.AdapterView;

import com.brironix.enjoyphoto.ImageUtils;
import com.brironix.enjoyphotoquqaagdl.R;

class ImageItemClickListener implements android.widget.AdapterView.OnItemClickListener {
	final PostcardActivity activity;
	
	ImageItemClickListener(PostcardActivity _a){
		activity = _a;
	}
	
	public void onItemClick(AdapterView parent, View view, int position, long id) {	

		// Tapping the item that is already selected does nothing.
		if (ImageUtils.selectedId != position) {
			
			ImageUtils imgUtils = new ImageUtils();
			imgUtils.setChildrenBackground(parent, R.drawable.item_normal_bg);
			view.setBackgroundResource(R.drawable.item_selected_bg);	
			// Set before loading, because AssetImageLoadTask reads ImageUtils.selectedId to pick
			// the template.
			ImageUtils.selectedId = position;
			
			activity.loadSelectedPostcard();	
			System.gc();
		}
	}
}

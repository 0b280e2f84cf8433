/*
 * Selects a postcard template from the tapped item. It resets the item backgrounds through
 * AppConfig, highlights the tapped view, stores the position and asks the activity to load that
 * template. Tapping the item that is already selected does nothing.
 */
package com.brironix.postcard;

import android.view.View;
import android.widget.AdapterView;

import com.brironix.enjoyphoto.AppConfig;
import com.brironix.enjoyphotoquqaagdl.R;

class ImageItemClickListener implements android.widget.AdapterView.OnItemClickListener {
	final PostcardActivity activity;
	
	ImageItemClickListener(PostcardActivity activity){
		this.activity = activity;
	}
	
	public void onItemClick(AdapterView parent, View view, int position, long id) {	

		if (AppConfig.selectedId != position) {
			
			new AppConfig().setChildrenBackground(parent, R.drawable.item_normal_bg);
			view.setBackgroundResource(R.drawable.item_selected_bg);	
			// Set before loading, because AssetImageLoadTask reads AppConfig.selectedId to pick
			// the template.
			AppConfig.selectedId = position;
			
			activity.loadSelectedPostcard();	
			System.gc();
		}
	}
}

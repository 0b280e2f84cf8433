/*
 * Applies the tapped list position as a color filter id on the postcard view, and does nothing
 * while the activity returns no view.
 */
package com.brironix.postcard;

import android.view.View;
import android.widget.AdapterView;

class ColorFilterItemListener implements AdapterView.OnItemClickListener {
	final PostcardActivity activity;
	
	ColorFilterItemListener(PostcardActivity activity){
		this.activity = activity;
	}
	
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		PostcardView postcard = activity.getPostcardView();
		if(postcard != null){
			postcard.setPostcardColorFilter(position);
		}
	}
}

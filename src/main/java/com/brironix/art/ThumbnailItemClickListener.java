/*
 * Forwards taps on the thumbnail list to the activity with the tapped view and its position, which
 * also serves as the effect id.
 */
package com.brironix.art;

import android.view.View;
import android.widget.AdapterView;

/**** thumbnailList on item click listener ****/
class ThumbnailItemClickListener implements AdapterView.OnItemClickListener
{

	final Art art;

	ThumbnailItemClickListener(Art art)
	{
		super();
		this.art = art;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {		
		art.onThumbnailSelected(parent, view, position);
	}

}

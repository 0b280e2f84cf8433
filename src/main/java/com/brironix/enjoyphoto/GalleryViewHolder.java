/*
 * Holds one row's image view, which ThumbnailAdapter sets when it inflates the row.
 */
package com.brironix.enjoyphoto;

import android.widget.ImageView;

class GalleryViewHolder 
{
	final ThumbnailAdapter adapter;

	public ImageView imageView;
	
	GalleryViewHolder(ThumbnailAdapter adapter)
	{
		this.adapter = adapter;
	}
		
}

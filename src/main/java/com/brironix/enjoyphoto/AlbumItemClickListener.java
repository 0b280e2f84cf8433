/*
 * Opens the tapped album: looks up its PhotoParams in the dialog's albums table, keyed by row
 * position, and loads that album's photos by its label.
 */
package com.brironix.enjoyphoto;

import android.view.View;
import android.widget.AdapterView;

class AlbumItemClickListener implements AdapterView.OnItemClickListener
{
	final LoadAlbumsTask task;
	
	AlbumItemClickListener( LoadAlbumsTask task )
	{
		this.task = task;
	}

	@Override
	public void onItemClick(AdapterView adapterView, View view, int pos,
			long id) {
		System.gc();
			PhotoParams param = (PhotoParams) task.dialog.albums.get( pos );
		if ( param!= null )
		{
			task.dialog.loadAlbumPhotos(param.label );
		}
	}
	
}

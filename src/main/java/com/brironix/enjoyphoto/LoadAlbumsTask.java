/*
 * Builds the dialog's album list in the background. The constructor hides the grid on the creating
 * thread. doInBackground runs loadAlbums, which groups external images by bucket name, counts each
 * bucket and keeps its first-seen path as the cover, then stores the albums sorted by name in
 * dialog.albums. onPostExecute hands them to showAlbums, which fills the ListView and attaches
 * AlbumItemClickListener.
 */
package com.brironix.enjoyphoto;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;

import com.brironix.enjoyphotoquqaagdl.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

class LoadAlbumsTask extends AsyncTask {
	final AlbumPickerDialog dialog;
	private Activity activity;
	
	public LoadAlbumsTask( AlbumPickerDialog dialog,Activity activity )
	{
		super();
		this.dialog = dialog;
		this.activity = activity;
		this.dialog.setGridVisible( View.GONE );
	}
	
	protected Void loadAlbums( Integer... params )
	{
		String[] PROJECTION = {
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Images.Media.DATA};
		
		Uri images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		Cursor cursor = activity.getContentResolver().query(images,PROJECTION,null,null,MediaStore.Images.Media.BUCKET_DISPLAY_NAME+" DESC");
		Hashtable hash = new Hashtable(1);
		if ( cursor!= null )
		{
			while( cursor.moveToNext() )
			{
				AlbumInfo album = new AlbumInfo(dialog);
				album.bucketName = cursor.getString(cursor.getColumnIndex( MediaStore.Images.Media.BUCKET_DISPLAY_NAME ));
				// A photo in no album (such as one in the storage root) is left out.
				if ( album.bucketName == null )
					continue;
				// The first photo of a bucket creates its entry with count 1, and later ones only
				// add to the count, so three photos in one bucket give 3.
				if ( !hash.containsKey(album.bucketName ) )
				{
					album.coverPath = cursor.getString(cursor.getColumnIndex( MediaStore.Images.Media.DATA ));
					hash.put( album.bucketName, album );	
				}
				else
				{
					AlbumInfo copy = (AlbumInfo)hash.get( album.bucketName );
					copy.photoCount++;
					copy = null;
				}				
				album = null;
			}
			cursor.close();
		} 
		List<String> keys = new ArrayList<String>(hash.keySet());
		Collections.sort(keys);
		dialog.albums = new Hashtable(1);
		int count = 0;
		Iterator<String> x = keys.iterator();
		while( x.hasNext() )
		{
			String album = x.next();
			AlbumInfo albumInfo = (AlbumInfo) hash.get( album );
			if ( albumInfo==null )
				continue;
			PhotoParams param = new PhotoParams();
			param.label = albumInfo.bucketName;
			// PhotoParams carries the album: label is the name, filterIndex the count and caption
			// the cover path.
			param.filterIndex = albumInfo.photoCount;
			param.caption = albumInfo.coverPath;
			// the dialog may have been closed meanwhile
			if ( dialog.albums == null )
				break;
			// Keys 0, 1, 2 follow the sorted names; AlbumItemClickListener looks entries up by the
			// tapped row position.
			dialog.albums.put( count, param );
			count++;
		}
		hash.clear();
		keys.clear();
		return null;
	}
	

	protected void showAlbums( Void result )
	{
		// With no albums, or with a closed dialog, nothing is shown and the grid stays hidden.
		if ( dialog.albums!= null && dialog.albums.size() > 0 )
		{
			AlbumAdapter adapter = new AlbumAdapter(activity, dialog.albums);
			adapter.setImageLoader(dialog.imageOptions);
			ListView lst = (ListView) dialog.findViewById(R.id.listview);
			lst.setVisibility( View.VISIBLE );
			lst.setCacheColorHint( 0 );
			lst.setDrawSelectorOnTop( true );
			lst.setAdapter(adapter);
			lst.setOnItemClickListener(new AlbumItemClickListener( this ));
		}
	}
	
	@Override
	protected Object doInBackground(Object... params) {
		// execute is called with an Integer[], which arrives here as the params array, so the cast
		// holds.
		return loadAlbums((Integer[])params);
	}
	
	@Override
	protected void onPostExecute( Object result )
	{
		showAlbums((Void)result);
	}
	
}

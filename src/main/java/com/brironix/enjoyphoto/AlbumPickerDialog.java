/*
 * Runs a full-screen photo picker in two stages. Construction starts LoadAlbumsTask to fill an
 * album list. Tapping an album makes loadAlbumPhotos show that album's photos in a checkable grid,
 * and the left button returns to the list. Whichever set* method ran last chooses the mode that
 * ApplyClickListener uses to hand the selection, through AppConfig.cachedList, to the matching
 * caller. A banner ad is requested and hidden if it fails to load.
 */
package com.brironix.enjoyphoto;

import android.app.Activity;
import android.app.Dialog;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import com.brironix.enjoyphotoquqaagdl.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Hashtable;

public class AlbumPickerDialog extends Dialog {
	
	public void setCollagePhotos( CollagePhotos instance )
	{
		this.collagePhotos = instance;
		this.mode = 3;
	}
	
	/**
	 * Resetting AppConfig.previousIndex to 0 gives CheckChangeListener its full limit of five
	 * photos.
	 */
	public void setEdit( Edit edit )
	{
		this.editTarget = edit;
		this.mode = 0;
		AppConfig.previousIndex = 0;
	}
	
	/**
	 * Leaves AppConfig.previousIndex unchanged, so the limit stays at five minus its current
	 * value.
	 */
	public void setEditCollage( EditCollage collage )
	{
		this.editCollage = collage;
		this.mode = 2;
	}

	public void setStartCollage( StartCollage startCollage )
	{
		this.startCollage = startCollage;
		this.mode = 1;
		AppConfig.previousIndex = 0;
	}
	
	ArrayList photoPaths;
	Activity activity;
	DisplayImageOptions imageOptions;
	/**
	 * Maps row position (0 to n-1) to PhotoParams. LoadAlbumsTask fills it off the UI thread, and
	 * closeDialog sets it to null.
	 */
	Hashtable albums;
	int mode;
	Edit editTarget = null;
	StartCollage startCollage = null;
	EditCollage editCollage = null;
	PhotoGridAdapter photoAdapter;
	CollagePhotos collagePhotos = null;
	private final int MODE_EDIT = 0;
	private final int MODE_START_COLLAGE = 1;
	private final int MODE_EDIT_COLLAGE = 2;
	private final int MODE_COLLAGE_PHOTOS = 3;
	AdView adView;
	public AlbumPickerDialog(Activity activity) {
		super(activity,android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		
		// Must come before LoadAlbumsTask is created, because its constructor reaches the grid
		// views through setGridVisible.
		setContentView( R.layout.collage_gridview );
		setCancelable( false );
		this.activity = activity;
		initImageOptions();
		bindButtons();
		new LoadAlbumsTask( this,this.activity ).execute( new Integer[0] );
		adView= (AdView)this.findViewById( R.id.adView );
		if ( adView!=null )
		{
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd( adRequest );
			AdListener listener = new AdFailureListener(this);
			adView.setAdListener(listener);		
		}
	}
	
	/**
	 * The grid, Apply and back buttons take isVisible. The cancel button takes the opposite and is
	 * shown only when isVisible is GONE.
	 */
	void setGridVisible( int isVisible )
	{
		GridView grd = ((GridView) findViewById(R.id.gridview));
		grd.setVisibility( isVisible );
		grd = null;
		ImageButton b = ((ImageButton)findViewById( R.id.apply_button ));
		b.setVisibility( isVisible );
		b=null;
		b = (ImageButton)findViewById( R.id.left_button );
		b.setVisibility( isVisible );
		b = (ImageButton)findViewById( R.id.cancel_album_button );
		if ( isVisible == View.GONE)
			b.setVisibility( View.VISIBLE );
		else
			b.setVisibility( View.GONE );
		b = null;
		
	}
	
	/**
	 * Queries images whose bucket display name equals filter, newest DATE_TAKEN first. Each call
	 * builds a new list and adapter, so checks made in an earlier album are dropped. A null cursor
	 * only shows a toast and leaves the album list up.
	 */
	void loadAlbumPhotos( String filter )
	{
		String columns[] = new String[] { MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID };  
		//filter here by photo album
		String selection = android.provider.MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " = ?";
		String value[] = {filter};
		Cursor cursor = activity.getContentResolver().query( MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				columns, selection, value , MediaStore.Images.Media.DATE_TAKEN + " DESC");  
		if ( cursor != null )
		{
			photoPaths = new ArrayList();
			for( int i=0;i<cursor.getCount();i++ )
			{
				cursor.moveToPosition(i);				
				int columnIndex = cursor.getColumnIndex( MediaStore.Images.Media.DATA );				
				photoPaths.add( cursor.getString(columnIndex ) );				
			}			
			cursor.close();
			photoAdapter = new PhotoGridAdapter( this, activity,photoPaths );
			((ListView)findViewById( R.id.listview )).setVisibility( View.GONE );
			setGridVisible( View.VISIBLE );
			GridView gridView = ((GridView) findViewById(R.id.gridview));
			gridView.setAdapter( photoAdapter ) ;
			((ImageButton)findViewById( R.id.apply_button )).setOnClickListener( new ApplyClickListener( this) );
		}
		else
			Toast.makeText(activity, "" + activity.getString( R.string.exception_occurred ), Toast.LENGTH_SHORT).show();
	
	}
	/**
	 * The same options serve the grid thumbnails and, through LoadAlbumsTask, the album list.
	 */
	private void initImageOptions()
	{
		imageOptions  = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.loading)
		.showImageForEmptyUri(R.drawable.empty)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.build();
	}
	/**
	 * Acts only while the list is GONE, that is, while the grid shows. The grid's checks survive
	 * until another album is loaded.
	 */
	final void showAlbumList()
	{
		ListView lstAlbums = (ListView)findViewById( R.id.listview );
		if ( lstAlbums!=null && lstAlbums.getVisibility() == View.GONE )
		{
			lstAlbums.setVisibility( View.VISIBLE );
			setGridVisible( View.GONE );
		}
		lstAlbums=null;
	}
	
	/**
	 * Clears the shared AppConfig.cachedList, dropping any earlier selection. Nulling albums
	 * makes a LoadAlbumsTask still filling it stop at its next entry.
	 */
	final void closeDialog()
	{
		
		// Ad teardown and dismiss need a shown dialog; the shared state below is cleared either
		// way.
		if ( this.isShowing() )
		{
			if ( adView!= null )
				adView.destroy();
			dismiss();
		}
		imageOptions = null;
		if ( AppConfig.cachedList != null )
			AppConfig.cachedList.clear();
		if ( albums != null )
		{
			albums.clear();
			albums = null;
		}
		System.gc();
	}
	
	public void bindButtons()
	{
		((ImageButton)findViewById( R.id.left_button)).setOnClickListener( new ShowAlbumsClickListener(this) );
		((ImageButton)findViewById( R.id.cancel_album_button	)).setOnClickListener( new CloseClickListener(this) );
	}
	
}

package com.brironix.enjoyphoto;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.brironix.enjoyphotoquqaagdl.R;

import java.util.ArrayList;

public class PhotoGridAdapter extends BaseAdapter {
	final AlbumPickerDialog owner;
	Context context;
	ArrayList photoPaths;
	LayoutInflater inflater;
	SparseBooleanArray checkedStates;
	/**
	 * One listener serves every checkbox; the tag set in getView tells it the position.
	 */
	CompoundButton.OnCheckedChangeListener checkListener = new CheckChangeListener(this)
		;
	public PhotoGridAdapter( AlbumPickerDialog owner, Context context ,ArrayList photoPaths)
	{
		super();
		this.owner = owner;
		this.context = context;
		inflater = LayoutInflater.from( this.context );
		checkedStates = new SparseBooleanArray( );
		this.photoPaths = new ArrayList();
		this.photoPaths = photoPaths;
	}
	/**
	 * Returns a new list in grid order; positions never touched read as false in the
	 * SparseBooleanArray.
	 */
	public ArrayList getSelectedPaths()
	{
		ArrayList list = new ArrayList();
		for( int i=0;i<photoPaths.size();i++)
		{
			if ( checkedStates.get( i ) )
				list.add( photoPaths.get( i ));
		}
		return list;
	}
	@Override
	public int getCount() {
		return owner.photoPaths.size();
	}
	@Override
	public Object getItem(int position) {
		return null;
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if ( view == null )
		{
			view = inflater.inflate( R.layout.grid_item,null );
		}
		CheckBox chk = (CheckBox) view.findViewById( R.id.checkBox1 );			
		ImageView img = (ImageView) view.findViewById( R.id.imageView1);
		ImageLoader.getInstance().displayImage("file://"+ ((String)owner.photoPaths.get(position)), img,owner.imageOptions,
				new ImageLoadListener( this,img ));
		// The tag is set before setChecked, so any callback that setChecked triggers on a recycled
		// cell is keyed by this position.
		chk.setTag( position );
		chk.setChecked(checkedStates.get(position));
		chk.setOnCheckedChangeListener(checkListener);
		return view;
	}
	
	
}

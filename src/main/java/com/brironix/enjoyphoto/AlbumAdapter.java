/*
 * Builds one list row per album held in a Hashtable that getView reads by row position. Each row
 * view is inflated once, and an ItemViewHolder kept in the view's tag lets recycled rows skip the
 * view lookups. For each entry, the cover image is loaded from a local file path by Universal
 * Image Loader, using the options set through setImageLoader and a FadeInImageListener. The row's
 * two text views are filled from the entry's label and filterIndex.
 */
package com.brironix.enjoyphoto;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brironix.enjoyphotoquqaagdl.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Hashtable;

/**
 * AlbumAdapter coordinates how content is displayed in each album row
 */
public class AlbumAdapter extends BaseAdapter {
	public AlbumAdapter(Context context, final Hashtable albums) {
		this.albums = albums;
		this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    public void setImageLoader(final DisplayImageOptions imageLoader) {
        this.imageLoader = imageLoader;
    }

    private DisplayImageOptions imageLoader;

	private Hashtable albums;

	private LayoutInflater inflater;

    Context context;

	@Override
	public int getCount() {
		// Rows are requested for positions 0 to size-1, and getView looks each position up as a
		// key, so the table is expected to be keyed by those positions.
		return albums.size();
	}

	@Override
	public Object getItem(int position) {
        return null;
	}

	@Override
	public long getItemId(final int position) {
        return 0;
	}

	@SuppressLint("InflateParams")
    @Override
	public View getView(int position, View convertView, final ViewGroup parent) {
		ItemViewHolder holder;

		// A new row is inflated only when the list has no view to recycle. A recycled row brings
		// its holder back through getTag.
		if (convertView == null) {
			holder = new ItemViewHolder(this);
			convertView = inflater.inflate(R.layout.album_listview_item, null);
                
			holder.image = (ImageView) convertView.findViewById(R.id.coverImage);
			holder.title = (TextView) convertView.findViewById(R.id.album_name);
			holder.subtitle = (TextView) convertView.findViewById(R.id.album_count);
			
			convertView.setTag(holder);
		} else {
			holder = (ItemViewHolder) convertView.getTag();
		}

		// The int position is boxed to an Integer key. A missing key gives null, and the recycled
		// row then keeps whatever it showed before.
		final PhotoParams photoInfo = (PhotoParams) albums.get(position);
		if (photoInfo != null) {
			ImageLoader.getInstance().displayImage("file://" + photoInfo.caption, holder.image, imageLoader, new FadeInImageListener(this, holder));

			holder.title.setText(photoInfo.label);
			// The count is shown in parentheses, e.g. 12 becomes "(12)".
			holder.subtitle.setText("("+photoInfo.filterIndex+")");
		}

		return convertView;			
	}

}

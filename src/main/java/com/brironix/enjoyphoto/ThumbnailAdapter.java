/*
 * Shows a strip of asset thumbnails whose entries are kept in a Hashtable keyed by list position.
 * getView reuses each row's holder, marks the row whose position equals AppConfig.selectedId, and
 * has the shared image loader fetch the entry's label from assets, fading it in when done.
 * forTemplates fills the table from an asset folder and returns an adapter with loading and empty
 * placeholders and with memory and disk caching.
 */
package com.brironix.enjoyphoto;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.brironix.enjoyphotoquqaagdl.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Hashtable;

public class ThumbnailAdapter extends BaseAdapter {
    /**
     * Keys must be the positions 0 to size minus 1, because getCount is the table size and getView
     * looks entries up by position.
     */
    private Hashtable items;
    /**
     * Package-visible so ImageFadeListener can load its animation through this activity.
     */
    Activity activity;

    private LayoutInflater inflater;
    /**
     * The constructor leaves this unset; forTemplates sets it, and other callers use
     * setDisplayOptions.
     */
    private DisplayImageOptions displayOptions;

    public ThumbnailAdapter(Activity activity, Hashtable items) {
        this.activity = activity;
        this.items = items;

        inflater = LayoutInflater.from(activity);
    }

    /**
     * A template strip's adapter: each thumbnail in thumbsDir goes into items under its list
     * index, with its page, the same name as a PNG, in pagesDir.
     */
    public static ThumbnailAdapter forTemplates(Activity activity, Hashtable<Integer, PhotoParams> items, String thumbsDir, String pagesDir) {
        ArrayList<String> names = new AppConfig().listAssetsOrEmpty(activity, thumbsDir);
        for (int i = 0; i < names.size(); i++) {
            PhotoParams param = new PhotoParams();
            // filterIndex holds the same position that is used as the key.
            param.filterIndex = i;
            param.label = thumbsDir + "/" + names.get(i);
            // replace changes every "jpg" in the name, so "a.jpg" gives pagesDir/a.png and
            // "jpg1.jpg" gives pagesDir/png1.png.
            param.caption = pagesDir + "/" + names.get(i).replace("jpg", "png");
            items.put(i, param);
        }
        ThumbnailAdapter adapter = new ThumbnailAdapter(activity, items);
        adapter.setDisplayOptions(new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.loading)
                .showImageForEmptyUri(R.drawable.empty)
                .cacheInMemory(true).cacheOnDisk(true).build());
        return adapter;
    }

    public void setDisplayOptions(DisplayImageOptions displayOptions) {
        this.displayOptions = displayOptions;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GalleryViewHolder holder;

        if(convertView == null) {
            holder = new GalleryViewHolder(this);

            convertView = inflater.inflate(R.layout.listview_item, null);
            holder.imageView = (ImageView) convertView.findViewById(R.id.image);

            convertView.setTag(holder);
        } else {
            holder = (GalleryViewHolder) convertView.getTag();
        }
        // Set on every call, not only at inflation, so a recycled row drops an earlier selection
        // background.
        convertView.setBackgroundResource(position == AppConfig.selectedId ? R.drawable.item_selected_bg : R.drawable.item_normal_bg);

        final PhotoParams photoParams = (PhotoParams)items.get(position);
        // When the position has no entry, nothing is loaded and a recycled row keeps its previous
        // image.
        if(photoParams != null){
            final String url = "assets://" + photoParams.label;

            // Each load gets a new fade listener bound to this row's holder.
            ImageLoader.getInstance().displayImage(url, holder.imageView, displayOptions, new ImageFadeListener(this, holder));
        }

        return convertView;
    }
}

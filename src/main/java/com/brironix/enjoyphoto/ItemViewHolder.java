/*
 * Holds the image, title and subtitle views of one album list row, along with the AlbumAdapter
 * passed in at construction.
 */
package com.brironix.enjoyphoto;

import android.widget.ImageView;
import android.widget.TextView;

public class ItemViewHolder {
    public ImageView image;
    final AlbumAdapter adapter;
    public TextView subtitle;
    public TextView title;

    public ItemViewHolder(AlbumAdapter adapter) {
        this.adapter = adapter;
    }
}

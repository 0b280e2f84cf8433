/*
 * Holds one ImageView reference for a collage item's view.
 */
package com.brironix.enjoyphoto;

import android.widget.ImageView;

public class CollageViewHolder {

    public ImageView view;
}

/*
 * List click handler for CollagePhotos. A tap in the filter list calls applyFilter on the screen,
 * and the row view and id arguments are ignored.
 */
package com.brironix.enjoyphoto;

import android.view.View;
import android.widget.AdapterView;

class CollagePhotosFilterListener implements AdapterView.OnItemClickListener {
    final CollagePhotos collagePhotos;

    CollagePhotosFilterListener(CollagePhotos collagePhotos) {
        this.collagePhotos = collagePhotos;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int i,
                            long l) {

        // Passes the clicked position straight to applyFilter, so the list order must match the
        // filter indexes.
        collagePhotos.applyFilter(i);
    }
}

/*
 * Removes the selected TouchView from the collage's frame layout and views list, then hides both
 * toolbars once no views remain.
 */
package com.brironix.enjoyphoto;

import android.view.View;

class DeleteClickListener implements View.OnClickListener{
    final CollagePhotos collagePhotos;

    DeleteClickListener(CollagePhotos collagePhotos) {
        this.collagePhotos = collagePhotos;
    }

    public void onClick(View v) {
        if (collagePhotos.views.size() > 0) {
            // selectedIndex must be a valid index into views here, or get throws.
            TouchView view = collagePhotos.views.get(collagePhotos.selectedIndex);
            if (view != null && collagePhotos.frameLayout != null) {
                collagePhotos.frameLayout.removeView(view);
                collagePhotos.views.remove(Integer.valueOf(collagePhotos.selectedIndex));
                // Selection falls back to index 0, and the shared static AppConfig.previousIndex
                // drops by one.
                collagePhotos.selectedIndex = 0;
                AppConfig.previousIndex--;
            }
        }

        if (collagePhotos.views.size() == 0) {
            collagePhotos.setToolbarsVisible(false, false);
        }
    }
}

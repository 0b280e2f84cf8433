/*
 * Deletes the active text overlay on click. When a view is stored under _active_id and the frame
 * layout exists, the view is removed from the layout and the map, _active_id returns to 0 and
 * AppConfig.previousIndex drops by one.
 */
package com.brironix.enjoyphoto;

import android.view.View;

class EditTextsDeleteListener implements View.OnClickListener {
    final EditTexts owner;

    EditTextsDeleteListener(EditTexts owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        TouchView view;
        if (this.owner._textViews.size() > 0) {
            view = this.owner._textViews.get(Integer.valueOf(this.owner._active_id));
            if (!(view == null || this.owner._frame_lay == null)) {
                this.owner._frame_lay.removeView(view);
                this.owner._textViews.remove(Integer.valueOf(this.owner._active_id));
                this.owner._active_id = 0;
                AppConfig.previousIndex--;
            }
        }
        // This check also runs when nothing was removed, so an empty map always hides the collage
        // tools.
        if (this.owner._textViews.size() == 0) {
            this.owner.setCollageToolsVisible(false);
        }
    }
}

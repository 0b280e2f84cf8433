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
        if (this.owner.touchViews.size() > 0) {
            view = (TouchView) this.owner.touchViews.get(Integer.valueOf(this.owner.selectedId));
            if (!(view == null || this.owner.frameLayout == null)) {
                this.owner.frameLayout.removeView(view);
                // Removes the view from both the layout and the map so the two stay in step; the
                // id then resets to 0.
                this.owner.touchViews.remove(Integer.valueOf(this.owner.selectedId));
                this.owner.selectedId = 0;
                AppConfig.previousIndex--;
            }
        }
        // Checked even when nothing was removed, so the tools hide whenever the map is empty.
        if (this.owner.touchViews.size() == 0) {
            this.owner.setCollageToolsVisible(false);
        }
    }
}

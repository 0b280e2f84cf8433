/*
 * Hides the given list whenever the attached view is touched and the list is showing.
 */
package com.brironix.enjoyphoto;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

class HideListViewTouchListener implements View.OnTouchListener {
    private final ListView listView;
    final Edit editor;

    HideListViewTouchListener(Edit edit, ListView list) {
        this.editor = edit;
        this.listView = list;
    }

    @SuppressLint("ClickableViewAccessibility")
	@Override
    public boolean onTouch(View v, MotionEvent event) {
        if (listView != null) {
            if (listView.getVisibility() == View.VISIBLE) {
                listView.setVisibility(View.GONE);
            }
        }
        // Returning false leaves the touch unconsumed, so the touched view still gets its normal
        // handling after the list is hidden.
        return false;
    }
}

/*
 * Handles taps in the collage's filter list by asking EditCollage to run an APPLY_FILTER action
 * for the tapped row. The view and row id arguments are not used.
 */
package com.brironix.enjoyphoto;

import android.view.View;
import android.widget.AdapterView;

/**
 * A list position is used as the filter index.
 */
class CollageFilterItemClickListener implements AdapterView.OnItemClickListener {
    final EditCollage collage;

    CollageFilterItemClickListener(EditCollage collage) {
        this.collage = collage;
    }

    @Override
    public void onItemClick(AdapterView av, View view, int i, long l) {
    	// The clicked position goes straight to applyAction as the index.
    	collage.applyAction(i, EditAction.APPLY_FILTER);
    }
}

/*
 * Forwards the tapped list position to the frame editor's applyFilter. The clicked view and the
 * row id are ignored.
 */
package com.brironix.enjoyphoto;

import android.view.View;
import android.widget.AdapterView;

class EditFramesItemClickListener implements AdapterView.OnItemClickListener {
    final EditFrames owner;

    EditFramesItemClickListener(EditFrames owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        this.owner.applyFilter(position);
    }
}

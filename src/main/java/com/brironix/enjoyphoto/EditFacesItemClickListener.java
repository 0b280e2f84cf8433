/*
 * Handles a tap in the sticker list. It passes the list and the normal item drawable to
 * AppConfig.setChildrenBackground, gives the tapped row the selected drawable and stores the
 * position in the static AppConfig.selectedId.
 */
package com.brironix.enjoyphoto;

import android.view.View;
import android.widget.AdapterView;

import com.brironix.enjoyphotoquqaagdl.R;

class EditFacesItemClickListener implements AdapterView.OnItemClickListener {
    private final EditFaces owner;

    EditFacesItemClickListener(EditFaces owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View v, int position, long id) {
        // This reset runs before the tapped row gets its selected background, so it cannot
        // overwrite that highlight.
        new AppConfig().setChildrenBackground(adapterView, R.drawable.item_normal_bg);
        v.setBackgroundResource(R.drawable.item_selected_bg);
        AppConfig.selectedId = position;
        // Places the tapped sticker; once loaded it becomes the selected one.
        this.owner.loadFace(position);
        this.owner.selectFace(position);
    }
}

/*
 * On click, shows or hides the sticker list container. Nothing happens if the container is not
 * found in the editor's layout.
 */
package com.brironix.enjoyphoto;

import android.view.View;
import android.widget.LinearLayout;

import com.brironix.enjoyphotoquqaagdl.R;

class EditFacesToggleListListener implements View.OnClickListener {
    private final EditFaces owner;

    EditFacesToggleListListener(EditFaces owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        LinearLayout listContainer = (LinearLayout) this.owner.findViewById(R.id.ll_lisview);
        if (listContainer != null) {
            // Any state other than INVISIBLE, including GONE, becomes invisible.
            if (listContainer.getVisibility() == View.INVISIBLE) {
                listContainer.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE hides the container but keeps its space in the layout, unlike GONE.
                listContainer.setVisibility(View.INVISIBLE);
            }
        }
    }
}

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
            // 4 is View.INVISIBLE and 0 is View.VISIBLE; any other state, including GONE, becomes
            // invisible.
            if (listContainer.getVisibility() == 4) {
                listContainer.setVisibility(0);
            } else {
                listContainer.setVisibility(4);
            }
        }
    }
}

/*
 * Shows the faces gallery and then asks the magazine to display the faces when the attached view
 * is clicked.
 */
package com.brironix.magazine;

import android.view.View;

import com.brironix.enjoyphotoquqaagdl.R;
import com.sileria.android.view.HorzListView;

class FacesGalleryClickListener implements View.OnClickListener {
    final Magazine magazine;
    FacesGalleryClickListener(Magazine outerInstance) {
        magazine = outerInstance;
    }
    @Override
    public void onClick(View v) {
        // The view with the faces_gallery id must exist and be a HorzListView, or the cast or the
        // setVisibility call throws.
        HorzListView view = (HorzListView) magazine.findViewById(R.id.faces_gallery);
        // The gallery is made visible before showFaces is called.
        view.setVisibility(View.VISIBLE);
        magazine.showFaces();
    }
}

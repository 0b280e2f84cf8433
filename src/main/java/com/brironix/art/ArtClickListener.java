/*
 * Forwards every click on the view it is attached to into Art.showWatermarkDialog.
 */
package com.brironix.art;

import android.view.View;

class ArtClickListener implements View.OnClickListener {

    final Art art;

    ArtClickListener(Art art) {
        this.art = art;
    }

    @Override
    public void onClick(View view) {this.art.showWatermarkDialog();}

}

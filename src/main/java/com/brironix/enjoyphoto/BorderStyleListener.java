/*
 * Saves the border choice from a dialog's radio group when clicked: the checked button decides the
 * "border_style" preference and the global AppConfig.showGrid flag, then every photo view in the
 * collage is redrawn and the dialog is closed.
 */
package com.brironix.enjoyphoto;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.RadioGroup;

import com.brironix.enjoyphotoquqaagdl.R;

class BorderStyleListener implements View.OnClickListener {
    private final Dialog dialog;
    private final RadioGroup radioGroup;
    final CollagePhotos photos;
    private final SharedPreferences preferences;

    BorderStyleListener(CollagePhotos photosVar, SharedPreferences preferences, RadioGroup radioGroup, Dialog dialog) {
        this.photos = photosVar;
        this.preferences = preferences;
        this.radioGroup = radioGroup;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        SharedPreferences.Editor editor = this.preferences.edit();
        // If neither button is checked, nothing is written, but the commit, redraw and cancel
        // below still run.
        switch (this.radioGroup.getCheckedRadioButtonId()) {
            case R.id.with_white_border_style:
                editor.putString("border_style", "0");
                AppConfig.showGrid = true;
                break;
            case R.id.without_white_border_style:
                editor.putString("border_style", "1");
                AppConfig.showGrid = false;
                break;
        }
        editor.commit();
        this.photos.invalidateAll();
        this.dialog.cancel();
    }
}

/*
 * Saves the corner style picked in the dialog. It maps the checked radio button to the
 * "corner_style" preference, updates the caption text and sets the shared AppConfig.cornerRadius.
 * For rounded corners the radius comes from the separately stored "corner_size" preference; plain
 * corners force a radius of 0.
 */
package com.brironix.enjoyphoto;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.brironix.enjoyphotoquqaagdl.R;

class CornerStyleSaveListener implements View.OnClickListener {

    final CornerStyleClickListener parent;
    private final SharedPreferences preferences;
    private final RadioGroup group;
    private final TextView titleView;
    private final Dialog dialog;

    CornerStyleSaveListener(final CornerStyleClickListener parent,
            final SharedPreferences preferences,
            final RadioGroup rgSetting,
            final TextView txtCornerStyleMode,
            final Dialog dialog) {
        this.parent = parent;
        this.preferences = preferences;
        group = rgSetting;
        this.titleView = txtCornerStyleMode;
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View v) {
        final SharedPreferences.Editor editor = preferences.edit();
        final int selectedId = group
                .getCheckedRadioButtonId();
        // If no button is checked, getCheckedRadioButtonId returns -1 and neither case runs, but
        // the commit and the dialog close still happen.
        switch (selectedId) {
        case R.id.rounded_corner_style:
            editor.putString("corner_style", "0");
            titleView
                    .setText(R.string.with_rounded_corners);
            // corner_size maps 0 to 8, 1 to 4 and 2 to 1, so the default "2" gives 1. Any other
            // number leaves the radius unchanged.
            final String boundary = preferences.getString(
                    "corner_size", "2");
            if (Integer.valueOf(boundary) == 0) {
                AppConfig.cornerRadius = 8;
            } else if (Integer.valueOf(boundary) == 1) {
                AppConfig.cornerRadius = 4;
            } else if (Integer.valueOf(boundary) == 2) {
                AppConfig.cornerRadius = 1;
            }
            break;
        case R.id.normal_corner_style:
            editor.putString("corner_style", "1");
            titleView
                    .setText(R.string.without_rounded_corners);
            AppConfig.cornerRadius = 0;
            break;
        }
        // commit writes synchronously before the dialog closes.
        editor.commit();
        dialog.cancel();
    }

}

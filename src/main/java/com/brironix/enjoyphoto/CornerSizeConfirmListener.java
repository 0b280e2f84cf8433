/*
 * Applies the corner size picked in the dialog built by CornerSizeDialogListener. Sizes are stored
 * as the strings "0" for large, "1" for medium and "2" for normal, the same codes that dialog
 * reads to preselect a button. The radius depends on both size and corner_style: style "0" takes
 * it from the size, and style "1" forces 0.
 */
package com.brironix.enjoyphoto;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.brironix.enjoyphotoquqaagdl.R;

/**
 * Saves the chosen corner size, updates the settings label, sets AppConfig.cornerRadius and
 * closes the dialog.
 */
class CornerSizeConfirmListener implements View.OnClickListener {
    
    final CornerSizeDialogListener parent;
    private final SharedPreferences preferences;
    private final RadioGroup cornerGroup;
    private final TextView label;
    private final Dialog dialog;

    CornerSizeConfirmListener(final CornerSizeDialogListener parent,
                              final SharedPreferences preferences,
                              final RadioGroup cornerGroup,
                              final TextView label, final Dialog dialog) {
        this.parent = parent;
        this.preferences = preferences;
        this.cornerGroup = cornerGroup;
        this.label = label;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        SharedPreferences.Editor editor = preferences.edit();
        // With nothing checked the id is -1, so no case matches and nothing is stored or
        // relabelled, yet the style check and cancel still run.
        int rb = cornerGroup.getCheckedRadioButtonId();
        // corner_style is parsed in each branch and below it, so a non-numeric value throws
        // NumberFormatException. Example: medium with style "0" gives a radius of 4.
        String style = preferences.getString("corner_style", "0");
        switch (rb) {
        case R.id.large_corner_size:
            editor.putString("corner_size", "0");
            label.setText(R.string.large_size);
            if (Integer.valueOf(style) == 0) {
                AppConfig.cornerRadius = 8;
            }
            break;
        case R.id.medium_corner_size:
            editor.putString("corner_size", "1");
            label.setText(R.string.medium_size);
            if (Integer.valueOf(style) == 0) {
                AppConfig.cornerRadius = 4;
            }
            break;
        case R.id.normal_corner_size:
            editor.putString("corner_size", "2");
            label.setText(R.string.normal_size);
            if (Integer.valueOf(style) == 0) {
                AppConfig.cornerRadius = 1;
            }
            break;
        default:
            break;
        }
        // commit writes synchronously, so the new size is stored before the dialog closes.
        editor.commit();
        // Style "1" replaces any radius set above with 0, while the chosen size string is still
        // saved.
        if (Integer.valueOf(style) == 1) {
            AppConfig.cornerRadius = 0;
        }
        dialog.cancel();
    }
}

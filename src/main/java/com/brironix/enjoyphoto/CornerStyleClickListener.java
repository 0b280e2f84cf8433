/*
 * Opens a dialog for choosing between rounded and plain collage corners. onClick inflates a radio
 * group and pre-checks it from the stored "corner_style" preference. It then places the group in a
 * generic dialog layout with a title and hands the group, preferences, caption view and dialog to
 * CornerStyleSaveListener, which saves the choice when the confirm button is pressed. A fresh
 * dialog and group are built on every click.
 */
package com.brironix.enjoyphoto;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brironix.enjoyphotoquqaagdl.R;

class CornerStyleClickListener implements View.OnClickListener {

    final StartCollage activity;
    private final SharedPreferences preferences;
    private final TextView titleView;

    CornerStyleClickListener(final StartCollage activity,
            final SharedPreferences preferences,
            final TextView txtTitle) {
        this.activity = activity;
        this.preferences = preferences;
        this.titleView = txtTitle;
    }

    @Override
    @SuppressLint("InflateParams")
    public void onClick(final View v) {
        final RadioGroup rgLayout = (RadioGroup) LayoutInflater
                .from(activity)
                .inflate(R.layout.layout_settings_corner_style,
                        null)
                .findViewById(R.id.rg_settings);

        // The style is stored as a string. "0", also the default, checks the rounded option and
        // any other integer checks the plain one; a non-numeric value makes Integer.valueOf throw
        // NumberFormatException.
        final int boundary = Integer.valueOf(preferences.getString(
                "corner_style", "0"));

        if (boundary == 0) {
            final RadioButton rbRoundedCorner = (RadioButton) rgLayout
                    .findViewById(R.id.rounded_corner_style);
            rbRoundedCorner.setChecked(true);
        } else {
            final RadioButton rbNormal = (RadioButton) rgLayout
                    .findViewById(R.id.normal_corner_style);
            rbNormal.setChecked(true);
        }

        final Dialog dialog = new Dialog(activity);

        final View view = ((LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.dialog_grid_config, null, false);
        // Outside touches do not dismiss the dialog, so it ends through the confirm button or the
        // back key.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view);
        // The transparent window background lets the inflated layout's own shape show instead of
        // the default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ((TextView) dialog.findViewById(R.id.txt_dialog_title))
                .setText(activity.getString(R.string.collage_style_settings_title));

        final RelativeLayout ll = (RelativeLayout) dialog.findViewById(R.id.layout);
        ll.addView(rgLayout);
        final Button btnSure = (Button) dialog.findViewById(R.id.btnSure);

        btnSure.setOnClickListener(new CornerStyleSaveListener(this,
                preferences, rgLayout, titleView, dialog));
        dialog.show();
    }

}

/*
 * Asks the user to confirm using the Results image as wallpaper. Each click builds a fresh dialog
 * from the alertdialog layout and fills in its title and message. It wires Yes to
 * ConfirmWallpaperListener and No to CancelClickListener, passing both this listener and the
 * dialog.
 */
package com.brironix.enjoyphoto;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.brironix.enjoyphotoquqaagdl.R;

class SetWallpaperClickListener implements View.OnClickListener {

    final Results results;

    SetWallpaperClickListener(final Results results) {
        this.results = results;
    }

    @Override
    @SuppressLint({"InflateParams"})
    public void onClick(final View v) {
        final Dialog dialog = new Dialog(results);
        // requestWindowFeature must be called before setContentView, or the dialog throws; the
        // system title bar is hidden because the layout has its own title text.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        final View view = ((LayoutInflater) results.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.alertdialog, null, false);
        // Outside touches do not close the prompt, so it ends through Yes, No or the back key.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ((TextView) dialog.findViewById(R.id.txt_dialog_title)).setText(results.getString(R.string.set_picture_as));
        ((TextView) dialog.findViewById(R.id.txtView)).setText(results.getString(R.string.my_wallpaper));
        ((Button) dialog.findViewById(R.id.btnYes)).setOnClickListener(new ConfirmWallpaperListener(this, dialog));
        ((Button) dialog.findViewById(R.id.btnNo)).setOnClickListener(new CancelClickListener(this, dialog));
        dialog.show();
    }
}
